/*
 * Types the binding for the loading-button layout: an alert text view, a button and seven bindable
 * values for the loading, disabled and enabled states, background color, alert and title text, and
 * a click listener. Every setter is abstract and left to the concrete binding. Getters exist only
 * for loading, disabled and title, so the other values are readable here only by subclasses. The
 * only factories are inflate with a parent and attach flag, and bind on an existing root, both
 * with DataBindingUtil.getDefaultComponent().
 */
package se.talrolor.garraro.databinding;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public abstract class LoadingButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertText;

  @NonNull
  public final Button button;

  /**
   * The Boolean values are boxed, so each stays null until its setter runs.
   */
  @Bindable
  protected Boolean mLoading;

  /**
   * Holds an android.graphics.Color object, not a packed int color.
   */
  @Bindable
  protected Color mBackgroundColor;

  @Bindable
  protected Boolean mDisabled;

  @Bindable
  protected String mAlert;

  @Bindable
  protected String mTitle;

  @Bindable
  protected View.OnClickListener mOnClick;

  @Bindable
  protected Boolean mEnabled;

  protected LoadingButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertText, Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertText = alertText;
    this.button = button;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  public abstract void setBackgroundColor(@Nullable Color backgroundColor);

  public abstract void setDisabled(@Nullable Boolean disabled);

  public abstract void setAlert(@Nullable String alert);

  public abstract void setTitle(@Nullable String title);

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  public abstract void setEnabled(@Nullable Boolean enabled);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @Nullable
  public Boolean getDisabled() {
    return mDisabled;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Calls inflateInternal directly with the default component; no overload here takes a custom
    // component.
    return ViewDataBinding.<LoadingButtonBinding>inflateInternal(inflater, R.layout.loading_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoadingButtonBinding bind(@NonNull View view) {
    // The view must be the root of loading_button; the result is cast to this type.
    return (LoadingButtonBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.loading_button);
  }
}
