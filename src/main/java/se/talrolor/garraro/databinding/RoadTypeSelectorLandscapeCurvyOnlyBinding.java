/*
 * Gives typed access to the views of the road_type_selector_landscape_curvy_only layout and holds
 * two bindable values, roadType and iconsOnly. Callers get an instance from inflate or bind and
 * push values through the abstract setters. A subclass implements those setters to store the value
 * and refresh the views. The getters only read back what was last stored.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.enums.RoadType;

public abstract class RoadTypeSelectorLandscapeCurvyOnlyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout avoidToggle;

  @NonNull
  public final TextView curvyDescription;

  @NonNull
  public final FrameLayout curvyToggle;

  @NonNull
  public final FrameLayout fastToggle;

  @NonNull
  public final LinearLayout roadTypeSettingsContainer;

  /**
   * Protected so the subclass setter can write it directly; getRoadType returns it unchanged, so
   * it is null until setRoadType runs.
   */
  @Bindable
  protected RoadType mRoadType;

  @Bindable
  protected Boolean mIconsOnly;

  /**
   * The subclass finds each view and passes it in here; the fields are final, so they stay fixed
   * for the life of the binding.
   */
  protected RoadTypeSelectorLandscapeCurvyOnlyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout avoidToggle, TextView curvyDescription,
      FrameLayout curvyToggle, FrameLayout fastToggle, LinearLayout roadTypeSettingsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avoidToggle = avoidToggle;
    this.curvyDescription = curvyDescription;
    this.curvyToggle = curvyToggle;
    this.fastToggle = fastToggle;
    this.roadTypeSettingsContainer = roadTypeSettingsContainer;
  }

  public abstract void setRoadType(@Nullable RoadType roadType);

  @Nullable
  public RoadType getRoadType() {
    return mRoadType;
  }

  public abstract void setIconsOnly(@Nullable Boolean iconsOnly);

  @Nullable
  public Boolean getIconsOnly() {
    return mIconsOnly;
  }

  /**
   * Inflates with no parent and no attachment, using the default binding component; the overload
   * below then calls inflateInternal with this layout's id.
   */
  @NonNull
  public static RoadTypeSelectorLandscapeCurvyOnlyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoadTypeSelectorLandscapeCurvyOnlyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoadTypeSelectorLandscapeCurvyOnlyBinding>inflateInternal(inflater, R.layout.road_type_selector_landscape_curvy_only, null, false, component);
  }

  /**
   * With attachToRoot true, the new view tree is added to root; otherwise root only supplies
   * layout params to the inflated root.
   */
  @NonNull
  public static RoadTypeSelectorLandscapeCurvyOnlyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoadTypeSelectorLandscapeCurvyOnlyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<RoadTypeSelectorLandscapeCurvyOnlyBinding>inflateInternal(inflater, R.layout.road_type_selector_landscape_curvy_only, root, attachToRoot, component);
  }

  /**
   * Wraps a view tree already inflated from this layout instead of inflating a new one; the cast
   * at 103 assumes the view came from road_type_selector_landscape_curvy_only.
   */
  @NonNull
  public static RoadTypeSelectorLandscapeCurvyOnlyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoadTypeSelectorLandscapeCurvyOnlyBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RoadTypeSelectorLandscapeCurvyOnlyBinding)bind(component, view, R.layout.road_type_selector_landscape_curvy_only);
  }
}
