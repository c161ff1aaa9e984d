/*
 * Fills the price card from a single offer. setOffer stores it and marks bit 0x1, invalidateAll
 * marks bit 0x2, and executeBindings reacts to either bit. It then writes the plan name, the sale
 * price, the struck-through original price and the per-month text. A null offer clears all four
 * texts.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class NewPremiumPriceCardBindingImpl extends NewPremiumPriceCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings uses these ids for slots 1 to 4 of a 5-slot array; slot 0 is the root
        // LinearLayout.
        sViewsWithIds.put(R.id.planName, 1);
        sViewsWithIds.put(R.id.salePrice, 2);
        sViewsWithIds.put(R.id.originalPrice, 3);
        sViewsWithIds.put(R.id.pricePerMonth, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NewPremiumPriceCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NewPremiumPriceCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order: originalPrice is slot 3, planName 1,
        // pricePerMonth 4 and salePrice 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set here, but executeBindings tests the mask 0x3, so a full
                // invalidation still rewrites every text even when no offer was ever set.
                mDirtyFlags = 0x2L;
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
        // Any other id returns false, meaning this layout does not declare it.
        if (BR.offer == variableId) {
            setOffer((se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOffer(@Nullable se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer Offer) {
        this.mOffer = Offer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer offer = mOffer;
        // 0x3 covers both the offer bit 0x1 and the invalidation bit 0x2. For example, right after
        // construction the flags are 0x2, the test passes, and all four texts are set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            // The plan name comes from a string resource chosen by the offer's billing period and
            // is resolved through the root view's resources.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planName, offer != null ? getRoot().getResources().getString(offer.getBillingPeriod().getPlanNameResource()) : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.salePrice, offer != null ? offer.getFormattedSalePrice() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originalPrice, offer != null ? offer.getFormattedPrice() : null);
            // The strike-through flag is OR-ed into the existing paint flags on every pass.
            // Repeating it keeps the original price crossed out and changes no other flag.
            this.originalPrice.setPaintFlags(this.originalPrice.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            // The per-month text is set only when the offer has a formatted per-month sale price,
            // which fills the price_per_month format string; otherwise the view is cleared.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pricePerMonth, offer != null && offer.getFormattedSalePricePerMonth() != null ? getRoot().getResources().getString(R.string.price_per_month, offer.getFormattedSalePricePerMonth()) : null);
        }
    }
}
