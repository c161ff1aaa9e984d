/*
 * Holds typed references to every view and included-layout binding of the route_detail_fragment
 * layout, and builds instances of itself from that layout. Every static inflate and bind method
 * ends in ViewDataBinding, which inflates or looks up the layout and hands the found views to a
 * concrete subclass. That subclass calls the protected constructor, which only stores each
 * reference in its final field. Callers reach views through the public fields instead of
 * findViewById. The fields never change after construction, so one binding stays tied to one
 * inflated view tree.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Base for bindings of R.layout.route_detail_fragment. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class RouteDetailFragmentBinding extends ViewDataBinding {
  /**
   * The constructor assigns each public field once, and each is declared non-null, so callers can
   * use them without lookups or null checks once a binding exists.
   */
  @NonNull
  public final android.widget.ImageButton addImageButton;

  @NonNull
  public final android.widget.LinearLayout addImageContainer;

  @NonNull
  public final android.widget.TextView addImageText;

  /**
   * A field typed as a ...Binding, such as altitude, holds the binding of an included layout
   * rather than a view. Reach its inner views through that binding's own fields, and its top view
   * through getRoot().
   */
  @NonNull
  public final TextWithIconHorizontalBinding altitude;

  @NonNull
  public final android.widget.TextView amountOfLikes;

  /**
   * A ConstraintLayout Barrier draws nothing; it only gives constraints an edge placed at the
   * outermost side of the views it references, so resizing those views can shift whatever is
   * constrained to it.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrier;

  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrier2;

  @NonNull
  public final android.widget.FrameLayout biggerMapFragment;

  @NonNull
  public final android.widget.ImageView biggerMapIcon;

  @NonNull
  public final RouteDetailBottomBinding bottomView;

  /**
   * chart1, chart2 and chart3 share the LineChartLayoutBinding type, so each is a separate
   * instance of the same included layout. Code written for one works on the others when given a
   * different instance.
   */
  @NonNull
  public final LineChartLayoutBinding chart1;

  @NonNull
  public final LineChartLayoutBinding chart2;

  @NonNull
  public final LineChartLayoutBinding chart3;

  @NonNull
  public final android.widget.LinearLayout chartsContainer;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText commentInput;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout commentInputContainer;

  /**
   * A RecyclerView shows no items until an adapter is attached; the same holds for imageList and
   * sceneryGrid.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView commentsList;

  @NonNull
  public final android.view.View coverView;

  @NonNull
  public final android.widget.EditText descriptionInput;

  @NonNull
  public final android.widget.LinearLayout descriptionInputContainer;

  @NonNull
  public final TextWithIconHorizontalBinding distance;

  @NonNull
  public final android.widget.LinearLayout dotsContainer;

  @NonNull
  public final TextWithIconHorizontalBinding duration;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView imageList;

  @NonNull
  public final android.widget.ImageView like;

  @NonNull
  public final android.widget.FrameLayout mainContainer;

  @NonNull
  public final android.widget.ImageView mapImage;

  @NonNull
  public final android.widget.FrameLayout mapImageContainer;

  @NonNull
  public final android.widget.TextView maxAccelerationTitle;

  @NonNull
  public final android.widget.TextView maxAccelerationValue;

  @NonNull
  public final android.widget.TextView maxAltitudeTitle;

  @NonNull
  public final android.widget.TextView maxAltitudeValue;

  @NonNull
  public final android.widget.TextView maxSpeedTitle;

  @NonNull
  public final android.widget.TextView maxSpeedValue;

  @NonNull
  public final android.widget.EditText nameInput;

  @NonNull
  public final android.widget.Switch privateSwitch;

  /**
   * ratingBar1 to ratingBar3 are three instances of one included layout, reached the same way as
   * the charts.
   */
  @NonNull
  public final RatingLayoutBinding ratingBar1;

  @NonNull
  public final RatingLayoutBinding ratingBar2;

  @NonNull
  public final RatingLayoutBinding ratingBar3;

  /**
   * A ComposeView hosts Jetpack Compose content inside this view tree and stays empty until
   * setContent is called on it; userImage works the same way.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView reRideContainer;

  @NonNull
  public final android.widget.EditText regionInput;

  @NonNull
  public final android.widget.TextView routeDescription;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout routeDetailFragment;

  @NonNull
  public final android.widget.Button saveButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView sceneryGrid;

  /**
   * separator1 to separator7 and trimDivider are SeparatorViewBinding instances, which expose only
   * getRoot(). Their root view is the only handle for changing their visibility or layout.
   */
  @NonNull
  public final SeparatorViewBinding separator1;

  @NonNull
  public final SeparatorViewBinding separator2;

  @NonNull
  public final SeparatorViewBinding separator3;

  @NonNull
  public final SeparatorViewBinding separator4;

  @NonNull
  public final SeparatorViewBinding separator5;

  @NonNull
  public final SeparatorViewBinding separator6;

  @NonNull
  public final SeparatorViewBinding separator7;

  @NonNull
  public final android.widget.TextView showCommentsText;

  @NonNull
  public final TextWithIconHorizontalBinding speed;

  @NonNull
  public final android.widget.Switch statisticsSwitch;

  @NonNull
  public final android.widget.LinearLayout switchesContainer;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar2;

  @NonNull
  public final android.widget.ImageView topBarDismissBtn;

  @NonNull
  public final android.widget.LinearLayout topBarDismissBtnContainer;

  @NonNull
  public final android.widget.TextView topBarTitle;

  @NonNull
  public final android.widget.LinearLayout trimContainer;

  @NonNull
  public final SeparatorViewBinding trimDivider;

  @NonNull
  public final android.widget.TextView trimMaxValue;

  @NonNull
  public final android.widget.TextView trimMinValue;

  /**
   * The type comes from the com.innovattic.rangeseekbar library, so its methods and listeners are
   * that library's rather than Android's.
   */
  @NonNull
  public final com.innovattic.rangeseekbar.RangeSeekBar trimSlider;

  @NonNull
  public final android.widget.TextView trimTitle;

  @NonNull
  public final android.widget.LinearLayout trimValuesContainer;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView userImage;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to every view it references.
   * Setting visibility on the Group therefore overrides any setting made on those views one by
   * one.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group userInfoGroup;

  @NonNull
  public final android.widget.TextView userName;

  /**
   * Receives the views ViewDataBinding found in the inflated layout, in the same order as the
   * fields. _localFieldCount tells the base class how many observable fields the concrete binding
   * tracks. _bindingComponent is the component given to inflate or bind and may be null.
   */
  protected RouteDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton addImageButton,
      android.widget.LinearLayout addImageContainer,
      android.widget.TextView addImageText,
      TextWithIconHorizontalBinding altitude,
      android.widget.TextView amountOfLikes,
      androidx.constraintlayout.widget.Barrier barrier,
      androidx.constraintlayout.widget.Barrier barrier2,
      android.widget.FrameLayout biggerMapFragment,
      android.widget.ImageView biggerMapIcon,
      RouteDetailBottomBinding bottomView,
      LineChartLayoutBinding chart1,
      LineChartLayoutBinding chart2,
      LineChartLayoutBinding chart3,
      android.widget.LinearLayout chartsContainer,
      com.google.android.material.textfield.TextInputEditText commentInput,
      com.google.android.material.textfield.TextInputLayout commentInputContainer,
      androidx.recyclerview.widget.RecyclerView commentsList,
      android.view.View coverView,
      android.widget.EditText descriptionInput,
      android.widget.LinearLayout descriptionInputContainer,
      TextWithIconHorizontalBinding distance,
      android.widget.LinearLayout dotsContainer,
      TextWithIconHorizontalBinding duration,
      android.widget.FrameLayout fragmentContainer,
      androidx.recyclerview.widget.RecyclerView imageList,
      android.widget.ImageView like,
      android.widget.FrameLayout mainContainer,
      android.widget.ImageView mapImage,
      android.widget.FrameLayout mapImageContainer,
      android.widget.TextView maxAccelerationTitle,
      android.widget.TextView maxAccelerationValue,
      android.widget.TextView maxAltitudeTitle,
      android.widget.TextView maxAltitudeValue,
      android.widget.TextView maxSpeedTitle,
      android.widget.TextView maxSpeedValue,
      android.widget.EditText nameInput,
      android.widget.Switch privateSwitch,
      RatingLayoutBinding ratingBar1,
      RatingLayoutBinding ratingBar2,
      RatingLayoutBinding ratingBar3,
      androidx.compose.ui.platform.ComposeView reRideContainer,
      android.widget.EditText regionInput,
      android.widget.TextView routeDescription,
      androidx.constraintlayout.widget.ConstraintLayout routeDetailFragment,
      android.widget.Button saveButton,
      androidx.recyclerview.widget.RecyclerView sceneryGrid,
      SeparatorViewBinding separator1,
      SeparatorViewBinding separator2,
      SeparatorViewBinding separator3,
      SeparatorViewBinding separator4,
      SeparatorViewBinding separator5,
      SeparatorViewBinding separator6,
      SeparatorViewBinding separator7,
      android.widget.TextView showCommentsText,
      TextWithIconHorizontalBinding speed,
      android.widget.Switch statisticsSwitch,
      android.widget.LinearLayout switchesContainer,
      android.widget.TextView title,
      androidx.appcompat.widget.Toolbar toolbar2,
      android.widget.ImageView topBarDismissBtn,
      android.widget.LinearLayout topBarDismissBtnContainer,
      android.widget.TextView topBarTitle,
      android.widget.LinearLayout trimContainer,
      SeparatorViewBinding trimDivider,
      android.widget.TextView trimMaxValue,
      android.widget.TextView trimMinValue,
      com.innovattic.rangeseekbar.RangeSeekBar trimSlider,
      android.widget.TextView trimTitle,
      android.widget.LinearLayout trimValuesContainer,
      androidx.compose.ui.platform.ComposeView userImage,
      androidx.constraintlayout.widget.Group userInfoGroup,
      android.widget.TextView userName) {
    // The base constructor runs first and records the root and component before any field below is
    // filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.addImageButton = addImageButton;
    this.addImageContainer = addImageContainer;
    this.addImageText = addImageText;
    this.altitude = altitude;
    this.amountOfLikes = amountOfLikes;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.biggerMapFragment = biggerMapFragment;
    this.biggerMapIcon = biggerMapIcon;
    this.bottomView = bottomView;
    this.chart1 = chart1;
    this.chart2 = chart2;
    this.chart3 = chart3;
    this.chartsContainer = chartsContainer;
    this.commentInput = commentInput;
    this.commentInputContainer = commentInputContainer;
    this.commentsList = commentsList;
    this.coverView = coverView;
    this.descriptionInput = descriptionInput;
    this.descriptionInputContainer = descriptionInputContainer;
    this.distance = distance;
    this.dotsContainer = dotsContainer;
    this.duration = duration;
    this.fragmentContainer = fragmentContainer;
    this.imageList = imageList;
    this.like = like;
    this.mainContainer = mainContainer;
    this.mapImage = mapImage;
    this.mapImageContainer = mapImageContainer;
    this.maxAccelerationTitle = maxAccelerationTitle;
    this.maxAccelerationValue = maxAccelerationValue;
    this.maxAltitudeTitle = maxAltitudeTitle;
    this.maxAltitudeValue = maxAltitudeValue;
    this.maxSpeedTitle = maxSpeedTitle;
    this.maxSpeedValue = maxSpeedValue;
    this.nameInput = nameInput;
    this.privateSwitch = privateSwitch;
    this.ratingBar1 = ratingBar1;
    this.ratingBar2 = ratingBar2;
    this.ratingBar3 = ratingBar3;
    this.reRideContainer = reRideContainer;
    this.regionInput = regionInput;
    this.routeDescription = routeDescription;
    this.routeDetailFragment = routeDetailFragment;
    this.saveButton = saveButton;
    this.sceneryGrid = sceneryGrid;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.separator5 = separator5;
    this.separator6 = separator6;
    this.separator7 = separator7;
    this.showCommentsText = showCommentsText;
    this.speed = speed;
    this.statisticsSwitch = statisticsSwitch;
    this.switchesContainer = switchesContainer;
    this.title = title;
    this.toolbar2 = toolbar2;
    this.topBarDismissBtn = topBarDismissBtn;
    this.topBarDismissBtnContainer = topBarDismissBtnContainer;
    this.topBarTitle = topBarTitle;
    this.trimContainer = trimContainer;
    this.trimDivider = trimDivider;
    this.trimMaxValue = trimMaxValue;
    this.trimMinValue = trimMinValue;
    this.trimSlider = trimSlider;
    this.trimTitle = trimTitle;
    this.trimValuesContainer = trimValuesContainer;
    this.userImage = userImage;
    this.userInfoGroup = userInfoGroup;
    this.userName = userName;
  }

  /**
   * Passes DataBindingUtil's default component, which is null unless setDefaultComponent was
   * called. A non-null root supplies layout params for the top view, and the tree is attached to
   * root only when attachToRoot is also true.
   */
  @NonNull
  public static RouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates route_detail_fragment and casts the result to this type. This
    // overload, which takes an explicit component, is marked deprecated, so new callers go through
    // the one without it.
    return ViewDataBinding.<RouteDetailFragmentBinding>inflateInternal(inflater, R.layout.route_detail_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the top view gets no layout params from a container and nothing is
   * attached; the caller adds the returned root itself.
   */
  @NonNull
  public static RouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RouteDetailFragmentBinding>inflateInternal(inflater, R.layout.route_detail_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from route_detail_fragment instead of inflating a new one.
   */
  public static RouteDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RouteDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks the binding up by this layout's id. The cast to
    // RouteDetailFragmentBinding holds only when view is the root of that layout.
    return (RouteDetailFragmentBinding)bind(component, view, R.layout.route_detail_fragment);
  }
}
