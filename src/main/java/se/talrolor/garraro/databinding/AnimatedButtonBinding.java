/*
 * Declares the views of the animated_button layout, a Button and a ProgressBar, along with two
 * bindable variables: the button's title text and its click listener. Setters are abstract so the
 * subclass can store each value, mark it dirty and schedule a rebind; the getters only return the
 * stored value, which is null until set. The short inflate and bind forms fill in
 * DataBindingUtil's default component before reaching inflateInternal or bind with
 * R.layout.animated_button.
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

public abstract class AnimatedButtonBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar animationView;

  @NonNull
  public final android.widget.Button button;

  /**
   * Read by the subclass when it binds the title to the button's text.
   */
  @Bindable
  protected java.lang.String mTitle;

  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  /**
   * The progress bar comes first here, though the subclass reads it from slot 2 and the button
   * from slot 1.
   */
  protected AnimatedButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar animationView, android.widget.Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.button = button;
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
  public static AnimatedButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing false for attachToRoot returns the inflated tree without adding it to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnimatedButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AnimatedButtonBinding>inflateInternal(inflater, R.layout.animated_button, root, attachToRoot, component);
  }

  @NonNull
  public static AnimatedButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnimatedButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AnimatedButtonBinding>inflateInternal(inflater, R.layout.animated_button, null, false, component);
  }

  /**
   * bind wraps a view already inflated from animated_button instead of inflating a new one.
   */
  public static AnimatedButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AnimatedButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (AnimatedButtonBinding)bind(component, view, R.layout.animated_button);
  }
}
