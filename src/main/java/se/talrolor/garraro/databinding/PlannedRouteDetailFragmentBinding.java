/*
 * Declares typed references to the views of the planned_route_detail_fragment layout, including
 * the bindings of its included layouts, plus static factories that inflate that layout or bind an
 * existing view to it. A concrete subclass passes each view to the protected constructor, which
 * stores it in a public final field, so callers reach views directly without findViewById.
 * Overloads without a component argument delegate to the deprecated ones using DataBindingUtil's
 * default component. Those go through ViewDataBinding's internal inflate or bind with this
 * layout's id.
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PlannedRouteDetailFragmentBinding extends ViewDataBinding {
  /**
   * The field keeps its capital first letter as declared and is referenced exactly as
   * MapOverFragment.
   */
  @NonNull
  public final FrameLayout MapOverFragment;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout backButtonContainer;

  @NonNull
  public final FrameLayout biggerMapFragment;

  @NonNull
  public final ImageView biggerMapIcon;

  @NonNull
  public final View coverView;

  @NonNull
  public final TextView creationDate;

  @NonNull
  public final LinearLayout dateSelector;

  @NonNull
  public final FrameLayout dateSelectorContainer;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout datesContainer;

  @NonNull
  public final Button datesSelectorDoneButton;

  @NonNull
  public final TextView description;

  /**
   * This is not a view but the binding of an included layout; the input's inner views are reached
   * through its own fields.
   */
  @NonNull
  public final DefaultTextInputBinding descriptionInput;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView endTimestamp;

  @NonNull
  public final LinearLayout endTimestampContainer;

  @NonNull
  public final TextView fromAddress;

  @NonNull
  public final LinearLayout fullDayContainer;

  @NonNull
  public final Switch fullDaySwitch;

  @NonNull
  public final LinearLayout inputsContainer;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ImageView mapImage;

  @NonNull
  public final FrameLayout mapImageContainer;

  @NonNull
  public final ProgressBar mapImageSpinner;

  @NonNull
  public final FrameLayout mapView;

  @NonNull
  public final DefaultTextInputBinding nameInput;

  @NonNull
  public final LinearLayout ownerButtonContainer;

  /**
   * Also an included layout's binding, so the actual switch is a field inside it rather than this
   * reference itself.
   */
  @NonNull
  public final SwitchSettingBinding publicRouteSwitch;

  @NonNull
  public final LinearLayout recipientButtonContainer;

  /**
   * Each ButtonWithIconBinding field is a separate included instance of the same layout, so the
   * same field name inside each refers to a different button.
   */
  @NonNull
  public final ButtonWithIconBinding recipientShareButton;

  @NonNull
  public final TextView region;

  @NonNull
  public final DefaultTextInputBinding regionInput;

  @NonNull
  public final ButtonWithIconBinding rideButton;

  @NonNull
  public final ButtonWithIconBinding rideOwnerButton;

  @NonNull
  public final ConstraintLayout routeDetailFragment;

  @NonNull
  public final ButtonWithIconBinding saveAsCopyButton;

  @NonNull
  public final ButtonWithIconBinding saveButton;

  @NonNull
  public final LinearLayout saveButtonContainer;

  /**
   * The three separators are separate binding instances even though they share one type.
   */
  @NonNull
  public final SeparatorViewBinding separator1;

  @NonNull
  public final SeparatorViewBinding separator2;

  @NonNull
  public final SeparatorViewBinding separator3;

  @NonNull
  public final ButtonWithIconBinding shareButton;

  @NonNull
  public final TextView startTimestamp;

  @NonNull
  public final LinearLayout startTimestampContainer;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView toAddress;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView topBarTitle;

  @NonNull
  public final LinearLayout topInfo;

  /**
   * A ComposeView shows nothing until Compose content is given to it with setContent.
   */
  @NonNull
  public final ComposeView userImage;

  @NonNull
  public final ConstraintLayout userInfoContainer;

  @NonNull
  public final LinearLayout userInfoOrInputsContainer;

  @NonNull
  public final TextView userName;

  /**
   * Arguments arrive in the same order as the fields; because many share a type, such as the
   * TextViews and LinearLayouts, a subclass passing two of them swapped would still compile yet
   * bind the wrong view. _localFieldCount sizes the observable-field slots the base class tracks.
   */
  protected PlannedRouteDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout MapOverFragment, ImageView backButton,
      LinearLayout backButtonContainer, FrameLayout biggerMapFragment, ImageView biggerMapIcon,
      View coverView, TextView creationDate, LinearLayout dateSelector,
      FrameLayout dateSelectorContainer, TextView dateText, LinearLayout datesContainer,
      Button datesSelectorDoneButton, TextView description,
      DefaultTextInputBinding descriptionInput, TextView distance, TextView duration,
      TextView endTimestamp, LinearLayout endTimestampContainer, TextView fromAddress,
      LinearLayout fullDayContainer, Switch fullDaySwitch, LinearLayout inputsContainer,
      FrameLayout mainContainer, ImageView mapImage, FrameLayout mapImageContainer,
      ProgressBar mapImageSpinner, FrameLayout mapView, DefaultTextInputBinding nameInput,
      LinearLayout ownerButtonContainer, SwitchSettingBinding publicRouteSwitch,
      LinearLayout recipientButtonContainer, ButtonWithIconBinding recipientShareButton,
      TextView region, DefaultTextInputBinding regionInput, ButtonWithIconBinding rideButton,
      ButtonWithIconBinding rideOwnerButton, ConstraintLayout routeDetailFragment,
      ButtonWithIconBinding saveAsCopyButton, ButtonWithIconBinding saveButton,
      LinearLayout saveButtonContainer, SeparatorViewBinding separator1,
      SeparatorViewBinding separator2, SeparatorViewBinding separator3,
      ButtonWithIconBinding shareButton, TextView startTimestamp,
      LinearLayout startTimestampContainer, TextView timeText, TextView toAddress, Toolbar toolbar2,
      TextView topBarTitle, LinearLayout topInfo, ComposeView userImage,
      ConstraintLayout userInfoContainer, LinearLayout userInfoOrInputsContainer,
      TextView userName) {
    // The base class is set up first so it holds the root view and component before any field is
    // filled.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is assigned exactly once here and is final, so a binding always points at the one
    // view hierarchy it was built for.
    this.MapOverFragment = MapOverFragment;
    this.backButton = backButton;
    this.backButtonContainer = backButtonContainer;
    this.biggerMapFragment = biggerMapFragment;
    this.biggerMapIcon = biggerMapIcon;
    this.coverView = coverView;
    this.creationDate = creationDate;
    this.dateSelector = dateSelector;
    this.dateSelectorContainer = dateSelectorContainer;
    this.dateText = dateText;
    this.datesContainer = datesContainer;
    this.datesSelectorDoneButton = datesSelectorDoneButton;
    this.description = description;
    this.descriptionInput = descriptionInput;
    this.distance = distance;
    this.duration = duration;
    this.endTimestamp = endTimestamp;
    this.endTimestampContainer = endTimestampContainer;
    this.fromAddress = fromAddress;
    this.fullDayContainer = fullDayContainer;
    this.fullDaySwitch = fullDaySwitch;
    this.inputsContainer = inputsContainer;
    this.mainContainer = mainContainer;
    this.mapImage = mapImage;
    this.mapImageContainer = mapImageContainer;
    this.mapImageSpinner = mapImageSpinner;
    this.mapView = mapView;
    this.nameInput = nameInput;
    this.ownerButtonContainer = ownerButtonContainer;
    this.publicRouteSwitch = publicRouteSwitch;
    this.recipientButtonContainer = recipientButtonContainer;
    this.recipientShareButton = recipientShareButton;
    this.region = region;
    this.regionInput = regionInput;
    this.rideButton = rideButton;
    this.rideOwnerButton = rideOwnerButton;
    this.routeDetailFragment = routeDetailFragment;
    this.saveAsCopyButton = saveAsCopyButton;
    this.saveButton = saveButton;
    this.saveButtonContainer = saveButtonContainer;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.shareButton = shareButton;
    this.startTimestamp = startTimestamp;
    this.startTimestampContainer = startTimestampContainer;
    this.timeText = timeText;
    this.toAddress = toAddress;
    this.toolbar2 = toolbar2;
    this.topBarTitle = topBarTitle;
    this.topInfo = topInfo;
    this.userImage = userImage;
    this.userInfoContainer = userInfoContainer;
    this.userInfoOrInputsContainer = userInfoOrInputsContainer;
    this.userName = userName;
  }

  /**
   * Inflates without a parent, so layout params on the layout's root are not resolved against any
   * container and the view is not attached anywhere.
   */
  @NonNull
  public static PlannedRouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlannedRouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false gives a detached view; the generic type argument makes
    // the result come back as this binding type.
    return ViewDataBinding.<PlannedRouteDetailFragmentBinding>inflateInternal(
        inflater,
        se.talrolor.garraro.R.layout.planned_route_detail_fragment, null, false, component);
  }

  /**
   * root supplies layout params; with attachToRoot true the inflated view is also added to root.
   */
  @NonNull
  public static PlannedRouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlannedRouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Same path as the root-less overload, but root and attachToRoot are passed through unchanged.
    return ViewDataBinding.<PlannedRouteDetailFragmentBinding>inflateInternal(
        inflater,
        se.talrolor.garraro.R.layout.planned_route_detail_fragment, root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static PlannedRouteDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlannedRouteDetailFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base class which binding to build for the view; the cast assumes the
    // view was inflated from this layout.
    return (PlannedRouteDetailFragmentBinding)bind(component, view, se.talrolor.garraro.R.layout.planned_route_detail_fragment);
  }
}
