/*
 * Concrete binding for the subscription sale screen; it feeds the view model's prioritized sale
 * offer into an included price-card binding. Setting the view model marks a bit and requests a
 * rebind. executeBindings then reads the LiveData from the view model and registers it as observed
 * local field 1, so later value changes set another bit through onFieldChange, then passes the
 * current offer to the card. Dirty bits: 0x1 for local field 0, 0x2 for the offer LiveData, 0x4
 * for the view model, 0x8 for full invalidation. The card's own rebind runs at the end of every
 * pass.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class SubscriptionSaleFragmentBindingImpl extends SubscriptionSaleFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The view in slot 1 holds the included price-card layout, whose binding is stored in slot
        // 13. 14 is the size of the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1,
            new String[] {"new_premium_price_card"},
            new int[] {13},
            new int[] {R.layout.new_premium_price_card});
        // Slots 2 to 12 map named views; slots 0, 1 and 13 are not in this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.allOffersButton, 2);
        sViewsWithIds.put(R.id.buyPremiumButton, 3);
        sViewsWithIds.put(R.id.closeButtonContainer, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.discoverButtonContainer, 6);
        sViewsWithIds.put(R.id.discoverButtonTitle, 7);
        sViewsWithIds.put(R.id.finePrint, 8);
        sViewsWithIds.put(R.id.imageBackground, 9);
        sViewsWithIds.put(R.id.subtitle, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.topButtonsContainer, 12);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SubscriptionSaleFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SubscriptionSaleFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields; onFieldChange handles ids 0 and 1.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (se.talrolor.garraro.ui.common.CustomCropImageView) bindings[9]
            , (se.talrolor.garraro.databinding.NewPremiumPriceCardBinding) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            );
        // Links the included card so it is rebound together with this binding.
        setContainedBinding(this.offerCard);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Resets this container's plain tag, as is done for the root.
        this.bottomInfoContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, but executeBindings tests 0xe, which includes 0x8, so a
                // full invalidation still refreshes the offer.
                mDirtyFlags = 0x8L;
        }
        // Also invalidates the included card so its own values are redrawn.
        offerCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (offerCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the BR.viewModel id; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 records a new view model. It lies inside the 0xe mask, so the offer LiveData
            // is fetched again from the new model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        offerCard.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 1 is the offer LiveData registered in executeBindings. A change from it sets
        // 0x2 and returns true, so the runtime schedules a rebind.
        if (localFieldId == 1 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Local field 0 sets bit 0x1, which lies outside the 0xe mask. It leads to a rebind but
        // does not recompute the offer.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so bits set by setters during the rest
            // of the pass schedule a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer> viewModelPrioritizedSaleOffer = null;
        se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer viewModelPrioritizedSaleOfferGetValue = null;
        // 0xe covers a LiveData change, a new view model and a full invalidation.
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                viewModelPrioritizedSaleOffer = viewModel.getPrioritizedSaleOffer();
            }
            // Also called when the LiveData is null, which drops the observer from whatever
            // LiveData was registered in slot 1 before.
            updateLiveDataRegistration(1, viewModelPrioritizedSaleOffer);
            if (viewModelPrioritizedSaleOffer != null) {
                // A LiveData with no value yet yields null, so the card receives null until the
                // first value arrives.
                viewModelPrioritizedSaleOfferGetValue = viewModelPrioritizedSaleOffer.getValue();
            }
            // Example: a null view model leaves both locals null, so the card is given a null
            // offer.
            this.offerCard.setOffer(viewModelPrioritizedSaleOfferGetValue);
        }
        // Runs the card's pending bindings after its offer is set, so the new offer appears in
        // this same pass.
        executeBindingsOn(offerCard);
    }
}
