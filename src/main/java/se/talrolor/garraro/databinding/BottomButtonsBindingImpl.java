/*
 * Binds the title and click listener variables to the cancel button of the bottom_buttons layout
 * and keeps the included save button binding in step. Setters raise their own dirty bits and
 * request a rebind; executeBindings applies each value whose bit or the full-invalidate bit is
 * set, then runs the save button's pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also forward to saveButton, and one local field slot lets a change on that
 * field mark this binding dirty.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class BottomButtonsBindingImpl extends BottomButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The entry for index 0 says the animated_button layout inside the root fills slot 2 with
        // its own binding; slot 1 is the cancel button found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"animated_button"},
            new int[] {2},
            new int[] {R.layout.animated_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancelButton, 1);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BottomButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the LinearLayout root at 0, the cancel button at 1 and the save button
        // binding at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BottomButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 1 reserves one local field for observation, the one onFieldChange checks as id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (se.talrolor.garraro.databinding.AnimatedButtonBinding) bindings[2]
            );
        // Marks saveButton as contained, so its rebinds are driven from this binding's
        // executeBindings.
        setContainedBinding(this.saveButton);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 local field 0 changed, 0x2 title, 0x4 onClick, 0x8 full invalidate;
                // assigning 0x8 drops the others since it alone refreshes both values.
                mDirtyFlags = 0x8L;
        }
        // Invalidating the child as well makes a full rebind refresh both buttons.
        saveButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work counts here, since this binding's executeBindings is what runs
        // it.
        if (saveButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than title and onClick are rejected with false.
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner so its observers follow this binding's lifecycle.
        saveButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change reported for local field 0 with BR._all, meaning all properties, raises
        // bit 0x1 and returns true; anything else returns false and causes no rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under one lock makes a set during this pass count for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // 0xa is title plus full invalidate, 0xc is onClick plus full invalidate. Example: after
        // setOnClick only, dirtyFlags is 0x4, so 0x4 & 0xa is zero and the text is kept, while 0x4
        // & 0xc is nonzero and the listener is set. Bit 0x1 is in neither mask, so a field change
        // alone updates nothing on the cancel button.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, title);
        }
        android.view.View.OnClickListener onClick = mOnClick;
        if ((dirtyFlags & 0xcL) != 0) {
            this.cancelButton.setOnClickListener(onClick);
        }
        // The call is made on every pass, so the save button applies whatever it has pending even
        // when no bit here was set.
        executeBindingsOn(saveButton);
    }
}
