/*
 * Concrete binding for the feed list layout; its only bound logic lives in the included empty
 * state. Invalidation, pending-binding checks, the lifecycle owner and rebinds are all passed on
 * to that nested binding. As a result, setting variables on empty and then rebinding the outer
 * layout updates the empty-state views. The outer binding has one dirty bit of its own and accepts
 * no variables.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public class SocialFeedListBindingImpl extends SocialFeedListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Records that the view in slot 0, the root, holds an include of the empty-state layout
        // whose binding goes into slot 1. The size 5 matches the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"social_feed_empty_state"},
            new int[] {1},
            new int[] {R.layout.social_feed_empty_state});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feed_swipe_container, 2);
        sViewsWithIds.put(R.id.social_feed_list, 3);
        sViewsWithIds.put(R.id.social_feed_list_skeleton, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public SocialFeedListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the include's binding, the swipe container and the two recycler
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SocialFeedListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SocialFeedEmptyStateBinding) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the nested binding so it follows this binding's rebinds. It must run after
        // super() has assigned empty.
        setContainedBinding(this.empty);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the outer layout also invalidates the nested one, so a full refresh reaches
        // the empty-state text and listener.
        empty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, even when this layout's own
        // flags are clear.
        if (empty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variables belong to this layout, so every id returns false.
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the nested binding the same owner, so both share one lifecycle.
        empty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work as part of this rebind, after the outer flags are
        // cleared.
        executeBindingsOn(empty);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
