package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class ButtonWithIconBindingImpl extends ButtonWithIconBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.text, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ButtonWithIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ButtonWithIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        if (BR.backgroundDrawable == variableId) {
            setBackgroundDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.buttonText == variableId) {
            setButtonText((String) variable);
        }
        else if (BR.iconDrawable == variableId) {
            setIconDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else if (BR.textColorResource == variableId) {
            setTextColorResource((Integer) variable);
        }
        else if (BR.withElevation == variableId) {
            setWithElevation((Boolean) variable);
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
        notifyPropertyChanged(BR.backgroundDrawable);
        super.requestRebind();
    }

    @Override
    public void setButtonText(@Nullable String buttonText) {
        this.mButtonText = buttonText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.buttonText);
        super.requestRebind();
    }

    @Override
    public void setIconDrawable(@Nullable android.graphics.drawable.Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.iconDrawable);
        super.requestRebind();
    }

    @Override
    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    public void setTextColorResource(@Nullable Integer textColorResource) {
        this.mTextColorResource = textColorResource;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.textColorResource);
        super.requestRebind();
    }

    @Override
    public void setWithElevation(@Nullable Boolean withElevation) {
        this.mWithElevation = withElevation;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.withElevation);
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
        if ((dirtyFlags & 0x41L) != 0 && mBackgroundDrawable != null) {
            this.mboundView0.setBackground(mBackgroundDrawable);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, mButtonText);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.icon.setImageDrawable(mIconDrawable);
            this.icon.setVisibility(mIconDrawable == null ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.mboundView0.setOnClickListener(mOnClick);
        }
        if ((dirtyFlags & 0x50L) != 0 && mTextColorResource != null) {
            this.text.setTextColor(androidx.core.content.ContextCompat.getColor(getRoot().getContext(), mTextColorResource));
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Elevation is 4 dp when asked for, none otherwise.
            this.mboundView0.setElevation(Boolean.TRUE.equals(mWithElevation) ? 4 * getRoot().getResources().getDisplayMetrics().density : 0f);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backgroundDrawable
        flag 1 (0x2L): buttonText
        flag 2 (0x4L): iconDrawable
        flag 3 (0x8L): onClick
        flag 4 (0x10L): textColorResource
        flag 5 (0x20L): withElevation
        flag 6 (0x40L): null
    flag mapping end*/
}
