/*
 * Builds a route detail bottom panel from four child bindings and a delete Button found by id.
 * Three text_with_icon_horizontal layouts are included in the LinearLayout at slot 1, and one
 * default_button layout in the FrameLayout at slot 2. The parent registers each child with
 * setContainedBinding and forwards invalidation, pending checks, lifecycle owner and binding
 * passes to all of them, so callers drive only this object. Bits 0x1 to 0x8 record changes
 * reported for local fields 0 to 3, and 0x10 marks a full invalidation.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RouteDetailBottomBindingImpl extends RouteDetailBottomBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table has one entry per slot, 8 in all; setIncludes keys on the slot of the
        // containing view, 1 or 2, and lists the slot and layout of each child it includes.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1,
            new String[] {"text_with_icon_horizontal", "text_with_icon_horizontal", "text_with_icon_horizontal"},
            new int[] {3, 4, 5},
            new int[] {se.talrolor.garraro.R.layout.text_with_icon_horizontal, se.talrolor.garraro.R.layout.text_with_icon_horizontal, se.talrolor.garraro.R.layout.text_with_icon_horizontal});
        sIncludes.setIncludes(2,
            new String[] {"default_button"},
            new int[] {6},
            new int[] {se.talrolor.garraro.R.layout.default_button});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(se.talrolor.garraro.R.id.deleteButton, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public RouteDetailBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RouteDetailBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 4 matches the four ids, 0 to 3, that onFieldChange handles.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[7]
            , (TextWithIconHorizontalBinding) bindings[4]
            , (TextWithIconHorizontalBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (DefaultButtonBinding) bindings[6]
            , (TextWithIconHorizontalBinding) bindings[5]
            );
        // setContainedBinding links each child to this parent, so a rebind request from a child
        // goes through the parent's pass.
        setContainedBinding(this.export);
        setContainedBinding(this.favorite);
        setContainedBinding(this.rideButton);
        setContainedBinding(this.share);
        this.innerContent.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies above the four change bits, so a full invalidation stays distinct
                // from any single change; each child is invalidated too before this binding
                // requests its rebind.
                mDirtyFlags = 0x10L;
        }
        export.invalidateAll();
        favorite.invalidateAll();
        rideButton.invalidateAll();
        share.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first, then the children in order, stopping at the first that
        // reports pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (export.hasPendingBindings()) {
            return true;
        }
        if (favorite.hasPendingBindings()) {
            return true;
        }
        if (rideButton.hasPendingBindings()) {
            return true;
        }
        if (share.hasPendingBindings()) {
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
        export.setLifecycleOwner(lifecycleOwner);
        favorite.setLifecycleOwner(lifecycleOwner);
        rideButton.setLifecycleOwner(lifecycleOwner);
        share.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only a whole-object change, BR._all, marks the bit and returns true; a change to
                // any single property returns false and leaves the bit clear.
                if (fieldId == se.talrolor.garraro.BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == se.talrolor.garraro.BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == se.talrolor.garraro.BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3 :
                if (fieldId == se.talrolor.garraro.BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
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
            // Flags are copied and cleared under the lock, but the pass never branches on them:
            // every child is bound on each run.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending pass within this one, in the order export,
        // favorite, rideButton, share.
        executeBindingsOn(export);
        executeBindingsOn(favorite);
        executeBindingsOn(rideButton);
        executeBindingsOn(share);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
