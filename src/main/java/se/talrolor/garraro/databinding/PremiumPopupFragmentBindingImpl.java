/*
 * Concrete binding for the premium popup layout that binds no variables and only keeps its
 * included button binding in step. Static tables assign the one included default_button layout and
 * five id-bearing views to slots of an 8-entry array that mapBindings fills from the view tree.
 * The private constructor hands those slots to the abstract parent, links the included binding as
 * contained and clears the tags on two unnamed frame layouts. Dirty flags guarded by this object's
 * monitor track only a full invalidation and changes to the included binding; executeBindings
 * clears them and runs the included binding's pending work.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class PremiumPopupFragmentBindingImpl extends PremiumPopupFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 8 equals the slot count given to mapBindings; setIncludes(1, ...) says the view
        // in slot 1 (mboundView1) holds the include whose binding is stored in slot 2 and inflated
        // from R.layout.default_button.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"default_button"},
            new int[] {2},
            new int[] {R.layout.default_button});
        // Each id maps to the array index the constructor reads, e.g. R.id.closeButtonLongList
        // goes to slot 7, which is cast to ImageButton and passed as closeButtonLongList.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainContainer, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.sos_alarm, 5);
        sViewsWithIds.put(R.id.close_button_container, 6);
        sViewsWithIds.put(R.id.closeButtonLongList, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks root once and returns the 8 filled slots used by the private constructor.
     */
    public PremiumPopupFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PremiumPopupFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, index 0, which onFieldChange routes to the included
        // button binding.
        super(bindingComponent, root, 1
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Links the included binding to this one as its container so they rebind together.
        setContainedBinding(this.chooseSubscriptionButton);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that was used to locate this view while mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root so a later bind on the same view can return it.
        setRootTag(root);
        // Sets the first dirty bits and schedules the initial bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind, while 0x1 is the bit set on an included-binding
                // change; the included binding is invalidated too so both rebind.
                mDirtyFlags = 0x2L;
        }
        chooseSubscriptionButton.invalidateAll();
        requestRebind();
    }

    /**
     * Pending while either this binding's own flags are set or the included binding reports
     * pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chooseSubscriptionButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included binding observes with the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        chooseSubscriptionButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included button binding, is handled; any other index yields
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeChooseSubscriptionButton((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChooseSubscriptionButton(se.talrolor.garraro.databinding.DefaultButtonBinding ChooseSubscriptionButton, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and requests handling; a specific
        // field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock before the work runs, so changes arriving during
        // executeBindings set fresh bits instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(chooseSubscriptionButton);
    }
}
