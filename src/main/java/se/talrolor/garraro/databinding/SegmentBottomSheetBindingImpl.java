/*
 * Fills a segment detail sheet from one Segment object: its name, a road surface label, two
 * parallel rows of five star icons each with a bracketed rating text, two copies of a duration
 * string, a row of scenery icons, a description block and an image pager. setSegment stores the
 * object and sets a dirty bit. The base class later runs executeBindings, which copies and clears
 * the bits under the object's lock, derives every display value from the segment, and then writes
 * them all to the views in one pass. mDirtyFlags is the state that setSegment, invalidateAll,
 * hasPendingBindings and executeBindings share, and the methods change it only inside
 * synchronized(this). The constructor calls invalidateAll last, so the first pass covers all views
 * even before any segment is set.
 */
package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.model.Image;
import se.talrolor.garraro.data.model.RoadSurface;
import se.talrolor.garraro.data.model.Scenery;
import se.talrolor.garraro.data.model.Segment;
import se.talrolor.garraro.data.utils.TimeUtilsKt;

/**
 * Concrete binding for the segment sheet. The superclass holds the named view fields and the
 * mSegment field; this class adds the unnamed views that only receive bound values.
 */
public class SegmentBottomSheetBindingImpl extends SegmentBottomSheetBinding  {

