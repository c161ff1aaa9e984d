/*
 * Holds typed references to every view of the navigation_fragment layout and obtains them either
 * by inflating that layout or by binding to a view tree that already exists. Each static inflate
 * and bind overload ends in one of two ViewDataBinding calls, inflateInternal or bind, with
 * R.layout.navigation_fragment and a binding component. That component is either supplied by the
 * caller or taken from DataBindingUtil.getDefaultComponent(). The protected constructor receives
 * each view and stores it in a public final field, so the references are fixed once an instance
 * exists. Many views appear twice, once plain and once with a Landscape suffix, and included
 * sub-layouts are exposed as their own binding objects.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mapbox.navigation.ui.components.maneuver.view.MapboxTurnIconManeuver;

import se.talrolor.garraro.R;

/**
 * Being abstract, this class is never instantiated with new from outside. Callers get instances
 * only through the static inflate and bind methods at the end, which return whatever the data
 * binding library builds for this layout, typed as this class.
 */
public abstract class NavigationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout addHazardContainer;

  @NonNull
  public final FrameLayout addHazardContainerLandscape;

  @NonNull
  public final ImageView addHazardIcon;

  @NonNull
  public final ImageView addHazardIconLandscape;

  @NonNull
  public final ProgressBar addHazardSpinner;

  @NonNull
  public final ProgressBar addHazardSpinnerLandscape;

  @NonNull
  public final TextView arrival;

  @NonNull
  public final LinearLayout arrivalContainer;

  @NonNull
  public final TextView arrivalTime;

  /**
   * Portrait bar, with a landscape counterpart declared below as autoPauseTopBarLandscape. In
   * landscape, autoPauseTopBarDividerLandscape also appears, and it has no portrait twin among
   * these fields.
   */
  @NonNull
  public final LinearLayout autoPauseTopBar;

  /**
   * Typed as a bare View rather than a widget class, so only generic View operations such as
   * visibility or layout parameters are available on it without a cast.
   */
  @NonNull
  public final View autoPauseTopBarDividerLandscape;

  @NonNull
  public final LinearLayout autoPauseTopBarLandscape;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomBottomContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final FrameLayout bottomLeftContainerLandscape;

  @NonNull
  public final LinearLayout bottomTopContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout durationContainer;

  @NonNull
  public final TextView durationTitle;

  @NonNull
  public final TextView durationValue;

  /**
   * Unlike most fields this is a binding object for an included layout, not a View. Its views are
   * reached through that binding's own fields, and its outer view through getRoot().
   */
  @NonNull
  public final ButtonWithIconBinding endRideLandscape;

  /**
   * A ComposeView hosts Jetpack Compose content inside this classic view hierarchy. It shows
   * nothing until content is given to it with setContent.
   */
  @NonNull
  public final ComposeView explorerContainer;

  @NonNull
  public final FrameLayout hazardOuterContainer;

  @NonNull
  public final LinearLayout hazardWarningContainer;

  @NonNull
  public final LinearLayout hazardWarningContainerLandscape;

  @NonNull
  public final TextView hazardWarningDistance;

  @NonNull
  public final TextView hazardWarningDistanceLandscape;

  @NonNull
  public final ImageView hazardWarningIcon;

  @NonNull
  public final ImageView hazardWarningIconLandscape;

  @NonNull
  public final TextView hazardWarningTitle;

  @NonNull
  public final TextView hazardWarningTitleLandscape;

  @NonNull
  public final TextView hazardWarningTitleOnly;

  @NonNull
  public final TextView hazardWarningTitleOnlyLandscape;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final LinearLayout headerBottomContent;

  @NonNull
  public final LinearLayout headerBottomContentLandscape;

  @NonNull
  public final LinearLayout headerTopContent;

  @NonNull
  public final LinearLayout headerTopContentLandscape;

  /**
   * A plain View like verticalDivider at the end of the field list, so both dividers are handled
   * only through generic View methods.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final TextView instructionDistanceText;

  @NonNull
  public final TextView instructionDistanceTextLandscape;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final TextView instructionTextLandscape;

  /**
   * Another included-layout binding. The same NavigationInfoCardBinding type also backs
   * rightInfoBox and both Landscape variants, so code written for one info card works on all four.
   */
  @NonNull
  public final NavigationInfoCardBinding leftInfoBox;

  @NonNull
  public final NavigationInfoCardBinding leftInfoBoxLandscape;

  @NonNull
  public final LinearLayout leftItemOptionLandscape;

  @NonNull
  public final ComposeView leftMapButtons;

  /**
   * A turn-icon view from the Mapbox navigation UI components library. There is one for each
   * orientation, the other being maneuverViewLandscape.
   */
  @NonNull
  public final MapboxTurnIconManeuver maneuverView;

  @NonNull
  public final MapboxTurnIconManeuver maneuverViewLandscape;

  @NonNull
  public final ComposeView mapPillButtonContainer;

  @NonNull
  public final ComposeView mapPillButtonContainerLandscape;

  @NonNull
  public final FrameLayout navigationFragment;

  @NonNull
  public final FrameLayout navigationFragmentLandscape;

  @NonNull
  public final LinearLayout outerBottomContainer;

  /**
   * In portrait, pause and resume are plain Buttons. Their landscape counterparts are typed
   * differently: pauseRideLandscape is a FrameLayout and resumeRideLandscape is a
   * ButtonWithIconBinding. Code that updates both orientations therefore cannot treat each pair
   * the same way.
   */
  @NonNull
  public final Button pauseButton;

  @NonNull
  public final FrameLayout pauseRideLandscape;

  /**
   * Included binding, used for both orientations through recenterButton and
   * recenterButtonLandscape. Listeners belong on the views inside it, not on the binding object.
   */
  @NonNull
  public final RecenterButtonBinding recenterButton;

  @NonNull
  public final RecenterButtonBinding recenterButtonLandscape;

  @NonNull
  public final Button resumeButton;

  @NonNull
  public final ButtonWithIconBinding resumeRideLandscape;

  @NonNull
  public final LinearLayout rideButtonsLandscape;

  @NonNull
  public final NavigationInfoCardBinding rightInfoBox;

  @NonNull
  public final NavigationInfoCardBinding rightInfoBoxLandscape;

  @NonNull
  public final LinearLayout rightItemOptionLandscape;

  @NonNull
  public final ComposeView rightMapButtons;

  @NonNull
  public final ComposeView speedViewContainer;

  @NonNull
  public final ComposeView speedViewContainerLandscape;

  @NonNull
  public final LinearLayout svedeaContainer;

  @NonNull
  public final LinearLayout svedeaContainerLandscape;

  @NonNull
  public final LinearLayout topContainerLandscape;

  @NonNull
  public final LinearLayout topOuterContainerLandscape;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final FrameLayout topViewContainer;

  @NonNull
  public final FrameLayout topViewContainerLandscape;

  @NonNull
  public final ImageView topViewIcon;

  @NonNull
  public final ImageView topViewIconLandscape;

  @NonNull
  public final LinearLayout topViewLandscape;

  @NonNull
  public final TextView topViewText;

  @NonNull
  public final TextView topViewTextLandscape;

  @NonNull
  public final View verticalDivider;

  /**
   * Parameters follow the same alphabetical order as the fields and are passed by position. A
   * subclass calling this constructor must supply the views in exactly this order, because a swap
   * between two parameters of the same type, such as two TextViews, would still compile and
   * silently mislabel the views.
   */
  protected NavigationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addHazardContainer, FrameLayout addHazardContainerLandscape,
      ImageView addHazardIcon, ImageView addHazardIconLandscape, ProgressBar addHazardSpinner,
      ProgressBar addHazardSpinnerLandscape, TextView arrival, LinearLayout arrivalContainer,
      TextView arrivalTime, LinearLayout autoPauseTopBar, View autoPauseTopBarDividerLandscape,
      LinearLayout autoPauseTopBarLandscape, LinearLayout bottomBar, LinearLayout bottomBottomContainer,
      LinearLayout bottomContainer, FrameLayout bottomLeftContainerLandscape,
      LinearLayout bottomTopContainer, FrameLayout container, LinearLayout durationContainer,
      TextView durationTitle, TextView durationValue, ButtonWithIconBinding endRideLandscape,
      ComposeView explorerContainer, FrameLayout hazardOuterContainer,
      LinearLayout hazardWarningContainer, LinearLayout hazardWarningContainerLandscape,
      TextView hazardWarningDistance, TextView hazardWarningDistanceLandscape,
      ImageView hazardWarningIcon, ImageView hazardWarningIconLandscape,
      TextView hazardWarningTitle, TextView hazardWarningTitleLandscape,
      TextView hazardWarningTitleOnly, TextView hazardWarningTitleOnlyLandscape,
      FrameLayout header, LinearLayout headerBottomContent,
      LinearLayout headerBottomContentLandscape, LinearLayout headerTopContent,
      LinearLayout headerTopContentLandscape, View horizontalDivider,
      TextView instructionDistanceText, TextView instructionDistanceTextLandscape,
      TextView instructionText, TextView instructionTextLandscape,
      NavigationInfoCardBinding leftInfoBox, NavigationInfoCardBinding leftInfoBoxLandscape,
      LinearLayout leftItemOptionLandscape, ComposeView leftMapButtons,
      MapboxTurnIconManeuver maneuverView, MapboxTurnIconManeuver maneuverViewLandscape,
      ComposeView mapPillButtonContainer, ComposeView mapPillButtonContainerLandscape,
      FrameLayout navigationFragment, FrameLayout navigationFragmentLandscape,
      LinearLayout outerBottomContainer, Button pauseButton, FrameLayout pauseRideLandscape,
      RecenterButtonBinding recenterButton, RecenterButtonBinding recenterButtonLandscape,
      Button resumeButton, ButtonWithIconBinding resumeRideLandscape,
      LinearLayout rideButtonsLandscape, NavigationInfoCardBinding rightInfoBox,
      NavigationInfoCardBinding rightInfoBoxLandscape, LinearLayout rightItemOptionLandscape,
      ComposeView rightMapButtons, ComposeView speedViewContainer,
      ComposeView speedViewContainerLandscape, LinearLayout svedeaContainer,
      LinearLayout svedeaContainerLandscape, LinearLayout topContainerLandscape,
      LinearLayout topOuterContainerLandscape, LinearLayout topView,
      FrameLayout topViewContainer, FrameLayout topViewContainerLandscape,
      ImageView topViewIcon, ImageView topViewIconLandscape, LinearLayout topViewLandscape,
      TextView topViewText, TextView topViewTextLandscape, View verticalDivider) {
    // Java requires the superclass constructor to run before any field assignment. The base class
    // is given the binding component, the root view and the count of observable local fields it
    // must track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    // Every field is final, so each must be assigned exactly once here. A newly added field that
    // is not assigned in this block stops the class from compiling.
    this.addHazardContainer = addHazardContainer;
    this.addHazardContainerLandscape = addHazardContainerLandscape;
    this.addHazardIcon = addHazardIcon;
    this.addHazardIconLandscape = addHazardIconLandscape;
    this.addHazardSpinner = addHazardSpinner;
    this.addHazardSpinnerLandscape = addHazardSpinnerLandscape;
    this.arrival = arrival;
    this.arrivalContainer = arrivalContainer;
    this.arrivalTime = arrivalTime;
    this.autoPauseTopBar = autoPauseTopBar;
    this.autoPauseTopBarDividerLandscape = autoPauseTopBarDividerLandscape;
    this.autoPauseTopBarLandscape = autoPauseTopBarLandscape;
    this.bottomBar = bottomBar;
    this.bottomBottomContainer = bottomBottomContainer;
    this.bottomContainer = bottomContainer;
    this.bottomLeftContainerLandscape = bottomLeftContainerLandscape;
    this.bottomTopContainer = bottomTopContainer;
    this.container = container;
    this.durationContainer = durationContainer;
    this.durationTitle = durationTitle;
    this.durationValue = durationValue;
    this.endRideLandscape = endRideLandscape;
    this.explorerContainer = explorerContainer;
    this.hazardOuterContainer = hazardOuterContainer;
    this.hazardWarningContainer = hazardWarningContainer;
    this.hazardWarningContainerLandscape = hazardWarningContainerLandscape;
    this.hazardWarningDistance = hazardWarningDistance;
    this.hazardWarningDistanceLandscape = hazardWarningDistanceLandscape;
    this.hazardWarningIcon = hazardWarningIcon;
    this.hazardWarningIconLandscape = hazardWarningIconLandscape;
    this.hazardWarningTitle = hazardWarningTitle;
    this.hazardWarningTitleLandscape = hazardWarningTitleLandscape;
    this.hazardWarningTitleOnly = hazardWarningTitleOnly;
    this.hazardWarningTitleOnlyLandscape = hazardWarningTitleOnlyLandscape;
    this.header = header;
    this.headerBottomContent = headerBottomContent;
    this.headerBottomContentLandscape = headerBottomContentLandscape;
    this.headerTopContent = headerTopContent;
    this.headerTopContentLandscape = headerTopContentLandscape;
    this.horizontalDivider = horizontalDivider;
    this.instructionDistanceText = instructionDistanceText;
    this.instructionDistanceTextLandscape = instructionDistanceTextLandscape;
    this.instructionText = instructionText;
    this.instructionTextLandscape = instructionTextLandscape;
    this.leftInfoBox = leftInfoBox;
    this.leftInfoBoxLandscape = leftInfoBoxLandscape;
    this.leftItemOptionLandscape = leftItemOptionLandscape;
    this.leftMapButtons = leftMapButtons;
    this.maneuverView = maneuverView;
    this.maneuverViewLandscape = maneuverViewLandscape;
    this.mapPillButtonContainer = mapPillButtonContainer;
    this.mapPillButtonContainerLandscape = mapPillButtonContainerLandscape;
    this.navigationFragment = navigationFragment;
    this.navigationFragmentLandscape = navigationFragmentLandscape;
    this.outerBottomContainer = outerBottomContainer;
    this.pauseButton = pauseButton;
    this.pauseRideLandscape = pauseRideLandscape;
    this.recenterButton = recenterButton;
    this.recenterButtonLandscape = recenterButtonLandscape;
    this.resumeButton = resumeButton;
    this.resumeRideLandscape = resumeRideLandscape;
    this.rideButtonsLandscape = rideButtonsLandscape;
    this.rightInfoBox = rightInfoBox;
    this.rightInfoBoxLandscape = rightInfoBoxLandscape;
    this.rightItemOptionLandscape = rightItemOptionLandscape;
    this.rightMapButtons = rightMapButtons;
    this.speedViewContainer = speedViewContainer;
    this.speedViewContainerLandscape = speedViewContainerLandscape;
    this.svedeaContainer = svedeaContainer;
    this.svedeaContainerLandscape = svedeaContainerLandscape;
    this.topContainerLandscape = topContainerLandscape;
    this.topOuterContainerLandscape = topOuterContainerLandscape;
    this.topView = topView;
    this.topViewContainer = topViewContainer;
    this.topViewContainerLandscape = topViewContainerLandscape;
    this.topViewIcon = topViewIcon;
    this.topViewIconLandscape = topViewIconLandscape;
    this.topViewLandscape = topViewLandscape;
    this.topViewText = topViewText;
    this.topViewTextLandscape = topViewTextLandscape;
    this.verticalDivider = verticalDivider;
  }

  /**
   * The usual entry point. It forwards to the four-argument overload with the library's default
   * component. For example, inflate(inflater, parent, false) inflates navigation_fragment using
   * parent's layout parameters without adding the result to parent, as when a Fragment builds its
   * view.
   */
  @NonNull
  public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because it takes an explicit binding component. It hands the layout id, parent and
   * attach flag straight to inflateInternal, which inflates the layout and returns the binding
   * created for it.
   */
  @NonNull
  @Deprecated
  public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavigationFragmentBinding>inflateInternal(inflater, R.layout.navigation_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent by going through the two-argument overload. Because no ViewGroup is
   * supplied, layout_ attributes on the layout's outer element have no parent to produce layout
   * parameters and are not applied.
   */
  @NonNull
  public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that passes null as root and false as attachToRoot to inflateInternal. The
   * caller must therefore add the returned binding's root view to a hierarchy itself.
   */
  @NonNull
  @Deprecated
  public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NavigationFragmentBinding>inflateInternal(inflater, R.layout.navigation_fragment, null, false, component);
  }

  /**
   * For a view tree that is already inflated, for instance one passed to a Fragment's
   * onViewCreated. It looks up the existing views instead of inflating new ones, using the default
   * component.
   */
  public static NavigationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavigationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the protected static ViewDataBinding.bind with the layout id, which returns a general
    // ViewDataBinding. The cast narrows that result to this type so callers can reach the typed
    // fields.
    return (NavigationFragmentBinding)bind(component, view, R.layout.navigation_fragment);
  }
}
