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

public abstract class DefaultToolbarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout defaultToolbar;

  @Bindable
  protected String mTitle;

  @Bindable
  protected Boolean mHideBackButton;

  @Bindable
  protected String mActionText;

  @Bindable
  protected android.view.View.OnClickListener mOnClickAction;

  @Bindable
  protected android.view.View.OnClickListener mOnClickBack;

  @Bindable
  protected Boolean mHideToolbar;

  @Bindable
  protected Boolean mHideAction;

  @Bindable
  protected Boolean mIsModal;

  @Bindable
  protected Drawable mActionIcon;

  protected DefaultToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout defaultToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultToolbar = defaultToolbar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setHideBackButton(@Nullable Boolean hideBackButton);

  @Nullable
  public Boolean getHideBackButton() {
    return mHideBackButton;
  }

  public abstract void setActionText(@Nullable String actionText);

  @Nullable
  public String getActionText() {
    return mActionText;
  }

  public abstract void setOnClickAction(@Nullable android.view.View.OnClickListener onClickAction);

  @Nullable
  public android.view.View.OnClickListener getOnClickAction() {
    return mOnClickAction;
  }

  public abstract void setOnClickBack(@Nullable android.view.View.OnClickListener onClickBack);

  @Nullable
  public android.view.View.OnClickListener getOnClickBack() {
    return mOnClickBack;
  }

  public abstract void setHideToolbar(@Nullable Boolean hideToolbar);

  @Nullable
  public Boolean getHideToolbar() {
    return mHideToolbar;
  }

  public abstract void setHideAction(@Nullable Boolean hideAction);

  @Nullable
  public Boolean getHideAction() {
    return mHideAction;
  }

  public abstract void setIsModal(@Nullable Boolean isModal);

  @Nullable
  public Boolean getIsModal() {
    return mIsModal;
  }

  public abstract void setActionIcon(@Nullable Drawable actionIcon);

  @Nullable
  public Drawable getActionIcon() {
    return mActionIcon;
  }

  @NonNull
  public static DefaultToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefaultToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefaultToolbarBinding>inflateInternal(inflater, R.layout.default_toolbar, root, attachToRoot, component);
  }

  public static DefaultToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (DefaultToolbarBinding)bind(component, view, R.layout.default_toolbar);
  }
}
