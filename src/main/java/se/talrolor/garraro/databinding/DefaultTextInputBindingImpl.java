/*
 * Pushes the placeholder into the TextInputLayout's hint and the value into the TextInputEditText.
 * The two slots come straight from the view tree with no id table: the outer layout at 0 and the
 * edit text at 1. Each setter ORs one bit into mDirtyFlags and asks for a rebind. executeBindings
 * snapshots and clears the bits under the lock, then writes only the views whose bits were set.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultTextInputBindingImpl extends DefaultTextInputBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DefaultTextInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DefaultTextInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[0]
            );
        this.editText.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x7 covers the placeholder bit 0x1, the value bit 0x2 and 0x4, so the first pass
                // writes both values, even while they are still null.
                mDirtyFlags = 0x7L;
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
        // Returns true only for the two ids this layout declares, so a caller setting another
        // layout's variable gets false.
        if (se.talrolor.garraro.BR.placeholder == variableId) {
            setPlaceholder((String) variable);
            return true;
        }
        if (se.talrolor.garraro.BR.value == variableId) {
            setValue((String) variable);
            return true;
        }
        return false;
    }

    public void setPlaceholder(@Nullable String placeholder) {
        this.mPlaceholder = placeholder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.placeholder);
        super.requestRebind();
    }

    public void setValue(@Nullable String value) {
        this.mValue = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.value);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change notification is ignored.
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
        String placeholder = mPlaceholder;
        String value = mValue;
        // For example, after only setPlaceholder the flags are 0x1, so only the hint is set and
        // the text the user has typed is left alone.
        if ((dirtyFlags & 0x1L) != 0) {
            this.inputLayout.setHint(placeholder);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The adapter returns early when the new text matches what is already shown, so an
            // unchanged value does not rewrite the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, value);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
