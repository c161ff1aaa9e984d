/*
 * Exposes every named view and included layout of R.layout.plan_route_fragment as a final field
 * set once in the constructor. Included layouts are held as their own binding objects, not as
 * views: the toolbars, the route settings bottom sheet, the road type selector, the four switch
 * settings and the icon button. The three static factories inflate the layout with or without a
 * parent, or bind an existing view tree. Each factory uses the default DataBindingComponent.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Typed holder for R.layout.plan_route_fragment: the waypoint list with the route settings sheet in portrait, and the list beside the settings side bar in landscape.
 */
public abstract class PlanRouteFragmentBinding extends ViewDataBinding {
  /**
   * The four switch fields are nested SwitchSettingBinding objects, and the subclass sets their
   * titles from string resources.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidFerriesSwitch;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidHighwaySwitchLandscape;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidTollsSwitch;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidUnpavedSwitch;

  /**
   * This is the binding of the included route settings sheet, which the subclass's include mapping
   * places inside bottomSheetContainer.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.RouteSettingsBottomSheetBinding bottomSheet;

  @NonNull
  public final android.widget.FrameLayout bottomSheetContainer;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  @NonNull
  public final android.widget.LinearLayout listContainer;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout planRouteFragment;

  @NonNull
  public final android.widget.LinearLayout planRouteFragmentLandscape;

  /**
   * The two toolbar fields are separate DefaultToolbarBinding instances, so setting one does not
   * affect the other.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.DefaultToolbarBinding planRouteToolbar;

  @NonNull
  public final se.talrolor.garraro.databinding.DefaultToolbarBinding planRouteToolbarLandscape;

  @NonNull
  public final se.talrolor.garraro.databinding.ButtonWithIconBinding previewButtonLandscape;

  @NonNull
  public final se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBinding roadTypeSettingsContainerLandscape;

  /**
   * This is a plain TextView; the subclass never writes to it, so its text is set only through
   * this field.
   */
  @NonNull
  public final android.widget.TextView routeTitle;

  @NonNull
  public final android.widget.LinearLayout routeTitleContainer;

  @NonNull
  public final android.widget.LinearLayout settingsSideBarLandscape;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView waypointList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView waypointListLandscape;

  /**
   * Takes every view and nested binding already resolved by the subclass. Arguments are matched by
   * position, so their order must match the subclass's super call.
   */
  protected PlanRouteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidFerriesSwitch,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidHighwaySwitchLandscape,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidTollsSwitch,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidUnpavedSwitch,
      se.talrolor.garraro.databinding.RouteSettingsBottomSheetBinding bottomSheet,
      android.widget.FrameLayout bottomSheetContainer,
      android.widget.FrameLayout fragmentContainer,
      android.widget.LinearLayout listContainer,
      androidx.coordinatorlayout.widget.CoordinatorLayout planRouteFragment,
      android.widget.LinearLayout planRouteFragmentLandscape,
      se.talrolor.garraro.databinding.DefaultToolbarBinding planRouteToolbar,
      se.talrolor.garraro.databinding.DefaultToolbarBinding planRouteToolbarLandscape,
      se.talrolor.garraro.databinding.ButtonWithIconBinding previewButtonLandscape,
      se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBinding roadTypeSettingsContainerLandscape,
      android.widget.TextView routeTitle,
      android.widget.LinearLayout routeTitleContainer,
      android.widget.LinearLayout settingsSideBarLandscape,
      androidx.recyclerview.widget.RecyclerView waypointList,
      androidx.recyclerview.widget.RecyclerView waypointListLandscape) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avoidFerriesSwitch = avoidFerriesSwitch;
    this.avoidHighwaySwitchLandscape = avoidHighwaySwitchLandscape;
    this.avoidTollsSwitch = avoidTollsSwitch;
    this.avoidUnpavedSwitch = avoidUnpavedSwitch;
    this.bottomSheet = bottomSheet;
    this.bottomSheetContainer = bottomSheetContainer;
    this.fragmentContainer = fragmentContainer;
    this.listContainer = listContainer;
    this.planRouteFragment = planRouteFragment;
    this.planRouteFragmentLandscape = planRouteFragmentLandscape;
    this.planRouteToolbar = planRouteToolbar;
    this.planRouteToolbarLandscape = planRouteToolbarLandscape;
    this.previewButtonLandscape = previewButtonLandscape;
    this.roadTypeSettingsContainerLandscape = roadTypeSettingsContainerLandscape;
    this.routeTitle = routeTitle;
    this.routeTitleContainer = routeTitleContainer;
    this.settingsSideBarLandscape = settingsSideBarLandscape;
    this.waypointList = waypointList;
    this.waypointListLandscape = waypointListLandscape;
  }

  @NonNull
  public static PlanRouteFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated layout is added to root, which may be null.
    return ViewDataBinding.<PlanRouteFragmentBinding>inflateInternal(inflater, R.layout.plan_route_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlanRouteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds getRoot() to a hierarchy
    // itself.
    return ViewDataBinding.<PlanRouteFragmentBinding>inflateInternal(inflater, R.layout.plan_route_fragment, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlanRouteFragmentBinding bind(@NonNull View view) {
    // Wraps an existing view tree of this layout; the cast assumes the view was inflated from
    // plan_route_fragment.
    return (PlanRouteFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.plan_route_fragment);
  }
}
