/*
 * Binds a route-detail fragment layout. A static table gives each view id and each included layout
 * a fixed slot in the array that mapBindings fills. The constructor passes those slots to the
 * superclass fields and registers ten included child bindings. The class declares no variables:
 * its only binding work is applying fixed strings, colors and drawables to the child bindings
 * after each invalidateAll, tracked by bit 0x400 in mDirtyFlags. A change reported by a child sets
 * that child's own bit through onFieldChange, and every executeBindings pass also runs each
 * child's pending bindings.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import se.talrolor.garraro.R;

/**
 * Concrete binding behind PlannedRouteDetailFragmentBinding; the abstract parent holds the view
 * and child-binding fields that this constructor fills from the mapped slot array.
 */
public class PlannedRouteDetailFragmentBindingImpl extends PlannedRouteDetailFragmentBinding  {

    /**
     * Table of included layouts that get their own binding objects, keyed by the slot index of the
     * parent view that contains them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to the slot where mapBindings stores that view; these are views found by id
     * rather than by a binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to 56, the same slot count passed to mapBindings, so every index used below stays
        // inside the array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(56);
        // Slot 2's view holds three default_text_input includes, whose bindings land in slots 10,
        // 11 and 12 in the order listed.
        sIncludes.setIncludes(2, 
            new String[] {"default_text_input", "default_text_input", "default_text_input"},
            new int[] {10, 11, 12},
            new int[] {se.talrolor.garraro.R.layout.default_text_input, se.talrolor.garraro.R.layout.default_text_input, se.talrolor.garraro.R.layout.default_text_input});
        sIncludes.setIncludes(3, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {13, 14},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon, se.talrolor.garraro.R.layout.button_with_icon});
        sIncludes.setIncludes(4, 
            new String[] {"switch_setting", "button_with_icon"},
            new int[] {15, 16},
            new int[] {se.talrolor.garraro.R.layout.switch_setting, se.talrolor.garraro.R.layout.button_with_icon});
        sIncludes.setIncludes(5, 
            new String[] {"button_with_icon"},
            new int[] {19},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon});
        // Slot 6 is the parent of slots 17 and 18; it has no field in the parent class and is kept
        // here as mboundView6.
        sIncludes.setIncludes(6, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {17, 18},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon, se.talrolor.garraro.R.layout.button_with_icon});
        // Slots 0 to 6 are absent from this map, so those views are located by tag, and slots 10
        // to 19 are filled by the include table.
        sViewsWithIds = new android.util.SparseIntArray();
        // Separators take slots 7 to 9 by id; they are not in the include table, so the
        // constructor binds them itself with SeparatorViewBinding.bind.
        sViewsWithIds.put(R.id.separator1, 7);
        sViewsWithIds.put(R.id.separator2, 8);
        sViewsWithIds.put(R.id.separator3, 9);
        sViewsWithIds.put(R.id.toolbar2, 20);
        sViewsWithIds.put(R.id.backButtonContainer, 21);
        sViewsWithIds.put(R.id.back_button, 22);
        sViewsWithIds.put(R.id.topBarTitle, 23);
        sViewsWithIds.put(R.id.mapImageContainer, 24);
        sViewsWithIds.put(R.id.mapImage, 25);
        sViewsWithIds.put(R.id.mapImageSpinner, 26);
        sViewsWithIds.put(R.id.biggerMapIcon, 27);
        sViewsWithIds.put(R.id.coverView, 28);
        sViewsWithIds.put(R.id.topInfo, 29);
        sViewsWithIds.put(R.id.distance, 30);
        sViewsWithIds.put(R.id.duration, 31);
        sViewsWithIds.put(R.id.fromAddress, 32);
        sViewsWithIds.put(R.id.toAddress, 33);
        sViewsWithIds.put(R.id.userInfoOrInputsContainer, 34);
        sViewsWithIds.put(R.id.userInfoContainer, 35);
        sViewsWithIds.put(R.id.userImage, 36);
        sViewsWithIds.put(R.id.userName, 37);
        sViewsWithIds.put(R.id.region, 38);
        sViewsWithIds.put(R.id.creationDate, 39);
        sViewsWithIds.put(R.id.description, 40);
        sViewsWithIds.put(R.id.fullDayContainer, 41);
        sViewsWithIds.put(R.id.fullDaySwitch, 42);
        sViewsWithIds.put(R.id.datesContainer, 43);
        sViewsWithIds.put(R.id.startTimestampContainer, 44);
        sViewsWithIds.put(R.id.startTimestamp, 45);
        sViewsWithIds.put(R.id.endTimestampContainer, 46);
        sViewsWithIds.put(R.id.endTimestamp, 47);
        sViewsWithIds.put(R.id.biggerMapFragment, 48);
        sViewsWithIds.put(R.id.dateSelectorContainer, 49);
        sViewsWithIds.put(R.id.dateSelector, 50);
        sViewsWithIds.put(R.id.dateText, 51);
        sViewsWithIds.put(R.id.timeText, 52);
        sViewsWithIds.put(R.id.datesSelectorDoneButton, 53);
        sViewsWithIds.put(R.id.map_view, 54);
        sViewsWithIds.put(R.id.MapOverFragment, 55);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // one bit per included binding, 0x400 marks the static values; all set until the first bind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PlannedRouteDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns a 56-element array with each
        // found view or child binding at its slot; a slot stays null when its view is not in the
        // inflated layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    private PlannedRouteDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of local field ids this binding observes, matching the cases 0 to 9
        // handled in onFieldChange.
        super(bindingComponent, root, 10
            , (android.widget.FrameLayout) bindings[55]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[48]
            , (android.widget.ImageView) bindings[27]
            , (android.view.View) bindings[28]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.FrameLayout) bindings[49]
            , (android.widget.TextView) bindings[51]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.Button) bindings[53]
            , (android.widget.TextView) bindings[40]
            , (se.talrolor.garraro.databinding.DefaultTextInputBinding) bindings[11]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[47]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.Switch) bindings[42]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.ProgressBar) bindings[26]
            , (android.widget.FrameLayout) bindings[54]
            , (se.talrolor.garraro.databinding.DefaultTextInputBinding) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[15]
            , (android.widget.LinearLayout) bindings[5]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[18]
            , (android.widget.TextView) bindings[38]
            , (se.talrolor.garraro.databinding.DefaultTextInputBinding) bindings[12]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[19]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[17]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[16]
            , (android.widget.LinearLayout) bindings[4]
            , (bindings[7] != null) ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[7]) : null
            , (bindings[8] != null) ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[8]) : null
            , (bindings[9] != null) ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[9]) : null
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[13]
            , (android.widget.TextView) bindings[45]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[33]
            , (androidx.appcompat.widget.Toolbar) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.compose.ui.platform.ComposeView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[37]
            );
        // Registering a contained binding makes that child's change notifications reach
        // onFieldChange and ties its lifecycle to this binding.
        setContainedBinding(this.descriptionInput);
        // Clears the tag that was used to locate this view during mapping, so the view's tag is
        // free for other uses.
        this.inputsContainer.setTag(null);
        this.mainContainer.setTag(null);
        // Stored only so its tag can be cleared; nothing else in this class reads it.
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        setContainedBinding(this.nameInput);
        this.ownerButtonContainer.setTag(null);
        setContainedBinding(this.publicRouteSwitch);
        this.recipientButtonContainer.setTag(null);
        setContainedBinding(this.recipientShareButton);
        setContainedBinding(this.regionInput);
        setContainedBinding(this.rideButton);
        setContainedBinding(this.rideOwnerButton);
        this.routeDetailFragment.setTag(null);
        setContainedBinding(this.saveAsCopyButton);
        setContainedBinding(this.saveButton);
        this.saveButtonContainer.setTag(null);
        setContainedBinding(this.shareButton);
        // Attaches this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Must run after all fields are set, because invalidateAll calls into every child binding
        // field and would fail on a null one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are shared with the change callbacks, so they are read and written only under
        // this object's lock.
        synchronized(this) {
                // Assigned rather than OR-ed: any pending child bits are dropped, and each child
                // is invalidated on its own in the next lines instead.
                mDirtyFlags = 0x400L;
        }
        nameInput.invalidateAll();
        descriptionInput.invalidateAll();
        regionInput.invalidateAll();
        shareButton.invalidateAll();
        rideOwnerButton.invalidateAll();
        publicRouteSwitch.invalidateAll();
        saveButton.invalidateAll();
        saveAsCopyButton.invalidateAll();
        recipientShareButton.invalidateAll();
        rideButton.invalidateAll();
        // Schedules executeBindings, where the 0x400 bit makes the static texts and drawables be
        // applied again.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, a static refresh or a change in a child, counts as pending before the
            // children are asked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks stop at the first child that reports work, so later children are not queried in
        // that case.
        if (nameInput.hasPendingBindings()) {
            return true;
        }
        if (descriptionInput.hasPendingBindings()) {
            return true;
        }
        if (regionInput.hasPendingBindings()) {
            return true;
        }
        if (shareButton.hasPendingBindings()) {
            return true;
        }
        if (rideOwnerButton.hasPendingBindings()) {
            return true;
        }
        if (publicRouteSwitch.hasPendingBindings()) {
            return true;
        }
        if (saveButton.hasPendingBindings()) {
            return true;
        }
        if (saveAsCopyButton.hasPendingBindings()) {
            return true;
        }
        if (recipientShareButton.hasPendingBindings()) {
            return true;
        }
        if (rideButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the method returns true for every id and ignores the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner, so any lifecycle-aware data inside the children follows
        // this fragment's view lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        nameInput.setLifecycleOwner(lifecycleOwner);
        descriptionInput.setLifecycleOwner(lifecycleOwner);
        regionInput.setLifecycleOwner(lifecycleOwner);
        shareButton.setLifecycleOwner(lifecycleOwner);
        rideOwnerButton.setLifecycleOwner(lifecycleOwner);
        publicRouteSwitch.setLifecycleOwner(lifecycleOwner);
        saveButton.setLifecycleOwner(lifecycleOwner);
        saveAsCopyButton.setLifecycleOwner(lifecycleOwner);
        recipientShareButton.setLifecycleOwner(lifecycleOwner);
        rideButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id routes to one child binding and its own dirty bit: 0 to 0x1, 1 to 0x2, and
        // so on up to 9 to 0x200.
        switch (localFieldId) {
            case 0 :
                return onChangeRideOwnerButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 1 :
                return onChangeRecipientShareButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 2 :
                return onChangeShareButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 3 :
                return onChangeSaveButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 4 :
                return onChangeDescriptionInput((se.talrolor.garraro.databinding.DefaultTextInputBinding) object, fieldId);
            case 5 :
                return onChangeSaveAsCopyButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 6 :
                return onChangeRideButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 7 :
                return onChangePublicRouteSwitch((se.talrolor.garraro.databinding.SwitchSettingBinding) object, fieldId);
            case 8 :
                return onChangeNameInput((se.talrolor.garraro.databinding.DefaultTextInputBinding) object, fieldId);
            case 9 :
                return onChangeRegionInput((se.talrolor.garraro.databinding.DefaultTextInputBinding) object, fieldId);
        }
        // An id outside 0 to 9 changes no flag and reports that nothing was handled.
        return false;
    }
    private boolean onChangeRideOwnerButton(se.talrolor.garraro.databinding.ButtonWithIconBinding ViewModel, int fieldId) {
        // Only field id 0 from the child marks the bit; any other field id returns false and
        // leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 0x1 only; executeBindings tests just 0x400, so this bit makes
                    // hasPendingBindings report true until the next executeBindings pass clears
                    // all flags.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecipientShareButton(se.talrolor.garraro.databinding.ButtonWithIconBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShareButton(se.talrolor.garraro.databinding.ButtonWithIconBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSaveButton(se.talrolor.garraro.databinding.ButtonWithIconBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionInput(se.talrolor.garraro.databinding.DefaultTextInputBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSaveAsCopyButton(se.talrolor.garraro.databinding.ButtonWithIconBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideButton(se.talrolor.garraro.databinding.ButtonWithIconBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePublicRouteSwitch(se.talrolor.garraro.databinding.SwitchSettingBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNameInput(se.talrolor.garraro.databinding.DefaultTextInputBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegionInput(se.talrolor.garraro.databinding.DefaultTextInputBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset in one locked step, so a change that arrives while
        // bindings run sets a fresh bit for the next pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the 0x400 bit triggers the static block. For example, if only saveButton changed,
        // dirtyFlags is 0x8 and 0x8 & 0x400 is 0, so the resources are not set again while the
        // child calls below still run.
        if ((dirtyFlags & 0x400L) != 0) {
                // Texts are loaded from the root view's resources each time this block runs, so
                // they follow the current configuration.
                publicRouteSwitch.setTitle(getRoot().getResources().getString(R.string.planned_route_privacy_switch_title));
                publicRouteSwitch.setDescription(getRoot().getResources().getString(R.string.planned_route_privacy_switch_description));
                // Buttons with the normal background use textColor text and dark icons, while
                // those with the orange background below use colorWhite text and white icons.
                recipientShareButton.setTextColorResource(R.color.textColor);
                recipientShareButton.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
                recipientShareButton.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.share_arrow));
                recipientShareButton.setButtonText(getRoot().getResources().getString(R.string.Share));
                rideButton.setTextColorResource(R.color.colorWhite);
                rideButton.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background));
                rideButton.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bike_icon_white));
                rideButton.setButtonText(getRoot().getResources().getString(R.string.ride));
                rideOwnerButton.setTextColorResource(R.color.colorWhite);
                rideOwnerButton.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background));
                rideOwnerButton.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bike_icon_white));
                rideOwnerButton.setButtonText(getRoot().getResources().getString(R.string.ride));
                saveAsCopyButton.setTextColorResource(R.color.textColor);
                saveAsCopyButton.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
                saveAsCopyButton.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.floppy_disk));
                saveAsCopyButton.setButtonText(getRoot().getResources().getString(R.string.save_as_copy));
                saveButton.setTextColorResource(R.color.colorWhite);
                saveButton.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background));
                saveButton.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.floppy_disk_white));
                saveButton.setButtonText(getRoot().getResources().getString(R.string.Save_route));
                shareButton.setTextColorResource(R.color.textColor);
                shareButton.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
                shareButton.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.share_arrow));
                shareButton.setButtonText(getRoot().getResources().getString(R.string.Share));
        }
        // Runs on every pass, whatever the flags are, so each child applies the values set above
        // and any changes of its own.
        executeBindingsOn(nameInput);
        executeBindingsOn(descriptionInput);
        executeBindingsOn(regionInput);
        executeBindingsOn(shareButton);
        executeBindingsOn(rideOwnerButton);
        executeBindingsOn(publicRouteSwitch);
        executeBindingsOn(saveButton);
        executeBindingsOn(saveAsCopyButton);
        executeBindingsOn(recipientShareButton);
        executeBindingsOn(rideButton);
    }
}
