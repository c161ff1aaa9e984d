package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public class ButtonWithIconBindingImpl extends ButtonWithIconBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ButtonWithIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ButtonWithIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.icon.setTag(null);
        this.text.setTag(null);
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
        if (11 == variableId) {
            setBackgroundDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (14 == variableId) {
            setButtonText((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setIconDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (73 == variableId) {
            setTextColorResource((java.lang.Integer) variable);
        }
        else if (84 == variableId) {
            setWithElevation((java.lang.Boolean) variable);
        }
        else if (51 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBackgroundDrawable(@Nullable android.graphics.drawable.Drawable backgroundDrawable) {
        this.mBackgroundDrawable = backgroundDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setButtonText(@Nullable java.lang.String buttonText) {
        this.mButtonText = buttonText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setIconDrawable(@Nullable android.graphics.drawable.Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setTextColorResource(@Nullable java.lang.Integer textColorResource) {
        this.mTextColorResource = textColorResource;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public void setWithElevation(@Nullable java.lang.Boolean withElevation) {
        this.mWithElevation = withElevation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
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
        if (mBackgroundDrawable != null) this.mboundView0.setBackground(mBackgroundDrawable);
        this.icon.setImageDrawable(mIconDrawable);
        this.icon.setVisibility(mIconDrawable == null ? View.GONE : View.VISIBLE);
        this.text.setText(mButtonText);
        if (mTextColorResource != null && mTextColorResource != 0) this.text.setTextColor(getRoot().getContext().getColor(mTextColorResource));
        this.mboundView0.setElevation(Boolean.TRUE.equals(mWithElevation) ? 4 * getRoot().getResources().getDisplayMetrics().density : 0);
        this.mboundView0.setOnClickListener(mOnClick);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
