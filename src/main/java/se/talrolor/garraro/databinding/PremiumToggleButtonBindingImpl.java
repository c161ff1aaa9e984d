/*
 * Renders one subscription toggle: the loading flag swaps the spinner and the price, the selection
 * flag picks the background, and the offer fills in the plan name and monthly price. Each setter
 * sets one dirty bit (0x1 loading, 0x2 selected, 0x4 offer), notifies observers and schedules a
 * rebind, while invalidateAll sets 0x8. executeBindings snapshots and clears the flags, then
 * updates each group of views whose mask pairs its own bit with 0x8.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class PremiumToggleButtonBindingImpl extends PremiumToggleButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes. Slot 0 is the root, and the four id-bearing views take slots 1 to
        // 4.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topText, 1);
        sViewsWithIds.put(R.id.planName, 2);
        sViewsWithIds.put(R.id.price, 3);
        sViewsWithIds.put(R.id.loadingSpinner, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts fully dirty, but the constructor's invalidateAll call narrows this to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PremiumToggleButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PremiumToggleButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked, which is why onFieldChange
        // returns false for every change.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the refresh bit. Each mask in executeBindings includes it, so a full
                // refresh redraws every view group.
                mDirtyFlags = 0x8L;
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
        // Accepts the three variable ids and returns false for any other. A value of the wrong
        // type fails at its cast.
        if (BR.isLoading == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else if (BR.isSelected == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (BR.offer == variableId) {
            setOffer((se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    public void setOffer(@Nullable se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer Offer) {
        this.mOffer = Offer;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.offer);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a setter call made during this pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isLoading = mIsLoading;
        // 0x9 combines the loading bit 0x1 with the refresh bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            this.loadingSpinner.setVisibility(Boolean.TRUE.equals(isLoading) ? View.VISIBLE : View.GONE);
            // While loading, the price uses INVISIBLE rather than GONE, so it keeps its layout
            // space. A null or false flag shows the price and hides the spinner.
            this.price.setVisibility(Boolean.TRUE.equals(isLoading) ? View.INVISIBLE : View.VISIBLE);
        }
        java.lang.Boolean isSelected = mIsSelected;
        // 0xa combines the selected bit 0x2 with 0x8. A null or false flag picks the normal button
        // background.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView0.setBackgroundResource(Boolean.TRUE.equals(isSelected) ? R.drawable.premium_toggle_selected_background : R.drawable.normal_button_background);
        }
        se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer offer = mOffer;
        // 0xc combines the offer bit 0x4 with 0x8. With a null offer, both texts are set to null.
        if ((dirtyFlags & 0xcL) != 0) {
            // The plan name comes from a string resource id supplied by the offer's billing
            // period.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planName, offer != null ? getRoot().getResources().getString(offer.getBillingPeriod().getPlanNameResource()) : null);
            // The price is the price_per_month string filled with the offer's formatted price per
            // month.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, offer != null ? getRoot().getResources().getString(R.string.price_per_month, offer.getFormattedPricePerMonth()) : null);
        }
    }
}
