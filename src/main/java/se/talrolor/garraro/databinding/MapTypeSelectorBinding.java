/*
 * Types the binding for the map-type selector layout, which has six icon image views, two frame
 * containers for the topographic option and a spacer view. Three bindable inputs, the selected
 * MapType and the landscape and premium Booleans, have abstract setters for the concrete binding
 * and plain getters that return the stored field. Instances come from inflate, which creates
 * R.layout.map_type_selector, or from bind on an existing root.
 * DataBindingUtil.getDefaultComponent() is supplied when no component is passed.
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

public abstract class MapTypeSelectorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView darkIcon;

  @NonNull
  public final android.widget.ImageView defaultIcon;

  @NonNull
  public final android.widget.ImageView lightIcon;

  @NonNull
  public final android.widget.ImageView satelliteIcon;

  /**
   * This container and the landscape one are both held at once, each paired with its own
   * topographic icon field.
   */
  @NonNull
  public final android.widget.FrameLayout topographicContainer;

  @NonNull
  public final android.widget.FrameLayout topographicContainerLandscape;

  @NonNull
  public final android.widget.ImageView topographicIcon;

  @NonNull
  public final android.widget.ImageView topographicLandscapeIcon;

  /**
   * Typed as a plain View, unlike the other fields.
   */
  @NonNull
  public final android.view.View topographicSpacer;

  /**
   * Null until setMapType is called with a value.
   */
  @Bindable
  protected se.talrolor.garraro.data.enums.MapType mMapType;

  /**
   * Boxed Boolean, so it can be null as well as true or false; the same holds for mIsPremium.
   */
  @Bindable
  protected Boolean mIsLandscape;

  @Bindable
  protected Boolean mIsPremium;

  /**
   * Each view argument is stored unchanged in the final field of the same name.
   */
  protected MapTypeSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView darkIcon,
      android.widget.ImageView defaultIcon,
      android.widget.ImageView lightIcon,
      android.widget.ImageView satelliteIcon,
      android.widget.FrameLayout topographicContainer,
      android.widget.FrameLayout topographicContainerLandscape,
      android.widget.ImageView topographicIcon,
      android.widget.ImageView topographicLandscapeIcon,
      android.view.View topographicSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.darkIcon = darkIcon;
    this.defaultIcon = defaultIcon;
    this.lightIcon = lightIcon;
    this.satelliteIcon = satelliteIcon;
    this.topographicContainer = topographicContainer;
    this.topographicContainerLandscape = topographicContainerLandscape;
    this.topographicIcon = topographicIcon;
    this.topographicLandscapeIcon = topographicLandscapeIcon;
    this.topographicSpacer = topographicSpacer;
  }

  public abstract void setMapType(@Nullable se.talrolor.garraro.data.enums.MapType mapType);

  @Nullable
  public se.talrolor.garraro.data.enums.MapType getMapType() {
    return mMapType;
  }

  public abstract void setIsLandscape(@Nullable Boolean isLandscape);

  @Nullable
  public Boolean getIsLandscape() {
    return mIsLandscape;
  }

  public abstract void setIsPremium(@Nullable Boolean isPremium);

  @Nullable
  public Boolean getIsPremium() {
    return mIsPremium;
  }

  @NonNull
  public static MapTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's component through unchanged, null included.
    return ViewDataBinding.<MapTypeSelectorBinding>inflateInternal(inflater, R.layout.map_type_selector, root, attachToRoot, component);
  }

  public static MapTypeSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MapTypeSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of map_type_selector; the result is cast to this type.
    return (MapTypeSelectorBinding)bind(component, view, R.layout.map_type_selector);
  }
}
