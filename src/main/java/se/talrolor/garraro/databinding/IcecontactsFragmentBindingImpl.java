/*
 * Wires the icecontacts_fragment layout's two included bindings, a toolbar in slot 1 and an
 * add-contact item in slot 2, beneath a root LinearLayout in slot 0. With no variables of its own,
 * each override fans out to both children: invalidation, pending checks, lifecycle owner and
 * execution. mDirtyFlags uses 0x1 for addContact, 0x2 for the toolbar and 0x4 for a full
 * invalidation, always read and written under this object's lock.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public class IcecontactsFragmentBindingImpl extends IcecontactsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Both includes sit inside the root at index 0; default_toolbar fills slot 1 and
        // add_contact_item slot 2.
        sIncludes.setIncludes(0,
            new String[] {"default_toolbar", "add_contact_item"},
            new int[] {1, 2},
            new int[] {R.layout.default_toolbar, R.layout.add_contact_item});
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public IcecontactsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Null for the id table, because the three slots come from the root and the two includes
        // alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }
    private IcecontactsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches ids 0 and 1 in onFieldChange. The base constructor takes
        // addContact first, so slot 2 comes before slot 1 here.
        super(bindingComponent, root, 2
            , (se.talrolor.garraro.databinding.AddContactItemBinding) bindings[2]
            , (se.talrolor.garraro.databinding.DefaultToolbarBinding) bindings[1]
            );
        // Registering both children routes their rebind requests through this binding.
        setContainedBinding(this.addContact);
        setContainedBinding(this.iceContactsToolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 also clears the two child bits; the children are then invalidated
                // directly.
                mDirtyFlags = 0x4L;
        }
        iceContactsToolbar.invalidateAll();
        addContact.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked after the own flags, so pending work in either child makes this
        // binding report pending too.
        if (iceContactsToolbar.hasPendingBindings()) {
            return true;
        }
        if (addContact.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set and nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        iceContactsToolbar.setLifecycleOwner(lifecycleOwner);
        addContact.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
            case 1 :
                // Only property id 0 counts. For field 1 the shift gives 1L << 1 = 0x2, the
                // toolbar bit; field 0 gives 0x1.
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 1L << localFieldId;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, so both children run whichever bit was
            // set.
            mDirtyFlags = 0;
        }
        executeBindingsOn(iceContactsToolbar);
        executeBindingsOn(addContact);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addContact
        flag 1 (0x2L): iceContactsToolbar
        flag 2 (0x4L): null
    flag mapping end*/
}
