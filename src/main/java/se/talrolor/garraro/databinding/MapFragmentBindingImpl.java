/*
 * Binds the inflated map screen layout to its typed fields and keeps ten included child bindings
 * in step with it. The static tables tell mapBindings where each included layout and each view
 * with an id goes in a 79-slot array. The private constructor passes those slots to the
 * superclass, clears the tags on the host views and registers the included bindings as children.
 * mDirtyFlags holds one bit per child plus one bit for a full rebind: onFieldChange sets bits,
 * invalidateAll sets the full-rebind bit, and executeBindings clears everything and then runs each
 * child. No variables are stored, so setVariable reports every id as handled.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.talrolor.garraro.R;

/**
 * Only the view and child-binding references are used here, so every override either forwards to
 * the ten children or manages the dirty bits.
 */
public class MapFragmentBindingImpl extends MapFragmentBinding {

    /**
     * Describes, for each host slot, which included layouts sit inside it and which slots their
     * bindings go into; the size 79 must equal the slot count given to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run from 0 to 78: slots 0 to 7 are host views, 8 to 17 are included bindings, and
        // 18 to 78 are plain views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(79);
        // The three arrays are parallel: layout tag names, target slots and layout resources. Here
        // host slot 1 gets one recenter_button include, whose binding goes into slot 8.
        sIncludes.setIncludes(1, 
            new String[] {"recenter_button"},
            new int[] {8},
            new int[] {R.layout.recenter_button});
        // The same layout can be included twice in one host because each copy gets its own slot,
        // here 9 and 10 for two ride-info columns.
        sIncludes.setIncludes(2, 
            new String[] {"text_column_ride_info", "text_column_ride_info"},
            new int[] {9, 10},
            new int[] {R.layout.text_column_ride_info, R.layout.text_column_ride_info});
        sIncludes.setIncludes(3, 
            new String[] {"default_button", "default_button"},
            new int[] {11, 12},
            new int[] {R.layout.default_button, R.layout.default_button});
        sIncludes.setIncludes(4, 
            new String[] {"text_column_ride_info"},
            new int[] {13},
            new int[] {R.layout.text_column_ride_info});
        sIncludes.setIncludes(5, 
            new String[] {"text_column_ride_info"},
            new int[] {14},
            new int[] {R.layout.text_column_ride_info});
        sIncludes.setIncludes(6, 
            new String[] {"recenter_button"},
            new int[] {15},
            new int[] {R.layout.recenter_button});
        sIncludes.setIncludes(7, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {16, 17},
            new int[] {R.layout.button_with_icon, R.layout.button_with_icon});
        // Maps each view id to its slot, so mapBindings can place views that are found by id
        // rather than by tag; all slots from 18 to 78 are used once.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.explorer_container, 18);
        sViewsWithIds.put(R.id.left_map_buttons, 19);
        sViewsWithIds.put(R.id.right_map_buttons, 20);
        sViewsWithIds.put(R.id.map_fragment, 21);
        sViewsWithIds.put(R.id.searchBarContainer, 22);
        sViewsWithIds.put(R.id.system_bar_padded_content, 23);
        sViewsWithIds.put(R.id.map_pill_button_container, 24);
        sViewsWithIds.put(R.id.hazard_outer_container, 25);
        sViewsWithIds.put(R.id.hazard_warning_container, 26);
        sViewsWithIds.put(R.id.hazard_warning_icon, 27);
        sViewsWithIds.put(R.id.hazard_warning_title_only, 28);
        sViewsWithIds.put(R.id.hazard_warning_title, 29);
        sViewsWithIds.put(R.id.hazard_warning_distance, 30);
        sViewsWithIds.put(R.id.svedea_container, 31);
        sViewsWithIds.put(R.id.left_icons_container, 32);
        sViewsWithIds.put(R.id.ride_session_button_container, 33);
        sViewsWithIds.put(R.id.search_icon_container, 34);
        sViewsWithIds.put(R.id.default_buttons_container, 35);
        sViewsWithIds.put(R.id.add_hazard_container, 36);
        sViewsWithIds.put(R.id.add_hazard_icon, 37);
        sViewsWithIds.put(R.id.add_hazard_spinner, 38);
        sViewsWithIds.put(R.id.bottom_container, 39);
        sViewsWithIds.put(R.id.bottom_tracking_container, 40);
        sViewsWithIds.put(R.id.speed_view_container, 41);
        sViewsWithIds.put(R.id.add_hazard_tracking_container, 42);
        sViewsWithIds.put(R.id.add_hazard_tracking_icon, 43);
        sViewsWithIds.put(R.id.add_hazard_tracking_spinner, 44);
        sViewsWithIds.put(R.id.autoPauseTopBar, 45);
        sViewsWithIds.put(R.id.bottomView, 46);
        sViewsWithIds.put(R.id.dividingLine1, 47);
        sViewsWithIds.put(R.id.topViewContainer, 48);
        sViewsWithIds.put(R.id.topView, 49);
        sViewsWithIds.put(R.id.topViewIcon, 50);
        sViewsWithIds.put(R.id.topViewText, 51);
        // Views for the landscape arrangement get their own slots from 52 up, so both arrangements
        // share one table and one binding class.
        sViewsWithIds.put(R.id.map_fragment_landscape, 52);
        sViewsWithIds.put(R.id.map_pill_button_container_landscape, 53);
        sViewsWithIds.put(R.id.tracking_landscape_top_container, 54);
        sViewsWithIds.put(R.id.container_landscape, 55);
        sViewsWithIds.put(R.id.topViewContainer_landscape, 56);
        sViewsWithIds.put(R.id.topView_landscape, 57);
        sViewsWithIds.put(R.id.topViewIcon_landscape, 58);
        sViewsWithIds.put(R.id.topViewText_landscape, 59);
        sViewsWithIds.put(R.id.horizontalDivider, 60);
        sViewsWithIds.put(R.id.auto_pause_top_bar_divider_landscape, 61);
        sViewsWithIds.put(R.id.autoPauseTopBar_landscape, 62);
        sViewsWithIds.put(R.id.hazard_warning_container_landscape, 63);
        sViewsWithIds.put(R.id.hazard_warning_icon_landscape, 64);
        sViewsWithIds.put(R.id.hazard_warning_title_only_landscape, 65);
        sViewsWithIds.put(R.id.hazard_warning_title_landscape, 66);
        sViewsWithIds.put(R.id.hazard_warning_distance_landscape, 67);
        sViewsWithIds.put(R.id.svedea_container_landscape, 68);
        sViewsWithIds.put(R.id.searchBarContainer_landscape, 69);
        sViewsWithIds.put(R.id.speed_view_container_landscape, 70);
        sViewsWithIds.put(R.id.pauseRide_landscape, 71);
        sViewsWithIds.put(R.id.add_hazard_tracking_container_landscape, 72);
        sViewsWithIds.put(R.id.add_hazard_tracking_icon_landscape, 73);
        sViewsWithIds.put(R.id.add_hazard_tracking_spinner_landscape, 74);
        sViewsWithIds.put(R.id.center_buttons_landscape, 75);
        sViewsWithIds.put(R.id.add_hazard_container_landscape, 76);
        sViewsWithIds.put(R.id.add_hazard_icon_landscape, 77);
        sViewsWithIds.put(R.id.add_hazard_spinner_landscape, 78);
    }

    /**
     * mapBindings walks the view tree under root and fills an Object[79] from the two static
     * tables; the private constructor then reads that array.
     */
    public MapFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 79, sIncludes, sViewsWithIds));
    }
    /**
     * The 10 passed to the superclass is the number of observed local fields, one per included
     * child, and must match localFieldId 0 to 9 in onFieldChange. Each slot is cast to its view
     * type, and the argument order must match the superclass constructor's parameter order, or the
     * wrong view lands in a field or a cast fails.
     */
    private MapFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.FrameLayout) bindings[76]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[77]
            , (android.widget.ProgressBar) bindings[38]
            , (android.widget.ProgressBar) bindings[78]
            , (android.widget.FrameLayout) bindings[42]
            , (android.widget.FrameLayout) bindings[72]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[73]
            , (android.widget.ProgressBar) bindings[44]
            , (android.widget.ProgressBar) bindings[74]
            , (android.widget.LinearLayout) bindings[45]
            , (android.view.View) bindings[61]
            , (android.widget.LinearLayout) bindings[62]
            , (androidx.compose.ui.platform.ComposeView) bindings[39]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[46]
            , (androidx.compose.ui.platform.ComposeView) bindings[75]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[35]
            , (android.view.View) bindings[47]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[17]
            , (androidx.compose.ui.platform.ComposeView) bindings[18]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[67]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[64]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[65]
            , (android.view.View) bindings[60]
            , (android.widget.LinearLayout) bindings[32]
            , (androidx.compose.ui.platform.ComposeView) bindings[19]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[52]
            , (androidx.compose.ui.platform.ComposeView) bindings[24]
            , (androidx.compose.ui.platform.ComposeView) bindings[53]
            , (android.widget.FrameLayout) bindings[71]
            , (se.talrolor.garraro.databinding.RecenterButtonBinding) bindings[8]
            , (se.talrolor.garraro.databinding.RecenterButtonBinding) bindings[15]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[16]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[11]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[9]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[13]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[10]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.compose.ui.platform.ComposeView) bindings[33]
            , (androidx.compose.ui.platform.ComposeView) bindings[20]
            , (androidx.compose.ui.platform.ComposeView) bindings[22]
            , (androidx.compose.ui.platform.ComposeView) bindings[69]
            , (android.widget.FrameLayout) bindings[34]
            , (androidx.compose.ui.platform.ComposeView) bindings[41]
            , (androidx.compose.ui.platform.ComposeView) bindings[70]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.FrameLayout) bindings[48]
            , (android.widget.FrameLayout) bindings[56]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[59]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[54]
            );
        // The eight host views in slots 0 to 7 have their tags reset to null once mapBindings has
        // located them.
        this.bottomStartContainer.setTag(null);
        this.bottomStartContainerLandscape.setTag(null);
        this.container.setTag(null);
        // Registering each included binding as a child lets the superclass tie it to this binding,
        // so its changes reach onFieldChange under its local field id.
        setContainedBinding(this.endRideLandscape);
        setContainedBinding(this.recenterButton);
        setContainedBinding(this.recenterButtonLandscape);
        setContainedBinding(this.resumeRideLandscape);
        setContainedBinding(this.rideButton1);
        setContainedBinding(this.rideButton2);
        this.rideButtonsLandscape.setTag(null);
        setContainedBinding(this.rideInfo1);
        setContainedBinding(this.rideInfo1Landscape);
        setContainedBinding(this.rideInfo3);
        setContainedBinding(this.rideInfo3Landscape);
        this.rideInfoContainer.setTag(null);
        this.topViewLandscapeLeft.setTag(null);
        this.topViewLandscapeRight.setTag(null);
        this.trackingButtonsContainer.setTag(null);
        // Stores this binding on the root view, so a later bind on the same root can return this
        // instance instead of mapping again.
        setRootTag(root);
        // This runs last because invalidateAll reaches into every child field, and all of them
        // must already be assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing replaces any per-child bits with bit 10 alone (0x400). That
        // bit belongs to no child and marks a full rebind, and it also overwrites the all-ones
        // starting value.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // Each child is invalidated as well, so their own views are rebuilt when executeBindings
        // runs them; requestRebind then schedules that pass.
        recenterButton.invalidateAll();
        rideInfo1.invalidateAll();
        rideInfo3.invalidateAll();
        rideButton1.invalidateAll();
        rideButton2.invalidateAll();
        rideInfo1Landscape.invalidateAll();
        rideInfo3Landscape.invalidateAll();
        recenterButtonLandscape.invalidateAll();
        resumeRideLandscape.invalidateAll();
        endRideLandscape.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the lock first, then each child in turn, stopping at the
        // first one that is pending. For example, after executeBindings has zeroed mDirtyFlags, a
        // child that still has work makes this return true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (recenterButton.hasPendingBindings()) {
            return true;
        }
        if (rideInfo1.hasPendingBindings()) {
            return true;
        }
        if (rideInfo3.hasPendingBindings()) {
            return true;
        }
        if (rideButton1.hasPendingBindings()) {
            return true;
        }
        if (rideButton2.hasPendingBindings()) {
            return true;
        }
        if (rideInfo1Landscape.hasPendingBindings()) {
            return true;
        }
        if (rideInfo3Landscape.hasPendingBindings()) {
            return true;
        }
        if (recenterButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (resumeRideLandscape.hasPendingBindings()) {
            return true;
        }
        if (endRideLandscape.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored for any id, and returning true tells the caller the variable was
        // accepted.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The superclass gets the owner first, and then each child gets the same owner, so the
        // included layouts follow the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        recenterButton.setLifecycleOwner(lifecycleOwner);
        rideInfo1.setLifecycleOwner(lifecycleOwner);
        rideInfo3.setLifecycleOwner(lifecycleOwner);
        rideButton1.setLifecycleOwner(lifecycleOwner);
        rideButton2.setLifecycleOwner(lifecycleOwner);
        rideInfo1Landscape.setLifecycleOwner(lifecycleOwner);
        rideInfo3Landscape.setLifecycleOwner(lifecycleOwner);
        recenterButtonLandscape.setLifecycleOwner(lifecycleOwner);
        resumeRideLandscape.setLifecycleOwner(lifecycleOwner);
        endRideLandscape.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the order the children were registered, not the order used
        // elsewhere. For example, id 5 maps to resumeRideLandscape and bit 0x20, as the flag
        // mapping below lists. Any id outside 0 to 9 returns false, so it causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeRideInfo3Landscape((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 1 :
                return onChangeRideButton2((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
            case 2 :
                return onChangeRideInfo1((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 3 :
                return onChangeRideInfo1Landscape((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 4 :
                return onChangeRideButton1((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
            case 5 :
                return onChangeResumeRideLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 6 :
                return onChangeEndRideLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 7 :
                return onChangeRecenterButton((se.talrolor.garraro.databinding.RecenterButtonBinding) object, fieldId);
            case 8 :
                return onChangeRideInfo3((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 9 :
                return onChangeRecenterButtonLandscape((se.talrolor.garraro.databinding.RecenterButtonBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change to the child binding as a whole, sets this child's bit and returns
     * true to ask for a rebind. Any other fieldId returns false and leaves the flags alone; every
     * handler below follows the same pattern with its own bit.
     */
    private boolean onChangeRideInfo3Landscape(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo3Landscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideButton2(se.talrolor.garraro.databinding.DefaultButtonBinding RideButton2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideInfo1(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideInfo1Landscape(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo1Landscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideButton1(se.talrolor.garraro.databinding.DefaultButtonBinding RideButton1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResumeRideLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding ResumeRideLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEndRideLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding EndRideLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecenterButton(se.talrolor.garraro.databinding.RecenterButtonBinding RecenterButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideInfo3(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x200 is the last per-child bit; 0x400 stays reserved for invalidateAll.
     */
    private boolean onChangeRecenterButtonLandscape(se.talrolor.garraro.databinding.RecenterButtonBinding RecenterButtonLandscape, int fieldId) {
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
        // Flags are cleared under the lock before the children run, so a change that arrives while
        // a child is executing sets its bit again and is not lost. The flags are not read
        // afterwards, so every child is run regardless of which bits were set.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Children run in a fixed order, the same one used by invalidateAll and
        // hasPendingBindings.
        executeBindingsOn(recenterButton);
        executeBindingsOn(rideInfo1);
        executeBindingsOn(rideInfo3);
        executeBindingsOn(rideButton1);
        executeBindingsOn(rideButton2);
        executeBindingsOn(rideInfo1Landscape);
        executeBindingsOn(rideInfo3Landscape);
        executeBindingsOn(recenterButtonLandscape);
        executeBindingsOn(resumeRideLandscape);
        executeBindingsOn(endRideLandscape);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rideInfo3Landscape
        flag 1 (0x2L): rideButton2
        flag 2 (0x4L): rideInfo1
        flag 3 (0x8L): rideInfo1Landscape
        flag 4 (0x10L): rideButton1
        flag 5 (0x20L): resumeRideLandscape
        flag 6 (0x40L): endRideLandscape
        flag 7 (0x80L): recenterButton
        flag 8 (0x100L): rideInfo3
        flag 9 (0x200L): recenterButtonLandscape
        flag 10 (0x400L): null
    flag mapping end*/
}
