/*
 * Binds a route settings bottom sheet, which has portrait and landscape variants, to one RoadType
 * value and drives thirteen included bindings: seven switches, four icon buttons and two road type
 * selectors. One long of dirty bits is shared by the setters, the change callbacks and
 * executeBindings. setRoadType and invalidateAll set bits and request a rebind, and callbacks from
 * included bindings set one bit each. executeBindings then takes and clears the bits, works out
 * the name, description and visibilities, pushes them into views and selectors, and finally runs
 * each included binding. Construction must map the view tree first, then register the includes,
 * and only then invalidate so the first pass sets everything.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.enums.RoadType;

/**
 * The public view and include fields used below (avoidFerriesSwitch, container and the rest) are
 * declared in RouteSettingsBottomSheetBinding and filled through its constructor.
 */
public class RouteSettingsBottomSheetBindingImpl extends RouteSettingsBottomSheetBinding  {

    /**
     * Records which layouts are included inside which container. Each setIncludes call gives the
     * parent's slot in the 36-entry bindings array, the tags of the included layouts, the slots
     * their bindings occupy and the layout resources they come from.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 36 is the total slot count and must match the count passed to mapBindings in the public
        // constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);
        // Slot 1 holds three switch_setting includes whose bindings land in slots 15, 16 and 17.
        sIncludes.setIncludes(1, 
            new String[] {"switch_setting", "switch_setting", "switch_setting"},
            new int[] {15, 16, 17},
            new int[] {se.talrolor.garraro.R.layout.switch_setting,
                se.talrolor.garraro.R.layout.switch_setting,
                se.talrolor.garraro.R.layout.switch_setting});
        sIncludes.setIncludes(2, 
            new String[] {"road_type_selector_curvy_only", "switch_setting"},
            new int[] {13, 14},
            new int[] {se.talrolor.garraro.R.layout.road_type_selector_curvy_only,
                se.talrolor.garraro.R.layout.switch_setting});
        sIncludes.setIncludes(3, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {11, 12},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon,
                se.talrolor.garraro.R.layout.button_with_icon});
        sIncludes.setIncludes(4, 
            new String[] {"road_type_selector_landscape_curvy_only"},
            new int[] {18},
            new int[] {se.talrolor.garraro.R.layout.road_type_selector_landscape_curvy_only});
        sIncludes.setIncludes(5, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {19, 20},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon,
                se.talrolor.garraro.R.layout.button_with_icon});
        // Slots 9 and 10 are the mboundView9 and mboundView10 containers, which hold three more
        // switch_setting includes in slots 21 to 23.
        sIncludes.setIncludes(9, 
            new String[] {"switch_setting", "switch_setting"},
            new int[] {21, 22},
            new int[] {se.talrolor.garraro.R.layout.switch_setting,
                se.talrolor.garraro.R.layout.switch_setting});
        sIncludes.setIncludes(10, 
            new String[] {"switch_setting"},
            new int[] {23},
            new int[] {se.talrolor.garraro.R.layout.switch_setting});
        // Views found by their view id rather than by a binding tag get slots 24 to 35. They carry
        // no expressions, so executeBindings never writes to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(se.talrolor.garraro.R.id.drag_handle_container, 24);
        sViewsWithIds.put(se.talrolor.garraro.R.id.drag_handle, 25);
        sViewsWithIds.put(se.talrolor.garraro.R.id.route_title_container, 26);
        sViewsWithIds.put(se.talrolor.garraro.R.id.route_title, 27);
        sViewsWithIds.put(se.talrolor.garraro.R.id.close_button_container, 28);
        sViewsWithIds.put(se.talrolor.garraro.R.id.round_trip_kurviger_description, 29);
        sViewsWithIds.put(se.talrolor.garraro.R.id.container_landscape, 30);
        sViewsWithIds.put(se.talrolor.garraro.R.id.top_content_container_landscape, 31);
        sViewsWithIds.put(se.talrolor.garraro.R.id.drag_handle_landscape, 32);
        sViewsWithIds.put(se.talrolor.garraro.R.id.route_title_container_landscape, 33);
        sViewsWithIds.put(se.talrolor.garraro.R.id.route_title_landscape, 34);
        sViewsWithIds.put(se.talrolor.garraro.R.id.close_button_container_landscape, 35);
    }
    /**
     * Views with expressions or includes that the superclass does not expose are kept here so
     * executeBindings can update them. Slot 0 is the root FrameLayout.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * mboundView6 receives the road type name text, and mboundView7 receives the description text
     * and its visibility.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    /**
     * mapBindings walks the root's view tree and fills a 36-slot array using sIncludes and
     * sViewsWithIds; the private constructor then casts each slot to its field type.
     */
    public RouteSettingsBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private RouteSettingsBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observed local fields, one per included binding, which matches
        // localFieldId 0 to 12 in onFieldChange. The order of the cast arguments must match the
        // superclass constructor's parameter order.
        super(bindingComponent, root, 13
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[15]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[21]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[14]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[16]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[23]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[17]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[22]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.compose.ui.platform.ComposeView) bindings[8]
            , (android.view.View) bindings[25]
            , (android.widget.FrameLayout) bindings[24]
            , (android.view.View) bindings[32]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[11]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[19]
            , (android.widget.LinearLayout) bindings[4]
            , (se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBinding) bindings[13]
            , (se.talrolor.garraro.databinding.RoadTypeSelectorLandscapeCurvyOnlyBinding) bindings[18]
            , (androidx.compose.ui.platform.ComposeView) bindings[29]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[31]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[12]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[20]
            );
        // setContainedBinding attaches each included binding to this one, so their rebind requests
        // are routed through this binding.
        setContainedBinding(this.avoidFerriesSwitch);
        setContainedBinding(this.avoidFerriesSwitchLandscape);
        setContainedBinding(this.avoidHighwaySwitch);
        setContainedBinding(this.avoidTollsSwitch);
        setContainedBinding(this.avoidTollsSwitchLandscape);
        setContainedBinding(this.avoidUnpavedSwitch);
        setContainedBinding(this.avoidUnpavedSwitchLandscape);
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.buttonContainer.setTag(null);
        this.buttonsContainerLandscape.setTag(null);
        this.container.setTag(null);
        this.curvyDescription.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        setContainedBinding(this.moreOptionsButton);
        setContainedBinding(this.moreOptionsButtonLandscape);
        this.optionsContainerLandscape.setTag(null);
        setContainedBinding(this.roadTypeSelector);
        setContainedBinding(this.roadTypeSelectorLandscape);
        this.topContentContainer.setTag(null);
        setContainedBinding(this.viewRouteButton);
        setContainedBinding(this.viewRouteButtonLandscape);
        // setRootTag associates the root view with this binding, so binding the same view again
        // can find it.
        setRootTag(root);
        // invalidateAll must come last because it calls into every included field, which is only
        // assigned by this point.
        invalidateAll();
    }

    /**
     * The flags are replaced rather than or-ed, dropping any pending bits. 0x4000 alone is enough
     * because it falls inside the 0x6000 road type mask and also gates the fixed titles and button
     * styling in executeBindings. Each included binding is invalidated as well, and then one
     * rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        moreOptionsButton.invalidateAll();
        viewRouteButton.invalidateAll();
        roadTypeSelector.invalidateAll();
        avoidHighwaySwitch.invalidateAll();
        avoidFerriesSwitch.invalidateAll();
        avoidTollsSwitch.invalidateAll();
        avoidUnpavedSwitch.invalidateAll();
        roadTypeSelectorLandscape.invalidateAll();
        moreOptionsButtonLandscape.invalidateAll();
        viewRouteButtonLandscape.invalidateAll();
        avoidFerriesSwitchLandscape.invalidateAll();
        avoidUnpavedSwitchLandscape.invalidateAll();
        avoidTollsSwitchLandscape.invalidateAll();
        requestRebind();
    }
    /**
     * Returns true as soon as this binding's own flags or any included binding has work pending,
     * checking its own flags first under the lock. A bit set by onFieldChange keeps this true
     * until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (moreOptionsButton.hasPendingBindings()) {
            return true;
        }
        if (viewRouteButton.hasPendingBindings()) {
            return true;
        }
        if (roadTypeSelector.hasPendingBindings()) {
            return true;
        }
        if (avoidHighwaySwitch.hasPendingBindings()) {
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
        if (roadTypeSelectorLandscape.hasPendingBindings()) {
            return true;
        }
        if (moreOptionsButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (viewRouteButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (avoidFerriesSwitchLandscape.hasPendingBindings()) {
            return true;
        }
        if (avoidUnpavedSwitchLandscape.hasPendingBindings()) {
            return true;
        }
        if (avoidTollsSwitchLandscape.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * Only roadType is recognised; for any other id nothing changes and false is returned. null is
     * accepted, but a non-RoadType value fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 64 is the generated id of the roadType variable
        if (64 == variableId) {
            setRoadType((se.talrolor.garraro.data.enums.RoadType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written first, then bit 0x2000 marks roadType dirty under the lock.
     * requestRebind schedules executeBindings instead of running it now, so several calls before
     * the next frame lead to a single pass.
     */
    @Override
    public void setRoadType(@Nullable se.talrolor.garraro.data.enums.RoadType roadType) {
        this.mRoadType = roadType;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    /**
     * The owner is passed on to each of the thirteen included bindings so they all use the same
     * lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        moreOptionsButton.setLifecycleOwner(lifecycleOwner);
        viewRouteButton.setLifecycleOwner(lifecycleOwner);
        roadTypeSelector.setLifecycleOwner(lifecycleOwner);
        avoidHighwaySwitch.setLifecycleOwner(lifecycleOwner);
        avoidFerriesSwitch.setLifecycleOwner(lifecycleOwner);
        avoidTollsSwitch.setLifecycleOwner(lifecycleOwner);
        avoidUnpavedSwitch.setLifecycleOwner(lifecycleOwner);
        roadTypeSelectorLandscape.setLifecycleOwner(lifecycleOwner);
        moreOptionsButtonLandscape.setLifecycleOwner(lifecycleOwner);
        viewRouteButtonLandscape.setLifecycleOwner(lifecycleOwner);
        avoidFerriesSwitchLandscape.setLifecycleOwner(lifecycleOwner);
        avoidUnpavedSwitchLandscape.setLifecycleOwner(lifecycleOwner);
        avoidTollsSwitchLandscape.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the index (0 to 12) an included binding was registered under, and each
     * handler sets its own bit, from 0x1 for id 0 up to 0x1000 for id 12. An unknown id returns
     * false, meaning nothing was marked dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAvoidUnpavedSwitchLandscape((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 1 :
                return onChangeAvoidTollsSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 2 :
                return onChangeAvoidFerriesSwitchLandscape((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 3 :
                return onChangeAvoidHighwaySwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 4 :
                return onChangeAvoidFerriesSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 5 :
                return onChangeViewRouteButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 6 :
                return onChangeAvoidTollsSwitchLandscape((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 7 :
                return onChangeAvoidUnpavedSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 8 :
                return onChangeRoadTypeSelectorLandscape((se.talrolor.garraro.databinding.RoadTypeSelectorLandscapeCurvyOnlyBinding) object, fieldId);
            case 9 :
                return onChangeRoadTypeSelector((se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBinding) object, fieldId);
            case 10 :
                return onChangeMoreOptionsButtonLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 11 :
                return onChangeMoreOptionsButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 12 :
                return onChangeViewRouteButtonLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, which data binding uses for a change to the whole object, marks the bit and
     * returns true; every other property id is ignored. The handlers below follow the same
     * pattern, each with its own bit.
     */
    private boolean onChangeAvoidUnpavedSwitchLandscape(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidUnpavedSwitchLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidTollsSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidTollsSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidFerriesSwitchLandscape(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidFerriesSwitchLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidHighwaySwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidHighwaySwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidFerriesSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidFerriesSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewRouteButton(se.talrolor.garraro.databinding.ButtonWithIconBinding ViewRouteButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidTollsSwitchLandscape(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidTollsSwitchLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvoidUnpavedSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding AvoidUnpavedSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoadTypeSelectorLandscape(se.talrolor.garraro.databinding.RoadTypeSelectorLandscapeCurvyOnlyBinding RoadTypeSelectorLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoadTypeSelector(se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBinding RoadTypeSelector, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMoreOptionsButtonLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding MoreOptionsButtonLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMoreOptionsButton(se.talrolor.garraro.databinding.ButtonWithIconBinding MoreOptionsButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewRouteButtonLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding ViewRouteButtonLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock, so a setter that runs during this pass sets
     * fresh bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // roadType
        se.talrolor.garraro.data.enums.RoadType roadType = mRoadType;
        // roadType == RoadType.CURVY
        boolean roadTypeCurvy = false;
        // roadType.getDescriptionResource()
        int roadTypeDescriptionResource = 0;
        // roadType.getNameResource()
        int roadTypeNameResource = 0;
        // roadType.getDescriptionResource() == 0
        boolean roadTypeDescriptionResourceZero = false;
        // roadType.getNameResource() == 0
        boolean roadTypeNameResourceZero = false;
        // These stay null unless the matching resource id is non-zero and looked up below.
        java.lang.String roadTypeDescription = null;
        java.lang.String roadTypeName = null;
        // roadType.getNameResource() == 0 ? "" : roadTypeName
        java.lang.String roadTypeNameText = null;
        // roadType.getDescriptionResource() == 0 ? "" : roadTypeDescription
        java.lang.String roadTypeDescriptionText = null;

        // These hold View.VISIBLE or View.GONE; they are assigned and read only when a bit of
        // 0x6000 is set.
        int roadTypeCurvyViewVISIBLEViewGONE = 0;

        int roadTypeCurvyViewGONEViewVISIBLE = 0;

        // 0x6000 combines 0x2000 (roadType changed) and 0x4000 (full invalidation), so either one
        // recomputes every roadType-derived value.
        if ((dirtyFlags & 0x6000L) != 0) {

                // read roadType == RoadType.CURVY
                roadTypeCurvy = (roadType) == (RoadType.CURVY);
            if((dirtyFlags & 0x6000L) != 0) {
                // The CURVY branch records 0x400000 and 0x10000 and the other branch records
                // 0x200000 and 0x8000, marking which side of each CURVY conditional applies. These
                // bits live only in the local copy for this pass.
                if(roadTypeCurvy) {
                        dirtyFlags |= 0x410000L;
                }
                else {
                        dirtyFlags |= 0x208000L;
                }
            }

                // A null roadType leaves both resource ids at 0, which later gives empty name and
                // description texts.
                if (roadType != null) {
                    // read roadType.getDescriptionResource()
                    roadTypeDescriptionResource = roadType.getDescriptionResource();
                    // read roadType.getNameResource()
                    roadTypeNameResource = roadType.getNameResource();
                }

                // read roadType == RoadType.CURVY ? View.VISIBLE : View.GONE
                roadTypeCurvyViewVISIBLEViewGONE = ((roadTypeCurvy) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read roadType == RoadType.CURVY ? View.GONE : View.VISIBLE
                roadTypeCurvyViewGONEViewVISIBLE = ((roadTypeCurvy) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read roadType.getDescriptionResource() == 0
                roadTypeDescriptionResourceZero = (roadTypeDescriptionResource) == (0);
                // read roadType.getNameResource() == 0
                roadTypeNameResourceZero = (roadTypeNameResource) == (0);
            if((dirtyFlags & 0x6000L) != 0) {
                // A zero description id records 0x40000; a non-zero one records 0x20000, which
                // gates the getString lookup below. The name id uses 0x100000 and 0x80000 in the
                // same way.
                if(roadTypeDescriptionResourceZero) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x6000L) != 0) {
                if(roadTypeNameResourceZero) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // Only non-zero ids are looked up, which avoids getString(0) throwing
        // Resources.NotFoundException. Example: with roadType null both ids are 0, bits 0x40000
        // and 0x100000 are set, no lookup runs and both texts become "".
        if ((dirtyFlags & 0x20000L) != 0) {
                roadTypeDescription = getRoot().getContext().getString(roadTypeDescriptionResource);
        }
        if ((dirtyFlags & 0x80000L) != 0) {
                roadTypeName = getRoot().getContext().getString(roadTypeNameResource);
        }
        // A zero id yields "" instead of the null string, so the TextViews are cleared rather than
        // given null.
        if ((dirtyFlags & 0x6000L) != 0) {
            roadTypeNameText = ((roadTypeNameResourceZero) ? ("") : (roadTypeName));
            roadTypeDescriptionText = ((roadTypeDescriptionResourceZero) ? ("") : (roadTypeDescription));
        }
        // Only invalidateAll sets 0x4000, so these fixed titles, texts, colours and drawables are
        // applied on the first pass and after each full invalidation, never on a plain roadType
        // change.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.avoidFerriesSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_ferries));
            this.avoidFerriesSwitchLandscape.setTitle(getRoot().getResources().getString(R.string.avoid_ferries));
            this.avoidHighwaySwitch.setTitle(getRoot().getResources().getString(R.string.avoid_highway));
            this.avoidTollsSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_tolls));
            this.avoidTollsSwitchLandscape.setTitle(getRoot().getResources().getString(R.string.avoid_tolls));
            this.avoidUnpavedSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_unpaved_roads));
            this.avoidUnpavedSwitchLandscape.setTitle(getRoot().getResources().getString(R.string.avoid_unpaved_roads));
            this.moreOptionsButton.setWithElevation(true);
            this.moreOptionsButton.setButtonText(getRoot().getResources().getString(R.string.more_options));
            this.moreOptionsButton.setTextColorResource(R.color.textColor);
            this.moreOptionsButton.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
            this.moreOptionsButton.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.arrow_down_small));
            this.moreOptionsButtonLandscape.setWithElevation(true);
            this.moreOptionsButtonLandscape.setButtonText(getRoot().getResources().getString(R.string.more_options));
            this.moreOptionsButtonLandscape.setTextColorResource(R.color.textColor);
            this.moreOptionsButtonLandscape.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
            this.moreOptionsButtonLandscape.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.arrow_down_small));
            // Only the landscape selector is put into icons-only mode.
            this.roadTypeSelectorLandscape.setIconsOnly(true);
            this.viewRouteButton.setWithElevation(true);
            this.viewRouteButton.setButtonText(getRoot().getResources().getString(R.string.view_on_map));
            this.viewRouteButton.setTextColorResource(R.color.colorWhite);
            this.viewRouteButton.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background));
            this.viewRouteButton.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.route_icon_small_white));
            this.viewRouteButtonLandscape.setWithElevation(true);
            this.viewRouteButtonLandscape.setButtonText(getRoot().getResources().getString(R.string.view_on_map));
            this.viewRouteButtonLandscape.setTextColorResource(R.color.colorWhite);
            this.viewRouteButtonLandscape.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background));
            this.viewRouteButtonLandscape.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.route_icon_small_white));
        }
        // curvyDescription is shown only for CURVY, and the description TextView mboundView7 is
        // shown only for other values. Example: with roadType CURVY curvyDescription is VISIBLE
        // and mboundView7 is GONE. Both selectors receive the same roadType, null included.
        if ((dirtyFlags & 0x6000L) != 0) {

            this.curvyDescription.setVisibility(roadTypeCurvyViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView6, roadTypeNameText);
            TextViewBindingAdapter.setText(this.mboundView7, roadTypeDescriptionText);
            this.mboundView7.setVisibility(roadTypeCurvyViewGONEViewVISIBLE);
            this.roadTypeSelector.setRoadType(roadType);
            this.roadTypeSelectorLandscape.setRoadType(roadType);
        }
        // Included bindings run after this binding has pushed its values, so each included layout
        // shows the values set above within this same pass.
        executeBindingsOn(moreOptionsButton);
        executeBindingsOn(viewRouteButton);
        executeBindingsOn(roadTypeSelector);
        executeBindingsOn(avoidHighwaySwitch);
        executeBindingsOn(avoidFerriesSwitch);
        executeBindingsOn(avoidTollsSwitch);
        executeBindingsOn(avoidUnpavedSwitch);
        executeBindingsOn(roadTypeSelectorLandscape);
        executeBindingsOn(moreOptionsButtonLandscape);
        executeBindingsOn(viewRouteButtonLandscape);
        executeBindingsOn(avoidFerriesSwitchLandscape);
        executeBindingsOn(avoidUnpavedSwitchLandscape);
        executeBindingsOn(avoidTollsSwitchLandscape);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
