/*
 * Typed view access for define_hazard_fragment: a title, a RecyclerView and a cancel button inside
 * its own container. inflate creates the layout through ViewDataBinding.inflateInternal, with or
 * without a parent, and bind wraps a view that was already inflated. Overloads lacking a component
 * argument use DataBindingUtil's default component. The class only holds final view references set
 * once by the constructor; the binding logic lives in a subclass.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.talrolor.garraro.R;

public abstract class DefineHazardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final FrameLayout cancelButtonContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Fields are assigned once here and never reassigned, so a binding always refers to the view
   * tree it was created for.
   */
  protected DefineHazardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, FrameLayout cancelButtonContainer, RecyclerView recyclerView,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.cancelButtonContainer = cancelButtonContainer;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static DefineHazardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, supplying the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefineHazardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefineHazardFragmentBinding>inflateInternal(inflater, R.layout.define_hazard_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DefineHazardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefineHazardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root view to a
    // container itself.
    return ViewDataBinding.<DefineHazardFragmentBinding>inflateInternal(inflater, R.layout.define_hazard_fragment, null, false, component);
  }

  public static DefineHazardFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefineHazardFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so data binding picks the matching binding class. The cast assumes the
    // view came from define_hazard_fragment.
    return (DefineHazardFragmentBinding)bind(component, view, R.layout.define_hazard_fragment);
  }
}
