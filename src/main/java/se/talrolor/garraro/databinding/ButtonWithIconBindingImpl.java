/*
 * Pushes the six button values onto a root LinearLayout, its icon and its label TextView. Each
 * setter stores its value, ORs one bit into mDirtyFlags, notifies property observers and requests
 * a rebind. executeBindings later takes and clears the bits under the lock and touches only the
 * views whose bits are set. setVariable routes numeric variable ids to the same setters, so each
 * id it tests must match the one that setter passes to notifyPropertyChanged.
 */
package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public class ButtonWithIconBindingImpl extends ButtonWithIconBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Left empty, so mapBindings fills the three slots without any id lookup.
        sViewsWithIds = new SparseIntArray();

    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ButtonWithIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ButtonWithIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.icon.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);

        setRootTag(root);
        // Marks every value dirty so that the first bind pass writes all of them, including values
        // that are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Covers every bit the setters use (0x1, 0x2, 0x4, 0x8, 0x10 and 0x40).
                mDirtyFlags = 0x7fL;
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
        // Unknown ids fall through to false, which tells the caller the variable does not belong
        // to this layout.
        if (14 == variableId) {
            setButtonText((String) variable);
        }
        else
        if (11 == variableId) {
            setBackgroundDrawable((Drawable) variable);
        }
        else
        if (72 == variableId) {
            setTextColorResource((Integer) variable);
        }
        else
        if (30 == variableId) {
            setIconDrawable((Drawable) variable);
        }
        else
        if (51 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else
        if (84 == variableId) {
            setWithElevation((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonText(@Nullable String buttonText) {
        // The field is written before the bit is set, so a bind pass that sees the bit also finds
        // the new value.
        this.mButtonText = buttonText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setBackgroundDrawable(@Nullable Drawable backgroundDrawable) {
        this.mBackgroundDrawable = backgroundDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setTextColorResource(@Nullable Integer textColorResource) {
        this.mTextColorResource = textColorResource;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void setIconDrawable(@Nullable Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setWithElevation(@Nullable Boolean withElevation) {
        this.mWithElevation = withElevation;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(84);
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
            // Copying and then zeroing in one locked step matters: a setter that runs during this
            // pass leaves its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String buttonText = mButtonText;
        Drawable backgroundDrawable = mBackgroundDrawable;
        Integer textColorResource = mTextColorResource;
        Drawable iconDrawable = mIconDrawable;
        android.view.View.OnClickListener onClick = mOnClick;
        if ((dirtyFlags & 0x1L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text has not changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, buttonText);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, backgroundDrawable);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // A null value leaves the current text color as it is. Otherwise the resource id is
            // resolved against the root's context into the color int that setTextColor expects.
            if (textColorResource != null) this.mboundView2.setTextColor(androidx.core.content.ContextCompat.getColor(getRoot().getContext(), textColorResource));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // A null listener is passed through as well, which removes any earlier listener.
            this.mboundView0.setOnClickListener(onClick);
        }
        // safeUnbox turns a null mWithElevation into false, which gives 0. For example, a display
        // density of 2.5 gives 4 × 2.5 = 10 px.
        if ((dirtyFlags & 0x40L) != 0) {
            // Raised by 4 dp when asked for, flat otherwise.
            this.mboundView0.setElevation(androidx.databinding.ViewDataBinding.safeUnbox(mWithElevation) ? 4 * getRoot().getResources().getDisplayMetrics().density : 0f);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
