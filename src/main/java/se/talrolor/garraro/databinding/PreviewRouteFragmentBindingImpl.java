/*
 * Concrete binding for the preview route layout, which has no includes, no variables and no
 * observed fields. A static table gives each of eleven view ids a slot from 1 to 11 in a 12-slot
 * array that mapBindings fills, with slot 0 holding the root FrameLayout. The private constructor
 * passes those slots to the parent in its parameter order, then tags the root and invalidates. One
 * dirty bit guarded by this object's monitor is set on invalidation and cleared by
 * executeBindings, which has nothing else to do.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public class PreviewRouteFragmentBindingImpl extends PreviewRouteFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts, so mapBindings has no nested bindings
        // to create.
        sIncludes = null;
        // Example: R.id.header goes to slot 7, and the constructor passes bindings[7] as the third
        // argument, header.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.explorer_container, 1);
        sViewsWithIds.put(R.id.right_map_buttons, 2);
        sViewsWithIds.put(R.id.left_map_buttons, 3);
        sViewsWithIds.put(R.id.tooltip_container, 4);
        sViewsWithIds.put(R.id.previewRouteFragment, 5);
        sViewsWithIds.put(R.id.map_pill_button_container, 6);
        sViewsWithIds.put(R.id.header, 7);
        sViewsWithIds.put(R.id.bottom_view, 8);
        sViewsWithIds.put(R.id.previewRouteFragment_landscape, 9);
        sViewsWithIds.put(R.id.map_pill_button_container_landscape, 10);
        sViewsWithIds.put(R.id.landscape_container, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PreviewRouteFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover the root view plus the eleven id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PreviewRouteFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields; slots are reordered to match the parent's alphabetical
        // parameters, e.g. bindings[8] (bottom_view) comes first.
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[8]
            , (androidx.compose.ui.platform.ComposeView) bindings[1]
            , (androidx.compose.ui.platform.ComposeView) bindings[7]
            , (androidx.compose.ui.platform.ComposeView) bindings[11]
            , (androidx.compose.ui.platform.ComposeView) bindings[3]
            , (androidx.compose.ui.platform.ComposeView) bindings[6]
            , (androidx.compose.ui.platform.ComposeView) bindings[10]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.compose.ui.platform.ComposeView) bindings[2]
            , (androidx.compose.ui.platform.ComposeView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that was used to locate the root while mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used; requestRebind schedules executeBindings, which just
                // resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from invalidateAll until executeBindings has run.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no bound values, the only work is clearing the flag so hasPendingBindings turns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
