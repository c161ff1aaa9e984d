/*
 * Gives typed access to the four views of the bottom_sheet_option_item layout, plus the static
 * entry points that create them. inflate builds the layout from XML, and bind attaches to a view
 * tree already inflated from that layout. The overloads without a component pass DataBindingUtil's
 * default component. Every path ends in ViewDataBinding, which returns the concrete subclass for
 * the layout id.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class BottomSheetOptionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final TextView premium;

  @NonNull
  public final TextView textView;

  /**
   * Only the subclass calls this, after it has mapped the views. The fields are final, so each
   * binding keeps the same four views for its whole lifetime.
   */
  protected BottomSheetOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, LinearLayout optionContainer, TextView premium, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.optionContainer = optionContainer;
    this.premium = premium;
    this.textView = textView;
  }

  @NonNull
  public static BottomSheetOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetOptionItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_option_item, root, attachToRoot, component);
  }

  /**
   * Reuses views that were already inflated rather than building new ones, so no parent or attach
   * flag is needed here.
   */
  public static BottomSheetOptionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetOptionItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomSheetOptionItemBinding)bind(component, view, R.layout.bottom_sheet_option_item);
  }
}
