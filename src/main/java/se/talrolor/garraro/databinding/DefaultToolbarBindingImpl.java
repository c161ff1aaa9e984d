package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class DefaultToolbarBindingImpl extends DefaultToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_icon_view, 1);
        sViewsWithIds.put(R.id.action_text_view, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.title_view, 4);
    }

    public DefaultToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DefaultToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        this.defaultToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.actionText == variableId) {
            setActionText((String) variable);
        }
        else if (BR.actionIcon == variableId) {
            setActionIcon((Drawable) variable);
        }
        else if (BR.hideToolbar == variableId) {
            setHideToolbar((Boolean) variable);
        }
        else if (BR.hideBackButton == variableId) {
            setHideBackButton((Boolean) variable);
        }
        else if (BR.hideAction == variableId) {
            setHideAction((Boolean) variable);
        }
        else if (BR.isModal == variableId) {
            setIsModal((Boolean) variable);
        }
        else if (BR.onClickBack == variableId) {
            setOnClickBack((View.OnClickListener) variable);
        }
        else if (BR.onClickAction == variableId) {
            setOnClickAction((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        changed(0x2L, BR.title);
    }
    public void setActionText(@Nullable String ActionText) {
        this.mActionText = ActionText;
        changed(0x4L, BR.actionText);
    }
    public void setActionIcon(@Nullable Drawable ActionIcon) {
        this.mActionIcon = ActionIcon;
        changed(0x8L, BR.actionIcon);
    }
    public void setHideToolbar(@Nullable Boolean HideToolbar) {
        this.mHideToolbar = HideToolbar;
        changed(0x10L, BR.hideToolbar);
    }
    public void setHideBackButton(@Nullable Boolean HideBackButton) {
        this.mHideBackButton = HideBackButton;
        changed(0x20L, BR.hideBackButton);
    }
    public void setHideAction(@Nullable Boolean HideAction) {
        this.mHideAction = HideAction;
        changed(0x40L, BR.hideAction);
    }
    public void setIsModal(@Nullable Boolean IsModal) {
        this.mIsModal = IsModal;
        changed(0x80L, BR.isModal);
    }
    public void setOnClickBack(@Nullable View.OnClickListener OnClickBack) {
        this.mOnClickBack = OnClickBack;
        changed(0x100L, BR.onClickBack);
    }
    public void setOnClickAction(@Nullable View.OnClickListener OnClickAction) {
        this.mOnClickAction = OnClickAction;
        changed(0x200L, BR.onClickAction);
    }

    private void changed(long flag, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(fieldId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        boolean hideAction = Boolean.TRUE.equals(mHideAction);
        this.defaultToolbar.setVisibility(Boolean.TRUE.equals(mHideToolbar) ? View.GONE : View.VISIBLE);
        this.backButton.setVisibility(Boolean.TRUE.equals(mHideBackButton) ? View.GONE : View.VISIBLE);
        this.backButton.setImageResource(Boolean.TRUE.equals(mIsModal) ? R.drawable.ic_close_icon : R.drawable.left_arrow);
        this.backButton.setOnClickListener(mOnClickBack);
        this.titleView.setText(mTitle);
        this.actionTextView.setText(mActionText);
        this.actionTextView.setVisibility(hideAction || mActionText == null ? View.GONE : View.VISIBLE);
        this.actionTextView.setOnClickListener(mOnClickAction);
        this.actionIconView.setImageDrawable(mActionIcon);
        this.actionIconView.setVisibility(hideAction || mActionIcon == null ? View.GONE : View.VISIBLE);
        this.actionIconView.setOnClickListener(mOnClickAction);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag 1 (0x2L): title
        flag 2 (0x4L): actionText
        flag 3 (0x8L): actionIcon
        flag 4 (0x10L): hideToolbar
        flag 5 (0x20L): hideBackButton
        flag 6 (0x40L): hideAction
        flag 7 (0x80L): isModal
        flag 8 (0x100L): onClickBack
        flag 9 (0x200L): onClickAction
    flag mapping end*/
}
