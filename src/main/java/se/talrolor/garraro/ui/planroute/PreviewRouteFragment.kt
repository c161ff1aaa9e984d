package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.ScreenState
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {

    // Map-covering UI animators (used by animateAllMapCoveringUI)
    private var headerAnimator: ViewPropertyAnimator? = null
    private var bottomViewAnimator: ViewPropertyAnimator? = null
    private var rideSessionAnimator: ViewPropertyAnimator? = null
    private var leftIconsContainerAnimator: ViewPropertyAnimator? = null
    private var rightIconsContainerAnimator: ViewPropertyAnimator? = null
    private var landscapeContainerAnimator: ViewPropertyAnimator? = null
    private var mapPillButtonAnimator: ViewPropertyAnimator? = null
    private var mapPillButtonLandscapeAnimator: ViewPropertyAnimator? = null

    private var tabActivityCommunicator: TabActivityCommunicator? = null

    companion object {
        fun newInstance(): PreviewRouteFragment = PreviewRouteFragment()
    }

    private val viewModel: PreviewRouteViewModel by viewModels()
    private var binding: PreviewRouteFragmentBinding? = null
    /**
     * Compose state, so composables that read it recompose when visibility flips.
     */
    private var isMapCoveringUiVisible by mutableStateOf(true)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.preview_route_fragment,
            container,
            false
        )

        // Apply system bar insets
        binding!!.landscapeContainer.applyDefaultSystemBarInsets()

        // This throws ClassCastException if the host activity does not implement both interfaces.
        mapCommunicator = activity as MapCommunicator
        tabActivityCommunicator = activity as TabActivityCommunicator

        // Observe hazard warnings toggle
        viewModel.hazardWarningsEnabled.observe(viewLifecycleOwner) { enabled ->
            if (enabled) {
                // Invalidate cache when toggle turns on to allow re-fetching hazards
                viewModel.invalidateHazardsCache()
                mapCommunicator.onViewportSettled()
                viewModel.hazards.observe(viewLifecycleOwner) { hazards ->
                    mapCommunicator.showHazards(hazards)
                }
            } else {
                // Dropping the hazard observer stops further map updates before the shown hazards
                // are cleared.
                viewModel.hazards.removeObservers(viewLifecycleOwner)
                mapCommunicator.showHazards(emptyList())
            }
        }

        // Refetch hazards when enabled types change (unless hazard warnings are turned off)
        viewModel.enabledHazardTypes.asLiveData().observe(viewLifecycleOwner) {
            // Only an explicit false skips the refetch. A null value, before any value is set,
            // still refetches.
            if (viewModel.hazardWarningsEnabled.value == false) return@observe
            mapCommunicator.onViewportSettled()
            // A refetch happens only when the preview state is Success. Any other state leaves
            // hazards unchanged.
            val previewState = viewModel.routePreviewState.asLiveData().value
            (previewState as? TripPlannerManager.RoutePreviewState.Success)?.let { success ->
                viewModel.getHazardsAroundRoute(success.routePreview.polyline, 50)
            }
        }

        setupUI()
        updateCameraMode()
        sendExperimentEvent()

        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        // Orientation setup is reapplied every time the fragment becomes visible.
        setupOrientation(resources.configuration.orientation)
    }

    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.TRIP_PLANNER)
    }


    override fun getIsAnimatingMapCoveringUI(): StateFlow<Boolean> {
        return viewModel.isAnimatingMapCoveringUI
    }

    override fun animateAllMapCoveringUI(
        isVisible: Boolean,
        type: MapCoveringUiAnimationType
    ) {
        // Does nothing when no view binding exists.
        val binding = binding ?: return

        isMapCoveringUiVisible = isVisible

        if (isVisible) {
            // Orientation-specific setup runs before the views slide back in.
            setupOrientation(resources.configuration.orientation)
        }

        // Cancelling first stops earlier animators from fighting the new targets. End actions do
        // not run for cancelled animations, so the animating flag is set again here.
        cancelAllAnimations()
        viewModel.updateIsAnimatingMapCoveringUI(true)

        // The animating flag is cleared only by this animator's end action.
        leftIconsContainerAnimator = binding.leftMapButtons.animate()
            .setDuration(250)
            .withEndAction {
                viewModel.updateIsAnimatingMapCoveringUI(false)
            }

        if (type == MapCoveringUiAnimationType.RIDE_PARTICIPANT_OVERVIEW) {
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val windowInsets = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.systemBars())

            val topY = when {
                isLandscape -> -requireContext().getSizeInDp(8)
                windowInsets != null -> windowInsets.top
                else -> 0
            }

            // Moves the left buttons to the top-left corner rather than off-screen, with the same
            // topY rule as orientationFixRideSessionButton.
            leftIconsContainerAnimator?.translationY(
                if (isVisible) 0f else -binding.leftMapButtons.y + topY
            )
            leftIconsContainerAnimator?.translationX(
                if (isVisible) 0f else -binding.leftMapButtons.x
            )
        } else {
            // Slides the buttons fully past the left edge. For example, with x = 16 and width = 56
            // the translation is -72, which puts the right edge at 0.
            leftIconsContainerAnimator?.translationX(
                if (isVisible) 0f else -binding.leftMapButtons.width.toFloat() - binding.leftMapButtons.x
            )
        }

        rightIconsContainerAnimator = binding.rightMapButtons.animate()
            .translationX(if (isVisible) 0f else binding.rightMapButtons.width.toFloat())
            .setDuration(250)
            .withStartAction { binding.rightMapButtons.visibility = View.VISIBLE }
            .withEndAction { binding.rightMapButtons.visibility = if (isVisible) View.VISIBLE else View.GONE }

        headerAnimator = binding.header.animate()
            .translationY(if (isVisible) 0f else -binding.header.height.toFloat())
            .setDuration(250)
            .withStartAction { binding.header.visibility = View.VISIBLE }
            .withEndAction { binding.header.visibility = if (isVisible) View.VISIBLE else View.GONE }

        bottomViewAnimator = binding.bottomView.animate()
            .translationY(if (isVisible) 0f else binding.bottomView.height.toFloat())
            .setDuration(250)
            .setStartDelay(if (isVisible) 250 else 0)
            .withStartAction { binding.bottomView.visibility = View.VISIBLE }
            .withEndAction { binding.bottomView.visibility = if (isVisible) View.VISIBLE else View.GONE }

        mapPillButtonAnimator = binding.mapPillButtonContainer.animate()
            .translationY(if (isVisible) 0f else -binding.mapPillButtonContainer.height.toFloat())
            .setDuration(250).setStartDelay(if (isVisible) 250 else 0)

        mapPillButtonLandscapeAnimator = binding.mapPillButtonContainerLandscape.animate()
            .translationY(if (isVisible) 0f else -binding.mapPillButtonContainerLandscape.height.toFloat())
            .setDuration(250).setStartDelay(if (isVisible) 250 else 0)

        // Slide the landscape container off-screen to the left when hiding
        landscapeContainerAnimator = binding.landscapeContainer.animate()
            .translationX(if (isVisible) 0f else -binding.landscapeContainer.width.toFloat() - binding.landscapeContainer.x)
            .setDuration(250)

        // Starts every prepared animator together rather than waiting for the next frame.
        startAllAnimations()
    }

    private fun orientationFixRideSessionButton() {
        val binding = binding ?: return
        // Translations are zeroed first so that x and y below equal the laid-out position, since
        // View.y is top plus translationY; otherwise an earlier offset would be counted twice.
        binding.leftMapButtons.translationY = 0f
        binding.leftMapButtons.translationX = 0f

        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val windowInsets = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.systemBars())

        val topY = when {
            isLandscape -> -requireContext().getSizeInDp(8)
            windowInsets != null -> windowInsets.top
            else -> 0
        }

        // Places the top of the buttons at topY. For example, with y = 400 and topY = 24 the
        // translation is -376; in landscape topY is minus 8 dp, which pushes them slightly above
        // the top edge.
        binding.leftMapButtons.translationY = -binding.leftMapButtons.y + topY
        binding.leftMapButtons.translationX = -binding.leftMapButtons.x
    }

    private fun startAllAnimations() {
        listOf(
            headerAnimator,
            rightIconsContainerAnimator,
            leftIconsContainerAnimator,
            bottomViewAnimator,
            mapPillButtonAnimator,
            mapPillButtonLandscapeAnimator,
            landscapeContainerAnimator
        ).forEach { it?.start() }
    }

    private fun cancelAllAnimations() {
        listOf(
            headerAnimator,
            rightIconsContainerAnimator,
            leftIconsContainerAnimator,
            bottomViewAnimator,
            rideSessionAnimator,
            mapPillButtonAnimator,
            mapPillButtonLandscapeAnimator,
            landscapeContainerAnimator
        ).forEach { it?.cancel() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)
        // Re-position the ride session button after a short delay while overviewing participants
        Handler(Looper.getMainLooper()).postDelayed({
            if (viewModel.isOverviewingParticipants.value) {
                orientationFixRideSessionButton()
            }
        }, 100)
    }

}
