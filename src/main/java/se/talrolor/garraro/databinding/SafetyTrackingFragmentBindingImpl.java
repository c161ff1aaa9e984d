/*
 * Implements SafetyTrackingFragmentBinding for a layout whose only bound parts are two included
 * layouts, add_contact_item and default_button, both inside the view at index 1. The constructor
 * maps the layout into a twelve-slot array, registers both includes and schedules a first pass.
 * invalidateAll, onFieldChange and executeBindings then share mDirtyFlags under the instance lock.
 * Each pass only forwards to the two included bindings.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class SafetyTrackingFragmentBindingImpl extends SafetyTrackingFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: 0 is the root FrameLayout and 1 holds the two includes. Slots 2 to 9 are
        // plain views found by id, and 10 and 11 receive the included bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1,
            new String[] {"add_contact_item", "default_button"},
            new int[] {10, 11},
            new int[] {R.layout.add_contact_item, R.layout.default_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.doneButton, 3);
        sViewsWithIds.put(R.id.emergencyContacts, 4);
        sViewsWithIds.put(R.id.friends, 5);
        sViewsWithIds.put(R.id.headerLogo, 6);
        sViewsWithIds.put(R.id.infoText, 7);
        sViewsWithIds.put(R.id.profile, 8);
        sViewsWithIds.put(R.id.title, 9);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending until a pass clears the flags.
     * Bit 0x1 marks addContact, 0x2 enableButton, and 0x4 a full refresh.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SafetyTrackingFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SafetyTrackingFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: the included bindings are observed as local fields 0 and
        // 1, the ids onFieldChange checks.
        super(bindingComponent, root, 2
            , (se.talrolor.garraro.databinding.AddContactItemBinding) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Registers each include as a child, so this binding observes it and runs its bindings
        // from executeBindings.
        setContainedBinding(this.addContact);
        setContainedBinding(this.enableButton);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags mapBindings read from these views. setRootTag then stores this binding
        // on root so it can be found from the view.
        this.mboundView0.setTag(null);
        this.innerContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x4. It then invalidates both includes so they
                // rebind too, before requestRebind schedules the pass.
                mDirtyFlags = 0x4L;
        }
        addContact.invalidateAll();
        enableButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding also counts as pending when either include is dirty, because this binding
        // runs their passes.
        if (addContact.hasPendingBindings()) {
            return true;
        }
        if (enableButton.hasPendingBindings()) {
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
        super.setLifecycleOwner(lifecycleOwner);
        addContact.setLifecycleOwner(lifecycleOwner);
        enableButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only BR._all changes mark an include dirty; any other fieldId returns false and sets no
        // bit.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (localFieldId == 1 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. A change that arrives during the pass
        // sets fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(addContact);
        executeBindingsOn(enableButton);
    }
}
