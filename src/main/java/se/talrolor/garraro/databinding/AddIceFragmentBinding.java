/*
 * Typed access to the views of the add_ice_fragment layout, including a ComposeView host and an
 * included loading screen exposed through LoadingScreenBinding. The inflate overloads create the
 * layout through ViewDataBinding.inflateInternal, and bind wraps a view that was already inflated.
 * Overloads without a component argument fill in DataBindingUtil's default component. The abstract
 * class only stores view references set once in its constructor; the binding logic comes from a
 * subclass.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class AddIceFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addIceFragmentContainer;

  @NonNull
  public final ConstraintLayout addIceToolbar;

  @NonNull
  public final LinearLayout backButtonContainer;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout container;

  /**
   * Held as the included layout's own binding rather than a plain view, so the loading screen's
   * inner views are reached through its fields.
   */
  @NonNull
  public final LoadingScreenBinding loadingIndicator;

  @NonNull
  public final View separatorBottom;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. It goes straight to
   * ViewDataBinding along with the root view.
   */
  protected AddIceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addIceFragmentContainer, ConstraintLayout addIceToolbar,
      LinearLayout backButtonContainer, ComposeView composeView, LinearLayout container,
      LoadingScreenBinding loadingIndicator, View separatorBottom, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addIceFragmentContainer = addIceFragmentContainer;
    this.addIceToolbar = addIceToolbar;
    this.backButtonContainer = backButtonContainer;
    this.composeView = composeView;
    this.container = container;
    this.loadingIndicator = loadingIndicator;
    this.separatorBottom = separatorBottom;
    this.title = title;
  }

  @NonNull
  public static AddIceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated tree, and when attachToRoot is true the
    // tree is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddIceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddIceFragmentBinding>inflateInternal(inflater, R.layout.add_ice_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AddIceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddIceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root without parent layout parameters and
    // detached, so the caller must add it to a container.
    return ViewDataBinding.<AddIceFragmentBinding>inflateInternal(inflater, R.layout.add_ice_fragment, null, false, component);
  }

  public static AddIceFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddIceFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells data binding which binding class to create for the view. The cast
    // assumes the view was inflated from add_ice_fragment.
    return (AddIceFragmentBinding)bind(component, view, R.layout.add_ice_fragment);
  }
}
