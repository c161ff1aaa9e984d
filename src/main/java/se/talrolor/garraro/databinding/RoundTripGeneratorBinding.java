/*
 * Gives typed access to the views of the round_trip_generator layout, and for included layouts to
 * their nested bindings, such as the toolbars, switch settings, direction selectors, the generate
 * button and the bottom sheet. It also holds one bindable value, viewModel. Many fields come in
 * pairs in which one name ends in Landscape. Callers create an instance with inflate or bind, then
 * call setViewModel, which a concrete subclass implements. getViewModel only returns the stored
 * value.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel;

public abstract class RoundTripGeneratorBinding extends ViewDataBinding {
  /**
   * These three are nested bindings of an included layout, so the switch views inside them are
   * reached through each binding's own fields, not through this class.
   */
  @NonNull
  public final SwitchSettingBinding avoidFerriesSwitch;

  @NonNull
  public final SwitchSettingBinding avoidTollsSwitch;

  @NonNull
  public final SwitchSettingBinding avoidUnpavedSwitch;

  /**
   * A nested binding for the included bottom sheet layout, distinct from bottomSheetContainer,
   * which is a plain FrameLayout reference.
   */
  @NonNull
  public final RouteSettingsBottomSheetBinding bottomSheet;

  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final LinearLayout containerLandscape;

  @NonNull
  public final ImageView directionArrow;

  @NonNull
  public final ImageView directionArrowLandscape;

  @NonNull
  public final DirectionSelectorBinding directionSelector;

  @NonNull
  public final DirectionSelectorBinding directionSelectorLandscape;

  /**
   * This class only holds the two sliders; it sets no listener, range or value on them.
   */
  @NonNull
  public final SeekBar distanceSlider;

  @NonNull
  public final SeekBar distanceSliderLandscape;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ButtonWithIconBinding generateButtonLandscape;

  /**
   * A ComposeView, so what it shows comes from composable content set on it, not from any field in
   * this binding.
   */
  @NonNull
  public final ComposeView kurvigerDescription;

  @NonNull
  public final LinearLayout listContainerLandscape;

  @NonNull
  public final FrameLayout outerContainer;

  @NonNull
  public final CoordinatorLayout roundTripFragment;

  @NonNull
  public final LinearLayout roundTripFragmentLandscape;

  @NonNull
  public final DefaultToolbarBinding roundTripToolbar;

  @NonNull
  public final DefaultToolbarBinding roundTripToolbarLandscape;

  @NonNull
  public final LinearLayout settingsSideBarLandscape;

  @NonNull
  public final ConstraintLayout waypointContainer;

  @NonNull
  public final ConstraintLayout waypointContainerLandscape;

  @NonNull
  public final FrameLayout waypointIconContainer;

  @NonNull
  public final FrameLayout waypointIconContainerLandscape;

  @NonNull
  public final TextView waypointTitle;

  @NonNull
  public final TextView waypointTitleLandscape;

  /**
   * Protected so the subclass setter can write it; it is null until setViewModel runs.
   */
  @Bindable
  protected RoundTripGeneratorViewModel mViewModel;

  /**
   * Takes 28 view and binding references by position, and several share a type, for example four
   * LinearLayouts and six FrameLayouts. Swapping two of the same type still compiles but wires the
   * wrong views, so callers must keep this exact order.
   */
  protected RoundTripGeneratorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchSettingBinding avoidFerriesSwitch, SwitchSettingBinding avoidTollsSwitch,
      SwitchSettingBinding avoidUnpavedSwitch, RouteSettingsBottomSheetBinding bottomSheet,
      FrameLayout bottomSheetContainer, LinearLayout containerLandscape,
      ImageView directionArrow, ImageView directionArrowLandscape,
      DirectionSelectorBinding directionSelector, DirectionSelectorBinding directionSelectorLandscape,
      SeekBar distanceSlider, SeekBar distanceSliderLandscape, FrameLayout fragmentContainer,
      ButtonWithIconBinding generateButtonLandscape, ComposeView kurvigerDescription,
      LinearLayout listContainerLandscape, FrameLayout outerContainer,
      CoordinatorLayout roundTripFragment, LinearLayout roundTripFragmentLandscape,
      DefaultToolbarBinding roundTripToolbar, DefaultToolbarBinding roundTripToolbarLandscape,
      LinearLayout settingsSideBarLandscape, ConstraintLayout waypointContainer,
      ConstraintLayout waypointContainerLandscape, FrameLayout waypointIconContainer,
      FrameLayout waypointIconContainerLandscape, TextView waypointTitle,
      TextView waypointTitleLandscape) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avoidFerriesSwitch = avoidFerriesSwitch;
    this.avoidTollsSwitch = avoidTollsSwitch;
    this.avoidUnpavedSwitch = avoidUnpavedSwitch;
    this.bottomSheet = bottomSheet;
    this.bottomSheetContainer = bottomSheetContainer;
    this.containerLandscape = containerLandscape;
    this.directionArrow = directionArrow;
    this.directionArrowLandscape = directionArrowLandscape;
    this.directionSelector = directionSelector;
    this.directionSelectorLandscape = directionSelectorLandscape;
    this.distanceSlider = distanceSlider;
    this.distanceSliderLandscape = distanceSliderLandscape;
    this.fragmentContainer = fragmentContainer;
    this.generateButtonLandscape = generateButtonLandscape;
    this.kurvigerDescription = kurvigerDescription;
    this.listContainerLandscape = listContainerLandscape;
    this.outerContainer = outerContainer;
    this.roundTripFragment = roundTripFragment;
    this.roundTripFragmentLandscape = roundTripFragmentLandscape;
    this.roundTripToolbar = roundTripToolbar;
    this.roundTripToolbarLandscape = roundTripToolbarLandscape;
    this.settingsSideBarLandscape = settingsSideBarLandscape;
    this.waypointContainer = waypointContainer;
    this.waypointContainerLandscape = waypointContainerLandscape;
    this.waypointIconContainer = waypointIconContainer;
    this.waypointIconContainerLandscape = waypointIconContainerLandscape;
    this.waypointTitle = waypointTitle;
    this.waypointTitleLandscape = waypointTitleLandscape;
  }

  /**
   * The only bindable input; the subclass implementation decides which views react to the model.
   */
  public abstract void setViewModel(@Nullable RoundTripGeneratorViewModel viewModel);

  @Nullable
  public RoundTripGeneratorViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and no attachment, using the default binding component; the overload
   * below then calls inflateInternal with round_trip_generator.
   */
  @NonNull
  public static RoundTripGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoundTripGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RoundTripGeneratorBinding>inflateInternal(inflater, R.layout.round_trip_generator, null, false, component);
  }

  /**
   * With attachToRoot true, the new view tree is added to root; otherwise root only supplies
   * layout params.
   */
  @NonNull
  public static RoundTripGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoundTripGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoundTripGeneratorBinding>inflateInternal(inflater, R.layout.round_trip_generator, root, attachToRoot, component);
  }

  /**
   * Wraps a view tree already inflated from round_trip_generator; the cast at 603 assumes the view
   * came from that layout.
   */
  @NonNull
  public static RoundTripGeneratorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoundTripGeneratorBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoundTripGeneratorBinding)bind(component, view, R.layout.round_trip_generator);
  }
}
