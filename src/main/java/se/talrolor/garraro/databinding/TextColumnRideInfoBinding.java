/*
 * Declares the typed handle for a two-line text column layout. It has two bindable strings, the
 * top text and the bottom text, and no public view fields. Callers set the strings through the
 * abstract setters, which the concrete class turns into rebinds, and read them back through the
 * getters. The static methods inflate or bind the text_column_ride_info layout.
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

public abstract class TextColumnRideInfoBinding extends ViewDataBinding {


  @Bindable
  protected String mTopTextSecond;

  @Bindable
  protected String mBottomText;

  /**
   * Passes no views, since the layout exposes none; both text views stay private to the concrete
   * binding.
   */
  protected TextColumnRideInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);

  }

  /**
   * Shown in the first text view of the column after the next rebind.
   */
  public abstract void setTopTextSecond(@Nullable String topTextSecond);

  @Nullable
  public String getTopTextSecond() {
    return mTopTextSecond;
  }

  /**
   * Shown in the second text view of the column after the next rebind.
   */
  public abstract void setBottomText(@Nullable String bottomText);

  @Nullable
  public String getBottomText() {
    return mBottomText;
  }

  /**
   * Delegates to the component overload with the default binding component.
   */
  @NonNull
  public static TextColumnRideInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextColumnRideInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TextColumnRideInfoBinding>inflateInternal(inflater, R.layout.text_column_ride_info, root, attachToRoot, component);
  }

  /**
   * Wraps an existing view of this layout, using the default component.
   */
  public static TextColumnRideInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextColumnRideInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (TextColumnRideInfoBinding)bind(component, view, R.layout.text_column_ride_info);
  }
}
