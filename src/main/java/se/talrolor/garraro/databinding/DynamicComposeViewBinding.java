package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Binding for the dynamic_compose_view layout, whose only bound view is a ComposeView.
 */
public abstract class DynamicComposeViewBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  /**
   * _localFieldCount is the number of observed fields; the concrete class passes 0.
   */
  protected DynamicComposeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  /**
   * Uses the default binding component. If attachToRoot is true, the view is added to root.
   */
  @NonNull
  public static DynamicComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dynamic_compose_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DynamicComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DynamicComposeViewBinding>inflateInternal(inflater, R.layout.dynamic_compose_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the caller must attach the returned view.
   */
  @NonNull
  public static DynamicComposeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dynamic_compose_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DynamicComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DynamicComposeViewBinding>inflateInternal(inflater, R.layout.dynamic_compose_view, null, false, component);
  }

  /**
   * The view must be the root of an already inflated dynamic_compose_view layout.
   */
  public static DynamicComposeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DynamicComposeViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DynamicComposeViewBinding)bind(component, view, R.layout.dynamic_compose_view);
  }
}
