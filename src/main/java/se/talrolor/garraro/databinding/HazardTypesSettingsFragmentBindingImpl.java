/*
 * Connects the hazard-types settings layout to its binding object. The static tables tell
 * mapBindings where the root, the included toolbar and the two lists land in a four-slot array,
 * and the constructor copies those slots into the base fields. No variables feed this binding, so
 * a rebind only runs the toolbar's pending bindings. Dirty state lives in mDirtyFlags under this
 * object's lock: invalidateAll sets it and executeBindings clears it before delegating to the
 * toolbar.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HazardTypesSettingsFragmentBindingImpl extends HazardTypesSettingsFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // Inside the view at slot 0, the include tagged default_toolbar is bound from
        // R.layout.default_toolbar into slot 1.
        sIncludes.setIncludes(0,
            new String[] {"default_toolbar"},
            new int[] {1},
            new int[] {se.talrolor.garraro.R.layout.default_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id fill slots 2 and 3, giving 0 root LinearLayout, 1 toolbar, 2 normal
        // list, 3 premium list.
        sViewsWithIds.put(se.talrolor.garraro.R.id.normal_types_list, 2);
        sViewsWithIds.put(se.talrolor.garraro.R.id.premium_types_list, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HazardTypesSettingsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the slot count and must cover the highest index used by the tables above, which
        // is 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HazardTypesSettingsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one local observable field, the one onFieldChange handles as id 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (DefaultToolbarBinding) bindings[1]
            );
        // Registers the toolbar as a child binding, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.toolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a forced pass here also rewrites the toolbar's
        // bindings.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending for this binding even when its own flags
        // are zero.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and returns true without storing the value.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar observes with the same lifecycle owner as this binding.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only field 0 changing in all properties sets bit 0x1; any other field or
                // property id returns false and leaves the flags alone.
                if (fieldId == se.talrolor.garraro.BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a flag set while this pass runs starts another
            // pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings as part of this pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
