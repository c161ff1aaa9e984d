/*
 * Declares the binding for the icon button layout: one public view, the icon, and six bindable
 * values held in protected fields. Getters read those fields directly. The setters are abstract so
 * that the subclass can mark each change dirty and schedule a rebind, and a new value reaches the
 * views only once that rebind runs. The static inflate and bind methods create or attach a binding
 * for button_with_icon, passing DataBindingUtil's default component when none is given.
 */
package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public abstract class ButtonWithIconBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @Bindable
  protected String mButtonText;

  @Bindable
  protected Drawable mBackgroundDrawable;

  /**
   * Holds a color resource id, not a color value. The subclass resolves it through the root's
   * context when binding, and null leaves the current text color in place.
   */
  @Bindable
  protected Integer mTextColorResource;

  @Bindable
  protected Drawable mIconDrawable;

  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  /**
   * Boxed so that it can be null; the subclass treats null the same as false.
   */
  @Bindable
  protected Boolean mWithElevation;

  protected ButtonWithIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  /**
   * Callers must set values through these setters rather than the fields, because only the
   * subclass setters flag the change for the next bind pass.
   */
  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return mButtonText;
  }

  public abstract void setBackgroundDrawable(@Nullable Drawable backgroundDrawable);

  @Nullable
  public Drawable getBackgroundDrawable() {
    return mBackgroundDrawable;
  }

  public abstract void setTextColorResource(@Nullable Integer textColorResource);

  @Nullable
  public Integer getTextColorResource() {
    return mTextColorResource;
  }

  public abstract void setIconDrawable(@Nullable Drawable iconDrawable);

  @Nullable
  public Drawable getIconDrawable() {
    return mIconDrawable;
  }

  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);

  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setWithElevation(@Nullable Boolean withElevation);

  @Nullable
  public Boolean getWithElevation() {
    return mWithElevation;
  }

  @NonNull
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ButtonWithIconBinding>inflateInternal(inflater, R.layout.button_with_icon, root, attachToRoot, component);
  }

  /**
   * Attaches to views that were already inflated from button_with_icon instead of inflating new
   * ones.
   */
  public static ButtonWithIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonWithIconBinding bind(@NonNull View view, @Nullable Object component) {
    return (ButtonWithIconBinding)bind(component, view, R.layout.button_with_icon);
  }
}
