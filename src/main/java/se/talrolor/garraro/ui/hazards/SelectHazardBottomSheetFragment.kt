/*
 * Shows the repository's selected hazard in a bottom sheet and keeps the sheet and the selection
 * in step. The sheet opens collapsed. While the view is at least STARTED, each selectedHazard
 * value either hides the sheet (null) or fills the icon and title. The close button only hides the
 * sheet, and onStateHidden clears the selection in the repository through the view model.
 */
package se.talrolor.garraro.ui.hazards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.model.HazardAnnotationState
import se.talrolor.garraro.databinding.SelectHazardBottomSheetBinding

/** The sheet of a hazard tapped on the map: its icon and type; closing it deselects the hazard. */
@AndroidEntryPoint
class SelectHazardBottomSheetFragment : Hilt_SelectHazardBottomSheetFragment() {

    /**
     * Scoped to this fragment, but the value it shows lives in HazardWarningsRepository, so a new
     * fragment still sees the current selection.
     */
    private val viewModel: SelectHazardBottomSheetViewModel by viewModels()
    private lateinit var binding: SelectHazardBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectHazardBottomSheetBinding.inflate(inflater, container, false)
        // Close only requests the hidden state; the deselection itself is left to onStateHidden.
        binding.closeButtonContainer.setSafeOnClickListener { setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN) }
        // The hazards API keeps no votes, so the still-there / not-there buttons stay hidden.
        binding.buttonsContainer.isVisible = false
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return;
            // because a StateFlow replays its current value, the icon and title are filled again
            // each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectedHazard.collect { hazard ->
                    if (hazard == null) {
                        // Example: if nothing is selected when the view starts, the sheet set to
                        // collapsed below is hidden as soon as collection begins.
                        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                    } else {
                        // Always uses the SELECTED look of the type's icon, whatever state the
                        // hazard has on the map.
                        binding.hazardIcon.setImageResource(hazard.type.getAnnotationImageResource(HazardAnnotationState.SELECTED, false))
                        binding.hazardTitle.setText(hazard.type.titleStringResourceId)
                    }
                }
            }
        }
        // This runs before the collector, which waits for STARTED, so the first emitted value can
        // still override this state.
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        return binding.root
    }

    override fun onStateExpanded() {}

    override fun onStateCollapsed() {}

    override fun onStateHidden() {
        // Sets the selection to null, which the collector above answers with another request to
        // hide.
        viewModel.clearSelectedHazard()
    }

    companion object {
        /**
         * Takes no arguments; the hazard shown comes from the repository, not from the fragment's
         * arguments.
         */
        fun newInstance() = SelectHazardBottomSheetFragment()
    }
}
