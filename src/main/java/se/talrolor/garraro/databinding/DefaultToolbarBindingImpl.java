package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultToolbarBindingImpl extends DefaultToolbarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;

    public DefaultToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DefaultToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.defaultToolbar.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (se.talrolor.garraro.BR.actionDisabled == variableId) {
            setActionDisabled((Boolean) variable);
            return true;
        }
        if (se.talrolor.garraro.BR.actionIcon == variableId) {
            setActionIcon((android.graphics.drawable.Drawable) variable);
            return true;
        }
        if (se.talrolor.garraro.BR.actionText == variableId) {
            setActionText((String) variable);
            return true;
        }
        if (se.talrolor.garraro.BR.hideBackButton == variableId) {
            setHideBackButton((Boolean) variable);
            return true;
        }
        if (se.talrolor.garraro.BR.hideToolbar == variableId) {
            setHideToolbar((Boolean) variable);
            return true;
        }
        if (se.talrolor.garraro.BR.onClickAction == variableId) {
            setOnClickAction((android.view.View.OnClickListener) variable);
            return true;
        }
        if (se.talrolor.garraro.BR.onClickBack == variableId) {
            setOnClickBack((android.view.View.OnClickListener) variable);
            return true;
        }
        if (se.talrolor.garraro.BR.title == variableId) {
            setTitle((String) variable);
            return true;
        }
        return false;
    }

    public void setActionDisabled(@Nullable Boolean actionDisabled) {
        this.mActionDisabled = actionDisabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.actionDisabled);
        super.requestRebind();
    }

    public void setActionIcon(@Nullable android.graphics.drawable.Drawable actionIcon) {
        this.mActionIcon = actionIcon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.actionIcon);
        super.requestRebind();
    }

    public void setActionText(@Nullable String actionText) {
        this.mActionText = actionText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.actionText);
        super.requestRebind();
    }

    public void setHideBackButton(@Nullable Boolean hideBackButton) {
        this.mHideBackButton = hideBackButton;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.hideBackButton);
        super.requestRebind();
    }

    public void setHideToolbar(@Nullable Boolean hideToolbar) {
        this.mHideToolbar = hideToolbar;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.hideToolbar);
        super.requestRebind();
    }

    public void setOnClickAction(@Nullable android.view.View.OnClickListener onClickAction) {
        this.mOnClickAction = onClickAction;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.onClickAction);
        super.requestRebind();
    }

    public void setOnClickBack(@Nullable android.view.View.OnClickListener onClickBack) {
        this.mOnClickBack = onClickBack;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.onClickBack);
        super.requestRebind();
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.title);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean actionDisabled = mActionDisabled;
        android.graphics.drawable.Drawable actionIcon = mActionIcon;
        String actionText = mActionText;
        Boolean hideBackButton = mHideBackButton;
        Boolean hideToolbar = mHideToolbar;
        android.view.View.OnClickListener onClickAction = mOnClickAction;
        android.view.View.OnClickListener onClickBack = mOnClickBack;
        String title = mTitle;
        // The back arrow and the action hide when asked; the action's text, icon and click come from the screen.
        this.mboundView1.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(hideBackButton) ? android.view.View.GONE : android.view.View.VISIBLE);
        this.mboundView1.setOnClickListener(onClickBack);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, title);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, actionText);
        this.mboundView3.setOnClickListener(onClickAction);
        this.mboundView3.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(actionDisabled) || actionText == null ? android.view.View.GONE : android.view.View.VISIBLE);
        this.mboundView4.setImageDrawable(actionIcon);
        this.mboundView4.setOnClickListener(onClickAction);
        this.mboundView4.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(actionDisabled) || actionIcon == null ? android.view.View.GONE : android.view.View.VISIBLE);
        this.defaultToolbar.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(hideToolbar) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
