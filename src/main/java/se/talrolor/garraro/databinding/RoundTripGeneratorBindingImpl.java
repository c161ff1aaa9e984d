/*
 * Binds a round-trip screen layout, which holds both portrait and landscape view groups, to a
 * RoundTripGeneratorViewModel and to nine nested bindings for included layouts: two toolbars, two
 * direction selectors, a bottom sheet, three switches and a button. The constructor maps the
 * inflated view tree into a 36-slot array, hands the typed views to the parent class, then calls
 * invalidateAll so the first pass writes everything. Setting the view model, or a change in one of
 * its three observed LiveData values or in a nested binding, ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits, rewrites only the views
 * whose bits are set, and finally runs each nested binding. Every read or write of mDirtyFlags
 * holds this object's monitor.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.talrolor.garraro.R;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel;

public class RoundTripGeneratorBindingImpl extends RoundTripGeneratorBinding  {

    /**
     * Included layouts keyed by the slot of the container view that holds them; each entry gives
     * the include's layout name, the slot its binding fills, and its layout resource.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 36 slots split as 0 to 13 for tagged views of this layout, 14 to 22 for included
        // bindings, and 23 to 35 for views found by id. The size must equal the count passed to
        // mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);
        // Container slot 1 hosts the portrait toolbar include, whose binding lands in slot 14 and
        // becomes roundTripToolbar in the constructor.
        sIncludes.setIncludes(1, 
            new String[] {"default_toolbar"},
            new int[] {14},
            new int[] {R.layout.default_toolbar});
        sIncludes.setIncludes(5, 
            new String[] {"direction_selector"},
            new int[] {15},
            new int[] {R.layout.direction_selector});
        sIncludes.setIncludes(6, 
            new String[] {"route_settings_bottom_sheet"},
            new int[] {16},
            new int[] {R.layout.route_settings_bottom_sheet});
        sIncludes.setIncludes(7, 
            new String[] {"default_toolbar"},
            new int[] {17},
            new int[] {R.layout.default_toolbar});
        sIncludes.setIncludes(8, 
            new String[] {"direction_selector"},
            new int[] {18},
            new int[] {R.layout.direction_selector});
        sIncludes.setIncludes(10, 
            new String[] {"button_with_icon"},
            new int[] {22},
            new int[] {R.layout.button_with_icon});
        // The three switch includes share container slot 11 and fill slots 19, 20 and 21 in list
        // order. The constructor reads those slots as avoidFerriesSwitch, avoidTollsSwitch and
        // avoidUnpavedSwitch, so reordering either list swaps which switch receives which title.
        sIncludes.setIncludes(11, 
            new String[] {"switch_setting", "switch_setting", "switch_setting"},
            new int[] {19, 20, 21},
            new int[] {R.layout.switch_setting,
                R.layout.switch_setting,
                R.layout.switch_setting});
        // Views located by android:id rather than by a binding tag, each pinned to a fixed slot
        // from 23 upward so the constructor can pass them to the parent class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.outer_container, 23);
        sViewsWithIds.put(R.id.round_trip_fragment, 24);
        sViewsWithIds.put(R.id.waypoint_container, 25);
        sViewsWithIds.put(R.id.waypoint_icon_container, 26);
        sViewsWithIds.put(R.id.distance_slider, 27);
        sViewsWithIds.put(R.id.direction_arrow, 28);
        sViewsWithIds.put(R.id.container_landscape, 29);
        sViewsWithIds.put(R.id.direction_arrow_landscape, 30);
        sViewsWithIds.put(R.id.waypoint_container_landscape, 31);
        sViewsWithIds.put(R.id.waypoint_icon_container_landscape, 32);
        sViewsWithIds.put(R.id.distance_slider_landscape, 33);
        sViewsWithIds.put(R.id.kurviger_description, 34);
        sViewsWithIds.put(R.id.fragment_container, 35);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Each mboundView field is named after its slot in the bindings array. Only slots 3, 4, 9 and
     * 13 receive text in executeBindings; the others are kept so their lookup tags can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView9;

    public RoundTripGeneratorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 36-element array, placing views by tag, by
        // the id table, or as nested bindings from the include table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private RoundTripGeneratorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the count of observable slots, 0 to 11, used by onFieldChange and
        // updateLiveDataRegistration. The arguments must follow the parent constructor's parameter
        // order, and each cast throws ClassCastException if the layout's view type at that slot
        // changes.
        super(bindingComponent, root, 12
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[19]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[20]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[21]
            , (se.talrolor.garraro.databinding.RouteSettingsBottomSheetBinding) bindings[16]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[30]
            , (se.talrolor.garraro.databinding.DirectionSelectorBinding) bindings[15]
            , (se.talrolor.garraro.databinding.DirectionSelectorBinding) bindings[18]
            , (android.widget.SeekBar) bindings[27]
            , (android.widget.SeekBar) bindings[33]
            , (android.widget.FrameLayout) bindings[35]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[22]
            , (androidx.compose.ui.platform.ComposeView) bindings[34]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[23]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[7]
            , (se.talrolor.garraro.databinding.DefaultToolbarBinding) bindings[14]
            , (se.talrolor.garraro.databinding.DefaultToolbarBinding) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            );
        // Registers each nested binding as a child of this one, so a change in it reaches
        // onFieldChange with its slot number.
        setContainedBinding(this.avoidFerriesSwitch);
        setContainedBinding(this.avoidTollsSwitch);
        setContainedBinding(this.avoidUnpavedSwitch);
        setContainedBinding(this.bottomSheet);
        // Clearing the tag removes the marker that mapBindings used to find the view; after
        // construction, the binding no longer reads the view's tag.
        this.bottomSheetContainer.setTag(null);
        setContainedBinding(this.directionSelector);
        setContainedBinding(this.directionSelectorLandscape);
        setContainedBinding(this.generateButtonLandscape);
        this.listContainerLandscape.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.roundTripFragmentLandscape.setTag(null);
        setContainedBinding(this.roundTripToolbar);
        setContainedBinding(this.roundTripToolbarLandscape);
        this.settingsSideBarLandscape.setTag(null);
        this.waypointTitle.setTag(null);
        this.waypointTitleLandscape.setTag(null);
        // Stores this binding on the root so later lookups on the same view return this instance.
        setRootTag(root);
        // mDirtyFlags starts as all ones, but this call replaces it with 0x2000. That bit lies
        // inside every mask in executeBindings, so the first pass still writes every view.
        invalidateAll();
    }

    /**
     * Assigns the flags rather than ORing them. The single bit 0x2000 is part of all five masks in
     * executeBindings (0x3610, 0x3010, 0x3400, 0x3200 and 0x2000), so it forces a full rewrite.
     * Each nested binding is invalidated before this binding schedules its own pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        roundTripToolbar.invalidateAll();
        directionSelector.invalidateAll();
        bottomSheet.invalidateAll();
        roundTripToolbarLandscape.invalidateAll();
        directionSelectorLandscape.invalidateAll();
        avoidFerriesSwitch.invalidateAll();
        avoidTollsSwitch.invalidateAll();
        avoidUnpavedSwitch.invalidateAll();
        generateButtonLandscape.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding has dirty bits or any nested binding reports pending work. Its
     * own flags are checked under the lock; the nested bindings are then asked in a fixed order
     * outside the lock, and the check stops at the first true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (roundTripToolbar.hasPendingBindings()) {
            return true;
        }
        if (directionSelector.hasPendingBindings()) {
            return true;
        }
        if (bottomSheet.hasPendingBindings()) {
            return true;
        }
        if (roundTripToolbarLandscape.hasPendingBindings()) {
            return true;
        }
        if (directionSelectorLandscape.hasPendingBindings()) {
            return true;
        }
        if (avoidFerriesSwitch.hasPendingBindings()) {
            return true;
        }
        if (avoidTollsSwitch.hasPendingBindings()) {
            return true;
        }
        if (avoidUnpavedSwitch.hasPendingBindings()) {
            return true;
        }
        if (generateButtonLandscape.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any other id, which tells the caller the variable does not belong to this
     * layout. A non-view-model object passed with the matching id throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 82 is the id of the viewModel variable
        if (82 == variableId) {
            setViewModel((RoundTripGeneratorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is accepted; executeBindings then leaves every view-model-derived local at
     * null or 0. Bit 0x1000 appears in the masks 0x3610, 0x3010, 0x3400 and 0x3200, so all three
     * LiveData values are read again, but it is absent from the 0x2000 block that sets the fixed
     * titles.
     */
    @Override
    public void setViewModel(@Nullable RoundTripGeneratorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    /**
     * The owner is passed to each nested binding as well. LiveData is only observed while a
     * lifecycle owner is set, so without one the LiveData changes never reach onFieldChange.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        roundTripToolbar.setLifecycleOwner(lifecycleOwner);
        directionSelector.setLifecycleOwner(lifecycleOwner);
        bottomSheet.setLifecycleOwner(lifecycleOwner);
        roundTripToolbarLandscape.setLifecycleOwner(lifecycleOwner);
        directionSelectorLandscape.setLifecycleOwner(lifecycleOwner);
        avoidFerriesSwitch.setLifecycleOwner(lifecycleOwner);
        avoidTollsSwitch.setLifecycleOwner(lifecycleOwner);
        avoidUnpavedSwitch.setLifecycleOwner(lifecycleOwner);
        generateButtonLandscape.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot in which the observable was registered. Slots 4, 9 and 10 are the
     * view-model LiveData values registered in executeBindings; the other slots are nested
     * bindings. Each handler sets bit 1 << localFieldId; for example, slot 10 sets 0x400. A
     * handler returns true only for fieldId 0, meaning the whole object changed; any other fieldId
     * leaves the flags untouched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomSheet((se.talrolor.garraro.databinding.RouteSettingsBottomSheetBinding) object, fieldId);
            case 1 :
                return onChangeGenerateButtonLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 2 :
                return onChangeAvoidTollsSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 3 :
                return onChangeDirectionSelector((se.talrolor.garraro.databinding.DirectionSelectorBinding) object, fieldId);
            case 4 :
                return onChangeViewModelDisplayedDistance((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeRoundTripToolbarLandscape((se.talrolor.garraro.databinding.DefaultToolbarBinding) object, fieldId);
            case 6 :
                return onChangeAvoidFerriesSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 7 :
                return onChangeRoundTripToolbar((se.talrolor.garraro.databinding.DefaultToolbarBinding) object, fieldId);
            case 8 :
                return onChangeDirectionSelectorLandscape((se.talrolor.garraro.databinding.DirectionSelectorBinding) object, fieldId);
            case 9 :
                return onChangeViewModelSelectedDirection((androidx.lifecycle.LiveData<se.talrolor.garraro.data.enums.RoundTripDirection>) object, fieldId);
            case 10 :
                return onChangeViewModelStartingWaypoint((androidx.lifecycle.LiveData<se.talrolor.garraro.data.local.WaypointModel>) object, fieldId);
            case 11 :
                return onChangeAvoidUnpavedSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 and the other nested-binding bits (0x2, 0x4, 0x8, 0x20, 0x40, 0x80, 0x100, 0x800)
     * appear in none of executeBindings' masks. Setting one therefore only marks the binding
     * pending; the nested binding updates itself through executeBindingsOn.
     */
    private boolean onChangeBottomSheet(se.talrolor.garraro.databinding.RouteSettingsBottomSheetBinding BottomSheet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGenerateButtonLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding GenerateButtonLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidTollsSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidTollsSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDirectionSelector(se.talrolor.garraro.databinding.DirectionSelectorBinding DirectionSelector, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 falls inside the masks 0x3610 and 0x3010, so the next pass reads the distance
     * string again and writes it to mboundView13 and mboundView3.
     */
    private boolean onChangeViewModelDisplayedDistance(androidx.lifecycle.LiveData<java.lang.String> ViewModelDisplayedDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoundTripToolbarLandscape(se.talrolor.garraro.databinding.DefaultToolbarBinding RoundTripToolbarLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidFerriesSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidFerriesSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoundTripToolbar(se.talrolor.garraro.databinding.DefaultToolbarBinding RoundTripToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDirectionSelectorLandscape(se.talrolor.garraro.databinding.DirectionSelectorBinding DirectionSelectorLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 falls inside 0x3200, so the next pass reads the direction again, pushes it to both
     * selectors, and resets the texts of mboundView4 and mboundView9.
     */
    private boolean onChangeViewModelSelectedDirection(androidx.lifecycle.LiveData<se.talrolor.garraro.data.enums.RoundTripDirection> ViewModelSelectedDirection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 falls inside 0x3400, so the next pass reads the waypoint again and rewrites both
     * waypoint titles.
     */
    private boolean onChangeViewModelStartingWaypoint(androidx.lifecycle.LiveData<se.talrolor.garraro.data.local.WaypointModel> ViewModelStartingWaypoint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidUnpavedSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidUnpavedSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and zeroing the flags under the lock means a change that arrives during this pass
     * sets a fresh bit and schedules another pass instead of being lost. The locals stay null or 0
     * when the view model, a LiveData or its value is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDisplayedDistanceGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDisplayedDistance = null;
        java.lang.String viewModelStartingWaypointGetValueTitle = null;
        androidx.lifecycle.LiveData<se.talrolor.garraro.data.local.WaypointModel> viewModelStartingWaypoint = null;
        androidx.lifecycle.LiveData<se.talrolor.garraro.data.enums.RoundTripDirection> viewModelSelectedDirection = null;
        int durationToDisplay = 0;
        se.talrolor.garraro.data.local.WaypointModel viewModelStartingWaypointGetValue = null;
        se.talrolor.garraro.data.enums.RoundTripDirection androidxLifecycleMutableLiveDataSeGarraroDataEnumsRoundTripDirectionValue = null;
        se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel viewModel = mViewModel;

        // 0x3610 is the union of every view-model-related mask. The nested test admits only the
        // distance bit, the view-model bit and the full-invalidate bit. For example, with dirty
        // flags of 0x400 the outer test passes but the inner one fails, so the distance is not
        // read again.
        if ((dirtyFlags & 0x3610L) != 0) {
            if ((dirtyFlags & 0x3010L) != 0) {

                if (viewModel != null) {
                    // read viewModel.displayedDistance
                    viewModelDisplayedDistance = viewModel.getDisplayedDistance();
                }
                // Moves the observer in slot 4 to the current LiveData, or drops it when that is
                // null. After a view model swap, only the new object's distance is watched.
                updateLiveDataRegistration(4, viewModelDisplayedDistance);


                if (viewModelDisplayedDistance != null) {
                    // read viewModel.displayedDistance.getValue()
                    viewModelDisplayedDistanceGetValue = viewModelDisplayedDistance.getValue();
                }
            }
        }
        // When the waypoint value is null the title stays null, so both title views are cleared
        // rather than left with the previous text.
        if ((dirtyFlags & 0x3400L) != 0) {



                if (viewModel != null) {
                    // read viewModel.startingWaypoint
                    viewModelStartingWaypoint = viewModel.getStartingWaypoint();
                }
                updateLiveDataRegistration(10, viewModelStartingWaypoint);


                if (viewModelStartingWaypoint != null) {
                    // read viewModel.startingWaypoint.getValue()
                    viewModelStartingWaypointGetValue = viewModelStartingWaypoint.getValue();
                }
            if (viewModelStartingWaypointGetValue != null) {
                // read viewModel.startingWaypoint.getValue().getTitle()
                viewModelStartingWaypointGetValueTitle = viewModelStartingWaypointGetValue.getTitle();
            }
        }
        // durationToDisplay receives the name resource of the selected direction, and stays 0 when
        // no direction is set.
        if ((dirtyFlags & 0x3200L) != 0) {



                if (viewModel != null) {
                    // read viewModel.selectedDirection
                    viewModelSelectedDirection = viewModel.getSelectedDirection();
                }
                updateLiveDataRegistration(9, viewModelSelectedDirection);


                if (viewModelSelectedDirection != null) {
                    // read viewModel.selectedDirection.getValue()
                    androidxLifecycleMutableLiveDataSeGarraroDataEnumsRoundTripDirectionValue = viewModelSelectedDirection.getValue();
                }
            if (androidxLifecycleMutableLiveDataSeGarraroDataEnumsRoundTripDirectionValue != null) {
                // read viewModel.selectedDirection.getValue().getNameResource()
                durationToDisplay = androidxLifecycleMutableLiveDataSeGarraroDataEnumsRoundTripDirectionValue.getNameResource();
            }
        }
        // This block runs only on a full invalidation because these titles, colours and drawables
        // do not depend on the view model. For example, a setViewModel call alone sets 0x1000 and
        // skips this block.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.avoidFerriesSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_ferries));
            this.avoidTollsSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_tolls));
            this.avoidUnpavedSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_unpaved_roads));
            this.generateButtonLandscape.setButtonText(getRoot().getResources().getString(R.string.generate));
            this.generateButtonLandscape.setTextColorResource(R.color.colorWhite);
            this.generateButtonLandscape.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background));
            this.generateButtonLandscape.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.round_trip_white));
        }
        // Uses the int overload of setText, so durationToDisplay is treated as a string resource
        // id. The same value goes to the portrait and the landscape text view.
        if ((dirtyFlags & 0x3200L) != 0) {

            this.directionSelector.setDirection(androidxLifecycleMutableLiveDataSeGarraroDataEnumsRoundTripDirectionValue);
            this.directionSelectorLandscape.setDirection(androidxLifecycleMutableLiveDataSeGarraroDataEnumsRoundTripDirectionValue);
            this.mboundView4.setText(durationToDisplay);
            this.mboundView9.setText(durationToDisplay);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the new text equals what the
            // view already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, viewModelDisplayedDistanceGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelDisplayedDistanceGetValue);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waypointTitle, viewModelStartingWaypointGetValueTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waypointTitleLandscape, viewModelStartingWaypointGetValueTitle);
        }
        // Runs each nested binding's pending work synchronously after this layout's writes, so the
        // titles and direction pushed above take effect in this same pass.
        executeBindingsOn(roundTripToolbar);
        executeBindingsOn(directionSelector);
        executeBindingsOn(bottomSheet);
        executeBindingsOn(roundTripToolbarLandscape);
        executeBindingsOn(directionSelectorLandscape);
        executeBindingsOn(avoidFerriesSwitch);
        executeBindingsOn(avoidTollsSwitch);
        executeBindingsOn(avoidUnpavedSwitch);
        executeBindingsOn(generateButtonLandscape);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomSheet
        flag 1 (0x2L): generateButtonLandscape
        flag 2 (0x4L): avoidTollsSwitch
        flag 3 (0x8L): directionSelector
        flag 4 (0x10L): viewModel.displayedDistance
        flag 5 (0x20L): roundTripToolbarLandscape
        flag 6 (0x40L): avoidFerriesSwitch
        flag 7 (0x80L): roundTripToolbar
        flag 8 (0x100L): directionSelectorLandscape
        flag 9 (0x200L): viewModel.selectedDirection
        flag 10 (0x400L): viewModel.startingWaypoint
        flag 11 (0x800L): avoidUnpavedSwitch
        flag 12 (0x1000L): viewModel
        flag 13 (0x2000L): null
    flag mapping end*/
}
