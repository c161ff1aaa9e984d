/*
 * Concrete binding for the dropped_pin_fragment layout: it finds every view, wires three included
 * layouts and runs a dirty-flag rebind cycle. The public constructor calls mapBindings with the
 * static sIncludes and sViewsWithIds tables to fill a 62-slot array. The private constructor hands
 * slots to the parent by index, clears binding tags and calls invalidateAll. invalidateAll and the
 * onChange handlers set bits of mDirtyFlags under the instance lock, and requestRebind leads the
 * runtime to executeBindings, which takes and clears the flags in one step and then configures the
 * landscape delete button. Each included binding is invalidated, given the lifecycle owner and
 * executed alongside this one.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class DroppedPinFragmentBindingImpl extends DroppedPinFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 62 to cover binding indices 0 to 61; mapBindings receives the same count, so a new
        // slot means raising both numbers.
        sIncludes = new ViewDataBinding.IncludedLayouts(62);
        // The view in slot 1, topContainer, includes default_toolbar, whose binding is placed in
        // slot 4 and becomes toolbar. Slot 2, landscapeSidePanel, holds button_with_icon in slot 5
        // for deleteButtonLandscape. Slot 3, topContainerLandscape, holds a second default_toolbar
        // in slot 6 for toolbarLandscape.
        sIncludes.setIncludes(1, 
            new String[] {"default_toolbar"},
            new int[] {4},
            new int[] {R.layout.default_toolbar});
        sIncludes.setIncludes(2, 
            new String[] {"button_with_icon"},
            new int[] {5},
            new int[] {R.layout.button_with_icon});
        sIncludes.setIncludes(3, 
            new String[] {"default_toolbar"},
            new int[] {6},
            new int[] {R.layout.default_toolbar});
        // Views found by android:id rather than by binding tag, each id mapped to its slot; for
        // example R.id.title goes to slot 17, which the constructor passes as the title argument.
        // Slots 0 to 3 are absent here because those views carry binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dropped_pin_fragment, 7);
        sViewsWithIds.put(R.id.help_message, 8);
        sViewsWithIds.put(R.id.help_message_text, 9);
        sViewsWithIds.put(R.id.center_image_container, 10);
        sViewsWithIds.put(R.id.center_image, 11);
        sViewsWithIds.put(R.id.center_index_text, 12);
        sViewsWithIds.put(R.id.dropped_pin_point, 13);
        sViewsWithIds.put(R.id.bottom_sheet_container, 14);
        sViewsWithIds.put(R.id.drag_handle_container, 15);
        sViewsWithIds.put(R.id.drag_handle, 16);
        sViewsWithIds.put(R.id.title, 17);
        sViewsWithIds.put(R.id.description, 18);
        sViewsWithIds.put(R.id.address, 19);
        sViewsWithIds.put(R.id.close_button, 20);
        sViewsWithIds.put(R.id.add_buttons_container, 21);
        sViewsWithIds.put(R.id.top_button, 22);
        sViewsWithIds.put(R.id.top_button_image, 23);
        sViewsWithIds.put(R.id.top_button_text, 24);
        sViewsWithIds.put(R.id.middle_button, 25);
        sViewsWithIds.put(R.id.middle_button_image, 26);
        sViewsWithIds.put(R.id.middle_button_text, 27);
        sViewsWithIds.put(R.id.bottom_button, 28);
        sViewsWithIds.put(R.id.bottom_button_image, 29);
        sViewsWithIds.put(R.id.bottom_button_text, 30);
        sViewsWithIds.put(R.id.hidden_content_container, 31);
        sViewsWithIds.put(R.id.suggest_place_button, 32);
        sViewsWithIds.put(R.id.suggest_place_button_image, 33);
        sViewsWithIds.put(R.id.suggest_place_button_text, 34);
        sViewsWithIds.put(R.id.move_buttons_container, 35);
        sViewsWithIds.put(R.id.place_button, 36);
        sViewsWithIds.put(R.id.place_button_title, 37);
        sViewsWithIds.put(R.id.delete_button, 38);
        sViewsWithIds.put(R.id.dropped_pin_fragment_landscape, 39);
        sViewsWithIds.put(R.id.landscape_container, 40);
        sViewsWithIds.put(R.id.help_message_landscape, 41);
        sViewsWithIds.put(R.id.help_message_text_landscape, 42);
        sViewsWithIds.put(R.id.center_image_container_landscape, 43);
        sViewsWithIds.put(R.id.center_image_landscape, 44);
        sViewsWithIds.put(R.id.center_index_text_landscape, 45);
        sViewsWithIds.put(R.id.dropped_pin_point_landscape, 46);
        sViewsWithIds.put(R.id.title_landscape, 47);
        sViewsWithIds.put(R.id.description_landscape, 48);
        sViewsWithIds.put(R.id.address_landscape, 49);
        sViewsWithIds.put(R.id.add_buttons_container_landscape, 50);
        sViewsWithIds.put(R.id.top_button_landscape, 51);
        sViewsWithIds.put(R.id.top_button_image_landscape, 52);
        sViewsWithIds.put(R.id.top_button_text_landscape, 53);
        sViewsWithIds.put(R.id.middle_button_landscape, 54);
        sViewsWithIds.put(R.id.middle_button_image_landscape, 55);
        sViewsWithIds.put(R.id.middle_button_text_landscape, 56);
        sViewsWithIds.put(R.id.bottom_button_landscape, 57);
        sViewsWithIds.put(R.id.bottom_button_image_landscape, 58);
        sViewsWithIds.put(R.id.bottom_button_text_landscape, 59);
        sViewsWithIds.put(R.id.place_button_landscape, 60);
        sViewsWithIds.put(R.id.place_button_title_landscape, 61);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * mapBindings walks the tree under root once, filling the array by slot; the private
     * constructor then reads views from it by index.
     */
    public DroppedPinFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }
    /**
     * The 3 is the local field count, one per included binding handled in onFieldChange. Each cast
     * must match the parent parameter at that position; for instance landscapeSidePanel receives
     * bindings[2], the tagged view that hosts the delete button include. A wrong index fails with
     * ClassCastException or binds the wrong view.
     */
    private DroppedPinFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[49]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[59]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[43]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[45]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.FrameLayout) bindings[38]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[48]
            , (android.view.View) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[39]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[46]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[41]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[42]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[56]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.FrameLayout) bindings[60]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[61]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[47]
            , (se.talrolor.garraro.databinding.DefaultToolbarBinding) bindings[4]
            , (se.talrolor.garraro.databinding.DefaultToolbarBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[53]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            );
        // Marks this binding as the container of the included one, as is done for toolbar and
        // toolbarLandscape below, so their changes can reach this binding.
        setContainedBinding(this.deleteButtonLandscape);
        // Clears the binding tag mapBindings used to find the view, leaving the tag free; the same
        // is done for every tagged slot 0 to 3.
        this.landscapeSidePanel.setTag(null);
        // The layout root; only this class holds it, since the parent declares no field for it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        setContainedBinding(this.toolbarLandscape);
        this.topContainer.setTag(null);
        this.topContainerLandscape.setTag(null);
        // Tags the root with this binding, so a later lookup or bind on the same view returns this
        // instance instead of mapping again.
        setRootTag(root);
        // Must run last: it touches toolbar, deleteButtonLandscape and toolbarLandscape, which the
        // super call has just assigned. It also replaces the all-ones initial flags with 0x8, so
        // the first pass sets up the delete button.
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than OR-ing, which loses nothing because executeBindings reads only bit 3
     * and always runs the children; the three children are invalidated before a single rebind is
     * requested for this binding.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        deleteButtonLandscape.invalidateAll();
        toolbarLandscape.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding's own flags are nonzero or any included binding has pending work;
     * the lock is released before the children are asked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (deleteButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (toolbarLandscape.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Keeps no variables: the value is not stored, true is returned for every id, and
     * executeBindings reads no variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Gives the three included bindings the same owner, so their rebinds follow the same lifecycle
     * as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        deleteButtonLandscape.setLifecycleOwner(lifecycleOwner);
        toolbarLandscape.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field ids 0, 1 and 2 stand for toolbarLandscape, toolbar and deleteButtonLandscape;
     * any other id returns false, meaning no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarLandscape((se.talrolor.garraro.databinding.DefaultToolbarBinding) object, fieldId);
            case 1 :
                return onChangeToolbar((se.talrolor.garraro.databinding.DefaultToolbarBinding) object, fieldId);
            case 2 :
                return onChangeDeleteButtonLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, the whole-object change, by setting bit 0x1 and returning true; a
     * change of one named property returns false and leaves the flags alone.
     */
    private boolean onChangeToolbarLandscape(se.talrolor.garraro.databinding.DefaultToolbarBinding ToolbarLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as above, using bit 0x2 for toolbar.
     */
    private boolean onChangeToolbar(se.talrolor.garraro.databinding.DefaultToolbarBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, using bit 0x4 for deleteButtonLandscape.
     */
    private boolean onChangeDeleteButtonLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding DeleteButtonLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags in one locked step, so a change that arrives during this pass
     * sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 3 is set only by invalidateAll, so the delete button is set up after construction
        // and after each explicit invalidate. Example: a child change sets 0x2; 0x2 & 0x8 is 0, so
        // the block is skipped and only the child executions below run.
        if ((dirtyFlags & 0x8L) != 0) {
            this.deleteButtonLandscape.setTextColorResource(R.color.error_color);
            // Drawables go through AppCompatResources with the root's context, so vector drawables
            // also load on older platform versions.
            this.deleteButtonLandscape.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
            this.deleteButtonLandscape.setIconDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.trash_can_orange));
            this.deleteButtonLandscape.setButtonText(getRoot().getResources().getString(R.string.Remove));
        }
        // Runs whatever the flags say; each included binding is asked to carry out its own pending
        // work.
        executeBindingsOn(toolbar);
        executeBindingsOn(deleteButtonLandscape);
        executeBindingsOn(toolbarLandscape);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbarLandscape
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): deleteButtonLandscape
        flag 3 (0x8L): null
    flag mapping end*/
}
