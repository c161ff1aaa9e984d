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

public abstract class ButtonWithIconBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView text;

  @Bindable
  protected android.graphics.drawable.Drawable mBackgroundDrawable;

  @Bindable
  protected java.lang.String mButtonText;

  @Bindable
  protected android.graphics.drawable.Drawable mIconDrawable;

  @Bindable
  protected java.lang.Integer mTextColorResource;

  @Bindable
  protected java.lang.Boolean mWithElevation;

  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  protected ButtonWithIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView icon,
      android.widget.TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }

  public abstract void setBackgroundDrawable(@Nullable android.graphics.drawable.Drawable backgroundDrawable);

  @Nullable
  public android.graphics.drawable.Drawable getBackgroundDrawable() {
    return mBackgroundDrawable;
  }

  public abstract void setButtonText(@Nullable java.lang.String buttonText);

  @Nullable
  public java.lang.String getButtonText() {
    return mButtonText;
  }

  public abstract void setIconDrawable(@Nullable android.graphics.drawable.Drawable iconDrawable);

  @Nullable
  public android.graphics.drawable.Drawable getIconDrawable() {
    return mIconDrawable;
  }

  public abstract void setTextColorResource(@Nullable java.lang.Integer textColorResource);

  @Nullable
  public java.lang.Integer getTextColorResource() {
    return mTextColorResource;
  }

  public abstract void setWithElevation(@Nullable java.lang.Boolean withElevation);

  @Nullable
  public java.lang.Boolean getWithElevation() {
    return mWithElevation;
  }

  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);

  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ButtonWithIconBinding>inflateInternal(inflater, R.layout.button_with_icon, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ButtonWithIconBinding>inflateInternal(inflater, R.layout.button_with_icon, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ButtonWithIconBinding bind(@NonNull View view) {
    return (ButtonWithIconBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.button_with_icon);
  }
}