    /**
     * Null because the layout pulls in no included layouts that need their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource ids to slots 26–36 of the bindings array that mapBindings fills. Slots
        // 0–25 go to the root and to the views that receive bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 26);
        sViewsWithIds.put(R.id.top_container, 27);
        sViewsWithIds.put(R.id.drag_handle_container, 28);
        sViewsWithIds.put(R.id.drag_handle, 29);
        sViewsWithIds.put(R.id.close_button, 30);
        sViewsWithIds.put(R.id.add_stop_button, 31);
        sViewsWithIds.put(R.id.info_container, 32);
        sViewsWithIds.put(R.id.distance_value, 33);
        sViewsWithIds.put(R.id.elevation_value, 34);
        sViewsWithIds.put(R.id.info_container_landscape, 35);
        sViewsWithIds.put(R.id.distance_value_landscape, 36);
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces this with 0x2. Bit
     * 0x1 marks a new segment and 0x2 a full invalidate, and executeBindings does its work when
     * either is set (mask 0x3). Higher bits appear only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Views 3–7 and 10–14 are the two rows of star icons, 8 and 15 show the rating text, and 9 and
     * 16 show the duration.
     */
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView13;
    @NonNull
    private final android.widget.ImageView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    /**
     * Scenery row container. It hides when the scenery list is empty. Views 19–23 are the forest,
     * mountain, coast, fields and city icons, in that order.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView18;
    @NonNull
    private final android.widget.ImageView mboundView19;
    @NonNull
    private final android.widget.ImageView mboundView20;
    @NonNull
    private final android.widget.ImageView mboundView21;
    @NonNull
    private final android.widget.ImageView mboundView22;
    @NonNull
    private final android.widget.ImageView mboundView23;
    /**
     * Description container. Its visibility follows whether the description is empty, and view 25
     * holds the text itself.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView24;
    @NonNull
    private final android.widget.TextView mboundView25;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks the inflated tree and places each found view into an array of 37 slots,
     * which the private constructor then unpacks.
     */
    public SegmentBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the named views to the superclass in its parameter order. The 0 is the count of
     * observed local fields, which matches onFieldChange having no cases.
     */
    private SegmentBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[36]
            , (android.view.View) bindings[29]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.TextView) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[27]
            );
        // Resets each bound view's tag to null once the view has been located and stored in a
        // field.
        this.imagePager.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.ImageView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.ImageView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.ImageView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.ImageView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.ImageView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.LinearLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.outerContainer.setTag(null);
        this.segmentType.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // Must come after every field is assigned, because the pass it schedules reads all of
        // these views.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2 rather than ORing, so any pending 0x1 is dropped; the full
     * pass covers it anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from construction until a pass clears the flags, and again after every setSegment or
     * invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only id 65 is routed to setSegment; an object of another type under that id fails the cast.
     * Any other id returns false, so callers can tell that the layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (65 == variableId) {
            setSegment((se.talrolor.garraro.data.model.Segment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null. The assignment happens outside the lock, but ORing in 0x1 keeps a pending 0x2.
     * It then notifies listeners for id 65 and schedules a rebind.
     */
    @Override
    public void setSegment(@Nullable se.talrolor.garraro.data.model.Segment Segment) {
        this.mSegment = Segment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    /**
     * The binding observes no fields, so no field change ever triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Reads every value from the segment and writes it to its view. Nothing is written unless bit
     * 0x1 or 0x2 was set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked block means that a setSegment arriving during the
        // pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so that every derived value below comes from the same instance, even if
        // setSegment runs concurrently.
        Segment segment = mSegment;
        String segmentName = null;
        String segmentDescription = null;
        String segmentSecondsToTimeStringSplit = null;
        String mboundView15InParentheses = null;
        String mboundView8InParentheses = null;
        String segmentTypeText = null;
        Drawable mboundView3Drawable = null;
        Drawable mboundView4Drawable = null;
        Drawable mboundView5Drawable = null;
        Drawable mboundView6Drawable = null;
        Drawable mboundView7Drawable = null;
        Drawable mboundView10Drawable = null;
        Drawable mboundView11Drawable = null;
        Drawable mboundView12Drawable = null;
        Drawable mboundView13Drawable = null;
        Drawable mboundView14Drawable = null;
        // These defaults of 0 (View.VISIBLE) are never written, because skipping the block below
        // also skips the writes.
        int imagePagerVisibility = 0;
        int sceneriesVisibility = 0;
        int forestVisibility = 0;
        int mountainVisibility = 0;
        int coastVisibility = 0;
        int fieldsVisibility = 0;
        int cityVisibility = 0;
        int descriptionVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            int segmentEstDurationInSeconds = 0;
            int segmentRating = 0;
            RoadSurface segmentRoadSurface = null;
            List<Scenery> segmentSceneries = null;
            List<Image> segmentImages = null;

                // With a null segment the defaults flow through unchanged. Rating 0 leaves all ten
                // stars empty, the texts get the rating string "0", the duration is formatted from
                // 0 seconds and the null road surface selects the gravel label.
                if (segment != null) {
                    // read segment.estDurationInSeconds
                    segmentEstDurationInSeconds = segment.getEstDurationInSeconds();
                    // read segment.name
                    segmentName = segment.getName();
                    // read segment.description
                    segmentDescription = segment.getDescription();
                    // read segment.rating
                    segmentRating = segment.getRating();
                    // read segment.roadSurface
                    segmentRoadSurface = segment.getRoadSurface();
                    // read segment.sceneries
                    segmentSceneries = segment.getSceneries();
                    // read segment.images
                    segmentImages = segment.getImages();
                }

                // read TimeUtilsKt.secondsToTimeStringSplit(segment.estDurationInSeconds)
                segmentSecondsToTimeStringSplit = TimeUtilsKt.secondsToTimeStringSplit(segmentEstDurationInSeconds);
                // read segment.rating >= 4
                boolean isRatingGe4 = segmentRating >= 4;
                // read Integer.toString(segment.rating)
                String segmentRatingString = Integer.toString(segmentRating);
                // read segment.rating >= 1
                boolean isRatingGe1 = segmentRating >= 1;
                // read segment.rating >= 3
                boolean isRatingGe3 = segmentRating >= 3;
                // read segment.rating >= 5
                boolean isRatingGe5 = segmentRating >= 5;
                // read segment.rating >= 2
                boolean isRatingGe2 = segmentRating >= 2;
                // read segment.roadSurface == RoadSurface.PAVED
                boolean isPaved = segmentRoadSurface == RoadSurface.PAVED;
            // Each condition ORs one of a pair of bits into the local copy. For example, rating 4
            // adds 0x200000400 and rating 3 adds 0x100000400. Only the 0x3 mask is tested
            // afterwards.
            if((dirtyFlags & 0x3L) != 0) {
                if(isRatingGe4) {
                        dirtyFlags |= 0x200000400L;
                }
                else {
                        dirtyFlags |= 0x100000400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isRatingGe1) {
                        dirtyFlags |= 0x2002000L;
                }
                else {
                        dirtyFlags |= 0x1001000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isRatingGe3) {
                        dirtyFlags |= 0x80008000L;
                }
                else {
                        dirtyFlags |= 0x40004000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isRatingGe5) {
                        dirtyFlags |= 0x800000020L;
                }
                else {
                        dirtyFlags |= 0x400000010L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isRatingGe2) {
                        dirtyFlags |= 0x20200000L;
                }
                else {
                        dirtyFlags |= 0x10100000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isPaved) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }

                // read segment.description.empty
                boolean isDescriptionEmpty = false;
                // A null description leaves isDescriptionEmpty false, so the description block
                // stays visible with null text. Only a non-null empty string hides it.
                if (segmentDescription != null) {
                    isDescriptionEmpty = segmentDescription.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isDescriptionEmpty) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

                boolean isSceneriesEmpty = false;
                boolean isCoast = false;
                boolean isForest = false;
                boolean isCity = false;
                boolean isFields = false;
                boolean isMountain = false;
                // A null list counts as not empty, so the scenery row stays visible with every
                // icon gone. For [FOREST, COAST], the row, view 19 and view 21 show, and views 20,
                // 22 and 23 are gone.
                if (segmentSceneries != null) {
                    // read segment.sceneries.empty
                    isSceneriesEmpty = segmentSceneries.isEmpty();
                    // read segment.sceneries.contains(Scenery.COAST)
                    isCoast = segmentSceneries.contains(Scenery.COAST);
                    // read segment.sceneries.contains(Scenery.FOREST)
                    isForest = segmentSceneries.contains(Scenery.FOREST);
                    // read segment.sceneries.contains(Scenery.CITY)
                    isCity = segmentSceneries.contains(Scenery.CITY);
                    // read segment.sceneries.contains(Scenery.FIELDS)
                    isFields = segmentSceneries.contains(Scenery.FIELDS);
                    // read segment.sceneries.contains(Scenery.MOUNTAIN)
                    isMountain = segmentSceneries.contains(Scenery.MOUNTAIN);
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isSceneriesEmpty) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isCoast) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isForest) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isCity) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isFields) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isMountain) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read segment.images.empty
                boolean isImagesEmpty = false;
                // As with the sceneries, a null image list leaves the pager visible. Only an empty
                // list hides it.
                if (segmentImages != null) {
                    isImagesEmpty = segmentImages.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(isImagesEmpty) {
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000L;
                }
            }

                // read (segment.rating >= 4) ? @drawable/star_filled : @drawable/star_empty
                mboundView13Drawable = isRatingGe4 ? AppCompatResources.getDrawable(mboundView13.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView13.getContext(), R.drawable.star_empty);
                // Both star rows use the same thresholds: star n is filled when the rating is at
                // least n. For rating 3, views 3–5 and 10–12 get star_filled and views 6, 7, 13
                // and 14 get star_empty. A rating above 5 fills all stars, and a negative one
                // fills none.
                mboundView6Drawable = isRatingGe4 ? AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.star_empty);
                // read @string/in_parentheses(Integer.toString(segment.rating))
                mboundView15InParentheses = mboundView15.getResources().getString(R.string.in_parentheses, segmentRatingString);
                // Both rating texts format the in_parentheses string with the decimal rating. For
                // rating 3, the argument is "3".
                mboundView8InParentheses = mboundView8.getResources().getString(R.string.in_parentheses, segmentRatingString);
                // read (segment.rating >= 1) ? @drawable/star_filled : @drawable/star_empty
                mboundView10Drawable = isRatingGe1 ? AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.star_empty);
                // Drawables are loaded through AppCompatResources with each view's own context.
                // Each view gets its own getDrawable result rather than one shared variable.
                mboundView3Drawable = isRatingGe1 ? AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.star_empty);
                // read (segment.rating >= 3) ? @drawable/star_filled : @drawable/star_empty
                mboundView5Drawable = isRatingGe3 ? AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.star_empty);
                mboundView12Drawable = isRatingGe3 ? AppCompatResources.getDrawable(mboundView12.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView12.getContext(), R.drawable.star_empty);
                // read (segment.rating >= 5) ? @drawable/star_filled : @drawable/star_empty
                mboundView7Drawable = isRatingGe5 ? AppCompatResources.getDrawable(mboundView7.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView7.getContext(), R.drawable.star_empty);
                mboundView14Drawable = isRatingGe5 ? AppCompatResources.getDrawable(mboundView14.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView14.getContext(), R.drawable.star_empty);
                // read (segment.rating >= 2) ? @drawable/star_filled : @drawable/star_empty
                mboundView4Drawable = isRatingGe2 ? AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.star_empty);
                // Second row, threshold 2, which matches view 4 in the first row.
                mboundView11Drawable = isRatingGe2 ? AppCompatResources.getDrawable(mboundView11.getContext(), R.drawable.star_filled)
                        : AppCompatResources.getDrawable(mboundView11.getContext(), R.drawable.star_empty);
                // read (segment.roadSurface == RoadSurface.PAVED) ? @string/paved_segment : @string/gravel_segment
                if (isPaved) {
                    segmentTypeText = segmentType.getResources().getString(R.string.paved_segment);
                }
                else {
                    // Reached for every surface other than PAVED, including a null road surface or
                    // a null segment.
                    segmentTypeText = segmentType.getResources().getString(R.string.gravel_segment);
                }
                // read segment.sceneries.empty ? View.GONE : View.VISIBLE
                sceneriesVisibility = ((isSceneriesEmpty) ? (8) : (0));
                // read segment.sceneries.contains(...) ? View.VISIBLE : View.GONE
                forestVisibility = ((isForest) ? (0) : (8));
                // The literals are View.VISIBLE (0) and View.GONE (8). Scenery icons show when
                // their value is present in the list, while the row, description and pager hide
                // when their source is empty.
                cityVisibility = ((isCity) ? (0) : (8));
                fieldsVisibility = ((isFields) ? (0) : (8));
                mountainVisibility = ((isMountain) ? (0) : (8));
                // read segment.description.empty ? View.GONE : View.VISIBLE
                descriptionVisibility = ((isDescriptionEmpty) ? (8) : (0));
                coastVisibility = ((isCoast) ? (0) : (8));
                // read segment.images.empty ? View.GONE : View.VISIBLE
                imagePagerVisibility = ((isImagesEmpty) ? (8) : (0));
        }
        // The same mask as the block above, so values are either all computed and written or all
        // left untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imagePager.setVisibility(imagePagerVisibility);
            TextViewBindingAdapter.setText(this.mboundView1, segmentName);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView10, mboundView10Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView11, mboundView11Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView12, mboundView12Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView13, mboundView13Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView14, mboundView14Drawable);
            TextViewBindingAdapter.setText(this.mboundView15, mboundView15InParentheses);
            // The same duration string goes to view 16 here and to view 9 below.
            TextViewBindingAdapter.setText(this.mboundView16, segmentSecondsToTimeStringSplit);
            this.mboundView18.setVisibility(sceneriesVisibility);
            this.mboundView19.setVisibility(forestVisibility);
            this.mboundView20.setVisibility(mountainVisibility);
            this.mboundView21.setVisibility(coastVisibility);
            this.mboundView22.setVisibility(fieldsVisibility);
            this.mboundView23.setVisibility(cityVisibility);
            this.mboundView24.setVisibility(descriptionVisibility);
            // setText receives null when the segment or its description is null.
            TextViewBindingAdapter.setText(this.mboundView25, segmentDescription);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, mboundView3Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView4, mboundView4Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView5, mboundView5Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView6, mboundView6Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView7, mboundView7Drawable);
            TextViewBindingAdapter.setText(this.mboundView8, mboundView8InParentheses);
            TextViewBindingAdapter.setText(this.mboundView9, segmentSecondsToTimeStringSplit);
            TextViewBindingAdapter.setText(this.segmentType, segmentTypeText);
        }
        // batch finished
    }

}
