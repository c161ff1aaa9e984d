/*
 * Keeps three road type toggles, their icons and two text views in step with a single nullable
 * RoadType variable. Callers set the variable through setRoadType or setVariable, which record it,
 * mark bit 0x1 and schedule a rebind. executeBindings then copies and clears the flags. When
 * either the variable bit or the full-invalidate bit is set, it recomputes every view from the
 * current value. Views are located only by the tags mapBindings reads, since no id table is
 * supplied.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.enums.RoadType;

/**
 * Binds the portrait road type selector: the chosen toggle gets the orange border and the selected
 * icon, the name and description of the road type are shown, and the curvy description only for
 * CURVY.
 */
public class RoadTypeSelectorCurvyOnlyBindingImpl extends RoadTypeSelectorCurvyOnlyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Icon views of the fast, avoid-highway and curvy toggles, in slots 2, 4 and 6, as the icons
     * executeBindings sets on each show.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView6;
    /**
     * mboundView7 shows the road type name and mboundView8 its description.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;

    public RoadTypeSelectorCurvyOnlyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RoadTypeSelectorCurvyOnlyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.compose.ui.platform.ComposeView) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.avoidToggle.setTag(null);
        this.curvyDescription.setTag(null);
        this.curvyToggle.setTag(null);
        this.fastToggle.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.roadTypeSettingsContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which executeBindings treats like a roadType change, so every
                // view is refreshed even if no variable was ever set.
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
        // Only BR.roadType is accepted; a value of another type fails the RoadType cast with
        // ClassCastException, and any other id leaves state unchanged and returns false.
        if (se.talrolor.garraro.BR.roadType == variableId) {
            setRoadType((RoadType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoadType(@Nullable RoadType roadType) {
        // The field is written before the flag is raised, so the pass scheduled below sees the new
        // value; null is allowed and renders every toggle unselected.
        this.mRoadType = roadType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's roadType property, then requests a rebind that runs
        // executeBindings later rather than at once.
        notifyPropertyChanged(se.talrolor.garraro.BR.roadType);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoadType roadType = mRoadType;

        // 0x3 covers both the roadType bit and the invalidate bit; with neither set, the views are
        // left as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean roadTypeFast = roadType == RoadType.FAST;
            boolean roadTypeAvoidHighway = roadType == RoadType.AVOID_HIGHWAY;
            boolean roadTypeCurvy = roadType == RoadType.CURVY;
            // A null road type yields resource id 0, which the text steps below turn into an empty
            // string instead of calling getString.
            int nameResource = roadType == null ? 0 : roadType.getNameResource();
            int descriptionResource = roadType == null ? 0 : roadType.getDescriptionResource();

            // Example: for CURVY, only curvyToggle gets the orange border and mboundView6 the
            // selected twisty icon, the other two toggles keep the normal background and plain
            // icons, and curvyDescription becomes visible; for null, all three are unselected and
            // the description is GONE.
            this.fastToggle.setBackground(AppCompatResources.getDrawable(fastToggle.getContext(), roadTypeFast ? R.drawable.orange_border_button_background_no_ripple : R.drawable.normal_button_background_no_ripple));
            this.avoidToggle.setBackground(AppCompatResources.getDrawable(avoidToggle.getContext(), roadTypeAvoidHighway ? R.drawable.orange_border_button_background_no_ripple : R.drawable.normal_button_background_no_ripple));
            this.curvyToggle.setBackground(AppCompatResources.getDrawable(curvyToggle.getContext(), roadTypeCurvy ? R.drawable.orange_border_button_background_no_ripple : R.drawable.normal_button_background_no_ripple));
            this.mboundView2.setImageDrawable(AppCompatResources.getDrawable(mboundView2.getContext(), roadTypeFast ? R.drawable.fast_button_icon_selected : R.drawable.fast_button_icon));
            this.mboundView4.setImageDrawable(AppCompatResources.getDrawable(mboundView4.getContext(), roadTypeAvoidHighway ? R.drawable.avoid_highway_button_icon_selected : R.drawable.avoid_highway_button_icon));
            this.mboundView6.setImageDrawable(AppCompatResources.getDrawable(mboundView6.getContext(), roadTypeCurvy ? R.drawable.twisty_button_icon_selected : R.drawable.twisty_button_icon));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, nameResource == 0 ? "" : getRoot().getContext().getString(nameResource));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, descriptionResource == 0 ? "" : getRoot().getContext().getString(descriptionResource));
            this.curvyDescription.setVisibility(roadTypeCurvy ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): roadType
        flag 1 (0x2L): null
    flag mapping end*/
}
