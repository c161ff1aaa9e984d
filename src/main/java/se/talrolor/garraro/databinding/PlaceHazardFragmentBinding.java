/*
 * Exposes the views of R.layout.place_hazard_fragment as final fields assigned once in the
 * constructor, with the included toolbar as its own binding object. The static factories either
 * inflate the layout or bind an existing view tree. The deprecated forms let a caller pass a
 * component, and the others use the default one. The class declares no variables, so the views are
 * reached only through these fields.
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
 * Base for bindings of R.layout.place_hazard_fragment. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class PlaceHazardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button defineButton;

  @NonNull
  public final android.widget.EditText descriptionInput;

  @NonNull
  public final android.widget.TextView hazardAddress;

  @NonNull
  public final android.widget.ImageView hazardAnnotation;

  @NonNull
  public final android.widget.ImageView hazardIcon;

  @NonNull
  public final android.widget.TextView hazardTitle;

  @NonNull
  public final android.widget.LinearLayout inputContainer;

  @NonNull
  public final android.widget.FrameLayout mapView;

  @NonNull
  public final android.widget.LinearLayout outerContainer;

  /**
   * This is a whole binding for the included toolbar layout, not a view; the toolbar's own views
   * are reached through it.
   */
  @NonNull
  public final DefaultToolbarBinding toolbar;

  /**
   * Receives views already resolved by the subclass. _localFieldCount is how many observable
   * fields the subclass may watch.
   */
  protected PlaceHazardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button defineButton,
      android.widget.EditText descriptionInput,
      android.widget.TextView hazardAddress,
      android.widget.ImageView hazardAnnotation,
      android.widget.ImageView hazardIcon,
      android.widget.TextView hazardTitle,
      android.widget.LinearLayout inputContainer,
      android.widget.FrameLayout mapView,
      android.widget.LinearLayout outerContainer,
      DefaultToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defineButton = defineButton;
    this.descriptionInput = descriptionInput;
    this.hazardAddress = hazardAddress;
    this.hazardAnnotation = hazardAnnotation;
    this.hazardIcon = hazardIcon;
    this.hazardTitle = hazardTitle;
    this.inputContainer = inputContainer;
    this.mapView = mapView;
    this.outerContainer = outerContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static PlaceHazardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; attachToRoot controls whether the result is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceHazardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaceHazardFragmentBinding>inflateInternal(inflater, R.layout.place_hazard_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceHazardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceHazardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add getRoot() to a hierarchy.
    return ViewDataBinding.<PlaceHazardFragmentBinding>inflateInternal(inflater, R.layout.place_hazard_fragment, null, false, component);
  }

  public static PlaceHazardFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceHazardFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree of this layout instead of inflating one; the cast assumes the
    // view came from that layout.
    return (PlaceHazardFragmentBinding)bind(component, view, R.layout.place_hazard_fragment);
  }
}
