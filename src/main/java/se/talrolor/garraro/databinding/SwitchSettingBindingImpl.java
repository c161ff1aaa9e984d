/*
 * Concrete binding for the switch setting row; it pushes title, description, checked state and
 * listener into the views. Each setter owns one dirty bit (title 0x1, description 0x2, checked
 * 0x4, listener 0x8) and requests a rebind. executeBindings then writes only the views whose bit
 * is set, so changing the title does not repeat the switch's checked update. The text views in
 * slots 1 and 2 receive the title and description.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public class SwitchSettingBindingImpl extends SwitchSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the switch is looked up by id. Slots 1 and 2 are the title and description text
        // views, and slot 0 is the root.
        sViewsWithIds.put(R.id.settings_switch, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public SwitchSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the two text views and the switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SwitchSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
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
                // 0x1f sets the four setter bits plus 0x10, so a full invalidation rewrites every
                // view.
                mDirtyFlags = 0x1fL;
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
        // The ids 75, 20, 16 and 50 match the ones each setter passes to notifyPropertyChanged.
        // Unknown ids return false.
        if (75 == variableId) {
            setTitle((String) variable);
        }
        else
        if (20 == variableId) {
            setDescription((String) variable);
        }
        else
        if (16 == variableId) {
            setChecked((Boolean) variable);
        }
        else
        if (50 == variableId) {
            setOnCheckedChangedListener((android.widget.CompoundButton.OnCheckedChangeListener) variable);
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
            // Setting the title sets only 0x1, so the next pass leaves the other views untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public void setDescription(@Nullable String description) {
        this.mDescription = description;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setChecked(@Nullable Boolean checked) {
        this.mChecked = checked;
        synchronized(this) {
            // Bit 0x4 is set even when checked is null, but executeBindings then skips the switch
            // update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setOnCheckedChangedListener(@Nullable android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangedListener) {
        this.mOnCheckedChangedListener = onCheckedChangedListener;
        synchronized(this) {
            // Bit 0x8 makes the next pass replace the switch's listener, including with null.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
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
            // Copies and clears the flags under the lock, so a setter that races with this pass
            // keeps its bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        String description = mDescription;
        Boolean checked = mChecked;
        android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangedListener = mOnCheckedChangedListener;
        if ((dirtyFlags & 0x1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, description);
            // Example: a description that is null or "" hides the view with GONE, so it takes no
            // space; any other string makes it VISIBLE.
            this.mboundView2.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // A null checked value skips the update, so the switch keeps whatever state it already
            // had.
            if (checked != null) androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.settingsSwitch, checked);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs after the checked update. When both change in one pass, the listener attached
            // before this pass is the one notified of that checked change.
            this.settingsSwitch.setOnCheckedChangeListener(onCheckedChangedListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
