/*
 * Binds seven values (loading, backgroundColor, disabled, alert, title, onClick, enabled) to four
 * views: a root RelativeLayout, a Button, a ProgressBar and an alert TextView. Six of the setters
 * store their value, set one bit in mDirtyFlags under the object's lock, notify listeners and
 * request a rebind. executeBindings later takes and clears those bits, recomputes only the view
 * values whose inputs are marked, and writes them to the views. Bit 0x80 is part of every mask
 * that guards a view update, so invalidateAll, which the constructor calls, makes the next pass
 * refresh everything.
 */
package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.talrolor.garraro.R;

public class LoadingButtonBindingImpl extends LoadingButtonBinding  {

    /**
     * Both stay null in the static block below, so mapBindings receives no included layouts and no
     * id-only views for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ProgressBar loadingSpinner;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * mapBindings collects the four bound views into one array, which the private constructor
     * reads as index 0 root layout, 1 button, 2 spinner and 3 alert text.
     */
    public LoadingButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LoadingButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable objects are tracked, which is why
        // onFieldChange can always return false; alertText and button are superclass fields filled
        // from indexes 3 and 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[1]
            );
        // Each view's tag is cleared once the view has been found, and setRootTag then stores this
        // binding on the root view.
        this.alertText.setTag(null);
        this.button.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingSpinner = (ProgressBar) bindings[2];
        this.loadingSpinner.setTag(null);
        setRootTag(root);
        // Without this first invalidation nothing would reach the views until a setter ran; it
        // also replaces the all-ones start value of mDirtyFlags with the single full-refresh bit
        // 0x80.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, the full-refresh bit included, means executeBindings still has view updates
        // to apply.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the variable id; for the six notifying setters these are the same ids they
        // pass to notifyPropertyChanged. A value of the wrong type fails its cast with
        // ClassCastException, and an unknown id changes nothing and returns false.
        boolean variableSet = true;
        if (43 == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (10 == variableId) {
            setBackgroundColor((android.graphics.Color) variable);
        }
        else if (21 == variableId) {
            setDisabled((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setAlert((java.lang.String) variable);
        }
        else if (75 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (51 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else if (22 == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable java.lang.Boolean Loading) {
        // The field is written outside the lock; only the dirty bit is guarded, and
        // executeBindings reads whatever value the field holds when it runs.
        this.mLoading = Loading;
        synchronized(this) {
            // Bit 0x1 belongs to masks 0x81, 0xa1 and 0x89, so a loading change refreshes text
            // color and spinner, the click listener, and the alert.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setBackgroundColor(@Nullable android.graphics.Color BackgroundColor) {
        this.mBackgroundColor = BackgroundColor;
    }
    @Override
    public void setDisabled(@Nullable java.lang.Boolean Disabled) {
        this.mDisabled = Disabled;
        synchronized(this) {
            // Bit 0x4 belongs to masks 0x84 (alpha) and 0xc4 (enabled state).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setAlert(@Nullable java.lang.String Alert) {
        this.mAlert = Alert;
        synchronized(this) {
            // Bit 0x8 belongs to masks 0x89 (alert visibility and drawable) and 0x88 (alert text).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x10 is only in mask 0x90, so a title change rewrites nothing but the button
            // text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Bit 0x20 is only in mask 0xa1, which also covers loading because the listener is
            // withheld while loading.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            // Bit 0x40 is only in mask 0xc4, shared with disabled, because both feed the button's
            // enabled state.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to and no
        // rebind starts from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits in one locked step means a setter that runs during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so one pass works from a single snapshot even if a
        // setter replaces a field meanwhile.
        java.lang.Boolean loading = mLoading;
        java.lang.Boolean disabled = mDisabled;
        java.lang.String alert = mAlert;
        java.lang.String title = mTitle;
        android.view.View.OnClickListener onClick = mOnClick;
        java.lang.Boolean enabled = mEnabled;
        // These locals keep their defaults of false, 0 or null when their group is skipped; each
        // value is written to a view only under the same mask that computes it.
        boolean loading1 = false;
        int loadingButtonTextColor = 0;
        int loadingSpinnerVisibility = 0;
        float disabledAlpha = 0f;
        boolean alertLengthMoreThan0 = false;
        boolean enabled1 = false;
        boolean notLoading = false;
        boolean notDisabled = false;
        boolean showAlert = false;
        Drawable buttonAlertIndicator = null;
        int alertTextVisibility = 0;
        boolean buttonEnabled = false;

        // safeUnbox turns a null Boolean into false, so an unset loading behaves as not loading.
        if ((dirtyFlags & 0xa1L) != 0) {


                // read loading
                loading1 = ViewDataBinding.safeUnbox(loading);
            if((dirtyFlags & 0x81L) != 0) {
                if(loading1) {
                        dirtyFlags |= 0xa00L;
                }
                else {
                        dirtyFlags |= 0x500L;
                }
            }
            if((dirtyFlags & 0xa1L) != 0) {
                if(loading1) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // While loading the button text uses colorTransparent and the spinner is VISIBLE;
            // otherwise colorWhite and GONE.
            if ((dirtyFlags & 0x81L) != 0) {

                // read loading ? @color/colorTransparent : @color/colorWhite
                loadingButtonTextColor = getColorFromResource(button, (loading1) ? (R.color.colorTransparent) : (R.color.colorWhite));
                // read loading ? View.VISIBLE : View.GONE
                loadingSpinnerVisibility = ((loading1) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // A null or false disabled gives alpha 1.0 and true gives 0.5. The alpha depends on
        // disabled only, so with enabled true and disabled true the button is enabled yet drawn at
        // 0.5.
        if ((dirtyFlags & 0x84L) != 0) {


                // read disabled
                boolean disabled1 = ViewDataBinding.safeUnbox(disabled);
            if((dirtyFlags & 0x84L) != 0) {
                if(disabled1) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                // read disabled ? 0.5f : 1.0f
                disabledAlpha = ((disabled1) ? (0.5f) : (1.0f));
        }
        // The alert counts as present only when it is non-null with a length above zero. A true
        // result sets bit 0x80000, which the block below needs before it computes notLoading.
        if ((dirtyFlags & 0x89L) != 0) {


                // read alert.length() > 0
                alertLengthMoreThan0 = (alert != null ? alert.length() : 0) > 0;
            if((dirtyFlags & 0x89L) != 0) {
                if(alertLengthMoreThan0) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        // A null enabled unboxes to false. A false result sets bit 0x400000, the only path by
        // which notDisabled is computed below.
        if ((dirtyFlags & 0xc4L) != 0) {


                // read enabled
                enabled1 = ViewDataBinding.safeUnbox(enabled);
            if((dirtyFlags & 0xc4L) != 0) {
                if(enabled1) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        }
        // Runs only when the alert is present, and loading must be read again because if only the
        // alert changed (bit 0x8) the block under mask 0xa1 was skipped. Otherwise notLoading
        // stays false, which cannot matter since showAlert also needs a present alert.
        if((dirtyFlags & 0x80000L) != 0) {


                // read loading
                loading1 = ViewDataBinding.safeUnbox(loading);
            if((dirtyFlags & 0x81L) != 0) {
                if(loading1) {
                        dirtyFlags |= 0xa00L;
                }
                else {
                        dirtyFlags |= 0x500L;
                }
            }
            if((dirtyFlags & 0xa1L) != 0) {
                if(loading1) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


                // read !loading
                notLoading = !loading1;
        }
        // Runs only when enabled is false or null; for example enabled null with disabled true
        // gives notDisabled false, so the button ends up disabled.
        if((dirtyFlags & 0x400000L) != 0) {


                // read disabled
                boolean disabled2 = ViewDataBinding.safeUnbox(disabled);
            if((dirtyFlags & 0x84L) != 0) {
                if(disabled2) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                // read !disabled
                notDisabled = !disabled2;
        }
        // Example: alert "Low battery" with loading false gives showAlert true, so alert_round is
        // set as the button's end drawable and the alert text is VISIBLE; with loading true the
        // drawable is null and the text INVISIBLE, which keeps its layout space.
        if((dirtyFlags & 0x89L) != 0) {


                // read alert.length() > 0 && !loading
                showAlert = (alertLengthMoreThan0) && (notLoading);
            if((dirtyFlags & 0x89L) != 0) {
                if(showAlert) {
                        dirtyFlags |= 0x202000L;
                }
                else {
                        dirtyFlags |= 0x101000L;
                }
            }


            // read showAlert ? @drawable/alert_round : null
            buttonAlertIndicator = ((showAlert) ? (AppCompatResources.getDrawable(button.getContext(), R.drawable.alert_round)) : (null));
            // read showAlert ? View.VISIBLE : View.INVISIBLE
            alertTextVisibility = ((showAlert) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // A true enabled wins, and enabled cannot be null there because enabled1 was true;
        // otherwise the result is !disabled, so with both null the button is enabled.
        if((dirtyFlags & 0xc4L) != 0) {


                // read enabled ? enabled : !disabled
                buttonEnabled = (enabled1) ? (enabled.booleanValue()) : (notDisabled);
        }
        // no click listener while loading
        if ((dirtyFlags & 0xa1L) == 0 || loading1) {
            onClick = null;
        }
        if ((dirtyFlags & 0x89L) != 0) {

                this.alertText.setVisibility(alertTextVisibility);
                TextViewBindingAdapter.setDrawableEnd(this.button, buttonAlertIndicator);
        }
        if ((dirtyFlags & 0x88L) != 0) {

                TextViewBindingAdapter.setText(this.alertText, alert);
        }
        // setAlpha needs API 11, which the SDK check guards.
        if ((dirtyFlags & 0x84L) != 0) {

                // api target 11

            if(getBuildSdkInt() >= 11) {
                    this.button.setAlpha(disabledAlpha);
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {

                this.button.setEnabled(buttonEnabled);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.button.setOnClickListener(onClick);
        }
        if ((dirtyFlags & 0x90L) != 0) {

                TextViewBindingAdapter.setText(this.button, title);
        }
        // Text color and spinner visibility are written together, so both always reflect the same
        // loading value.
        if ((dirtyFlags & 0x81L) != 0) {

            this.button.setTextColor(loadingButtonTextColor);
            this.loadingSpinner.setVisibility(loadingSpinnerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): backgroundColor
        flag 2 (0x4L): disabled
        flag 3 (0x8L): alert
        flag 4 (0x10L): title
        flag 5 (0x20L): onClick
        flag 6 (0x40L): enabled
        flag 7 (0x80L): null
    flag mapping end*/
}
