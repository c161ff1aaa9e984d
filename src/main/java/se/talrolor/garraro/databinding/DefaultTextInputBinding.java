/*
 * Declares the binding for default_text_input: a Material TextInputLayout and its
 * TextInputEditText as public fields, plus a placeholder and a value held as bindable strings.
 * Getters return the stored fields directly, and the subclass records each change in its setters.
 * The views show a new value only after the next bind pass. Several static overloads create or
 * attach the binding, with or without a parent, and each ends in ViewDataBinding with
 * DataBindingUtil's default component unless another is given.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.Bindable;

import se.talrolor.garraro.R;

/**
 * Base for bindings of R.layout.default_text_input. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class DefaultTextInputBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.textfield.TextInputEditText editText;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout;

  /**
   * The subclass shows this as the input layout's hint.
   */
  @Bindable
  protected String mPlaceholder;

  /**
   * Pushed into the edit text on the next bind pass after it is set.
   */
  @Bindable
  protected String mValue;

  protected DefaultTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.textfield.TextInputEditText editText,
      com.google.android.material.textfield.TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.inputLayout = inputLayout;
  }

  public abstract void setPlaceholder(@Nullable String placeholder);

  @Nullable
  public String getPlaceholder() {
    return mPlaceholder;
  }

  public abstract void setValue(@Nullable String value);

  @Nullable
  public String getValue() {
    return mValue;
  }

  @NonNull
  public static DefaultTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefaultTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefaultTextInputBinding>inflateInternal(inflater, R.layout.default_text_input, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to add the root view to a
   * hierarchy.
   */
  @NonNull
  public static DefaultTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefaultTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DefaultTextInputBinding>inflateInternal(inflater, R.layout.default_text_input, null, false, component);
  }

  /**
   * Reuses a tree already inflated from default_text_input instead of creating new views.
   */
  public static DefaultTextInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultTextInputBinding bind(@NonNull View view, @Nullable Object component) {
    return (DefaultTextInputBinding)bind(component, view, R.layout.default_text_input);
  }
}
