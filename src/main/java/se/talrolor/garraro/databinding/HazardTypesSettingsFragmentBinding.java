/*
 * Types the binding for the hazard-types settings layout, which has two RecyclerView lists and an
 * included toolbar binding, each held in a final field set once in the constructor. Callers get an
 * instance from the static inflate overloads, which inflate
 * R.layout.hazard_types_settings_fragment, or from bind, which wraps a root view that is already
 * inflated. Each overload without a component argument forwards to its sibling with
 * DataBindingUtil.getDefaultComponent().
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
 * Base for bindings of R.layout.hazard_types_settings_fragment. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class HazardTypesSettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView normalTypesList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView premiumTypesList;

  /**
   * Binding object of the included toolbar layout, not a View; the toolbar's views are reached
   * through it.
   */
  @NonNull
  public final DefaultToolbarBinding toolbar;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the three view and binding arguments must
   * already be resolved by the caller.
   */
  protected HazardTypesSettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView normalTypesList,
      androidx.recyclerview.widget.RecyclerView premiumTypesList,
      DefaultToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.normalTypesList = normalTypesList;
    this.premiumTypesList = premiumTypesList;
    this.toolbar = toolbar;
  }

  @NonNull
  public static HazardTypesSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; root may be null when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HazardTypesSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HazardTypesSettingsFragmentBinding>inflateInternal(inflater, R.layout.hazard_types_settings_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static HazardTypesSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HazardTypesSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and its layout
    // params are not resolved against any parent.
    return ViewDataBinding.<HazardTypesSettingsFragmentBinding>inflateInternal(inflater, R.layout.hazard_types_settings_fragment, null, false, component);
  }

  public static HazardTypesSettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HazardTypesSettingsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of hazard_types_settings_fragment; the result is cast to this
    // type.
    return (HazardTypesSettingsFragmentBinding)bind(component, view, R.layout.hazard_types_settings_fragment);
  }
}
