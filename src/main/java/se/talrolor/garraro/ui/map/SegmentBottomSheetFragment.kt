/*
 * Shows one selected map segment in a bottom sheet: its type, its distance in the user's unit and
 * a horizontal strip of images, with a button that adds the segment's center as a stop. The
 * segment comes from the view model's LiveData, and each non-null value rebinds the content and
 * rebuilds the image list, while null hides the sheet. Sheet state moves through the inherited
 * setBottomSheetState, and the expanded and collapsed callbacks toggle imageScrollingEnabled,
 * which the image layout manager reads. While images are dragged or settling, sheet dragging is
 * switched off so the horizontal swipe does not move the sheet.
 */
package se.talrolor.garraro.ui.map

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.model.ImageFormat
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.WaypointSource
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.SegmentBottomSheetBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import java.util.Locale

@AndroidEntryPoint
class SegmentBottomSheetFragment: Hilt_SegmentBottomSheetFragment() {

    /**
     * Set true by onStateExpanded and false by onStateCollapsed, and checked on every
     * canScrollHorizontally call of the image list.
     */
    var imageScrollingEnabled = false

    private lateinit var binding: SegmentBottomSheetBinding
    private lateinit var mapCommunicator: MapCommunicator

    private val viewModel: SegmentBottomSheetViewModel by viewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    /**
     * Stays DEFAULT unless onCreateView finds a WaypointAddedState under WAYPOINT_ADDED_STATE in
     * the arguments. It is passed to the analytics event when a stop is added.
     */
    private var waypointAddedState: WaypointAddedState = WaypointAddedState.DEFAULT

    /**
     * Kept so the next setupImagesAdapter call can remove the old listener before adding a new
     * one.
     */
    private var imageScrollListener: RecyclerView.OnScrollListener? = null

    companion object {
        private const val WAYPOINT_ADDED_STATE = "WAYPOINT_ADDED_STATE"

        /**
         * The state goes into the arguments Bundle rather than a field, so onCreateView reads it
         * back from there.
         */
        fun newInstance(waypointAddedState: WaypointAddedState): SegmentBottomSheetFragment {
            val fragment = SegmentBottomSheetFragment()
            val args = Bundle()
            args.putSerializable(WAYPOINT_ADDED_STATE, waypointAddedState)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.segment_bottom_sheet, container, false)

        arguments?.let {
            // A missing key or a value of another type both fall back to DEFAULT.
            waypointAddedState = it.getSerializable(WAYPOINT_ADDED_STATE) as? WaypointAddedState
                ?: WaypointAddedState.DEFAULT
        }

        setupUI()
        setupOrientation(resources.configuration.orientation)

        // Every new view starts collapsed, whatever state the sheet was in before.
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mapCommunicator is set only when the host implements MapCommunicator, and the add-stop
        // click reads it.
        if (context is MapCommunicator) {
            mapCommunicator = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)
    }

