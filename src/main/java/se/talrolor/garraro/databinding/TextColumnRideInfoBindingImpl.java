/*
 * Concrete binding for the text column layout: it writes the top string into the first text view
 * and the bottom string into the second. Each setter stores its value, sets its own dirty bit (0x1
 * for the top, 0x2 for the bottom) and requests a rebind. executeBindings copies and clears the
 * flags under the lock and updates only the views whose bit is set.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public class TextColumnRideInfoBindingImpl extends TextColumnRideInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Empty map: no view here is looked up by id, and mapBindings fills slots 0 to 2 with the
        // root and the two text views.
        sViewsWithIds = new SparseIntArray();

    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public TextColumnRideInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TextColumnRideInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x7 sets both setter bits plus 0x4, so a full invalidation rewrites both texts.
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
        boolean variableSet = true;
        // Ids 77 and 13 are the same ones the setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (77 == variableId) {
            setTopTextSecond((String) variable);
        }
        else
        if (13 == variableId) {
            setBottomText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopTextSecond(@Nullable String topTextSecond) {
        this.mTopTextSecond = topTextSecond;
        synchronized(this) {
            // Only bit 0x1 is set, so the bottom text view is not rewritten by this change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    public void setBottomText(@Nullable String bottomText) {
        this.mBottomText = bottomText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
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
            // Clearing inside the lock means a setter called during the writes below sets its bit
            // again and gets its own rebind.
            mDirtyFlags = 0;
        }
        String topTextSecond = mTopTextSecond;
        String bottomText = mBottomText;
        if ((dirtyFlags & 0x1L) != 0) {
            // Goes through the binding adapter, which leaves the view alone when the text has not
            // changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, topTextSecond);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only when bit 0x2 is set, so changing the top text alone leaves this view
            // untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, bottomText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
