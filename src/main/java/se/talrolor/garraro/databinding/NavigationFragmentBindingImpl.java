/*
 * Ties the navigation screen's views to typed fields and keeps eight included sub-bindings in step
 * with this one: four info cards, two recenter buttons and two icon buttons. The static tables
 * tell mapBindings which of 82 array slots hold included layouts and which view ids land in which
 * slot. The private constructor then casts those slots into the superclass fields. A 64-bit dirty
 * mask guarded by this object's lock has one bit per included binding plus a full-rebind bit.
 * invalidateAll and onFieldChange set bits, and executeBindings reads and clears them before
 * running every child binding.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class NavigationFragmentBindingImpl extends NavigationFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 82 is the total number of binding slots (0 to 81). It must match the count passed to
        // mapBindings in the public constructor and stay above the highest slot used in either
        // table.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(82);
        // The three arrays are parallel: the n-th layout name, target slot and layout id describe
        // one include. Here the view in slot 1 holds two navigation_info_card includes, whose
        // bindings land in slots 7 and 8.
        sIncludes.setIncludes(1, 
            new String[] {"navigation_info_card", "navigation_info_card"},
            new int[] {7, 8},
            new int[] {R.layout.navigation_info_card, R.layout.navigation_info_card});
        // Slot 2 is the parent of a single recenter_button include, whose binding goes to slot 9.
        sIncludes.setIncludes(2, 
            new String[] {"recenter_button"},
            new int[] {9},
            new int[] {R.layout.recenter_button});
        sIncludes.setIncludes(3, 
            new String[] {"navigation_info_card"},
            new int[] {10},
            new int[] {R.layout.navigation_info_card});
        sIncludes.setIncludes(4, 
            new String[] {"navigation_info_card"},
            new int[] {11},
            new int[] {R.layout.navigation_info_card});
        // Slots 3, 4 and 5 each wrap one include (info cards in 10 and 11, a recenter button in
        // 12), so included bindings fill slots 7 to 14 without gaps.
        sIncludes.setIncludes(5, 
            new String[] {"recenter_button"},
            new int[] {12},
            new int[] {R.layout.recenter_button});
        // Slot 6 holds two button_with_icon includes, placed in slots 13 and 14.
        sIncludes.setIncludes(6, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {13, 14},
            new int[] {R.layout.button_with_icon, R.layout.button_with_icon});
        // Maps each id-bearing view to its slot, covering 15 through 81, so together with slots 0
        // to 14 every one of the 82 slots has exactly one owner. A new id needs an unused slot,
        // and the count of 82 must be raised in both places if it goes past 81.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.explorer_container, 15);
        sViewsWithIds.put(R.id.right_map_buttons, 16);
        sViewsWithIds.put(R.id.left_map_buttons, 17);
        sViewsWithIds.put(R.id.navigationFragment, 18);
        sViewsWithIds.put(R.id.map_pill_button_container, 19);
        sViewsWithIds.put(R.id.header, 20);
        sViewsWithIds.put(R.id.topViewContainer, 21);
        sViewsWithIds.put(R.id.topView, 22);
        sViewsWithIds.put(R.id.topViewIcon, 23);
        sViewsWithIds.put(R.id.topViewText, 24);
        sViewsWithIds.put(R.id.headerTopContent, 25);
        sViewsWithIds.put(R.id.maneuverView, 26);
        sViewsWithIds.put(R.id.instructionDistanceText, 27);
        sViewsWithIds.put(R.id.instructionText, 28);
        sViewsWithIds.put(R.id.horizontalDivider, 29);
        sViewsWithIds.put(R.id.verticalDivider, 30);
        sViewsWithIds.put(R.id.hazard_outer_container, 31);
        sViewsWithIds.put(R.id.hazard_warning_container, 32);
        sViewsWithIds.put(R.id.hazard_warning_icon, 33);
        sViewsWithIds.put(R.id.hazard_warning_title_only, 34);
        sViewsWithIds.put(R.id.hazard_warning_title, 35);
        sViewsWithIds.put(R.id.hazard_warning_distance, 36);
        sViewsWithIds.put(R.id.svedea_container, 37);
        sViewsWithIds.put(R.id.outer_bottom_container, 38);
        sViewsWithIds.put(R.id.bottom_container, 39);
        sViewsWithIds.put(R.id.speed_view_container, 40);
        sViewsWithIds.put(R.id.add_hazard_container, 41);
        sViewsWithIds.put(R.id.add_hazard_icon, 42);
        sViewsWithIds.put(R.id.add_hazard_spinner, 43);
        sViewsWithIds.put(R.id.autoPauseTopBar, 44);
        sViewsWithIds.put(R.id.bottom_bar, 45);
        sViewsWithIds.put(R.id.bottomTopContainer, 46);
        sViewsWithIds.put(R.id.arrivalContainer, 47);
        sViewsWithIds.put(R.id.arrival, 48);
        sViewsWithIds.put(R.id.arrivalTime, 49);
        sViewsWithIds.put(R.id.pauseButton, 50);
        sViewsWithIds.put(R.id.bottomBottomContainer, 51);
        sViewsWithIds.put(R.id.durationContainer, 52);
        sViewsWithIds.put(R.id.durationTitle, 53);
        sViewsWithIds.put(R.id.durationValue, 54);
        sViewsWithIds.put(R.id.resumeButton, 55);
        sViewsWithIds.put(R.id.map_pill_button_container_landscape, 56);
        sViewsWithIds.put(R.id.navigationFragment_landscape, 57);
        sViewsWithIds.put(R.id.top_outer_container_landscape, 58);
        sViewsWithIds.put(R.id.topContainer_landscape, 59);
        sViewsWithIds.put(R.id.topViewContainer_landscape, 60);
        sViewsWithIds.put(R.id.topView_landscape, 61);
        sViewsWithIds.put(R.id.topViewIcon_landscape, 62);
        sViewsWithIds.put(R.id.topViewText_landscape, 63);
        sViewsWithIds.put(R.id.headerTopContent_landscape, 64);
        sViewsWithIds.put(R.id.maneuverView_landscape, 65);
        sViewsWithIds.put(R.id.instructionDistanceText_landscape, 66);
        sViewsWithIds.put(R.id.instructionText_landscape, 67);
        sViewsWithIds.put(R.id.header_bottom_content_landscape, 68);
        sViewsWithIds.put(R.id.auto_pause_top_bar_divider_landscape, 69);
        sViewsWithIds.put(R.id.autoPauseTopBar_landscape, 70);
        sViewsWithIds.put(R.id.hazard_warning_container_landscape, 71);
        sViewsWithIds.put(R.id.hazard_warning_icon_landscape, 72);
        sViewsWithIds.put(R.id.hazard_warning_title_only_landscape, 73);
        sViewsWithIds.put(R.id.hazard_warning_title_landscape, 74);
        sViewsWithIds.put(R.id.hazard_warning_distance_landscape, 75);
        sViewsWithIds.put(R.id.svedea_container_landscape, 76);
        sViewsWithIds.put(R.id.speed_view_container_landscape, 77);
        sViewsWithIds.put(R.id.pauseRide_landscape, 78);
        sViewsWithIds.put(R.id.add_hazard_container_landscape, 79);
        sViewsWithIds.put(R.id.add_hazard_icon_landscape, 80);
        sViewsWithIds.put(R.id.add_hazard_spinner_landscape, 81);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    /**
     * mapBindings walks the view tree under root once and returns the filled 82-slot array, which
     * the private constructor unpacks.
     */
    public NavigationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 82, sIncludes, sViewsWithIds));
    }
    private NavigationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of local fields this binding watches, matching the ids 0 to 7
        // handled in onFieldChange. The casts are positional, so each slot must sit at the
        // matching parameter of the superclass constructor. A slot at the wrong position either
        // throws ClassCastException or silently binds the wrong view.
        super(bindingComponent, root, 8
            , (android.widget.FrameLayout) bindings[41]
            , (android.widget.FrameLayout) bindings[79]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[80]
            , (android.widget.ProgressBar) bindings[43]
            , (android.widget.ProgressBar) bindings[81]
            , (android.widget.TextView) bindings[48]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.TextView) bindings[49]
            , (android.widget.LinearLayout) bindings[44]
            , (android.view.View) bindings[69]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[14]
            , (androidx.compose.ui.platform.ComposeView) bindings[15]
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[71]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[75]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[72]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[73]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[64]
            , (android.view.View) bindings[29]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[67]
            , (se.talrolor.garraro.databinding.NavigationInfoCardBinding) bindings[7]
            , (se.talrolor.garraro.databinding.NavigationInfoCardBinding) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.compose.ui.platform.ComposeView) bindings[17]
            , (com.mapbox.navigation.ui.components.maneuver.view.MapboxTurnIconManeuver) bindings[26]
            , (com.mapbox.navigation.ui.components.maneuver.view.MapboxTurnIconManeuver) bindings[65]
            , (androidx.compose.ui.platform.ComposeView) bindings[19]
            , (androidx.compose.ui.platform.ComposeView) bindings[56]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.Button) bindings[50]
            , (android.widget.FrameLayout) bindings[78]
            , (se.talrolor.garraro.databinding.RecenterButtonBinding) bindings[9]
            , (se.talrolor.garraro.databinding.RecenterButtonBinding) bindings[12]
            , (android.widget.Button) bindings[55]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (se.talrolor.garraro.databinding.NavigationInfoCardBinding) bindings[8]
            , (se.talrolor.garraro.databinding.NavigationInfoCardBinding) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.compose.ui.platform.ComposeView) bindings[16]
            , (androidx.compose.ui.platform.ComposeView) bindings[40]
            , (androidx.compose.ui.platform.ComposeView) bindings[77]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[76]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[60]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[63]
            , (android.view.View) bindings[30]
            );
        // Clears the tags on the views in slots 0 to 6, the root and the include parents, which
        // were located during mapping rather than through an id.
        this.bottomLeftContainerLandscape.setTag(null);
        this.container.setTag(null);
        // Links each included binding to this one as its container, so a change inside a child is
        // reported back through onFieldChange.
        setContainedBinding(this.endRideLandscape);
        this.headerBottomContent.setTag(null);
        setContainedBinding(this.leftInfoBox);
        setContainedBinding(this.leftInfoBoxLandscape);
        this.leftItemOptionLandscape.setTag(null);
        // Slot 2 is the only one of slots 0 to 6 that the superclass constructor does not receive,
        // so it is kept here as a private field.
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.recenterButton);
        setContainedBinding(this.recenterButtonLandscape);
        setContainedBinding(this.resumeRideLandscape);
        this.rideButtonsLandscape.setTag(null);
        setContainedBinding(this.rightInfoBox);
        setContainedBinding(this.rightInfoBoxLandscape);
        this.rightItemOptionLandscape.setTag(null);
        // Stores this binding on the root view's tag so it can later be looked up from the view.
        setRootTag(root);
        // Schedules the first bind. The full-rebind bit set by invalidateAll is what makes
        // executeBindings apply the small font to the landscape cards.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against executeBindings running on another thread.
        synchronized(this) {
                // Assigns rather than ORs, so any child bits are dropped and only the full-rebind
                // bit 0x100 remains. This is fine because each child is invalidated on its own
                // just below. It also replaces the all-ones start value of the mask, which is set
                // before this constructor body runs.
                mDirtyFlags = 0x100L;
        }
        leftInfoBox.invalidateAll();
        rightInfoBox.invalidateAll();
        recenterButton.invalidateAll();
        leftInfoBoxLandscape.invalidateAll();
        rightInfoBoxLandscape.invalidateAll();
        recenterButtonLandscape.invalidateAll();
        resumeRideLandscape.invalidateAll();
        endRideLandscape.invalidateAll();
        // Asks for executeBindings to run later instead of binding synchronously here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the own mask under the lock first, then asks each child in turn and returns at the
        // first one with work pending. false comes only when the mask is zero and all eight
        // children report nothing.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (leftInfoBox.hasPendingBindings()) {
            return true;
        }
        if (rightInfoBox.hasPendingBindings()) {
            return true;
        }
        if (recenterButton.hasPendingBindings()) {
            return true;
        }
        if (leftInfoBoxLandscape.hasPendingBindings()) {
            return true;
        }
        if (rightInfoBoxLandscape.hasPendingBindings()) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Holds no bindable variables. Nothing is stored, and true is returned for every
        // variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to all eight children so that any observation inside the included
        // layouts follows the same lifecycle as this screen.
        super.setLifecycleOwner(lifecycleOwner);
        leftInfoBox.setLifecycleOwner(lifecycleOwner);
        rightInfoBox.setLifecycleOwner(lifecycleOwner);
        recenterButton.setLifecycleOwner(lifecycleOwner);
        leftInfoBoxLandscape.setLifecycleOwner(lifecycleOwner);
        rightInfoBoxLandscape.setLifecycleOwner(lifecycleOwner);
        recenterButtonLandscape.setLifecycleOwner(lifecycleOwner);
        resumeRideLandscape.setLifecycleOwner(lifecycleOwner);
        endRideLandscape.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the child binding and the mask bit. For example, a change in
        // rightInfoBox arrives as 7, is sent to onChangeRightInfoBox and sets bit 0x80. Ids
        // outside 0 to 7 return false and mark nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLeftInfoBoxLandscape((se.talrolor.garraro.databinding.NavigationInfoCardBinding) object, fieldId);
            case 1 :
                return onChangeResumeRideLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 2 :
                return onChangeRightInfoBoxLandscape((se.talrolor.garraro.databinding.NavigationInfoCardBinding) object, fieldId);
            case 3 :
                return onChangeEndRideLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 4 :
                return onChangeLeftInfoBox((se.talrolor.garraro.databinding.NavigationInfoCardBinding) object, fieldId);
            case 5 :
                return onChangeRecenterButton((se.talrolor.garraro.databinding.RecenterButtonBinding) object, fieldId);
            case 6 :
                return onChangeRecenterButtonLandscape((se.talrolor.garraro.databinding.RecenterButtonBinding) object, fieldId);
            case 7 :
                return onChangeRightInfoBox((se.talrolor.garraro.databinding.NavigationInfoCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeftInfoBoxLandscape(se.talrolor.garraro.databinding.NavigationInfoCardBinding LeftInfoBoxLandscape, int fieldId) {
        // Only a whole-object change (BR._all) dirties this binding. Any specific field id of the
        // child returns false, so the parent ignores it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResumeRideLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding ResumeRideLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightInfoBoxLandscape(se.talrolor.garraro.databinding.NavigationInfoCardBinding RightInfoBoxLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEndRideLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding EndRideLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeftInfoBox(se.talrolor.garraro.databinding.NavigationInfoCardBinding LeftInfoBox, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecenterButton(se.talrolor.garraro.databinding.RecenterButtonBinding RecenterButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecenterButtonLandscape(se.talrolor.garraro.databinding.RecenterButtonBinding RecenterButtonLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightInfoBox(se.talrolor.garraro.databinding.NavigationInfoCardBinding RightInfoBox, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the mask in one locked step, so bits set by another thread during this
        // pass stay in mDirtyFlags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit reaches this branch. For example, dirtyFlags 0x180 takes it and
        // sets the small font, while 0x80 alone skips it. The portrait cards are never given a
        // small-font value here.
        if ((dirtyFlags & 0x100L) != 0) {
                    this.leftInfoBoxLandscape.setSmallFont(true);

                    this.rightInfoBoxLandscape.setSmallFont(true);
        }
        // Every child is run on each pass whatever the mask holds; each child decides from its own
        // flags whether anything changed.
        executeBindingsOn(leftInfoBox);
        executeBindingsOn(rightInfoBox);
        executeBindingsOn(recenterButton);
        executeBindingsOn(leftInfoBoxLandscape);
        executeBindingsOn(rightInfoBoxLandscape);
        executeBindingsOn(recenterButtonLandscape);
        executeBindingsOn(resumeRideLandscape);
        executeBindingsOn(endRideLandscape);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leftInfoBoxLandscape
        flag 1 (0x2L): resumeRideLandscape
        flag 2 (0x4L): rightInfoBoxLandscape
        flag 3 (0x8L): endRideLandscape
        flag 4 (0x10L): leftInfoBox
        flag 5 (0x20L): recenterButton
        flag 6 (0x40L): recenterButtonLandscape
        flag 7 (0x80L): rightInfoBox
        flag 8 (0x100L): full rebind
    flag mapping end*/
}
