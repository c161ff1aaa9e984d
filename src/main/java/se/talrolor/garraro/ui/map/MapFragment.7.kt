package se.talrolor.garraro.ui.map

import android.content.res.Configuration
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import app.garraro.hazards.models.ErrorCode
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.HazardWarningsRepository.HazardUploadStatus
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.common.GarraroAlert

@AndroidEntryPoint
class MapFragment : Fragment() {

    private lateinit var binding: MapFragmentBinding

    private val uiState = MutableStateFlow(UiState.DEFAULT)

    companion object {
        private const val START_TRACKING = "START_TRACKING"

        // startTracking is passed through the arguments bundle, so it survives the fragment being
        // recreated.
        fun newInstance(startTracking: Boolean = false): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putBoolean(START_TRACKING, startTracking)
            fragment.arguments = args
            return fragment
        }
    }

    private fun listenToHazardUploadStatus() {
        viewModel.hazardUploadStatus.asLiveData().observe(viewLifecycleOwner) {
            // Only an explicit false skips the update. A null value still lets the button follow
            // the upload status.
            if (viewModel.hazardWarningsEnabled.value == false) return@observe
            // Loading dims the button to half opacity. Every other status shows it at full
            // opacity.
            val alpha = if (it == HazardUploadStatus.Loading) 0.5f else 1.0f

            val icon = AppCompatResources.getDrawable(
                requireContext(),
                if (it == HazardUploadStatus.Success)
                    R.drawable.thumb_up_filled_white_small
                else
                    R.drawable.add_hazard_icon
            )
            // The tracking and non-tracking buttons are chosen from uiState at the moment the
            // status arrives. Portrait and landscape copies are both set, so a rotation shows the
            // same state.
            when (uiState.value) {
                UiState.TRACKING -> {
                    binding.addHazardTrackingContainer.isClickable =
                        it == HazardUploadStatus.Idle
                    binding.addHazardTrackingContainerLandscape.isClickable =
                        it == HazardUploadStatus.Idle

                    binding.addHazardTrackingContainer.alpha = alpha
                    binding.addHazardTrackingContainerLandscape.alpha = alpha

                    binding.addHazardTrackingIcon.setImageDrawable(icon)
                    binding.addHazardTrackingIconLandscape.setImageDrawable(icon)

                    binding.addHazardTrackingIcon.isVisible =
                        it != HazardUploadStatus.Loading
                    binding.addHazardTrackingIconLandscape.isVisible =
                        it != HazardUploadStatus.Loading

                    binding.addHazardTrackingSpinner.isVisible =
                        it == HazardUploadStatus.Loading
                    binding.addHazardTrackingSpinnerLandscape.isVisible =
                        it == HazardUploadStatus.Loading
                }
                else -> {
                    binding.addHazardContainer.isClickable = it == HazardUploadStatus.Idle
                    binding.addHazardContainerLandscape.isClickable =
                        it == HazardUploadStatus.Idle

                    binding.addHazardContainer.alpha = alpha
                    binding.addHazardContainerLandscape.alpha = alpha

                    binding.addHazardIcon.setImageDrawable(icon)
                    binding.addHazardIconLandscape.setImageDrawable(icon)

                    binding.addHazardIcon.isVisible = it != HazardUploadStatus.Loading
                    binding.addHazardIconLandscape.isVisible =
                        it != HazardUploadStatus.Loading

                    binding.addHazardSpinner.isVisible = it == HazardUploadStatus.Loading
                    binding.addHazardSpinnerLandscape.isVisible =
                        it == HazardUploadStatus.Loading
                }
            }

            // An error with a code is cleared right after it is handled. An error without a code
            // stays as the current status, so the button remains dimmed and unclickable.
            if (it is HazardUploadStatus.Error) {
                when (it.errorBody?.code) {
                    ErrorCode.HazardTypeIllegalInRegion -> {
                        GarraroAlert.showErrorAlert(
                            requireActivity(),
                            getString(R.string.could_not_report_hazard_title),
                            getString(R.string.could_not_report_hazard_not_allowed_description)
                        )
                        viewModel.resetHazardUploadStatus()
                    }
                    // Errors without a code leave the upload status untouched
                    null -> {}
                    else -> {
                        viewModel.resetHazardUploadStatus()
                    }
                }
            } else if (it == HazardUploadStatus.Success) {
                // Only the icon for the current orientation and mode gets the thumb animation.
                val isLandscape =
                    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

                val icon = when (uiState.value) {
                    UiState.TRACKING ->
                        if (isLandscape) binding.addHazardTrackingIconLandscape else binding.addHazardTrackingIcon
                    else ->
                        if (isLandscape) binding.addHazardIconLandscape else binding.addHazardIcon
                }
                val like = AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.thumb_like_slowest
                )
                // The Success status is reset only when this animation ends. Until then the
                // add-hazard containers stay unclickable, because only Idle enables them.
                like.setAnimationListener(ThumbLikeAnimationListener(icon, this))
                icon.startAnimation(like)
            }
        }
    }

    private fun listenToShowingHazardWarning() {
        viewModel.showingHazardWarning.observe(viewLifecycleOwner) {
            // A null hazard, or warnings turned off, hides the banner and drops the distance
            // observer so stale distances stop arriving.
            if (it == null || viewModel.hazardWarningsEnabled.value == false) {
                viewModel.distanceToShowingHazard.removeObservers(viewLifecycleOwner)
                OrientationUtils.setOnBoth(
                    binding.hazardWarningContainer,
                    binding.hazardWarningContainerLandscape,
                    { container -> container.isVisible = false }
                )
            } else {
                val hazard = it
                // The first distance is posted only when at least one coordinate is known. It is
                // truncated to whole units by toInt.
                viewModel.coordinates.value?.lastOrNull()?.let { userPos ->
                    val distanceToHazard = hazard.coordinate.distanceTo(userPos)
                    viewModel.distanceToShowingHazard.postValue(distanceToHazard.toInt())
                }

                startHazardWarningDistanceListener()

                OrientationUtils.setOnBoth(
                    binding.hazardWarningContainer,
                    binding.hazardWarningContainerLandscape,
                    { container -> container.isVisible = true }
                )

                val icon =
                    AppCompatResources.getDrawable(
                        requireActivity(),
                        hazard.type.modalImageResourceId
                    )
                binding.hazardWarningIcon.setImageDrawable(icon)
                binding.hazardWarningIconLandscape.setImageDrawable(icon)

                val title = getString(hazard.type.titleStringResourceId)
                binding.hazardWarningTitle.text = title
                binding.hazardWarningTitleOnly.text = title
                binding.hazardWarningTitleLandscape.text = title
                binding.hazardWarningTitleOnlyLandscape.text = title

                // The svedea container is hidden whenever a hazard warning is shown.
                OrientationUtils.setOnBoth(
                    binding.svedeaContainer,
                    binding.svedeaContainerLandscape,
                    { container -> container.isVisible = false }
                )
            }
        }
    }

    /**
     * Observers and click listeners are removed as well as hiding the banner, so a later hazard
     * value cannot show it again.
     */
    private fun stopListenToShowingHazardWarning() {
        viewModel.showingHazardWarning.removeObservers(viewLifecycleOwner)
        viewModel.distanceToShowingHazard.removeObservers(viewLifecycleOwner)
        binding.hazardWarningContainer.isVisible = false
        binding.hazardWarningContainerLandscape.isVisible = false
        binding.hazardWarningContainer.setOnClickListener(null)
        binding.hazardWarningContainerLandscape.setOnClickListener(null)
    }

    /**
     * The listener reads the fragment's binding and context in its callbacks, so the fragment must
     * still be attached when the animation starts and ends.
     */
    private class ThumbLikeAnimationListener(private val icon: ImageView, private val mapFragment: MapFragment) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    mapFragment.requireContext(),
                    R.drawable.thumb_up_filled_white,
                ),
            )
            // Only the icon is made unclickable, not its container.
            icon.isClickable = false
            mapFragment.binding.thumbLikeContainer.isVisible = true
        }

        override fun onAnimationEnd(animation: Animation?) {
            icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    mapFragment.requireContext(),
                    R.drawable.add_hazard_icon,
                ),
            )

            // Resetting here ends the Success state that was set before the animation started.
            mapFragment.viewModel.resetHazardUploadStatus()
            icon.clearAnimation()
            mapFragment.binding.thumbLikeContainer.isVisible = false
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

}
