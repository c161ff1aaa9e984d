/*
 * Declares the abstract binding for the road_type_selector_curvy_only layout: final references to
 * three FrameLayouts, a ComposeView and a LinearLayout, plus one bindable RoadType value. The
 * subclass supplies the views through the protected constructor and implements setRoadType, while
 * getRoadType reads the protected field here. Static factories inflate the layout or bind an
 * existing view; non-deprecated overloads add DataBindingUtil's default component and delegate to
 * deprecated ones that call inflateInternal or bind with R.layout.road_type_selector_curvy_only.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.enums.RoadType;

public abstract class RoadTypeSelectorCurvyOnlyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout avoidToggle;

  @NonNull
  public final ComposeView curvyDescription;

  @NonNull
  public final FrameLayout curvyToggle;

  @NonNull
  public final FrameLayout fastToggle;

  @NonNull
  public final LinearLayout roadTypeSettingsContainer;

  /**
   * Backing field for the bindable variable; protected so the subclass's setRoadType can write it,
   * and null until a value is set.
   */
  @Bindable
  protected RoadType mRoadType;

  /**
   * The view parameters follow alphabetical field-name order, as with the other bindings here.
   */
  protected RoadTypeSelectorCurvyOnlyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout avoidToggle, ComposeView curvyDescription,
      FrameLayout curvyToggle, FrameLayout fastToggle, LinearLayout roadTypeSettingsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avoidToggle = avoidToggle;
    this.curvyDescription = curvyDescription;
    this.curvyToggle = curvyToggle;
    this.fastToggle = fastToggle;
    this.roadTypeSettingsContainer = roadTypeSettingsContainer;
  }

  /**
   * Abstract so the concrete subclass decides how a new value is stored and rebound; a null
   * argument is allowed.
   */
  public abstract void setRoadType(@Nullable RoadType roadType);

  @Nullable
  public RoadType getRoadType() {
    // Returns whatever the subclass last stored, or null before any call to setRoadType.
    return mRoadType;
  }

  @NonNull
  public static RoadTypeSelectorCurvyOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoadTypeSelectorCurvyOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths reach inflateInternal with this one layout id.
    return ViewDataBinding.<RoadTypeSelectorCurvyOnlyBinding>inflateInternal(inflater, R.layout.road_type_selector_curvy_only, root, attachToRoot, component);
  }

  @NonNull
  public static RoadTypeSelectorCurvyOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoadTypeSelectorCurvyOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new view unattached.
    return ViewDataBinding.<RoadTypeSelectorCurvyOnlyBinding>inflateInternal(inflater, R.layout.road_type_selector_curvy_only, null, false, component);
  }

  @NonNull
  public static RoadTypeSelectorCurvyOnlyBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoadTypeSelectorCurvyOnlyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of a road_type_selector_curvy_only layout.
    return (RoadTypeSelectorCurvyOnlyBinding)bind(component, view, R.layout.road_type_selector_curvy_only);
  }
}
