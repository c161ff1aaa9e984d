package se.talrolor.garraro.ui.map

import android.content.res.Configuration
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.isBatteryOptimizationCorrect
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.common.GarraroAlert

@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    lateinit var binding: MapFragmentBinding
    /**
     * Must be assigned before animateAllMapCoveringUI runs, which reads uiState.value without
     * checking.
     */
    lateinit var uiState: MutableStateFlow<UiState>
    private var hasMissingSensors = false

    // Animators
    private var searchBarAnimator: ViewPropertyAnimator? = null
    private var searchBarLandscapeAnimator: ViewPropertyAnimator? = null
    private var iconsContainerAnimator: ViewPropertyAnimator? = null
    private var defaultButtonsAnimator: ViewPropertyAnimator? = null
    private var defaultLandscapeButtonsAnimator: ViewPropertyAnimator? = null
    private var addHazardLandscapeButtonAnimator: ViewPropertyAnimator? = null
    private var rideSessionContainerAnimator: ViewPropertyAnimator? = null
    private var rideSessionContainerLandscapeAnimator: ViewPropertyAnimator? = null
    private var rideSessionTrackingLandscapeAnimator: ViewPropertyAnimator? = null
    private var trackingTopContainerAnimator: ViewPropertyAnimator? = null
    private var trackingBottomViewAnimator: ViewPropertyAnimator? = null
    private var trackingHeaderLandscapeAnimator: ViewPropertyAnimator? = null
    private var trackingBottomButtonsLandscapeAnimator: ViewPropertyAnimator? = null
    private var leftIconsContainerAnimator: ViewPropertyAnimator? = null
    private var searchIconContainerAnimator: ViewPropertyAnimator? = null
    private var searchIconTrackingContainerAnimator: ViewPropertyAnimator? = null
    private var bottomStartContainerLandscapeAnimator: ViewPropertyAnimator? = null

    private fun setupCrashDetectionBanner() {
        val context = context
        // With no context the battery check is skipped and treated as optimal.
        val batteryOptimal = context?.isBatteryOptimizationCorrect() ?: true

        binding.apply {
            // The warning banner shows when either check fails; missing sensors takes priority for
            // the text.
            if (!batteryOptimal || hasMissingSensors) {
                // Update text
                val infoText = if (hasMissingSensors) {
                    getString(R.string.crash_detection_deactivated)
                } else {
                    getString(R.string.crash_detection_not_optimal)
                }
                topViewText.text = infoText
                topViewTextLandscape.text = infoText

                topViewContainer.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
                topViewText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textColor
                    )
                )
                topViewIcon.setImageResource(R.drawable.garraro)


                topViewContainerLandscape.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
                topViewTextLandscape.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textColor
                    )
                )
                topViewIconLandscape.setImageResource(R.drawable.garraro)

                topViewContainer.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.bottom_rounded_card_ripple
                )

                // Landscape keeps top_rounded_card in both states; only portrait switches between
                // the ripple and plain card.
                topViewContainerLandscape.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.top_rounded_card
                )
            } else {
                // Update text
                topViewText.text = getString(R.string.Crash_Detection_On)
                topViewTextLandscape.text = getString(R.string.Crash_Detection_On)
                topViewContainer.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.bottom_rounded_card
                )
                topViewContainer.setOnClickListener(null)

                topViewContainerLandscape.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.top_rounded_card
                )
                topViewContainerLandscape.setOnClickListener(null)

                // Update background and text color
                topViewContainer.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
                topViewText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorWhite
                    )
                )
                topViewIcon.setImageResource(R.drawable.garraro)

                topViewContainerLandscape.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
                topViewTextLandscape.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorWhite
                    )
                )
                topViewIconLandscape.setImageResource(R.drawable.garraro)
            }

            // Set after both branches, so these listeners apply whichever state is shown.
            topViewContainer.setOnClickListener {
                onCrashDetectionDeactivatedBannerClicked()
            }

            topViewContainerLandscape.setOnClickListener {
                onCrashDetectionDeactivatedBannerClicked()
            }
        }
    }

    /**
     * Adds the file-failure listener after the base listeners are registered.
     */
    override fun listenToTrackingServiceUpdates() {
        super.listenToTrackingServiceUpdates()
        listenToIsTrackingFileFailed()
    }

    override fun getIsAnimatingMapCoveringUI(): StateFlow<Boolean> =
        viewModel.isAnimatingMapCoveringUI

    override fun animateAllMapCoveringUI(
        isVisible: Boolean,
        type: MapCoveringUiAnimationType,
    ) {
        // The map can ask for this before the view binding exists; returning here skips the
        // animation instead of throwing on an uninitialized lateinit.
        if (!::binding.isInitialized) return
        val binding = binding

        // Each call overwrites the animator fields below, so the previous run must be stopped
        // first or two runs would slide the same views in opposite directions. A cancelled
        // ViewPropertyAnimator does not run its end action.
        cancelAllAnimations()

        // Only the right-buttons end action sets this back to false. If that animation is
        // cancelled by a newer call, the newer call's end action clears it instead.
        viewModel.updateIsAnimatingMapCoveringUI(true)
        searchBarAnimator = binding.searchBarContainer.animate().setDuration(250)
        searchBarLandscapeAnimator = binding.searchBarContainerLandscape.animate().setDuration(250)

        // Outside tracking, a search-triggered toggle fades the search bar in place; every other
        // case slides it above the screen.
        if (type == MapCoveringUiAnimationType.SEARCH && uiState.value.isInTracking().not()) {
            searchBarAnimator?.alpha(if (isVisible) 1f else 0f)
            searchBarLandscapeAnimator?.alpha(if (isVisible) 1f else 0f)
        } else {
            // Moving up by its height plus its y puts the bottom edge at the top of the parent,
            // e.g. height 56 and y 24 gives translationY -80.
            searchBarAnimator?.translationY(
                if (isVisible) {
                    0f
                } else {
                    -binding.searchBarContainer.height.toFloat() - binding.searchBarContainer.y
                }
            )
            searchBarLandscapeAnimator?.translationY(
                if (isVisible) {
                    0f
                } else {
                    -binding.searchBarContainerLandscape.height.toFloat() - binding.searchBarContainerLandscape.y
                }
            )
        }

        leftIconsContainerAnimator = binding.leftMapButtons.animate().setDuration(250)
        // For the participant overview the left buttons shift up and left by their current y and
        // x. In portrait they shift a further getSizeInDp(8) upward.
        if (type == MapCoveringUiAnimationType.RIDE_PARTICIPANT_OVERVIEW) {
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val offset = if (isLandscape) 0 else requireContext().getSizeInDp(8)
            leftIconsContainerAnimator?.translationY(
                if (isVisible) {
                    0f
                } else {
                    -binding.leftMapButtons.y - offset
                }
            )
            leftIconsContainerAnimator?.translationX(
                if (isVisible) {
                    0f
                } else {
                    -binding.leftMapButtons.x
                }
            )
        } else {
            // Otherwise they slide left by width plus x, fully past the left edge.
            leftIconsContainerAnimator?.translationX(
                if (isVisible) {
                    0f
                } else {
                    -binding.leftMapButtons.width.toFloat() - binding.leftMapButtons.x
                }
            )
        }

        // This animator's end action is the single completion hook for the whole group. It clears
        // the animating flag and, when showing, schedules the explorer perimeter setup 300 ms
        // later.
        iconsContainerAnimator = binding.rightMapButtons.animate()
            .translationX(if (isVisible) 0f else binding.rightMapButtons.width.toFloat())
            .setDuration(250)
            .withStartAction {
                // Forced VISIBLE at start so a slide-in from GONE is actually drawn; on hide it
                // becomes GONE only after sliding out.
                binding.rightMapButtons.visibility = View.VISIBLE
            }
            .withEndAction {
                viewModel.updateIsAnimatingMapCoveringUI(false)
                binding.rightMapButtons.visibility = if (isVisible.not()) View.GONE else View.VISIBLE
                if (isVisible) {
                    startDelayedExplorerPerimetersSetup(300L)
                }
            }
        // When showing, the bottom buttons wait 250 ms, the length of the other slides, so they
        // enter after the rest; hiding starts at once.
        defaultButtonsAnimator = binding.defaultButtonsContainer
            .animate()
            .translationY(if (isVisible) 0f else binding.defaultButtonsContainer.height.toFloat())
            .setDuration(250).setStartDelay(if (isVisible) 250 else 0).withStartAction {
                binding.defaultButtonsContainer.visibility = View.VISIBLE
            }.withEndAction {
                binding.defaultButtonsContainer.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }
        defaultLandscapeButtonsAnimator = binding.centerButtonsLandscape
            .animate()
            .translationY(if (isVisible) 0f else binding.centerButtonsLandscape.height.toFloat())
            .setDuration(250).setStartDelay(if (isVisible) 250 else 0)
        addHazardLandscapeButtonAnimator = binding.addHazardContainerLandscape
            .animate()
            .translationY(if (isVisible) 0f else binding.addHazardContainerLandscape.height.toFloat())
            .setDuration(250).setStartDelay(if (isVisible) 250 else 0)

        // Tracking containers are only moved outside DEFAULT and PRE_PLANNING. In those two states
        // the search bar and bottom buttons get GONE/VISIBLE toggles instead, so hidden views stop
        // taking layout space and touches.
        if (uiState.value != UiState.DEFAULT && uiState.value != UiState.PRE_PLANNING) {
            trackingTopContainerAnimator = binding.topViewContainer.animate()
                .translationY(if (isVisible) 0f else -binding.topViewContainer.height.toFloat()).setDuration(250)
            trackingBottomViewAnimator = binding.bottomTrackingContainer.animate()
                .translationY(if (isVisible) 0f else binding.bottomTrackingContainer.height.toFloat()).setDuration(250)

            trackingHeaderLandscapeAnimator = binding.trackingLandscapeTopContainer
                .animate()
                .translationX(
                    if (isVisible) {
                        0f
                    } else {
                        -binding.trackingLandscapeTopContainer.width.toFloat() - binding.trackingLandscapeTopContainer.x
                    }
                )
                .setDuration(250)

            trackingBottomButtonsLandscapeAnimator = binding.rideButtonsLandscape
                .animate()
                .translationY(
                    if (isVisible) {
                        0f
                    } else {
                        binding.rideButtonsLandscape.height.toFloat()
                    }
                )
                .setDuration(250)

            bottomStartContainerLandscapeAnimator = binding.bottomStartContainerLandscape
                .animate()
                .translationY(
                    if (isVisible) {
                        0f
                    } else {
                        binding.bottomStartContainerLandscape.height.toFloat()
                    }
                )
                .setDuration(250)
        } else {
            // withStartAction and withEndAction return the same animator, so reassigning keeps the
            // field pointing at the configured instance.
            searchBarAnimator = searchBarAnimator?.withStartAction {
                binding.searchBarContainer.visibility = View.VISIBLE
            }?.withEndAction {
                binding.searchBarContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            searchBarLandscapeAnimator = searchBarLandscapeAnimator?.withStartAction {
                binding.searchBarContainerLandscape.visibility = View.VISIBLE
            }?.withEndAction {
                binding.searchBarContainerLandscape.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }

            defaultButtonsAnimator = defaultButtonsAnimator?.withStartAction {
                binding.defaultButtonsContainer.visibility = View.VISIBLE
            }?.withEndAction {
                binding.defaultButtonsContainer.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }

            defaultLandscapeButtonsAnimator = defaultLandscapeButtonsAnimator?.withStartAction {
                binding.centerButtonsLandscape.visibility = View.VISIBLE
            }?.withEndAction {
                binding.centerButtonsLandscape.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
        // All animators are started together; the start delays set above still apply.
        startAllAnimations()
    }

    /**
     * Must list exactly the same fields as startAllAnimations; a new animator field needs adding
     * to both. Null entries are skipped.
     */
    private fun cancelAllAnimations() {
        listOf(
            searchBarAnimator,
            searchBarLandscapeAnimator,
            iconsContainerAnimator,
            defaultButtonsAnimator,
            defaultLandscapeButtonsAnimator,
            addHazardLandscapeButtonAnimator,
            rideSessionContainerAnimator,
            rideSessionContainerLandscapeAnimator,
            rideSessionTrackingLandscapeAnimator,
            trackingTopContainerAnimator,
            trackingBottomViewAnimator,
            trackingHeaderLandscapeAnimator,
            trackingBottomButtonsLandscapeAnimator,
            leftIconsContainerAnimator,
            searchIconContainerAnimator,
            searchIconTrackingContainerAnimator,
            bottomStartContainerLandscapeAnimator
        ).forEach { it?.cancel() }
    }

    /**
     * Same field list as cancelAllAnimations, started in one pass.
     */
    private fun startAllAnimations() {
        listOf(
            searchBarAnimator,
            searchBarLandscapeAnimator,
            iconsContainerAnimator,
            defaultButtonsAnimator,
            defaultLandscapeButtonsAnimator,
            addHazardLandscapeButtonAnimator,
            rideSessionContainerAnimator,
            rideSessionContainerLandscapeAnimator,
            rideSessionTrackingLandscapeAnimator,
            trackingTopContainerAnimator,
            trackingBottomViewAnimator,
            trackingHeaderLandscapeAnimator,
            trackingBottomButtonsLandscapeAnimator,
            leftIconsContainerAnimator,
            searchIconContainerAnimator,
            searchIconTrackingContainerAnimator,
            bottomStartContainerLandscapeAnimator
        ).forEach { it?.start() }
    }

    private fun listenToIsTrackingFileFailed() {
        // Local to this registration: at most one alert is shown at a time, and the flag resets on
        // dismiss so a later failure report shows the alert again.
        var hasShownError = false
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and
        // requireActivity below runs only while the view exists.
        TrackingServiceManager.observeIsTrackingFileFailed(viewLifecycleOwner) { isFailed ->
            if (isFailed && hasShownError.not()) {
                hasShownError = true
                // Logged once per alert shown, not once per failure emission.
                MixpanelService.Event.RouteUpload.errorCreatingRouteFile(context, currentRideRepository.getCurrentRide()?.routeId.orEmpty())
                GarraroAlert.Builder(requireActivity())
                    .setTitle(getString(R.string.warning))
                    .setDescription(getString(R.string.unable_to_save_tracking_data_error_description))
                    .setIcon(R.drawable.error_triangle)
                    .setPrimaryButton(
                        text = getString(R.string.yes_continue)
                    )
                    .setSecondaryButton(
                        text = getString(R.string.End_ride),
                        textColorRes = R.color.colorAlarm,
                        onClick = endRideAlertAction()
                    )
                    .setOnDismiss { hasShownError = false }
                    .setCancelOnOutsideClick(false)
                    .build().show()
            }
        }
    }
}
