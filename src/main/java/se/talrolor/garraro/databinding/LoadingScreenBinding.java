/*
 * Types the binding for the loading-screen layout, exposing a spinner image and its caption text
 * view. The inflate overloads create R.layout.loading_screen and bind wraps an existing root.
 * Variants without a component argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class LoadingScreenBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView spinner;

  @NonNull
  public final android.widget.TextView spinnerText;

  /**
   * No bindable values are declared, so only the two views are stored.
   */
  protected LoadingScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView spinner,
      android.widget.TextView spinnerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinner = spinner;
    this.spinnerText = spinnerText;
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoadingScreenBinding>inflateInternal(inflater, R.layout.loading_screen, root, attachToRoot, component);
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent with attachToRoot false returns a detached root.
    return ViewDataBinding.<LoadingScreenBinding>inflateInternal(inflater, R.layout.loading_screen, null, false, component);
  }

  public static LoadingScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoadingScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of loading_screen; the result is cast to this type.
    return (LoadingScreenBinding)bind(component, view, R.layout.loading_screen);
  }
}
