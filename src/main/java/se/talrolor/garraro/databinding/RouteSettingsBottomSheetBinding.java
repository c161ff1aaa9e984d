/*
 * Holds typed references to the route_settings_bottom_sheet views and included bindings, plus the
 * stored roadType value. Creation runs through the static inflate and bind methods, which always
 * pass DataBindingUtil's default component to ViewDataBinding. The concrete subclass then calls
 * the protected constructor to store the found views. setRoadType is left to that subclass, which
 * decides how a new value reaches the views, while getRoadType only reads back mRoadType.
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
 * Typed holder for R.layout.route_settings_bottom_sheet, the road type and avoid options sheet in portrait and landscape, with one bindable variable, roadType.
 */
public abstract class RouteSettingsBottomSheetBinding extends ViewDataBinding {
  /**
   * Most controls come in pairs: a plain one and one suffixed Landscape, both declared non-null in
   * the same binding. A change made to one of a pair generally needs the same change on its twin
   * to keep both orientations alike. avoidHighwaySwitch is the one switch with no Landscape twin.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidFerriesSwitch;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidFerriesSwitchLandscape;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidHighwaySwitch;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidTollsSwitch;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidTollsSwitchLandscape;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidUnpavedSwitch;

  @NonNull
  public final se.talrolor.garraro.databinding.SwitchSettingBinding avoidUnpavedSwitchLandscape;

  @NonNull
  public final android.widget.LinearLayout buttonContainer;

  @NonNull
  public final android.widget.LinearLayout buttonsContainerLandscape;

  @NonNull
  public final android.widget.LinearLayout closeButtonContainer;

  @NonNull
  public final android.widget.LinearLayout closeButtonContainerLandscape;

  @NonNull
  public final android.widget.LinearLayout container;

  @NonNull
  public final android.widget.LinearLayout containerLandscape;

  /**
   * Both ComposeView fields, curvyDescription and roundTripKurvigerDescription, stay empty until
   * setContent is called on them.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView curvyDescription;

  @NonNull
  public final android.view.View dragHandle;

  @NonNull
  public final android.widget.FrameLayout dragHandleContainer;

  @NonNull
  public final android.view.View dragHandleLandscape;

  /**
   * ButtonWithIconBinding and SwitchSettingBinding fields are included-layout bindings, so their
   * inner views are reached through those bindings rather than through this class.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.ButtonWithIconBinding moreOptionsButton;

  @NonNull
  public final se.talrolor.garraro.databinding.ButtonWithIconBinding moreOptionsButtonLandscape;

  @NonNull
  public final android.widget.LinearLayout optionsContainerLandscape;

  /**
   * The portrait and landscape road type selectors have two different binding types. Code cannot
   * handle both through one reference and must treat each separately.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBinding roadTypeSelector;

  @NonNull
  public final se.talrolor.garraro.databinding.RoadTypeSelectorLandscapeCurvyOnlyBinding roadTypeSelectorLandscape;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView roundTripKurvigerDescription;

  @NonNull
  public final android.widget.TextView routeTitle;

  @NonNull
  public final android.widget.LinearLayout routeTitleContainer;

  @NonNull
  public final android.widget.LinearLayout routeTitleContainerLandscape;

  @NonNull
  public final android.widget.TextView routeTitleLandscape;

  @NonNull
  public final android.widget.LinearLayout topContentContainer;

  @NonNull
  public final android.widget.LinearLayout topContentContainerLandscape;

  @NonNull
  public final se.talrolor.garraro.databinding.ButtonWithIconBinding viewRouteButton;

  @NonNull
  public final se.talrolor.garraro.databinding.ButtonWithIconBinding viewRouteButtonLandscape;

  @Bindable
  protected se.talrolor.garraro.data.enums.RoadType mRoadType;

  /**
   * Called by the concrete subclass with the found views, in the same order as the fields. It only
   * stores them after the base constructor records root and component.
   */
  protected RouteSettingsBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidFerriesSwitch,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidFerriesSwitchLandscape,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidHighwaySwitch,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidTollsSwitch,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidTollsSwitchLandscape,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidUnpavedSwitch,
      se.talrolor.garraro.databinding.SwitchSettingBinding avoidUnpavedSwitchLandscape,
      android.widget.LinearLayout buttonContainer,
      android.widget.LinearLayout buttonsContainerLandscape,
      android.widget.LinearLayout closeButtonContainer,
      android.widget.LinearLayout closeButtonContainerLandscape,
      android.widget.LinearLayout container,
      android.widget.LinearLayout containerLandscape,
      androidx.compose.ui.platform.ComposeView curvyDescription,
      android.view.View dragHandle,
      android.widget.FrameLayout dragHandleContainer,
      android.view.View dragHandleLandscape,
      se.talrolor.garraro.databinding.ButtonWithIconBinding moreOptionsButton,
      se.talrolor.garraro.databinding.ButtonWithIconBinding moreOptionsButtonLandscape,
      android.widget.LinearLayout optionsContainerLandscape,
      se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBinding roadTypeSelector,
      se.talrolor.garraro.databinding.RoadTypeSelectorLandscapeCurvyOnlyBinding roadTypeSelectorLandscape,
      androidx.compose.ui.platform.ComposeView roundTripKurvigerDescription,
      android.widget.TextView routeTitle,
      android.widget.LinearLayout routeTitleContainer,
      android.widget.LinearLayout routeTitleContainerLandscape,
      android.widget.TextView routeTitleLandscape,
      android.widget.LinearLayout topContentContainer,
      android.widget.LinearLayout topContentContainerLandscape,
      se.talrolor.garraro.databinding.ButtonWithIconBinding viewRouteButton,
      se.talrolor.garraro.databinding.ButtonWithIconBinding viewRouteButtonLandscape) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avoidFerriesSwitch = avoidFerriesSwitch;
    this.avoidFerriesSwitchLandscape = avoidFerriesSwitchLandscape;
    this.avoidHighwaySwitch = avoidHighwaySwitch;
    this.avoidTollsSwitch = avoidTollsSwitch;
    this.avoidTollsSwitchLandscape = avoidTollsSwitchLandscape;
    this.avoidUnpavedSwitch = avoidUnpavedSwitch;
    this.avoidUnpavedSwitchLandscape = avoidUnpavedSwitchLandscape;
    this.buttonContainer = buttonContainer;
    this.buttonsContainerLandscape = buttonsContainerLandscape;
    this.closeButtonContainer = closeButtonContainer;
    this.closeButtonContainerLandscape = closeButtonContainerLandscape;
    this.container = container;
    this.containerLandscape = containerLandscape;
    this.curvyDescription = curvyDescription;
    this.dragHandle = dragHandle;
    this.dragHandleContainer = dragHandleContainer;
    this.dragHandleLandscape = dragHandleLandscape;
    this.moreOptionsButton = moreOptionsButton;
    this.moreOptionsButtonLandscape = moreOptionsButtonLandscape;
    this.optionsContainerLandscape = optionsContainerLandscape;
    this.roadTypeSelector = roadTypeSelector;
    this.roadTypeSelectorLandscape = roadTypeSelectorLandscape;
    this.roundTripKurvigerDescription = roundTripKurvigerDescription;
    this.routeTitle = routeTitle;
    this.routeTitleContainer = routeTitleContainer;
    this.routeTitleContainerLandscape = routeTitleContainerLandscape;
    this.routeTitleLandscape = routeTitleLandscape;
    this.topContentContainer = topContentContainer;
    this.topContentContainerLandscape = topContentContainerLandscape;
    this.viewRouteButton = viewRouteButton;
    this.viewRouteButtonLandscape = viewRouteButtonLandscape;
  }

  /**
   * getRoadType returns mRoadType, so an implementation that does not store the new value there
   * leaves the getter returning the old one. Null is an accepted argument.
   */
  public abstract void setRoadType(@Nullable se.talrolor.garraro.data.enums.RoadType roadType);

  /**
   * Returns the last value stored in mRoadType, or null if none was stored.
   */
  @Nullable
  public se.talrolor.garraro.data.enums.RoadType getRoadType() {
    return mRoadType;
  }

  /**
   * Always uses DataBindingUtil's default component; no overload in this class accepts another
   * one. The tree is attached only when root is non-null and attachToRoot is true.
   */
  @NonNull
  public static RouteSettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<RouteSettingsBottomSheetBinding>inflateInternal(inflater, R.layout.route_settings_bottom_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static RouteSettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<RouteSettingsBottomSheetBinding>inflateInternal(inflater, R.layout.route_settings_bottom_sheet, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated root. The cast holds only when view is the root of
   * route_settings_bottom_sheet.
   */
  @NonNull
  public static RouteSettingsBottomSheetBinding bind(@NonNull View view) {
    return (RouteSettingsBottomSheetBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.route_settings_bottom_sheet);
  }
}
