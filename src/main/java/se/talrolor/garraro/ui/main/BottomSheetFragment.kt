/*
 * Base fragment for content shown in a bottom sheet owned by the host activity, reaching the
 * sheet's BottomSheetBehavior through the activity's TabActivityCommunicator. Once the view is
 * created, a callback is registered that forwards expanded, collapsed and hidden states and slide
 * offsets to subclass hooks. On hide it also runs onDismiss, removes this fragment and tells the
 * activity the sheet is closed. onDetach unregisters the callback again.
 */
package se.talrolor.garraro.ui.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import se.talrolor.garraro.ui.common.TabActivityCommunicator

abstract class BottomSheetFragment : Fragment() {
    /**
     * Invoked from both the hidden state and onDetach.
     */
    var onDismiss: (() -> Unit)? = null

    fun getBottomSheetBehavior(): BottomSheetBehavior<FrameLayout>? =
        tabActivityCommunicator?.bottomSheetBehaviour

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> {
                    onStateHidden()
                    onDismiss?.invoke()
                    // Once the committed removal runs, onDetach unregisters this callback.
                    activity?.supportFragmentManager?.beginTransaction()?.remove(this@BottomSheetFragment)?.commit()
                    (activity as? TabActivityCommunicator)?.apply {
                        setIsBottomSheetOpen(false)
                    }
                }
                BottomSheetBehavior.STATE_EXPANDED -> onStateExpanded()
                BottomSheetBehavior.STATE_COLLAPSED -> onStateCollapsed()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = this@BottomSheetFragment.onSlide(slideOffset)
    }
    /**
     * Set only in onAttach, so before attach every behavior helper here does nothing.
     */
    private var tabActivityCommunicator: TabActivityCommunicator? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing at attach surfaces a wrong host at once, rather than leaving every sheet call a
        // silent no-op.
        if (context is TabActivityCommunicator) {
            tabActivityCommunicator = context
        } else {
            throw IllegalArgumentException("Activity must implement TabActivityCommunicator")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the system gesture inset from being added to the peek height.
        getBottomSheetBehavior()?.isGestureInsetBottomIgnored = true
        setupStateListener()
    }

    override fun onDetach() {
        super.onDetach()
        onDismiss?.invoke()
        getBottomSheetBehavior()?.removeBottomSheetCallback(bottomSheetCallback)
    }

    fun setPeekHeight(peekHeight: Int) {
        getBottomSheetBehavior()?.peekHeight = peekHeight
    }

    /**
     * Setting STATE_HIDDEN here goes through the hidden path above, which removes this fragment.
     */
    fun setBottomSheetState(@BottomSheetBehavior.State state: Int) {
        getBottomSheetBehavior()?.state = state
    }

    private fun setupStateListener() {
        getBottomSheetBehavior()?.addBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * Open with an empty default, unlike the three abstract state hooks.
     */
    open fun onSlide(slideOffset: Float) {}

    abstract fun onStateExpanded()

    abstract fun onStateCollapsed()

    abstract fun onStateHidden()
}
