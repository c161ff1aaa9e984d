/*
 * Applies toolbar state to its views in two steps. First, each setter stores one value, marks the
 * single dirty bit, notifies property listeners and asks for a rebind. Later, executeBindings
 * copies every stored value onto the root layout and the four child views in one pass. setVariable
 * routes calls by numeric id to those same setters. Setters and executeBindings share mDirtyFlags
 * under the object's lock, so a value set while a pass runs leaves the bit set for the next pass.
 * Booleans left null read as false, so an unset flag shows the toolbar, the back button and the
 * action.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * The toolbar's views are slots 1 to 4 (back button, title, action text, action icon). Every
 * variable marks the one dirty bit, and a rebind applies them all together.
 */
public class DefaultToolbarBindingImpl extends DefaultToolbarBinding {

    @NonNull
    private final android.widget.ImageButton mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageButton mboundView4;

    public DefaultToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the root and the four tagged child views and returns them in a
        // five-slot array, with the root at index 0. The two nulls mean no included layouts and no
        // views looked up by id are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private DefaultToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable fields are watched, which is why
        // onFieldChange has nothing to report.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Each view's tag is cleared once the view is held in a field, because the tag was only
        // needed for mapBindings to find it.
        this.defaultToolbar.setTag(null);
        this.mboundView1 = (android.widget.ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so it can be recovered from the view later.
        setRootTag(root);
        // Marks everything dirty so the first pass applies all values, including the null defaults
        // of variables nobody set, without any setter being called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever tested, so the all-ones starting value is replaced by the
                // one bit that stands for every variable.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending. The flags are read under the same lock the
            // setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each numeric id matches the one the chosen setter passes to notifyPropertyChanged. A
        // value of the wrong type makes the cast throw ClassCastException. An unknown id changes
        // no field and returns false.
        if (75 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (28 == variableId) {
            setHideBackButton((java.lang.Boolean) variable);
        }
        else if (27 == variableId) {
            setHideAction((java.lang.Boolean) variable);
        }
        else if (29 == variableId) {
            setHideToolbar((java.lang.Boolean) variable);
        }
        else if (36 == variableId) {
            setIsModal((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setActionText((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setActionIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (1 == variableId) {
            setActionDisabled((java.lang.Boolean) variable);
        }
        else if (52 == variableId) {
            setOnClickAction((android.view.View.OnClickListener) variable);
        }
        else if (53 == variableId) {
            setOnClickBack((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        // Every setter follows the same order: store the value, set the dirty bit under the lock,
        // notify property listeners, then request the rebind that will read the stored value.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public void setHideBackButton(@Nullable java.lang.Boolean HideBackButton) {
        this.mHideBackButton = HideBackButton;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setHideAction(@Nullable java.lang.Boolean HideAction) {
        this.mHideAction = HideAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setHideToolbar(@Nullable java.lang.Boolean HideToolbar) {
        this.mHideToolbar = HideToolbar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setIsModal(@Nullable java.lang.Boolean IsModal) {
        this.mIsModal = IsModal;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setActionText(@Nullable java.lang.String ActionText) {
        this.mActionText = ActionText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setActionIcon(@Nullable android.graphics.drawable.Drawable ActionIcon) {
        this.mActionIcon = ActionIcon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setActionDisabled(@Nullable java.lang.Boolean ActionDisabled) {
        this.mActionDisabled = ActionDisabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setOnClickAction(@Nullable android.view.View.OnClickListener OnClickAction) {
        this.mOnClickAction = OnClickAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setOnClickBack(@Nullable android.view.View.OnClickListener OnClickBack) {
        this.mOnClickBack = OnClickBack;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step. A setter that runs after this point
        // sets the bit again and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // safeUnbox turns a null Boolean into false. For example, a toolbar whose hideToolbar
            // was never set stays VISIBLE.
            boolean hideToolbar = androidx.databinding.ViewDataBinding.safeUnbox(mHideToolbar);
            boolean hideBackButton = androidx.databinding.ViewDataBinding.safeUnbox(mHideBackButton);
            boolean hideAction = androidx.databinding.ViewDataBinding.safeUnbox(mHideAction);
            boolean actionDisabled = androidx.databinding.ViewDataBinding.safeUnbox(mActionDisabled);
            // A modal screen closes with a cross, any other goes back with an arrow.
            int backIcon = androidx.databinding.ViewDataBinding.safeUnbox(mIsModal) ? R.drawable.cross : R.drawable.left_arrow;
            this.defaultToolbar.setVisibility(hideToolbar ? View.GONE : View.VISIBLE);
            this.mboundView1.setImageResource(backIcon);
            // INVISIBLE keeps the back button's space in the layout, whereas the action views
            // below use GONE and give up theirs.
            this.mboundView1.setVisibility(hideBackButton ? View.INVISIBLE : View.VISIBLE);
            this.mboundView1.setOnClickListener(mOnClickBack);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mTitle);
            // The action shows as text when it has one, else as its icon, unless it is hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mActionText);
            this.mboundView3.setVisibility(!hideAction && mActionText != null ? View.VISIBLE : View.GONE);
            // Both action views share the disabled state and the click listener, so whichever one
            // is shown behaves the same.
            this.mboundView3.setEnabled(!actionDisabled);
            this.mboundView3.setOnClickListener(mOnClickAction);
            this.mboundView4.setImageDrawable(mActionIcon);
            // Worked case with hideAction false. If actionText is "Save" and an icon is set, the
            // text view is VISIBLE and the icon GONE. If actionText is null and the icon is
            // non-null, the icon shows. If both are null, neither action view is visible.
            this.mboundView4.setVisibility(!hideAction && mActionText == null && mActionIcon != null ? View.VISIBLE : View.GONE);
            this.mboundView4.setEnabled(!actionDisabled);
            this.mboundView4.setOnClickListener(mOnClickAction);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): every variable
    flag mapping end*/
}
