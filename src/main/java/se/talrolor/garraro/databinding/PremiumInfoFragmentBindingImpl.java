/*
 * Implements the premium info binding by mapping the inflated view tree into 32 slots. Slots 0 to
 * 5 are views that carry binding tags, slots 6 to 21 are views found by id, and slots 22 to 31 are
 * included layouts. The constructor hands these slots to the parent, registers ten nested bindings
 * as contained, and marks everything dirty. mDirtyFlags uses bits 0x1 to 0x200 for the ten local
 * fields, 0x400 for the prioritized offer and 0x800 for a full refresh. executeBindings takes and
 * clears the flags under a lock, refreshes the sale text when needed, and then runs every nested
 * binding.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class PremiumInfoFragmentBindingImpl extends PremiumInfoFragmentBinding {

    /**
     * The include table is sized for all 32 slots. setIncludes takes the slot of the parent view,
     * the included layout names, their target slots and their layout ids. For example, slot 2
     * (oldBottomView) holds default_button at slot 22 and bottom_buttons at slot 23, which become
     * chooseSubscriptionButton and buttons.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(2,
            new String[] {"default_button", "bottom_buttons"},
            new int[] {22, 23},
            new int[] {R.layout.default_button, R.layout.bottom_buttons});
        sIncludes.setIncludes(3,
            new String[] {"default_button", "bottom_buttons", "default_button"},
            new int[] {24, 25, 26},
            new int[] {R.layout.default_button, R.layout.bottom_buttons, R.layout.default_button});
        // Slot 5 is mboundView5, which holds the three toggle-button includes at slots 27 to 29.
        // These become subscription1, subscription2 and subscription3.
        sIncludes.setIncludes(5,
            new String[] {"premium_toggle_button", "premium_toggle_button", "premium_toggle_button"},
            new int[] {27, 28, 29},
            new int[] {R.layout.premium_toggle_button, R.layout.premium_toggle_button, R.layout.premium_toggle_button});
        // Slot 4 is toggleButtonsContainer, whose two default_button includes at slots 30 and 31
        // become toggleBuyButton and toggleSkipButton.
        sIncludes.setIncludes(4,
            new String[] {"default_button", "default_button"},
            new int[] {30, 31},
            new int[] {R.layout.default_button, R.layout.default_button});
        // Maps view ids to slots for views that have an id but no binding tag. For example,
        // R.id.bottomViewDescription lands in slot 14, which the constructor casts to
        // bottomViewDescription.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webViewContainer, 6);
        sViewsWithIds.put(R.id.webView, 7);
        sViewsWithIds.put(R.id.webViewLoadingOverlay, 8);
        sViewsWithIds.put(R.id.scrollViewContainer, 9);
        sViewsWithIds.put(R.id.scrollView, 10);
        sViewsWithIds.put(R.id.longList, 11);
        sViewsWithIds.put(R.id.newBottomView, 12);
        sViewsWithIds.put(R.id.bottomViewTitle, 13);
        sViewsWithIds.put(R.id.bottomViewDescription, 14);
        sViewsWithIds.put(R.id.quickBuyButtonSpinner, 15);
        sViewsWithIds.put(R.id.quickBuySkipButtonSpacer, 16);
        sViewsWithIds.put(R.id.toggleBuyButtonSpinner, 17);
        sViewsWithIds.put(R.id.policyLink, 18);
        sViewsWithIds.put(R.id.closeButtonOverlayContainer, 19);
        sViewsWithIds.put(R.id.closeButtonContainer, 20);
        sViewsWithIds.put(R.id.closeButtonImage, 21);
    }
    /**
     * Slot 0, the layout's root view, is kept private because no public field exposes it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 1, the only view this binding updates from its own expression: the sale text driven by
     * mPrioritizedSaleOffer.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Slot 5, the parent of the three subscription toggle includes.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Starts with all bits set, but the constructor's invalidateAll call replaces this with 0x800
     * before any binding pass reads it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PremiumInfoFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 32-element array, using the include table
        // and the id table above to decide each view's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private PremiumInfoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 10 gives one observed field per nested binding, which is where
        // bits 0x1 to 0x200 come from. Each index cast here must match the slot given in the
        // static tables.
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (se.talrolor.garraro.databinding.BottomButtonsBinding) bindings[23]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[22]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.FrameLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[24]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[15]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[26]
            , (android.view.View) bindings[16]
            , (android.widget.ScrollView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (se.talrolor.garraro.databinding.BottomButtonsBinding) bindings[25]
            , (se.talrolor.garraro.databinding.PremiumToggleButtonBinding) bindings[27]
            , (se.talrolor.garraro.databinding.PremiumToggleButtonBinding) bindings[28]
            , (se.talrolor.garraro.databinding.PremiumToggleButtonBinding) bindings[29]
            , (android.widget.LinearLayout) bindings[4]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[30]
            , (android.widget.ProgressBar) bindings[17]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[31]
            , (android.webkit.WebView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.compose.ui.platform.ComposeView) bindings[8]
            );
        // Makes this binding the container of each included binding, so a rebind requested by one
        // of them goes through this binding's pass.
        setContainedBinding(this.chooseSubscriptionButton);
        setContainedBinding(this.buttons);
        setContainedBinding(this.quickBuyButton);
        setContainedBinding(this.seeAllButton);
        setContainedBinding(this.quickBuySkipButton);
        setContainedBinding(this.subscription1);
        setContainedBinding(this.subscription2);
        setContainedBinding(this.subscription3);
        setContainedBinding(this.toggleBuyButton);
        setContainedBinding(this.toggleSkipButton);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate these views, once they have been
        // captured in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.oldBottomView.setTag(null);
        this.quickBuyButtonsContainer.setTag(null);
        this.toggleButtonsContainer.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first binding pass, so the sale text is set
        // even if no offer is ever assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 lies above the ten field bits and the offer bit. executeBindings tests it
                // through the 0xc00 mask, so a full refresh always recomputes the sale text.
                mDirtyFlags = 0x800L;
        }
        // Each nested binding is invalidated too, so a full refresh reaches every included layout.
        chooseSubscriptionButton.invalidateAll();
        buttons.invalidateAll();
        quickBuyButton.invalidateAll();
        seeAllButton.invalidateAll();
        quickBuySkipButton.invalidateAll();
        subscription1.invalidateAll();
        subscription2.invalidateAll();
        subscription3.invalidateAll();
        toggleBuyButton.invalidateAll();
        toggleSkipButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings are pending if this binding has any dirty bit or any nested binding still
            // has pending work. The first hit returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chooseSubscriptionButton.hasPendingBindings()) {
            return true;
        }
        if (buttons.hasPendingBindings()) {
            return true;
        }
        if (quickBuyButton.hasPendingBindings()) {
            return true;
        }
        if (seeAllButton.hasPendingBindings()) {
            return true;
        }
        if (quickBuySkipButton.hasPendingBindings()) {
            return true;
        }
        if (subscription1.hasPendingBindings()) {
            return true;
        }
        if (subscription2.hasPendingBindings()) {
            return true;
        }
        if (subscription3.hasPendingBindings()) {
            return true;
        }
        if (toggleBuyButton.hasPendingBindings()) {
            return true;
        }
        if (toggleSkipButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the prioritizedSaleOffer id is accepted. Any other id returns false so the caller
        // knows nothing was set, and a value of the wrong type fails at the cast.
        if (BR.prioritizedSaleOffer == variableId) {
            setPrioritizedSaleOffer((se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrioritizedSaleOffer(@Nullable se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer PrioritizedSaleOffer) {
        // The field is written before the dirty bit is set, so a pass triggered by the bit always
        // sees the new value.
        this.mPrioritizedSaleOffer = PrioritizedSaleOffer;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of the bindable property, then schedules a pass that will see the
        // 0x400 bit.
        notifyPropertyChanged(BR.prioritizedSaleOffer);
        super.requestRebind();
    }

    /**
     * Passes the same lifecycle owner to every nested binding, so each included layout observes
     * with it as well.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        chooseSubscriptionButton.setLifecycleOwner(lifecycleOwner);
        buttons.setLifecycleOwner(lifecycleOwner);
        quickBuyButton.setLifecycleOwner(lifecycleOwner);
        seeAllButton.setLifecycleOwner(lifecycleOwner);
        quickBuySkipButton.setLifecycleOwner(lifecycleOwner);
        subscription1.setLifecycleOwner(lifecycleOwner);
        subscription2.setLifecycleOwner(lifecycleOwner);
        subscription3.setLifecycleOwner(lifecycleOwner);
        toggleBuyButton.setLifecycleOwner(lifecycleOwner);
        toggleSkipButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n maps to bit 1 shifted left by n, so field 3 sets 0x8. Only a change
        // reported as BR._all marks the field dirty, and returning true tells the caller the
        // change was handled. Any other combination returns false.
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
        if (localFieldId == 2 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (localFieldId == 3 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (localFieldId == 4 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (localFieldId == 5 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (localFieldId == 6 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (localFieldId == 7 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (localFieldId == 8 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (localFieldId == 9 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change made while this pass runs
        // sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer prioritizedSaleOffer = mPrioritizedSaleOffer;
        // 0xc00 combines the offer bit 0x400 and the refresh bit 0x800. After only
        // setPrioritizedSaleOffer, the flags are 0x400, and 0x400 & 0xc00 is non-zero, so the text
        // updates. A field-only change such as 0x8 skips it.
        if ((dirtyFlags & 0xc00L) != 0) {
            // Shown only when an offer is set and getHasSale returns true. A null offer or one
            // without a sale hides the view with GONE.
            this.mboundView1.setVisibility(prioritizedSaleOffer != null && prioritizedSaleOffer.getHasSale() ? View.VISIBLE : View.GONE);
            // The text is built from the first_period_x string filled with the offer's formatted
            // sale price. It is cleared to null in every case where the view is hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, prioritizedSaleOffer != null && prioritizedSaleOffer.getHasSale() ? getRoot().getResources().getString(R.string.first_period_x, prioritizedSaleOffer.getFormattedSalePrice()) : null);
        }
        // Nested bindings run after this binding's own views are updated, and each one executes
        // only if it has pending work.
        executeBindingsOn(chooseSubscriptionButton);
        executeBindingsOn(buttons);
        executeBindingsOn(quickBuyButton);
        executeBindingsOn(seeAllButton);
        executeBindingsOn(quickBuySkipButton);
        executeBindingsOn(subscription1);
        executeBindingsOn(subscription2);
        executeBindingsOn(subscription3);
        executeBindingsOn(toggleBuyButton);
        executeBindingsOn(toggleSkipButton);
    }
}
