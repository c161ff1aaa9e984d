/*
 * Concrete binding for the hazard sheet layout that only locates its views and binds no values.
 * The constructor maps nineteen ids to slots 1–19, takes slot 0 as the root, passes all twenty to
 * the superclass and then calls invalidateAll. executeBindings has nothing to write, so each pass
 * just clears the dirty flags, after which hasPendingBindings returns false.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.talrolor.garraro.R;

public class SelectHazardBottomSheetBindingImpl extends SelectHazardBottomSheetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each named view is found by its id. Slot 0 is left for the root, which becomes
        // outerContainer.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.drag_handle, 2);
        sViewsWithIds.put(R.id.hazard_container, 3);
        sViewsWithIds.put(R.id.hazard_icon, 4);
        sViewsWithIds.put(R.id.thumb_overlay_icon, 5);
        sViewsWithIds.put(R.id.indicator_icon, 6);
        sViewsWithIds.put(R.id.info_container, 7);
        sViewsWithIds.put(R.id.hazard_title, 8);
        sViewsWithIds.put(R.id.hazard_updated, 9);
        sViewsWithIds.put(R.id.close_button_container, 10);
        sViewsWithIds.put(R.id.hazard_description, 11);
        sViewsWithIds.put(R.id.added_by_text, 12);
        sViewsWithIds.put(R.id.interaction_name, 13);
        sViewsWithIds.put(R.id.buttons_container, 14);
        sViewsWithIds.put(R.id.not_there_button, 15);
        sViewsWithIds.put(R.id.acknowledge_button, 16);
        sViewsWithIds.put(R.id.acknowledge_button_check_mark, 17);
        sViewsWithIds.put(R.id.acknowledge_button_text, 18);
        sViewsWithIds.put(R.id.svedea_container, 19);
    }
    /**
     * Replaced by 0x1 when the constructor calls invalidateAll, and cleared by the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SelectHazardBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 20 slots: the root plus the nineteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private SelectHazardBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[5]
            );
        // Only the root's tag is reset; the other views were found by id.
        this.outerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is no variable whose changes need tracking
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true for any id and stores nothing, since this binding holds no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The binding observes no fields, so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the only effect, which ends the pending state without touching any
        // view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }

}
