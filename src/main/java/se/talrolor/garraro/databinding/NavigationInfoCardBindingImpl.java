/*
 * Binds five variables of a navigation card layout onto the views found when the binding is built:
 * top and bottom text, left and right click listeners, and a smallFont flag. Each setter stores
 * its value, sets one dirty bit and requests a rebind. executeBindings later takes and clears the
 * bits under the lock, then updates only the views whose bit, or the invalidate-all bit 0x20, is
 * set. smallFont alone drives the top text size and both arrows' images and rotations, so those
 * four views are always rewritten together.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public class NavigationInfoCardBindingImpl extends NavigationInfoCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views are found only by id, not by a binding tag; 5 and 6 are their slots in
        // the bindings array, after the tagged slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftInfoBox, 5);
        sViewsWithIds.put(R.id.maneuverView, 6);
    }

    public NavigationInfoCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array by walking root, placing each tagged view at its
        // tag index and the two id-only views at slots 5 and 6; the private constructor then casts
        // each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NavigationInfoCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields this binding listens to, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.mapbox.navigation.ui.components.maneuver.view.MapboxTurnIconManeuver) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // The five tagged views have their lookup tags cleared once found; root instead gets the
        // binding's own tag so the binding can later be fetched from the view.
        this.bottomTextView.setTag(null);
        this.container.setTag(null);
        this.leftArrow.setTag(null);
        this.rightArrow.setTag(null);
        this.topTextView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is in every mask executeBindings tests, so this
                // bit alone makes every branch run.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the invalidate-all bit, means the views still lag behind the
            // stored variables.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by numeric variable id; an unknown id returns false and changes nothing,
        // while a value of the wrong type for a known id throws ClassCastException from the cast.
        boolean variableSet = true;
        if (13 == variableId) {
            setBottomText((java.lang.String) variable);
        }
        else if (55 == variableId) {
            setOnRight((android.view.View.OnClickListener) variable);
        }
        else if (76 == variableId) {
            setTopText((java.lang.String) variable);
        }
        else if (54 == variableId) {
            setOnLeft((android.view.View.OnClickListener) variable);
        }
        else if (70 == variableId) {
            setSmallFont((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBottomText(@Nullable java.lang.String BottomText) {
        this.mBottomText = BottomText;
        synchronized(this) {
            // Bit 0x1 is tested only by the 0x21 mask, so this change rewrites just the bottom
            // text on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setOnRight(@Nullable android.view.View.OnClickListener OnRight) {
        this.mOnRight = OnRight;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setTopText(@Nullable java.lang.String TopText) {
        this.mTopText = TopText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    @Override
    public void setOnLeft(@Nullable android.view.View.OnClickListener OnLeft) {
        this.mOnLeft = OnLeft;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setSmallFont(@Nullable java.lang.Boolean SmallFont) {
        this.mSmallFont = SmallFont;
        synchronized(this) {
            // Bit 0x10 feeds the 0x30 mask, which recomputes font size, both drawables and both
            // rotations together.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter running meanwhile sets fresh bits that
        // schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bottomText = mBottomText;
        android.view.View.OnClickListener onRight = mOnRight;
        java.lang.String topText = mTopText;
        android.view.View.OnClickListener onLeft = mOnLeft;
        java.lang.Boolean smallFont = mSmallFont;
        float sizeAsFloat = 0f;
        boolean androidxDatabindingViewDataBindingSafeUnboxSmallFont = false;
        android.graphics.drawable.Drawable leftDrawable = null;
        int rotation = 0;
        android.graphics.drawable.Drawable rightDrawable = null;
        int rotation2 = 0;

        if ((dirtyFlags & 0x30L) != 0) {



                // A null smallFont leaves the flag false, so null acts like false: huge font,
                // left_arrow on both buttons, left rotation 0 and right rotation 180.
                if (smallFont != null) {
                    // read smallFont
                    androidxDatabindingViewDataBindingSafeUnboxSmallFont = androidx.databinding.ViewDataBinding.safeUnbox(smallFont);
                }
            if((dirtyFlags & 0x30L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxSmallFont) {
                        dirtyFlags |= 0xaa80L;
                } else {
                        dirtyFlags |= 0x5540L;
                }
            }


                // With smallFont true the left arrow turns 180 and the right 0; with false it is
                // the reverse, alongside the drawables chosen below.
                rotation2 = (androidxDatabindingViewDataBindingSafeUnboxSmallFont) ? 180 : 0;
                // read smallFont ? @dimen/large_font_size : @dimen/huge_font_size
                sizeAsFloat = (androidxDatabindingViewDataBindingSafeUnboxSmallFont) ? topTextView.getResources().getDimension(R.dimen.large_font_size) : topTextView.getResources().getDimension(R.dimen.huge_font_size);
            rotation = (androidxDatabindingViewDataBindingSafeUnboxSmallFont) ? 0 : 180;



                // read smallFont ? @drawable/arrow_right : @drawable/left_arrow
            leftDrawable = (androidxDatabindingViewDataBindingSafeUnboxSmallFont) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(leftArrow.getContext(), R.drawable.arrow_right):androidx.appcompat.content.res.AppCompatResources.getDrawable(leftArrow.getContext(), R.drawable.left_arrow);
                // read smallFont ? @drawable/arrow_right : @drawable/left_arrow
            rightDrawable = (androidxDatabindingViewDataBindingSafeUnboxSmallFont) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(rightArrow.getContext(), R.drawable.arrow_right):androidx.appcompat.content.res.AppCompatResources.getDrawable(rightArrow.getContext(), R.drawable.left_arrow);
        }
        // Example: after only setTopText, dirtyFlags is 0x4, so only the 0x24 block runs; after
        // invalidateAll it is 0x20 and every block runs.
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomTextView, bottomText);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.leftArrow.setOnClickListener(onLeft);
        }
        if ((dirtyFlags & 0x30L) != 0) {

                // Rotation is applied only on API 11 and up; drawables and text size are set on
                // every API level.
                if (getBuildSdkInt() >= 11) {

                    this.leftArrow.setRotation(rotation2);
                    this.rightArrow.setRotation(rotation);
                }
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.leftArrow, leftDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.rightArrow, rightDrawable);
            // sizeAsFloat comes from getDimension, which returns pixels, and this adapter sets the
            // size in pixel units.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.topTextView, sizeAsFloat);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.rightArrow.setOnClickListener(onRight);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topTextView, topText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomText
        flag 1 (0x2L): onRight
        flag 2 (0x4L): topText
        flag 3 (0x8L): onLeft
        flag 4 (0x10L): smallFont
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
