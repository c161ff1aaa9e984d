/*
 * Base binding for the place bottom sheet, whose only named view is a ComposeView. It carries no
 * variables, and its factories inflate or bind R.layout.place_bottom_sheet and return the concrete
 * subclass.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public abstract class PlaceBottomSheetBinding extends ViewDataBinding {
  /**
   * Neither this class nor its subclass writes to this view; it is exposed through the field for
   * the caller.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  protected PlaceBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.compose.ui.platform.ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static PlaceBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the four-argument form with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaceBottomSheetBinding>inflateInternal(inflater, R.layout.place_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller adds the returned root view
    // itself.
    return ViewDataBinding.<PlaceBottomSheetBinding>inflateInternal(inflater, R.layout.place_bottom_sheet, null, false, component);
  }

  public static PlaceBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated place_bottom_sheet view tree; the cast assumes the view came from
    // that layout.
    return (PlaceBottomSheetBinding)bind(component, view, R.layout.place_bottom_sheet);
  }
}
