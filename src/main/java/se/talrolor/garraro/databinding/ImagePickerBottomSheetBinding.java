/*
 * Types the binding for the image-picker bottom sheet, whose only exposed view is the options
 * RecyclerView. Instances come from inflate, which inflates R.layout.image_picker_bottom_sheet, or
 * from bind, which wraps an existing root. The overloads without a component argument use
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
import androidx.recyclerview.widget.RecyclerView;

import se.talrolor.garraro.R;

public abstract class ImagePickerBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView optionsList;

  protected ImagePickerBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView optionsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionsList = optionsList;
  }

  @NonNull
  public static ImagePickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the parent-and-attach form of inflate exists here, so callers always pass root,
    // possibly null with attachToRoot false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImagePickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's component through unchanged, null included.
    return ViewDataBinding.<ImagePickerBottomSheetBinding>inflateInternal(inflater, R.layout.image_picker_bottom_sheet, root, attachToRoot, component);
  }

  public static ImagePickerBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImagePickerBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of image_picker_bottom_sheet; the result is cast to this type.
    return (ImagePickerBottomSheetBinding)bind(component, view, R.layout.image_picker_bottom_sheet);
  }
}
