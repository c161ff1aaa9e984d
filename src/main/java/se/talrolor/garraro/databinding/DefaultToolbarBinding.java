/*
 * Declares the toolbar binding: one public LinearLayout and ten bindable values kept in protected
 * fields. The values are read back by plain getters and changed only through abstract setters that
 * the subclass implements. The flags are boxed Booleans, and the text, icon and click handlers are
 * nullable, so any value that was never set reads as null. It declares no inflate or bind factory
 * of its own.
 */
package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the default_toolbar layout: a back button, the title and an action (text or icon),
 * each shown or hidden by its variable.
 */
public abstract class DefaultToolbarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout defaultToolbar;

  @Bindable
  protected String mTitle;

  /**
   * getHideBackButton returns null until a value is set, and unboxing that null in a condition
   * throws NullPointerException.
   */
  @Bindable
  protected Boolean mHideBackButton;

  @Bindable
  protected Boolean mHideAction;

  @Bindable
  protected Boolean mHideToolbar;

  @Bindable
  protected Boolean mIsModal;

  @Bindable
  protected String mActionText;

  @Bindable
  protected Drawable mActionIcon;

  @Bindable
  protected Boolean mActionDisabled;

  /**
   * Separate listeners for the action and for the back control; each stays null until it is set.
   */
  @Bindable
  protected View.OnClickListener mOnClickAction;

  @Bindable
  protected View.OnClickListener mOnClickBack;

  protected DefaultToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout defaultToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultToolbar = defaultToolbar;
  }

  /**
   * Abstract here: callers must use the subclass's setter, because writing a field directly
   * carries no change signal.
   */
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

  public abstract void setHideAction(@Nullable Boolean hideAction);

  @Nullable
  public Boolean getHideAction() {
    return mHideAction;
  }

  public abstract void setHideToolbar(@Nullable Boolean hideToolbar);

  @Nullable
  public Boolean getHideToolbar() {
    return mHideToolbar;
  }

  public abstract void setIsModal(@Nullable Boolean isModal);

  @Nullable
  public Boolean getIsModal() {
    return mIsModal;
  }

  public abstract void setActionText(@Nullable String actionText);

  @Nullable
  public String getActionText() {
    return mActionText;
  }

  public abstract void setActionIcon(@Nullable Drawable actionIcon);

  @Nullable
  public Drawable getActionIcon() {
    return mActionIcon;
  }

  public abstract void setActionDisabled(@Nullable Boolean actionDisabled);

  @Nullable
  public Boolean getActionDisabled() {
    return mActionDisabled;
  }

  public abstract void setOnClickAction(@Nullable View.OnClickListener onClickAction);

  @Nullable
  public View.OnClickListener getOnClickAction() {
    return mOnClickAction;
  }

  public abstract void setOnClickBack(@Nullable View.OnClickListener onClickBack);

  @Nullable
  public View.OnClickListener getOnClickBack() {
    return mOnClickBack;
  }
}
