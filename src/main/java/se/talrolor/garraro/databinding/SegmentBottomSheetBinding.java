/*
 * Holds typed references to the segment_bottom_sheet views and the one layout variable, segment,
 * of type Segment. The static inflate and bind methods reach ViewDataBinding, which inflates or
 * looks up the layout and hands the found views to the protected constructor through a concrete
 * subclass. setSegment is left to that subclass, while getSegment only reads back mSegment.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.model.Segment;

/**
 * Abstract, so instances exist only as a subclass; inflate and bind return one typed as this
 * class.
 */
public abstract class SegmentBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addStopButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final TextView distanceValueLandscape;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final FrameLayout dragHandleContainer;

  @NonNull
  public final TextView elevationValue;

  @NonNull
  public final RecyclerView imagePager;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final LinearLayout infoContainerLandscape;

  @NonNull
  public final FrameLayout outerContainer;

  @NonNull
  public final TextView segmentType;

  @NonNull
  public final LinearLayout topContainer;

  @Bindable
  protected Segment mSegment;

  /**
   * Stores the views in the same order as the fields. _localFieldCount and _bindingComponent go
   * straight to the base class.
   */
  protected SegmentBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addStopButton, ImageView closeButton, LinearLayout container,
      TextView distanceValue, TextView distanceValueLandscape, View dragHandle,
      FrameLayout dragHandleContainer, TextView elevationValue, RecyclerView imagePager,
      LinearLayout infoContainer, LinearLayout infoContainerLandscape, FrameLayout outerContainer,
      TextView segmentType, LinearLayout topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addStopButton = addStopButton;
    this.closeButton = closeButton;
    this.container = container;
    this.distanceValue = distanceValue;
    this.distanceValueLandscape = distanceValueLandscape;
    this.dragHandle = dragHandle;
    this.dragHandleContainer = dragHandleContainer;
    this.elevationValue = elevationValue;
    this.imagePager = imagePager;
    this.infoContainer = infoContainer;
    this.infoContainerLandscape = infoContainerLandscape;
    this.outerContainer = outerContainer;
    this.segmentType = segmentType;
    this.topContainer = topContainer;
  }

  /**
   * getSegment reads mSegment, so an implementation must store the value there for the getter to
   * see it. Null is accepted.
   */
  public abstract void setSegment(@Nullable Segment segment);

  @Nullable
  public Segment getSegment() {
    return mSegment;
  }

  @NonNull
  public static SegmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SegmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params, and the view is attached only when attachToRoot is
    // also true.
    return ViewDataBinding.<SegmentBottomSheetBinding>inflateInternal(inflater, R.layout.segment_bottom_sheet, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated root. The cast below holds only when view is the root of
   * segment_bottom_sheet.
   */
  public static SegmentBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SegmentBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (SegmentBottomSheetBinding)bind(component, view, R.layout.segment_bottom_sheet);
  }
}
