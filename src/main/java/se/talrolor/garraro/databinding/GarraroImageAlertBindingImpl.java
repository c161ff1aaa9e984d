/*
 * Concrete binding for garraro_image_alert that copies an alert's image resource, title and
 * description into the views. setAlertData, or setVariable with id 9, stores the alert, sets dirty
 * bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings takes and
 * clears the flags under the lock, then, if either bit was set, reads the alert once and writes
 * all three views. The button and the video view are captured by id but are never bound here.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public class GarraroImageAlertBindingImpl extends GarraroImageAlertBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with bound expressions (image, title, description) are not listed and occupy slots
        // 1 to 3. The video view and button take slots 4 and 5, which gives the array size of 6.
        sViewsWithIds.put(R.id.video, 4);
        sViewsWithIds.put(R.id.button, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public GarraroImageAlertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GarraroImageAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.TextureView) bindings[4]
            );
        // The bound views have their tags cleared after mapping, just like the root.
        this.image.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Forces a first pass that writes the views even before any alert is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. executeBindings treats it like an alertData
                // change, so every bound view is rewritten on the next pass.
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
        // 9 is the binding id of alertData
        if (9 == variableId) {
            // A value of any other type fails the cast with ClassCastException.
            setAlertData((se.talrolor.garraro.ui.common.GarraroImageAlert) variable);
        }
        else {
            // Any other id is reported as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    public void setAlertData(@Nullable se.talrolor.garraro.ui.common.GarraroImageAlert AlertData) {
        // The field is written before the flag is raised, so the next pass reads the new alert.
        this.mAlertData = AlertData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 9 (alertData), then schedules the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so changes made during the pass set
            // fresh bits and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.talrolor.garraro.ui.common.GarraroImageAlert alertData = mAlertData;
        final boolean alertDataIsNull = alertData == null;
        // 0x3 covers both bits. For example, after invalidateAll the flags are 0x2, and 0x2 & 0x3
        // is nonzero, so the views are written.
        if ((dirtyFlags & 0x3L) != 0L) {

            // Defaults used when the alert is null: resource 0 and null text, which clear the
            // image and both texts.
            int alertDataImageResourceId = 0;
            java.lang.String alertDataDescription = null;
            java.lang.String alertDataTitle = null;

            if (!alertDataIsNull) {
                alertDataDescription = alertData.getDescription();
                alertDataImageResourceId = alertData.getImageResourceId();
                alertDataTitle = alertData.getTitle();
            }

            this.image.setImageResource(alertDataImageResourceId);
            // The adapter skips setting the text when it is unchanged, which avoids needless
            // relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, alertDataDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, alertDataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alertData
        flag 1 (0x2L): null
    flag mapping end*/
}
