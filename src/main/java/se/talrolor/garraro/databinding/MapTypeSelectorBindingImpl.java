/*
 * Keeps a map-type picker in step with three variables. The chosen map type dims every icon but
 * the matching one, the landscape flag swaps which of two unnamed containers is shown, and the
 * premium flag hides two unnamed images. Each setter stores its value, sets its own bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the views whose bit was set. The constructor marks every tested
 * bit, so the first pass applies all three groups.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public class MapTypeSelectorBindingImpl extends MapTypeSelectorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // mapBindings fills a 14-slot array: slot 0 is the root FrameLayout, slots 1 to 9 are
        // found by the ids listed here, and slots 10 to 13 are the unnamed views kept in the
        // mboundView fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.default_icon, 1);
        sViewsWithIds.put(R.id.light_icon, 2);
        sViewsWithIds.put(R.id.dark_icon, 3);
        sViewsWithIds.put(R.id.satellite_icon, 4);
        sViewsWithIds.put(R.id.topographic_icon, 5);
        sViewsWithIds.put(R.id.topographic_landscape_icon, 6);
        sViewsWithIds.put(R.id.topographic_container, 7);
        sViewsWithIds.put(R.id.topographic_container_landscape, 8);
        sViewsWithIds.put(R.id.topographic_spacer, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView10;
    @NonNull
    private final android.widget.FrameLayout mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView13;

    public MapTypeSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MapTypeSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the base constructor's parameter order, not in slot order, so
        // slot 3 (dark_icon) comes first. The local field count is 0 because no observable fields
        // are watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag frees the view's tag once mapping has located it. setRootTag below then
        // records this binding on the root so the binding can be found from the view.
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.FrameLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0xf covers bits 0x1, 0x2 and 0x4, each tested in executeBindings, so a full
                // invalidation reapplies the alpha values and both visibility groups.
                mDirtyFlags = 0xfL;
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
        // Any id other than these three returns false, so the caller learns this layout has no
        // such variable. A value of the wrong type makes the cast throw.
        if (45 == variableId) {
            setMapType((se.talrolor.garraro.data.enums.MapType) variable);
        }
        else
        if (32 == variableId) {
            setIsLandscape((Boolean) variable);
        }
        else
        if (37 == variableId) {
            setIsPremium((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMapType(@Nullable se.talrolor.garraro.data.enums.MapType mapType) {
        this.mMapType = mapType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding itself are told the property changed. requestRebind then
        // schedules executeBindings instead of updating views here.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setIsLandscape(@Nullable Boolean isLandscape) {
        this.mIsLandscape = isLandscape;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setIsPremium(@Nullable Boolean isPremium) {
        this.mIsPremium = isPremium;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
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
            // Bits are read and cleared together under the lock, and the variables are read only
            // after that. A setter running after this point sets a fresh bit and causes another
            // pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.talrolor.garraro.data.enums.MapType mapType = mMapType;
        Boolean isLandscape = mIsLandscape;
        Boolean isPremium = mIsPremium;
        if ((dirtyFlags & 0x1L) != 0) {
            // Only the icon equal to mapType is fully opaque. For example, DARK gives darkIcon 1
            // and the other five icons 0.5, and a null mapType leaves all six at 0.5. Both
            // topographic icons follow TOPOGRAPHIC.
            this.defaultIcon.setAlpha(mapType == se.talrolor.garraro.data.enums.MapType.DEFAULT ? 1f : 0.5f);
            this.lightIcon.setAlpha(mapType == se.talrolor.garraro.data.enums.MapType.LIGHT ? 1f : 0.5f);
            this.darkIcon.setAlpha(mapType == se.talrolor.garraro.data.enums.MapType.DARK ? 1f : 0.5f);
            this.satelliteIcon.setAlpha(mapType == se.talrolor.garraro.data.enums.MapType.SATELLITE ? 1f : 0.5f);
            this.topographicIcon.setAlpha(mapType == se.talrolor.garraro.data.enums.MapType.TOPOGRAPHIC ? 1f : 0.5f);
            this.topographicLandscapeIcon.setAlpha(mapType == se.talrolor.garraro.data.enums.MapType.TOPOGRAPHIC ? 1f : 0.5f);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Only Boolean.TRUE counts as landscape. False or null shows mboundView10 and hides
            // mboundView11, and TRUE reverses them, so exactly one of the two is visible.
            this.mboundView10.setVisibility(Boolean.TRUE.equals(isLandscape) ? View.GONE : View.VISIBLE);
            this.mboundView11.setVisibility(Boolean.TRUE.equals(isLandscape) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // A null isPremium is treated like false and keeps both images visible; only TRUE
            // hides them.
            this.mboundView12.setVisibility(Boolean.TRUE.equals(isPremium) ? View.GONE : View.VISIBLE);
            this.mboundView13.setVisibility(Boolean.TRUE.equals(isPremium) ? View.GONE : View.VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
