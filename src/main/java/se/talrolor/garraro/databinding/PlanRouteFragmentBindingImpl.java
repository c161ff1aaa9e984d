/*
 * Binds the route planning layout, which holds nine nested bindings from included layouts and no
 * variables of its own. The constructor links each nested binding as a child, and invalidateAll,
 * hasPendingBindings and setLifecycleOwner fan out to all nine. executeBindings first sets the
 * four switch titles when bit 0x1 is set, then runs every child's pending bindings. Bit 0x1 is the
 * only bit used; invalidateAll sets it and each pass clears it.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public class PlanRouteFragmentBindingImpl extends PlanRouteFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 21 slots: slots 0 to 4 are the root and the views that hold includes, 5 to 13
        // are the included bindings, and 14 to 20 are the views found by the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Each setIncludes call names the slot of the parent view and lists the include layouts
        // inside it with their slots. For example, the view in slot 1 holds one default_toolbar
        // bound into slot 5.
        sIncludes.setIncludes(1,
            new String[] {"default_toolbar"},
            new int[] {5},
            new int[] {R.layout.default_toolbar});
        sIncludes.setIncludes(2,
            new String[] {"route_settings_bottom_sheet"},
            new int[] {6},
            new int[] {R.layout.route_settings_bottom_sheet});
        sIncludes.setIncludes(3,
            new String[] {"default_toolbar"},
            new int[] {7},
            new int[] {R.layout.default_toolbar});
        // The view in slot 4 holds six includes in this order: the road type selector in slot 8,
        // four switch_setting layouts in slots 9 to 12, and the icon button in slot 13.
        sIncludes.setIncludes(4,
            new String[] {"road_type_selector_curvy_only", "switch_setting", "switch_setting", "switch_setting", "switch_setting", "button_with_icon"},
            new int[] {8, 9, 10, 11, 12, 13},
            new int[] {R.layout.road_type_selector_curvy_only,
                R.layout.switch_setting,
                R.layout.switch_setting,
                R.layout.switch_setting,
                R.layout.switch_setting,
                R.layout.button_with_icon});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.plan_route_fragment, 14);
        sViewsWithIds.put(R.id.waypoint_list, 15);
        sViewsWithIds.put(R.id.plan_route_fragment_landscape, 16);
        sViewsWithIds.put(R.id.waypoint_list_landscape, 17);
        sViewsWithIds.put(R.id.route_title_container, 18);
        sViewsWithIds.put(R.id.route_title, 19);
        sViewsWithIds.put(R.id.fragment_container, 20);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public PlanRouteFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private PlanRouteFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields by argument position, not by slot number. Slot 9, the first
        // switch_setting, becomes avoidHighwaySwitchLandscape, slot 10 becomes avoidFerriesSwitch,
        // slot 11 avoidTollsSwitch and slot 12 avoidUnpavedSwitch.
        super(bindingComponent, root, 0
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[10]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[9]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[11]
            , (se.talrolor.garraro.databinding.SwitchSettingBinding) bindings[12]
            , (se.talrolor.garraro.databinding.RouteSettingsBottomSheetBinding) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (se.talrolor.garraro.databinding.DefaultToolbarBinding) bindings[5]
            , (se.talrolor.garraro.databinding.DefaultToolbarBinding) bindings[7]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[13]
            , (se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBinding) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            );
        // Each nested binding is linked to this one as its container, so its rebind requests go
        // through this binding; the nine calls match the included slots 5 to 13.
        setContainedBinding(this.avoidFerriesSwitch);
        setContainedBinding(this.avoidHighwaySwitchLandscape);
        setContainedBinding(this.avoidTollsSwitch);
        setContainedBinding(this.avoidUnpavedSwitch);
        setContainedBinding(this.bottomSheet);
        setContainedBinding(this.planRouteToolbar);
        setContainedBinding(this.planRouteToolbarLandscape);
        setContainedBinding(this.previewButtonLandscape);
        setContainedBinding(this.roadTypeSettingsContainerLandscape);
        // Tags are cleared on the include holders in slots 1, 2 and 4, and on the root and slot 3,
        // once mapping has found them.
        this.bottomSheetContainer.setTag(null);
        this.listContainer.setTag(null);
        this.settingsSideBarLandscape.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Every nested binding is invalidated as well, so a full invalidation refreshes all
        // included content too.
        avoidFerriesSwitch.invalidateAll();
        avoidHighwaySwitchLandscape.invalidateAll();
        avoidTollsSwitch.invalidateAll();
        avoidUnpavedSwitch.invalidateAll();
        bottomSheet.invalidateAll();
        planRouteToolbar.invalidateAll();
        planRouteToolbarLandscape.invalidateAll();
        previewButtonLandscape.invalidateAll();
        roadTypeSettingsContainerLandscape.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checking stops at the first child with pending work; the order does not change the
        // result, only how many children are asked.
        if (avoidFerriesSwitch.hasPendingBindings()) {
            return true;
        }
        if (avoidHighwaySwitchLandscape.hasPendingBindings()) {
            return true;
        }
        if (avoidTollsSwitch.hasPendingBindings()) {
            return true;
        }
        if (avoidUnpavedSwitch.hasPendingBindings()) {
            return true;
        }
        if (bottomSheet.hasPendingBindings()) {
            return true;
        }
        if (planRouteToolbar.hasPendingBindings()) {
            return true;
        }
        if (planRouteToolbarLandscape.hasPendingBindings()) {
            return true;
        }
        if (previewButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (roadTypeSettingsContainerLandscape.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set and nothing is stored, because this class declares no
        // variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each nested binding gets the same owner, so the children observe with the same lifecycle
        // as this binding.
        avoidFerriesSwitch.setLifecycleOwner(lifecycleOwner);
        avoidHighwaySwitchLandscape.setLifecycleOwner(lifecycleOwner);
        avoidTollsSwitch.setLifecycleOwner(lifecycleOwner);
        avoidUnpavedSwitch.setLifecycleOwner(lifecycleOwner);
        bottomSheet.setLifecycleOwner(lifecycleOwner);
        planRouteToolbar.setLifecycleOwner(lifecycleOwner);
        planRouteToolbarLandscape.setLifecycleOwner(lifecycleOwner);
        previewButtonLandscape.setLifecycleOwner(lifecycleOwner);
        roadTypeSettingsContainerLandscape.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change can
        // mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The side bar's switches get their titles as the bottom sheet's do.
        if ((dirtyFlags & 0x1L) != 0) {
            // The titles are resolved from the root view's resources each time the bit is set, so
            // they use the current configuration's strings.
            this.avoidFerriesSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_ferries));
            this.avoidHighwaySwitchLandscape.setTitle(getRoot().getResources().getString(R.string.avoid_highway));
            this.avoidTollsSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_tolls));
            this.avoidUnpavedSwitch.setTitle(getRoot().getResources().getString(R.string.avoid_unpaved_roads));
        }
        // The children run after the titles are set, so the new titles reach the switch views in
        // this same pass rather than in a later one.
        executeBindingsOn(avoidFerriesSwitch);
        executeBindingsOn(avoidHighwaySwitchLandscape);
        executeBindingsOn(avoidTollsSwitch);
        executeBindingsOn(avoidUnpavedSwitch);
        executeBindingsOn(bottomSheet);
        executeBindingsOn(planRouteToolbar);
        executeBindingsOn(planRouteToolbarLandscape);
        executeBindingsOn(previewButtonLandscape);
        executeBindingsOn(roadTypeSettingsContainerLandscape);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
