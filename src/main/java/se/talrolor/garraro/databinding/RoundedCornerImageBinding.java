/*
 * Abstract binding for R.layout.rounded_corner_image that exposes a CardView container, a
 * FrameLayout placeholder and an ImageView as public final fields. The inflate and bind factories
 * without a component argument pass the default DataBindingComponent from DataBindingUtil to the
 * deprecated overloads. Those overloads call inflateInternal or the base bind with this layout id
 * and cast the result.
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

public abstract class RoundedCornerImageBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView container;

  @NonNull
  public final android.widget.FrameLayout noImagePlaceholder;

  @NonNull
  public final android.widget.ImageView routeImage;

  /**
   * Parameters follow field order (container, placeholder, image), which differs from the slot
   * order 1, 2, 3 the subclass uses when locating the views.
   */
  protected RoundedCornerImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView container, android.widget.FrameLayout noImagePlaceholder, android.widget.ImageView routeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.noImagePlaceholder = noImagePlaceholder;
    this.routeImage = routeImage;
  }

  @NonNull
  public static RoundedCornerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoundedCornerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoundedCornerImageBinding>inflateInternal(inflater, R.layout.rounded_corner_image, root, attachToRoot, component);
  }

  public static RoundedCornerImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoundedCornerImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoundedCornerImageBinding)bind(component, view, R.layout.rounded_corner_image);
  }
}
