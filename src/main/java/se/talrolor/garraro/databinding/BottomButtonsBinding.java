/*
 * Declares the bottom_buttons layout's plain cancel Button and the included save button, exposed
 * as an AnimatedButtonBinding, together with title and click listener variables. Setters are
 * abstract and implemented by the subclass, which decides which views receive the values; getters
 * return the last stored value or null. Static inflate and bind overloads reach ViewDataBinding
 * with R.layout.bottom_buttons, the short forms supplying DataBindingUtil's default component.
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

public abstract class BottomButtonsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button cancelButton;

  /**
   * saveButton is a nested binding with its own title and onClick variables; the setters of this
   * class do not reach it, so values for it are set on it directly.
   */
  @NonNull
  public final se.talrolor.garraro.databinding.AnimatedButtonBinding saveButton;

  @Bindable
  protected java.lang.String mTitle;

  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  /**
   * Called by the subclass with the cancel button from slot 1 and the save button binding from
   * slot 2.
   */
  protected BottomButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button cancelButton, se.talrolor.garraro.databinding.AnimatedButtonBinding saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
  }

  public abstract void setTitle(@Nullable java.lang.String title);

  @Nullable
  public java.lang.String getTitle() {
    return mTitle;
  }

  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);

  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads let a caller pass its own binding component in place of the default
   * one.
   */
  @NonNull
  @Deprecated
  public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomButtonsBinding>inflateInternal(inflater, R.layout.bottom_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BottomButtonsBinding>inflateInternal(inflater, R.layout.bottom_buttons, null, false, component);
  }

  /**
   * bind wraps an existing bottom_buttons view; the cast relies on the returned binding belonging
   * to that layout.
   */
  public static BottomButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomButtonsBinding)bind(component, view, R.layout.bottom_buttons);
  }
}
