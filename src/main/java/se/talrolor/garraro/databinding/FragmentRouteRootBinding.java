/*
 * Gives typed access to container, the one FrameLayout of the fragment_route_root layout, and
 * offers static ways to get a binding for it. The inflate and bind overloads without a component
 * delegate to their deprecated counterparts, passing the default binding component. As a result,
 * every path ends in inflateInternal or the base bind with R.layout.fragment_route_root.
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
 * Base for bindings of R.layout.fragment_route_root. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class FragmentRouteRootBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout container;

  protected FragmentRouteRootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static FragmentRouteRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component. attachToRoot true adds the inflated layout to root at
    // once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRouteRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component is passed through as given, so a null here reaches inflateInternal unchanged.
    return ViewDataBinding.<FragmentRouteRootBinding>inflateInternal(inflater, R.layout.fragment_route_root, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRouteRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRouteRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentRouteRootBinding>inflateInternal(inflater, R.layout.fragment_route_root, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_route_root. The cast expects the binding found for
   * that layout to be of this type.
   */
  public static FragmentRouteRootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRouteRootBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRouteRootBinding)bind(component, view, R.layout.fragment_route_root);
  }
}
