package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Typed holder for R.layout.button_with_icon: an icon and a label in one clickable row.
 */
public abstract class ButtonWithIconBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  @Bindable
  protected Drawable mBackgroundDrawable;

  @Bindable
  protected String mButtonText;

  @Bindable
  protected Drawable mIconDrawable;

  @Bindable
  protected View.OnClickListener mOnClick;

  @Bindable
  protected Integer mTextColorResource;

  @Bindable
  protected Boolean mWithElevation;

  protected ButtonWithIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }

  public abstract void setBackgroundDrawable(@Nullable Drawable backgroundDrawable);

  @Nullable
  public Drawable getBackgroundDrawable() {
    return mBackgroundDrawable;
  }

  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return mButtonText;
  }

  public abstract void setIconDrawable(@Nullable Drawable iconDrawable);

  @Nullable
  public Drawable getIconDrawable() {
    return mIconDrawable;
  }

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setTextColorResource(@Nullable Integer textColorResource);

  @Nullable
  public Integer getTextColorResource() {
    return mTextColorResource;
  }

  public abstract void setWithElevation(@Nullable Boolean withElevation);

  @Nullable
  public Boolean getWithElevation() {
    return mWithElevation;
  }

  @NonNull
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ButtonWithIconBinding>inflateInternal(inflater, R.layout.button_with_icon, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ButtonWithIconBinding bind(@NonNull View view) {
    return (ButtonWithIconBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.button_with_icon);
  }
}
