/*
 * Binds the place hazard layout, whose only bound content is the included toolbar. The constructor
 * links the toolbar binding as a child. Invalidation, pending checks, the lifecycle owner and each
 * binding pass are all forwarded to the toolbar. The binding itself has no variables and updates
 * no views of its own.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlaceHazardFragmentBindingImpl extends PlaceHazardFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 11 slots. This entry says that the view in slot 0 (the root) contains one
        // default_toolbar include whose binding goes to slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"default_toolbar"},
            new int[] {2},
            new int[] {se.talrolor.garraro.R.layout.default_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // The remaining named views take slots 1 and 3 to 10; slot 2 is left to the toolbar
        // include.
        sViewsWithIds.put(se.talrolor.garraro.R.id.outer_container, 1);
        sViewsWithIds.put(se.talrolor.garraro.R.id.input_container, 3);
        sViewsWithIds.put(se.talrolor.garraro.R.id.map_view, 4);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_annotation, 5);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_icon, 6);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_title, 7);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_address, 8);
        sViewsWithIds.put(se.talrolor.garraro.R.id.description_input, 9);
        sViewsWithIds.put(se.talrolor.garraro.R.id.define_button, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PlaceHazardFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PlaceHazardFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives onFieldChange one local field, id 0, to handle.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (DefaultToolbarBinding) bindings[2]
            );
        // Makes this binding the container of the toolbar binding, so the toolbar's rebind
        // requests go through this one.
        setContainedBinding(this.toolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The nested toolbar is invalidated too, so a full invalidation reaches its views as well.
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
        // Pending work in the toolbar counts as pending here, because this binding runs the
        // toolbar's pass.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only a change reported for all properties (BR._all) on local field 0 marks bit
                // 0x1 and returns true. Any other field id or local field returns false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The toolbar's pending bindings run inside this pass, so both are up to date when the
        // pass returns.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
