/*
 * Connects the route detail screen's inflated view tree to typed fields and forwards all binding
 * work to eleven nested layout bindings. Two static tables assign each view a slot in a 72-entry
 * array: included layouts fill slots 11 to 21, and view ids fill slots 3 to 10 and 22 to 71. The
 * public constructor fills that array through mapBindings, and the private one casts each slot
 * into the parent constructor. The class has no expressions of its own, so invalidation, pending
 * checks, lifecycle owner and execution all pass to the same eleven child bindings, while one
 * mDirtyFlags long, guarded by synchronized(this), records which child reported a change.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.talrolor.garraro.BR;

/**
 * Concrete binding whose fields, such as distance, chart1 and bottomView, are inherited from
 * RouteDetailFragmentBinding and assigned through the super constructor call below.
 */
public class RouteDetailFragmentBindingImpl extends RouteDetailFragmentBinding {

    /**
     * Describes which layouts are included under which parent slot and which slot receives each
     * included binding; it is shared by every instance and passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view's resource id to the array slot mapBindings stores it in; slots 0 to 2 have
     * no entry here and are located another way.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 72 is the total slot count, one more than the highest index used (71), and the same
        // count passed to mapBindings in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(72);
        // Slot 0, the root FrameLayout, holds one included route_detail_bottom whose binding is
        // stored at slot 21 and later cast to RouteDetailBottomBinding.
        sIncludes.setIncludes(0, 
            new String[] {"route_detail_bottom"},
            new int[] {21},
            new int[] {se.talrolor.garraro.R.layout.route_detail_bottom});
        // Slot 1, the ConstraintLayout, includes seven layouts; the three arrays are read by
        // position, so the fifth name, rating_layout, pairs with slot 15 and the fifth resource,
        // and reordering one array without the others would cast the wrong binding.
        sIncludes.setIncludes(1, 
            new String[] {"text_with_icon_horizontal", "text_with_icon_horizontal", "text_with_icon_horizontal", "text_with_icon_horizontal", "rating_layout", "rating_layout", "rating_layout"},
            new int[] {11, 12, 13, 14, 15, 16, 17},
            new int[] {se.talrolor.garraro.R.layout.text_with_icon_horizontal,
                se.talrolor.garraro.R.layout.text_with_icon_horizontal,
                se.talrolor.garraro.R.layout.text_with_icon_horizontal,
                se.talrolor.garraro.R.layout.text_with_icon_horizontal,
                se.talrolor.garraro.R.layout.rating_layout,
                se.talrolor.garraro.R.layout.rating_layout,
                se.talrolor.garraro.R.layout.rating_layout});
        // Slot 2, the LinearLayout later cast from bindings[2], includes three line_chart_layout
        // copies stored at slots 18, 19 and 20.
        sIncludes.setIncludes(2, 
            new String[] {"line_chart_layout", "line_chart_layout", "line_chart_layout"},
            new int[] {18, 19, 20},
            new int[] {se.talrolor.garraro.R.layout.line_chart_layout,
                se.talrolor.garraro.R.layout.line_chart_layout,
                se.talrolor.garraro.R.layout.line_chart_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 10 are the eight separator views; the private constructor wraps each with
        // SeparatorViewBinding.bind instead of a plain cast.
        sViewsWithIds.put(se.talrolor.garraro.R.id.trimDivider, 3);
        sViewsWithIds.put(se.talrolor.garraro.R.id.separator1, 4);
        sViewsWithIds.put(se.talrolor.garraro.R.id.separator2, 5);
        sViewsWithIds.put(se.talrolor.garraro.R.id.separator3, 6);
        sViewsWithIds.put(se.talrolor.garraro.R.id.separator4, 7);
        sViewsWithIds.put(se.talrolor.garraro.R.id.separator5, 8);
        sViewsWithIds.put(se.talrolor.garraro.R.id.separator6, 9);
        sViewsWithIds.put(se.talrolor.garraro.R.id.separator7, 10);
        // Numbering resumes at 22 because slots 11 to 21 are taken by included layouts; from 22 to
        // 71 each slot appears here exactly once.
        sViewsWithIds.put(se.talrolor.garraro.R.id.toolbar2, 22);
        sViewsWithIds.put(se.talrolor.garraro.R.id.top_bar_dismiss_btn_container, 23);
        sViewsWithIds.put(se.talrolor.garraro.R.id.top_bar_dismiss_btn, 24);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topBarTitle, 25);
        sViewsWithIds.put(se.talrolor.garraro.R.id.dots_container, 26);
        sViewsWithIds.put(se.talrolor.garraro.R.id.saveButton, 27);
        sViewsWithIds.put(se.talrolor.garraro.R.id.mapImageContainer, 28);
        sViewsWithIds.put(se.talrolor.garraro.R.id.mapImage, 29);
        sViewsWithIds.put(se.talrolor.garraro.R.id.biggerMapIcon, 30);
        sViewsWithIds.put(se.talrolor.garraro.R.id.coverView, 31);
        sViewsWithIds.put(se.talrolor.garraro.R.id.re_ride_container, 32);
        sViewsWithIds.put(se.talrolor.garraro.R.id.trimContainer, 33);
        sViewsWithIds.put(se.talrolor.garraro.R.id.trimTitle, 34);
        sViewsWithIds.put(se.talrolor.garraro.R.id.trimSlider, 35);
        sViewsWithIds.put(se.talrolor.garraro.R.id.trimValuesContainer, 36);
        sViewsWithIds.put(se.talrolor.garraro.R.id.trimMinValue, 37);
        sViewsWithIds.put(se.talrolor.garraro.R.id.trimMaxValue, 38);
        sViewsWithIds.put(se.talrolor.garraro.R.id.userInfoGroup, 39);
        sViewsWithIds.put(se.talrolor.garraro.R.id.userImage, 40);
        sViewsWithIds.put(se.talrolor.garraro.R.id.userName, 41);
        sViewsWithIds.put(se.talrolor.garraro.R.id.amountOfLikes, 42);
        sViewsWithIds.put(se.talrolor.garraro.R.id.like, 43);
        sViewsWithIds.put(se.talrolor.garraro.R.id.route_description, 44);
        sViewsWithIds.put(se.talrolor.garraro.R.id.showCommentsText, 45);
        sViewsWithIds.put(se.talrolor.garraro.R.id.commentsList, 46);
        sViewsWithIds.put(se.talrolor.garraro.R.id.commentInputContainer, 47);
        sViewsWithIds.put(se.talrolor.garraro.R.id.commentInput, 48);
        sViewsWithIds.put(se.talrolor.garraro.R.id.descriptionInputContainer, 49);
        sViewsWithIds.put(se.talrolor.garraro.R.id.nameInput, 50);
        sViewsWithIds.put(se.talrolor.garraro.R.id.descriptionInput, 51);
        sViewsWithIds.put(se.talrolor.garraro.R.id.regionInput, 52);
        sViewsWithIds.put(se.talrolor.garraro.R.id.barrier, 53);
        sViewsWithIds.put(se.talrolor.garraro.R.id.sceneryGrid, 54);
        sViewsWithIds.put(se.talrolor.garraro.R.id.addImageContainer, 55);
        sViewsWithIds.put(se.talrolor.garraro.R.id.addImageButton, 56);
        sViewsWithIds.put(se.talrolor.garraro.R.id.addImageText, 57);
        sViewsWithIds.put(se.talrolor.garraro.R.id.imageList, 58);
        sViewsWithIds.put(se.talrolor.garraro.R.id.barrier2, 59);
        sViewsWithIds.put(se.talrolor.garraro.R.id.title, 60);
        sViewsWithIds.put(se.talrolor.garraro.R.id.maxSpeedTitle, 61);
        sViewsWithIds.put(se.talrolor.garraro.R.id.maxSpeedValue, 62);
        sViewsWithIds.put(se.talrolor.garraro.R.id.maxAltitudeTitle, 63);
        sViewsWithIds.put(se.talrolor.garraro.R.id.maxAltitudeValue, 64);
        sViewsWithIds.put(se.talrolor.garraro.R.id.maxAccelerationTitle, 65);
        sViewsWithIds.put(se.talrolor.garraro.R.id.maxAccelerationValue, 66);
        sViewsWithIds.put(se.talrolor.garraro.R.id.switchesContainer, 67);
        sViewsWithIds.put(se.talrolor.garraro.R.id.private_switch, 68);
        sViewsWithIds.put(se.talrolor.garraro.R.id.statistics_switch, 69);
        sViewsWithIds.put(se.talrolor.garraro.R.id.biggerMapFragment, 70);
        sViewsWithIds.put(se.talrolor.garraro.R.id.fragmentContainer, 71);
    }

    /**
     * Walks root with both static tables to build the 72-slot array, then hands it to the private
     * constructor; root must be this layout's inflated view so the ids and includes are found.
     */
    public RouteDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds));
    }
    /**
     * Every slot index cast below must agree with the static tables, since a mismatch only shows
     * up as a ClassCastException at run time.
     */
    private RouteDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the count of locally observed fields, matching localFieldId 0 to 10 in
        // onFieldChange. Arguments are positional, so their order must follow the parent
        // constructor's parameters. Separator slots give null when the view is absent instead of
        // calling bind on null.
        super(bindingComponent, root, 11
            , (android.widget.ImageButton) bindings[56]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.TextView) bindings[57]
            , (se.talrolor.garraro.databinding.TextWithIconHorizontalBinding) bindings[12]
            , (android.widget.TextView) bindings[42]
            , (androidx.constraintlayout.widget.Barrier) bindings[53]
            , (androidx.constraintlayout.widget.Barrier) bindings[59]
            , (android.widget.FrameLayout) bindings[70]
            , (android.widget.ImageView) bindings[30]
            , (se.talrolor.garraro.databinding.RouteDetailBottomBinding) bindings[21]
            , (se.talrolor.garraro.databinding.LineChartLayoutBinding) bindings[18]
            , (se.talrolor.garraro.databinding.LineChartLayoutBinding) bindings[19]
            , (se.talrolor.garraro.databinding.LineChartLayoutBinding) bindings[20]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[48]
            , (com.google.android.material.textfield.TextInputLayout) bindings[47]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (android.view.View) bindings[31]
            , (android.widget.EditText) bindings[51]
            , (android.widget.LinearLayout) bindings[49]
            , (se.talrolor.garraro.databinding.TextWithIconHorizontalBinding) bindings[11]
            , (android.widget.LinearLayout) bindings[26]
            , (se.talrolor.garraro.databinding.TextWithIconHorizontalBinding) bindings[14]
            , (android.widget.FrameLayout) bindings[71]
            , (androidx.recyclerview.widget.RecyclerView) bindings[58]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (android.widget.EditText) bindings[50]
            , (android.widget.Switch) bindings[68]
            , (se.talrolor.garraro.databinding.RatingLayoutBinding) bindings[15]
            , (se.talrolor.garraro.databinding.RatingLayoutBinding) bindings[16]
            , (se.talrolor.garraro.databinding.RatingLayoutBinding) bindings[17]
            , (androidx.compose.ui.platform.ComposeView) bindings[32]
            , (android.widget.EditText) bindings[52]
            , (android.widget.TextView) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Button) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[54]
            , bindings[4] != null ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[4]) : null
            , bindings[5] != null ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[5]) : null
            , bindings[6] != null ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[6]) : null
            , bindings[7] != null ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[7]) : null
            , bindings[8] != null ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[8]) : null
            , bindings[9] != null ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[9]) : null
            , bindings[10] != null ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[10]) : null
            , (android.widget.TextView) bindings[45]
            , (se.talrolor.garraro.databinding.TextWithIconHorizontalBinding) bindings[13]
            , (android.widget.Switch) bindings[69]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.TextView) bindings[60]
            , (androidx.appcompat.widget.Toolbar) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[33]
            , bindings[3] != null ? se.talrolor.garraro.databinding.SeparatorViewBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[37]
            , (com.innovattic.rangeseekbar.RangeSeekBar) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[36]
            , (androidx.compose.ui.platform.ComposeView) bindings[40]
            , (androidx.constraintlayout.widget.Group) bindings[39]
            , (android.widget.TextView) bindings[41]
            );
        // Marks each included binding as contained by this one, so a rebind requested by a child
        // goes through this binding.
        setContainedBinding(this.altitude);
        setContainedBinding(this.bottomView);
        setContainedBinding(this.chart1);
        setContainedBinding(this.chart2);
        setContainedBinding(this.chart3);
        // Slots 0 to 2 have no id entry and are found by their tag during mapBindings; the tag is
        // reset to null once the view is held in a field.
        this.chartsContainer.setTag(null);
        setContainedBinding(this.distance);
        setContainedBinding(this.duration);
        this.mainContainer.setTag(null);
        setContainedBinding(this.ratingBar1);
        setContainedBinding(this.ratingBar2);
        setContainedBinding(this.ratingBar3);
        this.routeDetailFragment.setTag(null);
        setContainedBinding(this.speed);
        // Stores this binding on root so it can be looked up from the view later.
        setRootTag(root);
        // Replaces the initial all-ones mDirtyFlags with a single flag and schedules the first
        // rebind of all eleven children.
        invalidateAll();
    }

    /**
     * Marks this binding and every child dirty and schedules one rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is flag 11, which belongs to no child; it only keeps mDirtyFlags non-zero
                // so hasPendingBindings reports true until executeBindings runs. Assigning instead
                // of OR-ing drops any child bits, which loses nothing because every child is
                // invalidated next.
                mDirtyFlags = 0x800L;
        }
        // Runs after the lock is released, so no child call happens while this object's monitor is
        // held.
        distance.invalidateAll();
        altitude.invalidateAll();
        speed.invalidateAll();
        duration.invalidateAll();
        ratingBar1.invalidateAll();
        ratingBar2.invalidateAll();
        ratingBar3.invalidateAll();
        chart1.invalidateAll();
        chart2.invalidateAll();
        chart3.invalidateAll();
        bottomView.invalidateAll();
        // requestRebind schedules executeBindings instead of running it now, so repeated
        // invalidations before the next frame collapse into one pass.
        requestRebind();
    }

    /**
     * Returns true as soon as this binding or any child has work queued. For example, after
     * invalidateAll mDirtyFlags is 0x800, so true comes back before any child is asked; after
     * executeBindings clears it, each child is asked in turn.
     */
    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first under the lock, so children are only consulted when this
        // binding has nothing pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (distance.hasPendingBindings()) {
            return true;
        }
        if (altitude.hasPendingBindings()) {
            return true;
        }
        if (speed.hasPendingBindings()) {
            return true;
        }
        if (duration.hasPendingBindings()) {
            return true;
        }
        if (ratingBar1.hasPendingBindings()) {
            return true;
        }
        if (ratingBar2.hasPendingBindings()) {
            return true;
        }
        if (ratingBar3.hasPendingBindings()) {
            return true;
        }
        if (chart1.hasPendingBindings()) {
            return true;
        }
        if (chart2.hasPendingBindings()) {
            return true;
        }
        if (chart3.hasPendingBindings()) {
            return true;
        }
        if (bottomView.hasPendingBindings()) {
            return true;
        }
        // Reached only when mDirtyFlags is 0 and all eleven children report nothing pending.
        return false;
    }

    /**
     * No variable fields exist in this class, so nothing is stored; every id, and any value
     * including null, gets true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The parent call goes first; then the same owner, possibly null, is passed to each child
        // so observation inside included layouts follows the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        distance.setLifecycleOwner(lifecycleOwner);
        altitude.setLifecycleOwner(lifecycleOwner);
        speed.setLifecycleOwner(lifecycleOwner);
        duration.setLifecycleOwner(lifecycleOwner);
        ratingBar1.setLifecycleOwner(lifecycleOwner);
        ratingBar2.setLifecycleOwner(lifecycleOwner);
        ratingBar3.setLifecycleOwner(lifecycleOwner);
        chart1.setLifecycleOwner(lifecycleOwner);
        chart2.setLifecycleOwner(lifecycleOwner);
        chart3.setLifecycleOwner(lifecycleOwner);
        bottomView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change notification by localFieldId, a number from 0 to 10 fixed per child; this
     * numbering differs from the child order used in invalidateAll and executeBindings. Any id
     * outside that range returns false and leaves the flags untouched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Example: localFieldId 3 with fieldId BR._all reaches onChangeDistance, which ORs 0x8
        // into mDirtyFlags and returns true; the same call with any other fieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeChart2((se.talrolor.garraro.databinding.LineChartLayoutBinding) object, fieldId);
            case 1 :
                return onChangeRatingBar3((se.talrolor.garraro.databinding.RatingLayoutBinding) object, fieldId);
            case 2 :
                return onChangeChart3((se.talrolor.garraro.databinding.LineChartLayoutBinding) object, fieldId);
            case 3 :
                return onChangeDistance((se.talrolor.garraro.databinding.TextWithIconHorizontalBinding) object, fieldId);
            case 4 :
                return onChangeRatingBar2((se.talrolor.garraro.databinding.RatingLayoutBinding) object, fieldId);
            case 5 :
                return onChangeSpeed((se.talrolor.garraro.databinding.TextWithIconHorizontalBinding) object, fieldId);
            case 6 :
                return onChangeAltitude((se.talrolor.garraro.databinding.TextWithIconHorizontalBinding) object, fieldId);
            case 7 :
                return onChangeChart1((se.talrolor.garraro.databinding.LineChartLayoutBinding) object, fieldId);
            case 8 :
                return onChangeBottomView((se.talrolor.garraro.databinding.RouteDetailBottomBinding) object, fieldId);
            case 9 :
                return onChangeDuration((se.talrolor.garraro.databinding.TextWithIconHorizontalBinding) object, fieldId);
            case 10 :
                return onChangeRatingBar1((se.talrolor.garraro.databinding.RatingLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler follows one pattern: only BR._all, meaning the whole child changed, sets that
     * child's bit, and the bit equals 1 shifted left by its localFieldId, here 0x1 for id 0.
     */
    private boolean onChangeChart2(se.talrolor.garraro.databinding.LineChartLayoutBinding ChartView2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // OR keeps bits already set by other children, so several changes before one
                    // pass are all recorded.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatingBar3(se.talrolor.garraro.databinding.RatingLayoutBinding RatingBar3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChart3(se.talrolor.garraro.databinding.LineChartLayoutBinding ChartView3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDistance(se.talrolor.garraro.databinding.TextWithIconHorizontalBinding Distance, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatingBar2(se.talrolor.garraro.databinding.RatingLayoutBinding RatingBar2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeed(se.talrolor.garraro.databinding.TextWithIconHorizontalBinding Speed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAltitude(se.talrolor.garraro.databinding.TextWithIconHorizontalBinding Altitude, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChart1(se.talrolor.garraro.databinding.LineChartLayoutBinding ChartView1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomView(se.talrolor.garraro.databinding.RouteDetailBottomBinding BottomView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDuration(se.talrolor.garraro.databinding.TextWithIconHorizontalBinding Duration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Last handler: id 10 sets 0x400, the highest child bit; 0x800 above it is set only by
     * invalidateAll.
     */
    private boolean onChangeRatingBar1(se.talrolor.garraro.databinding.RatingLayoutBinding RatingBar1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the pass scheduled by requestRebind and brings every child's views up to date.
     */
    @Override
    protected void executeBindings() {
        // Flags are cleared before the children run, so a change reported during the pass sets a
        // fresh bit instead of being wiped afterwards. No bit is tested here, since this class has
        // no expressions of its own.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Each child executes its own pending bindings now; the order distance, altitude, speed,
        // duration, ratings, charts, bottomView matches invalidateAll.
        executeBindingsOn(distance);
        executeBindingsOn(altitude);
        executeBindingsOn(speed);
        executeBindingsOn(duration);
        executeBindingsOn(ratingBar1);
        executeBindingsOn(ratingBar2);
        executeBindingsOn(ratingBar3);
        executeBindingsOn(chart1);
        executeBindingsOn(chart2);
        executeBindingsOn(chart3);
        executeBindingsOn(bottomView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chart2
        flag 1 (0x2L): ratingBar3
        flag 2 (0x4L): chart3
        flag 3 (0x8L): distance
        flag 4 (0x10L): ratingBar2
        flag 5 (0x20L): speed
        flag 6 (0x40L): altitude
        flag 7 (0x80L): chart1
        flag 8 (0x100L): bottomView
        flag 9 (0x200L): duration
        flag 10 (0x400L): ratingBar1
        flag 11 (0x800L): null
    flag mapping end*/
}
