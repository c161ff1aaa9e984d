/*
 * Keeps the road type selector views in step with roadType and iconsOnly. Each setter stores its
 * value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * the flags under the object's lock, works out every view property from that snapshot, and writes
 * only the groups whose bits are set. Bit 0x1 marks roadType, 0x2 marks iconsOnly and 0x4 marks a
 * full refresh, so the tests on 0x5 and 0x6 pass for a change to their value or after
 * invalidateAll. The constructor ends with invalidateAll, so the first pass binds everything.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public class RoadTypeSelectorLandscapeCurvyOnlyBindingImpl extends RoadTypeSelectorLandscapeCurvyOnlyBinding {

    /**
     * Both stay null, so mapBindings gets neither included layouts nor an id table for this
     * layout.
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
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Hidden together with mboundView7 whenever iconsOnly is true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    /**
     * Shows the road type description, and is hidden when roadType is CURVY, where
     * curvyDescription is shown instead.
     */
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks the view tree under root and fills an array of 11 slots, one for each
     * bound view; the private constructor then takes views from it by slot.
     */
    public RoadTypeSelectorLandscapeCurvyOnlyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RoadTypeSelectorLandscapeCurvyOnlyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots line up with the fields: 0 is the container, 1 the fast toggle, 3 the avoid
        // toggle, 5 the curvy toggle and 10 the curvy description; the local field count is 0
        // because no observable field is watched.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clearing each tag removes the marker mapBindings used to find the view, which leaves the
        // tag free for other use.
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
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.roadTypeSettingsContainer.setTag(null);
        // Records this binding on the root view, so the root can later be matched back to this
        // instance.
        setRootTag(root);
        // Replaces the all-ones starting flags with just the full-refresh bit and schedules the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, so any pending 0x1 or 0x2 bit is dropped; that loses
                // nothing, because 0x4 alone makes both value groups run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag, including the all-ones starting value, means executeBindings still has
        // work to do.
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
        // Routes a generic variable id to its typed setter: 64 goes to setRoadType and 31 to
        // setIconsOnly. Any other id changes nothing and returns false, and a value of the wrong
        // type throws ClassCastException at the cast.
        if (64 == variableId) {
            setRoadType((se.talrolor.garraro.data.enums.RoadType) variable);
        }
        else if (31 == variableId) {
            setIconsOnly((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoadType(@Nullable se.talrolor.garraro.data.enums.RoadType RoadType) {
        // The value is stored before its bit is raised, so the pass that sees the bit also reads
        // the new value.
        this.mRoadType = RoadType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that roadType changed; the views themselves update only in the
        // rebind requested next, not here.
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Override
    public void setIconsOnly(@Nullable Boolean IconsOnly) {
        this.mIconsOnly = IconsOnly;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit and gets its own rebind, instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both values are read once into locals, so the whole pass works from one consistent pair.
        se.talrolor.garraro.data.enums.RoadType roadType = mRoadType;
        java.lang.Boolean iconsOnly = mIconsOnly;
        boolean roadTypeCurvy = false;
        boolean roadTypeFast = false;
        boolean roadTypeAvoidHighway = false;
        int roadTypeDescriptionResource = 0;
        int roadTypeNameResource = 0;
        boolean descriptionResourceNull = false;
        boolean nameResourceNull = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIconsOnly = false;
        int androidxDatabindingViewDataBindingSafeUnboxIconsOnlyViewGONEViewVISIBLE = 0;
        int curvyDescriptionVisibility = 0;
        int mboundView9Visibility = 0;
        int avoidToggleElevation = 0;
        int curvyToggleElevation = 0;
        int fastToggleElevation = 0;
        android.graphics.drawable.Drawable avoidToggleBackground = null;
        android.graphics.drawable.Drawable curvyToggleBackground = null;
        android.graphics.drawable.Drawable fastToggleBackground = null;
        android.graphics.drawable.Drawable fastIcon = null;
        android.graphics.drawable.Drawable avoidHighwayIcon = null;
        android.graphics.drawable.Drawable twistyIcon = null;
        java.lang.String roadTypeDescription = null;
        java.lang.String roadTypeName = null;

        // The three enum checks use ==, so a null roadType makes all of them false and every
        // toggle shows as unselected.
        if ((dirtyFlags & 0x5L) != 0) {

                // read roadType == RoadType.CURVY
                roadTypeCurvy = (roadType) == (se.talrolor.garraro.data.enums.RoadType.CURVY);
                // read roadType == RoadType.FAST
                roadTypeFast = (roadType) == (se.talrolor.garraro.data.enums.RoadType.FAST);
                // read roadType == RoadType.AVOID_HIGHWAY
                roadTypeAvoidHighway = (roadType) == (se.talrolor.garraro.data.enums.RoadType.AVOID_HIGHWAY);
            if((dirtyFlags & 0x5L) != 0) {
                if(roadTypeCurvy) {
                        dirtyFlags |= 0x10000010L;
                }
                else {
                        dirtyFlags |= 0x8000008L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(roadTypeCurvy) {
                        dirtyFlags |= 0x140040L;
                }
                else {
                        dirtyFlags |= 0xa0020L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(roadTypeFast) {
                        dirtyFlags |= 0x40410000L;
                }
                else {
                        dirtyFlags |= 0x20208000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(roadTypeAvoidHighway) {
                        dirtyFlags |= 0x1005000L;
                }
                else {
                        dirtyFlags |= 0x802800L;
                }
            }

                // Both resource ids stay 0 when roadType is null; the zero checks below then turn
                // both texts into empty strings.
                if (roadType != null) {
                    // read roadType.descriptionResource
                    roadTypeDescriptionResource = roadType.getDescriptionResource();
                    // read roadType.nameResource
                    roadTypeNameResource = roadType.getNameResource();
                }

                // read roadType.curvy ? View.VISIBLE : View.GONE
            curvyDescriptionVisibility = ((roadTypeCurvy) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read roadType.curvy ? View.GONE : View.VISIBLE
            mboundView9Visibility = ((roadTypeCurvy) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

            // Each drawable is loaded through AppCompatResources with the context of the view it
            // goes on.
            curvyToggleBackground = ((roadTypeCurvy) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(curvyToggle.getContext(), R.drawable.orange_border_button_background_no_ripple)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(curvyToggle.getContext(), R.drawable.normal_button_background_no_ripple)));
            // a selected toggle lies flat, the others are raised
            curvyToggleElevation = ((roadTypeCurvy) ? (0) : (8));
            twistyIcon = ((roadTypeCurvy) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.twisty_button_icon_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.twisty_button_icon)));

            // Chooses the resource id first and loads it once; the result is the same as the
            // two-branch form used for the other icons.
            fastIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), ((roadTypeFast) ? (R.drawable.fast_button_icon_selected) : (R.drawable.fast_button_icon)));
            fastToggleBackground = ((roadTypeFast) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(fastToggle.getContext(), R.drawable.orange_border_button_background_no_ripple)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(fastToggle.getContext(), R.drawable.normal_button_background_no_ripple)));
            fastToggleElevation = ((roadTypeFast) ? (0) : (8));

            avoidToggleElevation = ((roadTypeAvoidHighway) ? (0) : (8));
            avoidHighwayIcon = ((roadTypeAvoidHighway) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.avoid_highway_button_icon_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.avoid_highway_button_icon)));
            avoidToggleBackground = ((roadTypeAvoidHighway) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(avoidToggle.getContext(), R.drawable.orange_border_button_background_no_ripple)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(avoidToggle.getContext(), R.drawable.normal_button_background_no_ripple)));

                // read roadTypeDescriptionResource == 0
                descriptionResourceNull = ((roadTypeDescriptionResource) == (0));
                // read roadTypeNameResource == 0
                nameResourceNull = ((roadTypeNameResource) == (0));
            // Bit 0x80 is set only for a nonzero description id, so the getString at 367 never
            // gets 0. For example, a null roadType gives id 0, which sets 0x100 instead, skips the
            // lookup and leaves "" at 374. Bit 0x200 guards the name in the same way.
            if((dirtyFlags & 0x5L) != 0) {
                if(descriptionResourceNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(nameResourceNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // safeUnbox turns a null iconsOnly into false, so the labels stay visible until iconsOnly
        // is set to true.
        if ((dirtyFlags & 0x6L) != 0) {

                // read safeUnbox(iconsOnly)
                androidxDatabindingViewDataBindingSafeUnboxIconsOnly = androidx.databinding.ViewDataBinding.safeUnbox(iconsOnly);
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIconsOnly) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }

                // read safeUnbox(iconsOnly) ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxIconsOnlyViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIconsOnly) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Resolved with the root view's context, so the text follows that context's current
        // resources.
        if ((dirtyFlags & 0x80L) != 0) {
                roadTypeDescription = getRoot().getContext().getString(roadTypeDescriptionResource);
        }
        if ((dirtyFlags & 0x200L) != 0) {
                roadTypeName = getRoot().getContext().getString(roadTypeNameResource);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                // a missing resource shows as empty text
                roadTypeDescription = ((descriptionResourceNull) ? ("") : (roadTypeDescription));
                roadTypeName = ((nameResourceNull) ? ("") : (roadTypeName));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // mboundView7 and mboundView8 share one visibility: GONE when iconsOnly is true,
            // otherwise VISIBLE.
            this.mboundView7.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIconsOnlyViewGONEViewVISIBLE);
            this.mboundView8.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIconsOnlyViewGONEViewVISIBLE);
        }
        // Example with roadType FAST: the fast toggle gets the orange border background, the
        // selected fast icon and elevation 0. The curvy and avoid toggles keep the normal
        // background, their plain icons and elevation 8. mboundView9 shows the description, and
        // curvyDescription is GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.avoidToggle, avoidToggleBackground);
            this.curvyDescription.setVisibility(curvyDescriptionVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.curvyToggle, curvyToggleBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.fastToggle, fastToggleBackground);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, fastIcon);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView4, avoidHighwayIcon);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView6, twistyIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, roadTypeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, roadTypeDescription);
            this.mboundView9.setVisibility(mboundView9Visibility);
            // setElevation exists only from API 21; on older builds elevation is left alone, and a
            // selection shows only through background and icon.
            if (getBuildSdkInt() >= 21) {
                this.avoidToggle.setElevation(avoidToggleElevation);
                this.curvyToggle.setElevation(curvyToggleElevation);
                this.fastToggle.setElevation(fastToggleElevation);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