    /**
     * Only portrait and landscape are handled; any other orientation value leaves the layout as it
     * was.
     */
    private fun setupOrientation(orientationConfig: Int) {
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                setPeekHeight(getSizeInDp(requireContext(), 360))

                binding.infoContainer.visibility  = View.VISIBLE
                binding.infoContainerLandscape.visibility = View.GONE

                // Clears left and right padding but keeps top and bottom, undoing the 16 set in
                // landscape.
                binding.outerContainer.setPadding(0, binding.outerContainer.paddingTop, 0, binding.outerContainer.paddingBottom)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                setPeekHeight(getSizeInDp(requireContext(), 180))

                binding.infoContainer.visibility  = View.GONE
                binding.infoContainerLandscape.visibility = View.VISIBLE

                val padding = getSizeInDp(requireContext(), 16)
                binding.outerContainer.setPadding(padding, binding.outerContainer.paddingTop, padding, binding.outerContainer.paddingBottom)
            }
        }
    }

    override fun onStateExpanded() {
        binding.closeButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.modal_down_button))
        imageScrollingEnabled = true
    }

    override fun onStateCollapsed() {
        binding.closeButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.modal_close_button))
        imageScrollingEnabled = false
    }

    override fun onStateHidden() {
        viewModel.clearSelectedSegment()
    }

    private fun setupUI() {
        setupCloseButton()
        setupTopClickListener()
        setupAddStopButton()
        setupContent()
    }

    private fun setupCloseButton() {
        binding.closeButton.setSafeOnClickListener {
            // A null behavior makes the click do nothing.
            val behaviour = getBottomSheetBehavior() ?: return@setSafeOnClickListener

            // A first tap on an expanded sheet collapses it and a second tap hides it; dragging or
            // settling states are ignored.
            val newState = when (behaviour.state) {
                BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
                BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_HIDDEN
                else -> return@setSafeOnClickListener
            }

            setBottomSheetState(newState)
        }
    }

    private fun handleTopClick() {
        // Toggles between expanded and collapsed only, so the top area never hides the sheet; a
        // null behavior also lands in else.
        val newState = when (getBottomSheetBehavior()?.state) {
            BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
            BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_EXPANDED
            else -> return
        }

        setBottomSheetState(newState)
    }

    private fun setupAddStopButton() {
        binding.addStopButton.setSafeOnClickListener {
            MixpanelService.Event.TripPlanner.waypointAdded(
                context,
                WaypointSource.SEGMENT,
                WaypointType.STOP,
                waypointAddedState
            )

            // The in-navigation flag from the host is passed on as the offline flag.
            viewModel.addSegmentCenterAsStop(isOffline = mapCommunicator.getIsInNavigation())
            setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    private fun setupTopClickListener() {
        binding.topContainer.setSafeOnClickListener { handleTopClick() }
        binding.segmentType.setSafeOnClickListener { handleTopClick() }
        binding.infoContainer.setSafeOnClickListener { handleTopClick() }
        binding.infoContainerLandscape.setSafeOnClickListener { handleTopClick() }
    }

    private fun setupContent() {
        // Each emitted segment rebinds the whole sheet, including a new image adapter and scroll
        // listener.
        viewModel.getSelectedSegment().observe(viewLifecycleOwner) { segment ->
            if (segment == null) {
                setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                binding.segment = segment
                setupImagesAdapter(segment)

                setupDistanceUnitValue(segment)
            }
        }
    }

    private fun setupDistanceUnitValue(segment: Segment) {
        val distanceUnit = currentUserViewModel.distanceUnit

        // Rounds with no decimals in US locale, so a converted value of 1234.6 becomes "1235"
        // followed by a space and the unit string. Both layouts get the same text.
        val distanceValue = "${String.format(Locale.US, "%.0f", convertLengthUnit(distanceUnit, segment.distanceInMeters))} ${getString(getPresentableDistanceUnit(distanceUnit))}"
        binding.distanceValue.text = distanceValue
        binding.distanceValueLandscape.text = distanceValue
    }

    private fun setupImagesAdapter(segment: Segment) {
        val images = segment.images
        val imageWidth = getSizeInDp(requireContext(), 273)

        val imageAdapter = RoundedImageViewAdapter(images, imageWidth, onImageSelected = { position ->
            (activity as? ActivityCommunicator)?.let {
                // Images with no X_LARGE version are dropped from the full-screen list.
                val formattedImages = segment.images.mapNotNull { image ->
                    image.getPreferredImage(ImageFormat.X_LARGE)
                }

                it.showFullScreenImages(
                    ImageViewerData(
                        images = formattedImages,
                        initialIndex = segment.images.take(position).count { image ->
                            image.getPreferredImage(ImageFormat.X_LARGE) != null
                        }
                    )
                )
            }
        })
        binding.imagePager.adapter = imageAdapter
        // Images can only be scrolled while the bottom sheet is expanded
        binding.imagePager.layoutManager = object: LinearLayoutManager(requireActivity(), HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return imageScrollingEnabled && super.canScrollHorizontally()
            }
        }

        // Local to this call, so each listener cancels only the delay job it started itself.
        var scrollListenerJob: Job? = null

        // Without this, each new segment would add one more listener to the same list.
        imageScrollListener?.let { binding.imagePager.removeOnScrollListener(it) }
        val scrollListener = object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Re-enable dragging of the bottom sheet a short while after scrolling has stopped
                        scrollListenerJob = viewLifecycleOwner.lifecycleScope.launch {
                            delay(600)
                            getBottomSheetBehavior()?.isDraggable = true
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING  -> {
                        // If user scroll the image then we don't want to let it dragged
                        scrollListenerJob?.cancel()
                        // Cancelling first stops a pending 600 ms job from turning dragging back
                        // on in the middle of a swipe.
                        getBottomSheetBehavior()?.isDraggable = false
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // Settling after a fling is treated like dragging, so the sheet stays
                        // locked until the list is idle again.
                        scrollListenerJob?.cancel()
                        getBottomSheetBehavior()?.isDraggable = false
                    }
                }
            }
        }
        imageScrollListener = scrollListener
        binding.imagePager.addOnScrollListener(scrollListener)
    }
}
