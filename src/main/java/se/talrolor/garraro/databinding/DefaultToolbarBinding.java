package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class DefaultToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionIconView;

  @NonNull
  public final TextView actionTextView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout defaultToolbar;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mActionText;

  @Bindable
  protected Drawable mActionIcon;

  @Bindable
  protected Boolean mHideToolbar;

  @Bindable
  protected Boolean mHideBackButton;

  @Bindable
  protected Boolean mHideAction;

  @Bindable
  protected Boolean mIsModal;

  @Bindable
  protected View.OnClickListener mOnClickBack;

  @Bindable
  protected View.OnClickListener mOnClickAction;

  protected DefaultToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionIconView, TextView actionTextView, ImageView backButton,
      LinearLayout defaultToolbar, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIconView = actionIconView;
    this.actionTextView = actionTextView;
    this.backButton = backButton;
    this.defaultToolbar = defaultToolbar;
    this.titleView = titleView;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setActionText(@Nullable String actionText);

  public abstract void setActionIcon(@Nullable Drawable actionIcon);

  public abstract void setHideToolbar(@Nullable Boolean hideToolbar);

  public abstract void setHideBackButton(@Nullable Boolean hideBackButton);

  public abstract void setHideAction(@Nullable Boolean hideAction);

  public abstract void setIsModal(@Nullable Boolean isModal);

  public abstract void setOnClickBack(@Nullable View.OnClickListener onClickBack);

  public abstract void setOnClickAction(@Nullable View.OnClickListener onClickAction);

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
