/*
 * Keeps the nine buttons' selected states in line with one direction value. setDirection stores
 * the value and sets bit 0x1, and invalidateAll sets bit 0x2. When either bit is set,
 * executeBindings (run after a requested rebind) clears the flags and compares the stored
 * direction with each button's constant. The buttons are found by view id through sViewsWithIds
 * rather than by binding tags, and the root grid is the only tagged view.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.enums.RoundTripDirection;

/**
 * The slot numbers in sViewsWithIds decide which array entry each button field receives in the
 * private constructor.
 */
public class DirectionSelectorBindingImpl extends DirectionSelectorBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each button's view id to its slot in the bindings array. Slot 0 is the root, so the
        // buttons fill slots 1 to 9 in the order NW, N, NE, W, RANDOM, E, SW, S, SE.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nw_button, 1);
        sViewsWithIds.put(R.id.n_button, 2);
        sViewsWithIds.put(R.id.ne_button, 3);
        sViewsWithIds.put(R.id.w_button, 4);
        sViewsWithIds.put(R.id.random_button, 5);
        sViewsWithIds.put(R.id.e_button, 6);
        sViewsWithIds.put(R.id.sw_button, 7);
        sViewsWithIds.put(R.id.s_button, 8);
        sViewsWithIds.put(R.id.se_button, 9);
    }
    @NonNull
    private final android.widget.GridLayout mboundView0;

    public DirectionSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots hold the root and the nine buttons. No included layouts are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private DirectionSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order (E, N, NE, NW, RANDOM, S, SE, SW, W),
        // not slot order. For example, eButton takes slot 6 and wButton takes slot 4.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.GridLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass updates every button even before a direction is set,
        // which leaves them all unselected.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh. It replaces the all-ones starting value and
                // is caught by the 0x3 test in executeBindings.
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
        // Only the direction id is accepted. Any other id returns false, and a value of the wrong
        // type fails the cast.
        if (se.talrolor.garraro.BR.direction == variableId) {
            setDirection((RoundTripDirection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDirection(@Nullable RoundTripDirection direction) {
        this.mDirection = direction;
        synchronized(this) {
            // Bit 0x1 marks the direction as changed. Together with bit 0x2 from invalidateAll,
            // either one alone is enough to reach the button updates.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(se.talrolor.garraro.BR.direction);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The direction is read after this locked snapshot, so a direction set during the pass
        // sets 0x1 again and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoundTripDirection direction = mDirection;

        // Worked case: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is 2, so the buttons
        // update. After only setDirection the flags are 0x1, which passes the test too.
        if ((dirtyFlags & 0x3L) != 0) {
            // Exactly one button is selected; none while no direction is set.
            this.nwButton.setSelected(direction == RoundTripDirection.NW);
            this.nButton.setSelected(direction == RoundTripDirection.N);
            this.neButton.setSelected(direction == RoundTripDirection.NE);
            this.wButton.setSelected(direction == RoundTripDirection.W);
            this.randomButton.setSelected(direction == RoundTripDirection.RANDOM);
            this.eButton.setSelected(direction == RoundTripDirection.E);
            this.swButton.setSelected(direction == RoundTripDirection.SW);
            this.sButton.setSelected(direction == RoundTripDirection.S);
            this.seButton.setSelected(direction == RoundTripDirection.SE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): direction
        flag 1 (0x2L): null
    flag mapping end*/
}
