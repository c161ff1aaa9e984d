/*
 * Abstract data binding for the text_with_icon_horizontal layout. It exposes the layout's
 * LinearLayout, ImageView and TextView as final fields and offers static factories that either
 * inflate the layout or attach to a view that already exists. The overloads without a component
 * pass DataBindingUtil's default component to their deprecated twins. Those twins call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id and cast the result
 * to this type. The concrete subclass hands the found views in through the protected constructor.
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
 * Base for bindings of R.layout.text_with_icon_horizontal. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class TextWithIconHorizontalBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout container;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView value;

  /**
   * The three views arrive already found in the inflated layout, and the fields keep them for the
   * binding's lifetime. _localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected TextWithIconHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout container,
      android.widget.ImageView icon,
      android.widget.TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.value = value;
  }

  @NonNull
  public static TextWithIconHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root may still supply
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextWithIconHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which layout is inflated. The returned binding is typed as this base
    // class.
    return ViewDataBinding.<TextWithIconHorizontalBinding>inflateInternal(inflater, R.layout.text_with_icon_horizontal, root, attachToRoot, component);
  }

  @NonNull
  public static TextWithIconHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextWithIconHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and false, so the view is not attached anywhere and gets no
    // parent layout parameters.
    return ViewDataBinding.<TextWithIconHorizontalBinding>inflateInternal(inflater, R.layout.text_with_icon_horizontal, null, false, component);
  }

  public static TextWithIconHorizontalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextWithIconHorizontalBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the given view. The result is
    // cast to this base type.
    return (TextWithIconHorizontalBinding)bind(component, view, R.layout.text_with_icon_horizontal);
  }
}
