package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public class DefaultToolbarBindingImpl extends DefaultToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public DefaultToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DefaultToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x3ffL;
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
        boolean variableSet = true;
        if (75 == variableId) {
            setTitle((String) variable);
        }
        else
        if (25 == variableId) {
            setHideBackButton((Boolean) variable);
        }
        else
        if (2 == variableId) {
            setActionText((String) variable);
        }
        else
        if (52 == variableId) {
            setOnClickAction((android.view.View.OnClickListener) variable);
        }
        else
        if (53 == variableId) {
            setOnClickBack((android.view.View.OnClickListener) variable);
        }
        else
        if (26 == variableId) {
            setHideToolbar((Boolean) variable);
        }
        else
        if (24 == variableId) {
            setHideAction((Boolean) variable);
        }
        else
        if (36 == variableId) {
            setIsModal((Boolean) variable);
        }
        else
        if (1 == variableId) {
            setActionIcon((Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public void setHideBackButton(@Nullable Boolean hideBackButton) {
        this.mHideBackButton = hideBackButton;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setActionText(@Nullable String actionText) {
        this.mActionText = actionText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setOnClickAction(@Nullable android.view.View.OnClickListener onClickAction) {
        this.mOnClickAction = onClickAction;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setOnClickBack(@Nullable android.view.View.OnClickListener onClickBack) {
        this.mOnClickBack = onClickBack;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setHideToolbar(@Nullable Boolean hideToolbar) {
        this.mHideToolbar = hideToolbar;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setHideAction(@Nullable Boolean hideAction) {
        this.mHideAction = hideAction;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setIsModal(@Nullable Boolean isModal) {
        this.mIsModal = isModal;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setActionIcon(@Nullable Drawable actionIcon) {
        this.mActionIcon = actionIcon;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        Boolean hideBackButton = mHideBackButton;
        String actionText = mActionText;
        android.view.View.OnClickListener onClickAction = mOnClickAction;
        android.view.View.OnClickListener onClickBack = mOnClickBack;
        Boolean hideToolbar = mHideToolbar;
        Boolean hideAction = mHideAction;
        Boolean isModal = mIsModal;
        Drawable actionIcon = mActionIcon;
        if ((dirtyFlags & 0x1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, title);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setVisibility(Boolean.TRUE.equals(hideBackButton) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, actionText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView3.setOnClickListener(onClickAction);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView1.setOnClickListener(onClickBack);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            this.defaultToolbar.setVisibility(Boolean.TRUE.equals(hideToolbar) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView3.setVisibility(Boolean.TRUE.equals(hideAction) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView1.setImageResource(Boolean.TRUE.equals(isModal) ? R.drawable.modal_down_button : R.drawable.back_arrow);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.mboundView3, actionIcon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
