/*
 * Concrete binding for the empty-state layout: it maps the type string to one of six string
 * resources and sends the click listener to the container. Each setter stores its value, sets the
 * single dirty bit and requests a rebind. executeBindings then clears the flags and rewrites both
 * the text and the listener on every pass, whichever value changed. The flags field is only read
 * or written inside synchronized(this) blocks.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public class SocialFeedEmptyStateBindingImpl extends SocialFeedEmptyStateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root;
        // slots 1 to 3 are the container, image and text, matching the casts in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_container, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.empty_text, 3);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public SocialFeedEmptyStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the size of the bindings array: one slot per mapped view, including the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SocialFeedEmptyStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (se.talrolor.garraro.ui.common.CustomCropImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Resets the root view's plain tag; setRootTag below then records this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings fills the text and listener even if
        // no setter was called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only one dirty bit exists here, and invalidateAll replaces the flags with it rather
            // than OR-ing it in.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 78 and 49 are the same ones the setters pass to notifyPropertyChanged. Any other id
        // returns false so the caller can tell the variable does not belong to this layout.
        if (78 == variableId) {
            setType((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setOnCLick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setType(@Nullable java.lang.String type) {
        this.mType = type;
        synchronized(this) {
            // Both setters share bit 0x1, since executeBindings redraws both targets together
            // anyway.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setOnCLick(@Nullable android.view.View.OnClickListener onCLick) {
        this.mOnCLick = onCLick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the fields are read, so a setter that runs during this pass
            // sets the bit again and schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String type = mType;
        int text = 0;
        // Example: type "friendsEmpty" selects R.string.social_feed_friends_empty. A null type, or
        // any string not listed, leaves text at 0.
        if ("localEmpty".equals(type)) text = R.string.social_feed_local_empty;
        else if ("youEmpty".equals(type)) text = R.string.social_feed_you_empty;
        else if ("profileEmpty".equals(type)) text = R.string.social_feed_profile_empty;
        else if ("friendsNoFriends".equals(type)) text = R.string.social_feed_friends_no_friends;
        else if ("friendsEmpty".equals(type)) text = R.string.social_feed_friends_empty;
        else if ("localNoPos".equals(type)) text = R.string.social_feed_local_no_position;
        // A resource id of 0 is turned into an empty string instead of being passed to getString,
        // so an unknown type blanks the label.
        this.emptyText.setText(text == 0 ? "" : getRoot().getResources().getString(text));
        // Setting a null listener removes any earlier click handler from the container.
        this.emptyContainer.setOnClickListener(mOnCLick);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
