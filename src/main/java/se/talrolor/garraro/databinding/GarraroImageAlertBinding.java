/*
 * Typed access to the garraro_image_alert views (a button, an image, a title and a TextureView for
 * video) together with the bindable alert model. setAlertData is abstract, so the subclass can
 * record and apply changes, while getAlertData only returns the stored field. The inflate and bind
 * overloads create or wrap the layout, and fall back to DataBindingUtil's default component when
 * none is passed.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.ui.common.GarraroImageAlert;

/**
 * Views of garraro_image_alert, plus the alertData variable that fills the image, title and
 * description.
 */
public abstract class GarraroImageAlertBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextureView video;

  @Bindable
  protected GarraroImageAlert mAlertData;

  protected GarraroImageAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView image, TextView title, TextureView video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.image = image;
    this.title = title;
    this.video = video;
  }

  /**
   * The subclass stores the value, raises its dirty flag and requests a rebind. Null is accepted.
   */
  public abstract void setAlertData(@Nullable GarraroImageAlert alertData);

  @Nullable
  public GarraroImageAlert getAlertData() {
    // Returns the last value set and triggers no binding.
    return mAlertData;
  }

  @NonNull
  public static GarraroImageAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GarraroImageAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates the layout and creates the binding for its root view.
    return ViewDataBinding.<GarraroImageAlertBinding>inflateInternal(inflater, R.layout.garraro_image_alert, root, attachToRoot, component);
  }

  @NonNull
  public static GarraroImageAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GarraroImageAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root is detached and the caller must add it to a container.
    return ViewDataBinding.<GarraroImageAlertBinding>inflateInternal(inflater, R.layout.garraro_image_alert, null, false, component);
  }

  /**
   * The view must come from garraro_image_alert.
   */
  public static GarraroImageAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GarraroImageAlertBinding bind(@NonNull View view, @Nullable Object component) {
    return (GarraroImageAlertBinding)bind(component, view, R.layout.garraro_image_alert);
  }
}
