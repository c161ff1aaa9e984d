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
 * Base for bindings of R.layout.default_toolbar. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class DefaultToolbarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout defaultToolbar;

  @Bindable
  protected Boolean mActionDisabled;

  @Bindable
  protected android.graphics.drawable.Drawable mActionIcon;

  @Bindable
  protected String mActionText;

  @Bindable
  protected Boolean mHideBackButton;

  @Bindable
  protected Boolean mHideToolbar;

  @Bindable
  protected android.view.View.OnClickListener mOnClickAction;

  @Bindable
  protected android.view.View.OnClickListener mOnClickBack;

  @Bindable
  protected String mTitle;

  protected DefaultToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout defaultToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultToolbar = defaultToolbar;
  }

  public abstract void setActionDisabled(@Nullable Boolean actionDisabled);

  @Nullable
  public Boolean getActionDisabled() {
    return mActionDisabled;
  }

  public abstract void setActionIcon(@Nullable android.graphics.drawable.Drawable actionIcon);

  @Nullable
  public android.graphics.drawable.Drawable getActionIcon() {
    return mActionIcon;
  }

  public abstract void setActionText(@Nullable String actionText);

  @Nullable
  public String getActionText() {
    return mActionText;
  }

  public abstract void setHideBackButton(@Nullable Boolean hideBackButton);

  @Nullable
  public Boolean getHideBackButton() {
    return mHideBackButton;
  }

  public abstract void setHideToolbar(@Nullable Boolean hideToolbar);

  @Nullable
  public Boolean getHideToolbar() {
    return mHideToolbar;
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

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static DefaultToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefaultToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefaultToolbarBinding>inflateInternal(inflater, R.layout.default_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static DefaultToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefaultToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DefaultToolbarBinding>inflateInternal(inflater, R.layout.default_toolbar, null, false, component);
  }

  public static DefaultToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (DefaultToolbarBinding)bind(component, view, R.layout.default_toolbar);
  }
}
