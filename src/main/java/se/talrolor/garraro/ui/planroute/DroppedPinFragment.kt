/*
 * Hosts the screen for a single map pin, which is either a new dropped pin or an existing start,
 * stop or destination waypoint. A center image is kept over the visible part of the map: above the
 * bottom sheet in portrait, or at the side panel's corner in landscape. The camera is animated
 * with edge insets so the pin's point lands under the image's tip. Each value of
 * viewModel.droppedPin rebuilds the toolbar, help text, image and sheet buttons, and a null value
 * closes the screen. Confirming reads the coordinate under the tip and hands it to the view model.
 * close removes the sheet callback, animates the panels out and then pops the stack.
 * isCenterImageVisible and isHelpMessageVisible are shared guards that stop repeated animations,
 * and bottomSheetBehavior must be set by setupBottomSheet before close or setupOrientation runs.
 */
package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.extensions.toCoordinateString
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.DroppedPin
import se.talrolor.garraro.data.model.WaypointSource
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.DroppedPinFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.places.SuggestPlaceFragment

/**
 * Back presses arrive through BackPressHandler and are treated like Cancel, calling close(true).
 */
@AndroidEntryPoint
class DroppedPinFragment : Hilt_DroppedPinFragment(), BackPressHandler {
    /**
     * Scoped to this fragment. Its droppedPin, hasMapMoved and routePreviewState values decide
     * every label, icon and action on the screen.
     */
    internal val viewModel: DroppedPinViewModel by viewModels()
    /**
     * Assigned in onCreateView from the host activity. It is used to pop the stack and to open the
     * suggest-place screen.
     */
    private lateinit var activityCommunicator: ActivityCommunicator
    /**
     * Set only when the host activity also implements MapCommunicator. It converts pixels to
     * coordinates and moves the camera.
     */
    private lateinit var mapCommunicator: MapCommunicator
    /**
     * Assigned in setupBottomSheet, which runs from setupUI and again on each droppedPin emission.
     * It must be set before close or setupOrientation runs.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    lateinit var binding: DroppedPinFragmentBinding
    /**
     * Shared by scaleAnimateCenterImage and fadeAnimateCenterImage so that a request matching the
     * current state does nothing. onResume re-applies the layout only while this is true.
     */
    private var isCenterImageVisible = false
    /**
     * Guards animateHelpMessage in the same way, so the help text fades only on a real change.
     */
    private var isHelpMessageVisible = false
    /**
     * Read from the arguments in onCreateView. It hides the bottom add button, and it disables
     * placing or deleting the start waypoint.
     */
    var isInNavigationMode = false
    /**
     * True when the pin has no waypointType, meaning it is a new dropped pin. close(true) then
     * shrinks the image instead of fading it.
     */
    private var shouldMinimize = false
    /**
     * Passed unchanged into the waypoint-added analytics event in setWaypoint. It falls back to
     * DEFAULT when the argument is missing.
     */
    private var waypointAddedState = WaypointAddedState.DEFAULT

    companion object {
        private const val IS_IN_NAVIGATION_MODE = "IS_IN_NAVIGATION_MODE"
        private const val WAYPOINT_ADDED_STATE = "WAYPOINT_ADDED_STATE"
        /**
         * Stores both options in the arguments bundle rather than in fields, so a fragment rebuilt
         * from its arguments reads the same values again in onCreateView.
         */
        fun newInstance(
            isInNavigationMode: Boolean = false,
            waypointAddedState: WaypointAddedState
        ): DroppedPinFragment {
            val args = Bundle().apply {
                putBoolean(IS_IN_NAVIGATION_MODE, isInNavigationMode)
                // Stored as a Serializable. It is read back with a safe cast, so a missing or
                // mistyped entry becomes DEFAULT.
                putSerializable(WAYPOINT_ADDED_STATE, waypointAddedState)
            }

            return DroppedPinFragment().apply { arguments = args }
        }
    }

    /**
     * Builds the view, reads the arguments and communicators, then runs setupUI and the initial
     * centering before the observers are attached. The order matters: setupUI creates
     * bottomSheetBehavior, and a null pin on the first emission calls close, which needs that
     * behavior.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // One layout holds both a portrait tree and a landscape tree. The matching tree is made
        // visible below, and the other is set to GONE.
        binding = DataBindingUtil.inflate(inflater, R.layout.dropped_pin_fragment, container, false)
        val orientation = resources.configuration.orientation

        // The trailing block re-runs the centering for the toolbar of the current orientation
        // only. The image position and the camera insets depend on sizes that these insets can
        // change.
        binding.toolbar.defaultToolbar.applySystemBarInsets(
            start = true,
            top = true,
            end = true
        ) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setupCorrectInitialVisualCenter()
            }
        }
        binding.toolbarLandscape.defaultToolbar.applySystemBarInsets(
            start = true,
            top = true,
            end = true
        ) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setupCorrectInitialVisualCenter()
            }
        }

        // The landscape container's top padding is later added back in getCenterCoordinate, so the
        // pixel that is sampled matches where the image is drawn.
        binding.landscapeContainer.applySystemBarInsets(top = true)
        binding.landscapeSidePanel.applySystemBarInsets(end = true)

        binding.bottomSheetContainer.applySystemBarInsets(bottom = true)

        // When there are no arguments, isInNavigationMode stays false and waypointAddedState stays
        // DEFAULT.
        arguments?.let { args ->
            isInNavigationMode = args.getBoolean(IS_IN_NAVIGATION_MODE)

            waypointAddedState = (args.getSerializable(WAYPOINT_ADDED_STATE)
                    as? WaypointAddedState) ?: WaypointAddedState.DEFAULT
        }
        (activity as? ActivityCommunicator)?.let { activityCommunicator = it }
        (activityCommunicator as? MapCommunicator)?.let { mapCommunicator = it }

        // Any other orientation value leaves both trees as they were inflated.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.droppedPinFragment.visibility = View.VISIBLE
            binding.droppedPinFragmentLandscape.visibility = View.GONE
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.droppedPinFragment.visibility = View.GONE
            binding.droppedPinFragmentLandscape.visibility = View.VISIBLE
        }
        // Runs against whatever droppedPin holds now. If it is still null, the toolbar, help text
        // and icon use their dropped-pin variants until the observer fires.
        setupUI()
        // Positions the image at once. The camera moves only if a pin is already present, because
        // the method returns early on null.
        setupCorrectInitialVisualCenter()

        // Every emission rebuilds the pin-specific UI. A null pin means the waypoint is gone, so
        // the screen closes.
        viewModel.droppedPin.asLiveData().observe(viewLifecycleOwner) { droppedPin ->
            if (droppedPin == null) {
                close(true)
                return@observe
            }
            OrientationUtils.setOnBoth(binding.toolbar, binding.toolbarLandscape, ToolbarTitleSetter(this))
            // Recomputed for each new pin, so the closing animation matches the pin that is
            // currently shown.
            shouldMinimize = droppedPin.waypointType == null
            setupHelpMessage()
            setupBottomSheet()
            // The icon swap and the start animation run only from the end callback.
            // fadeAnimateCenterImage returns without calling it when the image is already hidden.
            fadeAnimateCenterImage(false, duration = 100) {
                setupCenterImage()
                setupStartAnimation()
            }
        }

        // Only a true value acts: it hides the help text once the user has moved the map. A false
        // value never shows it again.
        viewModel.hasMapMoved.asLiveData().observe(viewLifecycleOwner) { hasMapMoved ->
            if (hasMapMoved) {
                animateHelpMessage(false)
            }
        }

        // Gives shouldMinimize a value before the first emission, so a close that arrives early
        // still picks scale or fade correctly.
        shouldMinimize = viewModel.droppedPin.value?.waypointType == null

        return binding.root
    }

    /**
     * Re-applies the visibilities for the current orientation without moving the camera, and only
     * while the center image is shown.
     */
    override fun onResume() {
        super.onResume()

        val orientation = resources.configuration.orientation
        if (isCenterImageVisible) {
            setupOrientation(orientation, false)
        }
    }

    /**
     * Android calls this instead of recreating the fragment only when the activity handles
     * configuration changes itself. The tree swap and the camera transition then happen in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation, true)
    }

    /**
     * Swaps the visible tree for the given orientation. When shouldTransition is true, it also
     * re-settles the sheet and moves the camera so the same map point stays under the image.
     */
    private fun setupOrientation(orientationConfig: Int, shouldTransition: Boolean) {
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.droppedPinFragment.visibility = View.VISIBLE
                binding.droppedPinFragmentLandscape.visibility = View.GONE
                binding.topContainer.visibility = View.VISIBLE

                if (shouldTransition) {
                    // Posted so that it runs after the visibility swap has been laid out. The two
                    // state writes in a row leave the sheet COLLAPSED.
                    binding.bottomSheetContainer.post {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

                        if (viewModel.placesEnabled) {
                            // Hides part of the optional content below the peek. Example: sheet
                            // 600 and hidden content 180 gives 180 / 1.8 = 100, so the peek is 500
                            // and 80 of the 180 stays visible.
                            val peekHeight = binding.bottomSheetContainer.height - (binding.hiddenContentContainer.height / 1.8).toInt()
                            bottomSheetBehavior.setPeekHeight(peekHeight, false)
                        }
                    }
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.droppedPinFragment.visibility = View.GONE
                binding.droppedPinFragmentLandscape.visibility = View.VISIBLE
                binding.topContainerLandscape.visibility = View.VISIBLE
                binding.landscapeSidePanel.visibility = View.VISIBLE

                if (shouldTransition) {
                    binding.bottomSheetContainer.post {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        }

        // This runs after the visibility swap, so transitionToCorrectVisualCenter lays out the
        // container of the new orientation.
        if (shouldTransition) {
            transitionToCorrectVisualCenter()
        }
    }

    /**
     * Order matters only for setupBottomSheet: it creates bottomSheetBehavior, which later close
     * calls need.
     */
    private fun setupUI() {
        setupToolbar()
        setupHelpMessage()
        setupCenterImage()
        setupBottomSheet()
    }

    /**
     * The title follows the pin's waypointType. Cancel closes with canMinimize true, so a new pin
     * shrinks away.
     */
    private fun setupToolbar() {
        OrientationUtils.setOnBoth(binding.toolbar, binding.toolbarLandscape) {
            val title = when (viewModel.droppedPin.value?.waypointType) {
                null -> getString(R.string.place_dropped_pin)
                WaypointType.START -> getString(R.string.place_start_location)
                WaypointType.STOP -> getString(R.string.place_stop)
                WaypointType.DESTINATION -> getString(R.string.place_destination)
            }
            it.setTitle(title)
            it.setHideBackButton(true)
            it.setHideAction(false)
            it.setActionText(getString(R.string.Cancel))
            it.setOnClickAction(SafeClickListener { close(true) })
        }
    }

    /**
     * Samples the coordinate under the image in the previous orientation's container before
     * anything moves it. It then places the new container and animates the camera over 50 so that
     * this same coordinate sits under the new tip.
     */
    private fun transitionToCorrectVisualCenter() {
        val orientation = resources.configuration.orientation
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // The pin is still placed according to the previous (landscape) layout
                val currentCenter = getCenterCoordinateForOrientation(true)
                // Waits for the bottom sheet's next pre-draw, so its height reflects the new
                // layout.
                usePortraitVisualCenterY { portraitBottomSheetY ->
                    binding.centerImageContainer.y =
                        (portraitBottomSheetY - binding.centerImageContainer.height).toFloat() + getSizeInDp(requireContext(), 3)

                    // heightDiff moves the map's focal point from the view center to y =
                    // portraitBottomSheetY, where getCenterCoordinate reads the image's tip. With
                    // root 2000 and sheet 800, heightDiff is 200 and the insets are top −200,
                    // bottom 200, so the padded span is −200..1800 and its middle is 800.
                    val heightDiff = (binding.root.height / 2) - portraitBottomSheetY
                    // The short animation keeps the map in place while it rotates. Map-move
                    // monitoring is re-armed only from the completion callback.
                    mapCommunicator.animateCameraToPoint(
                        currentCenter,
                        EdgeInsets(
                            -heightDiff.toDouble(),
                            0.0,
                            heightDiff.toDouble(),
                            0.0
                        ),
                        50
                    ) { viewModel.setShouldMonitorMapMove() }
                }
            }

            // Landscape uses the side panel's width as the target x and its height as the target
            // y.
            Configuration.ORIENTATION_LANDSCAPE -> {
                // The pin is still placed according to the previous (portrait) layout
                val currentCenter = getCenterCoordinateForOrientation(false)
                // Example: root 2400×1080 with the panel at 1400×540 gives widthDiff −200 and
                // heightDiff 0. The insets are left 200 and right −200, so the padded span is
                // 200..2600 and its middle is 1400.
                useLandscapeVisualCenterXY { landscapeBottomSheetX, landScapeBottomSheetY ->
                    binding.centerImageContainerLandscape.y =
                        (landScapeBottomSheetY - binding.centerImageContainerLandscape.height).toFloat() + getSizeInDp(requireContext(), 3)
                    binding.centerImageContainerLandscape.x =
                        (landscapeBottomSheetX - (binding.centerImageContainerLandscape.width / 2)).toFloat()

                    val widthDiff = (binding.root.width / 2) - landscapeBottomSheetX
                    val heightDiff = (binding.root.height / 2) - landScapeBottomSheetY

                    mapCommunicator.animateCameraToPoint(
                        currentCenter,
                        EdgeInsets(
                            -heightDiff.toDouble(),
                            -widthDiff.toDouble(),
                            heightDiff.toDouble(),
                            widthDiff.toDouble()
                        ),
                        50
                    ) { viewModel.setShouldMonitorMapMove() }
                }
            }
        }
    }

    /**
     * Called from onCreateView and from the inset callbacks. It positions the image for the
     * current orientation and moves the camera over 400 to the pin's own centerPoint. With a null
     * pin the image is still positioned, but the camera stays put.
     */
    fun setupCorrectInitialVisualCenter() {
        val orientation = resources.configuration.orientation
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> usePortraitVisualCenterY { portraitBottomSheetY ->
                // Translate the center image so that it is exactly in the middle of the visible map (just above bottom sheet)
                val heightDiff = (binding.root.height / 2) - portraitBottomSheetY
                // The container's bottom ends up getSizeInDp(3) below portraitBottomSheetY.
                // getCenterCoordinate subtracts that amount again, so it samples exactly at
                // portraitBottomSheetY.
                binding.centerImageContainer.y =  (portraitBottomSheetY - binding.centerImageContainer.height).toFloat() +  getSizeInDp(requireContext(), 3)

                val dropPin = fragmentDroppedPinValue ?: return@usePortraitVisualCenterY
                animateInitialCamera(
                    dropPin,
                    EdgeInsets(-heightDiff.toDouble(), 0.0, heightDiff.toDouble(), 0.0)
                )
            }

            Configuration.ORIENTATION_LANDSCAPE -> useLandscapeVisualCenterXY { landscapeBottomSheetX, landscapeBottomSheetY ->
                // Translate the center image so that it is exactly in the middle of the visible map (just left of side panel)
                binding.centerImageContainerLandscape.y =
                    (landscapeBottomSheetY - binding.centerImageContainerLandscape.height).toFloat() + getSizeInDp(requireContext(), 3)
                // Centers the container horizontally on landscapeBottomSheetX. Width 80 at x 1400
                // gives x = 1360.
                binding.centerImageContainerLandscape.x =
                    (landscapeBottomSheetX - (binding.centerImageContainerLandscape.width / 2)).toFloat()

                val widthDiff = (binding.root.width / 2) - landscapeBottomSheetX
                val heightDiff = (binding.root.height / 2) - landscapeBottomSheetY

                val dropPin = fragmentDroppedPinValue ?: return@useLandscapeVisualCenterXY
                animateInitialCamera(
                    dropPin,
                    EdgeInsets(
                        -heightDiff.toDouble(),
                        -widthDiff.toDouble(),
                        heightDiff.toDouble(),
                        widthDiff.toDouble()
                    )
                )
            }
        }

    }

    /**
     * The current pin, or null when none is set. The centering helpers return early on null.
     */
    private val fragmentDroppedPinValue
        get() = viewModel.droppedPin.value

    /**
     * Uses the pin's stored centerPoint rather than sampling the screen, because this is the first
     * placement. setShouldMonitorMapMove is called only from the completion callback.
     */
    private fun animateInitialCamera(droppedPin: DroppedPin, edgeInsets: EdgeInsets) {
        mapCommunicator.animateCameraToPoint(
            droppedPin.centerPoint,
            edgeInsets,
            400
        ) { viewModel.setShouldMonitorMapMove() }
    }

    /**
     * doOnPreDraw runs the block once before the panel's next draw, so its width and height are
     * already measured.
     */
    private fun useLandscapeVisualCenterXY(onVisualCenter: (x: Int, y: Int) -> Unit) {
        binding.landscapeSidePanel.doOnPreDraw {
            onVisualCenter(
                binding.landscapeSidePanel.width,
                binding.landscapeSidePanel.height
            )
        }
    }

    /**
     * Passes the sheet's measured height, used as the y coordinate of the portrait visual center.
     */
    private fun usePortraitVisualCenterY(onVisualCenter: (y: Int) -> Unit) {
        binding.bottomSheetContainer.doOnPreDraw {
            onVisualCenter(binding.bottomSheetContainer.height)
        }
    }

    /**
     * The help text names what is being dragged, so it is redone for each new pin.
     */
    private fun setupHelpMessage() {
        OrientationUtils.setOnBoth(binding.helpMessageText, binding.helpMessageTextLandscape) {
            val text = when (viewModel.droppedPin.value?.waypointType) {
                null -> getString(R.string.drag_on_map_pin)
                WaypointType.START -> getString(R.string.drag_on_map_start_location)
                WaypointType.STOP -> getString(R.string.drag_on_map_stop)
                WaypointType.DESTINATION -> getString(R.string.drag_on_map_destination)
            }
            it.text = text
        }
    }

    /**
     * The local waypointType holds the whole DroppedPin, and the icon is chosen from its
     * waypointType. The point marker shows only for new pins, and only stops show their index.
     */
    fun setupCenterImage() {
        val waypointType = viewModel.droppedPin.value
        OrientationUtils.setOnBoth(binding.centerImage, binding.centerImageLandscape) {
            it.setImageResource(
                when (waypointType?.waypointType) {
                    null -> R.drawable.add_waypoint_icon
                    WaypointType.START -> R.drawable.start_pin_center_map_icon
                    WaypointType.STOP -> R.drawable.waypoint_marker_icon
                    WaypointType.DESTINATION -> R.drawable.end_pin_center_map_icon
                }
            )
        }
        if (waypointType?.waypointType == null) {
            binding.droppedPinPoint.visibility = View.VISIBLE
            binding.droppedPinPointLandscape.visibility = View.VISIBLE
        } else {
            binding.droppedPinPoint.visibility = View.INVISIBLE
            binding.droppedPinPointLandscape.visibility = View.INVISIBLE
        }

        if (waypointType?.waypointType == WaypointType.STOP) {
            binding.centerIndexText.text = waypointType?.index.toString()
            binding.centerIndexTextLandscape.text = waypointType?.index.toString()
        } else {
            binding.centerIndexText.text = ""
            binding.centerIndexTextLandscape.text = ""
        }
    }

    /**
     * Re-run on each pin emission. HIDDEN is set before the callback is added, so on the first
     * call this reset does not reach the callback, which closes on HIDDEN.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetContainer)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        binding.closeButton.setSafeOnClickListener { close(true) }

        // A new pin gets the add buttons. An existing waypoint gets a title, its address and the
        // move buttons.
        when (viewModel.droppedPin.value?.waypointType) {
            null -> {
                binding.moveButtonsContainer.visibility = View.GONE
                binding.deleteButtonLandscape.root.visibility = View.GONE
                binding.placeButtonLandscape.visibility = View.GONE
                binding.addButtonsContainer.visibility = View.VISIBLE
                binding.addButtonsContainerLandscape.visibility = View.VISIBLE
                setupTopButton()
                setupMiddleButton()
                setupBottomButton()
            }

            WaypointType.START -> {
                binding.title.text = getString(R.string.start_location)
                binding.titleLandscape.text = getString(R.string.start_location)
                setupDescriptionAndAddress()
                setupMoveButtons(WaypointType.START)
            }

            WaypointType.STOP -> {
                binding.title.text = getString(R.string.stop)
                binding.titleLandscape.text = getString(R.string.stop)
                setupDescriptionAndAddress()
                setupMoveButtons(WaypointType.STOP)
            }

            WaypointType.DESTINATION -> {
                binding.title.text = getString(R.string.destination)
                binding.titleLandscape.text = getString(R.string.destination)
                setupDescriptionAndAddress()
                setupMoveButtons(WaypointType.DESTINATION)
            }
        }

        // When places are on, the sheet collapses to a peek that hides part of
        // hiddenContentContainer. Otherwise that content is removed and the sheet opens fully.
        if (viewModel.placesEnabled) {
            binding.suggestPlaceButton.setSafeOnClickListener {
                // Samples the coordinate under the tip at click time, so the suggestion uses where
                // the map is now, not the pin's stored point.
                activityCommunicator.navigateFullscreen(
                    SuggestPlaceFragment.newInstance(
                        Coordinate(getCenterCoordinate())
                    ),
                    R.animator.slide_up,
                    R.animator.slide_down
                )
            }

            binding.suggestPlaceButton.post {
                // Posted so the container heights are measured
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                val peekHeight = binding.bottomSheetContainer.height - (binding.hiddenContentContainer.height / 1.8).toInt()
                bottomSheetBehavior.setPeekHeight(peekHeight, false)
            }
        } else {
            binding.hiddenContentContainer.visibility = View.GONE
            binding.bottomSheetContainer.post {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Returns the map coordinate under the tip of the center image. In portrait the tip is y −
     * getSizeInDp(3) + height, which undoes the offset added in setupCorrectInitialVisualCenter.
     * In landscape the container's top padding is added.
     */
    fun getCenterCoordinate(): Point {
        // Example: portrait container y 720, height 100 and offset 20 give targetY = 720 − 20 +
        // 100 = 800, which is the sheet height used to place it.
        val landscapeAddition =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.landscapeContainer.paddingTop
            } else {
                0
            }

        val container =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.centerImageContainerLandscape
            } else {
                binding.centerImageContainer
            }
        val targetX = (container.x + container.width / 2).toDouble()
        val targetY =
            (container.y + landscapeAddition).toDouble() - getSizeInDp(requireContext(), 3) + container.height
        // The pixel is turned into a map coordinate by the host's map, so the result depends on
        // the camera at call time.
        return mapCommunicator.getCoordinateForPixel(targetX, targetY)
    }

    /**
     * Used while rotating, when the container for the old orientation still holds its old
     * position. It samples that container's tip as getCenterCoordinate does.
     */
    private fun getCenterCoordinateForOrientation(isLandscape: Boolean): Point {
        val container =
            if (isLandscape) binding.centerImageContainerLandscape else binding.centerImageContainer

        // width / 2 is integer division, so an odd width samples half a pixel left of the true
        // center.
        val targetX = container.x + (container.width / 2)
        val landscapeAddition = if (isLandscape) binding.landscapeContainer.paddingTop else 0
        val targetY = (container.y + landscapeAddition + container.height - getSizeInDp(requireContext(), 3)).toDouble()

        return mapCommunicator.getCoordinateForPixel(targetX.toDouble(), targetY)
    }

    /**
     * Replaces the add buttons with place and delete buttons. In navigation mode the start cannot
     * be placed, and delete is disabled for the start or for the last navigation waypoint.
     * Listeners are attached in every case.
     */
    private fun setupMoveButtons(placedWaypointType: WaypointType) {
        binding.moveButtonsContainer.visibility = View.VISIBLE
        binding.placeButtonLandscape.visibility = View.VISIBLE
        binding.deleteButtonLandscape.root.visibility = View.VISIBLE
        binding.addButtonsContainer.visibility = View.GONE
        binding.addButtonsContainerLandscape.visibility = View.GONE
        OrientationUtils.setOnBoth(binding.placeButtonTitle, binding.placeButtonTitleLandscape) {
            it.text = when (placedWaypointType) {
                WaypointType.START -> getString(R.string.place_start_location)
                WaypointType.STOP -> getString(R.string.place_stop)
                WaypointType.DESTINATION -> getString(R.string.place_destination)
            }
        }

        if (isInNavigationMode) {
            val isStart = placedWaypointType == WaypointType.START
            val isDeleteDisabled = isStart || viewModel.isLastNavigationWaypoint()
            OrientationUtils.setOnBoth(binding.placeButton, binding.placeButtonLandscape) {
                it.isEnabled = !isStart
            }
            OrientationUtils.setOnBoth(binding.deleteButton, binding.deleteButtonLandscape.root) {
                it.isEnabled = !isDeleteDisabled
            }
        }

        OrientationUtils.setOnBoth(binding.placeButton, binding.placeButtonLandscape) {
            it.setSafeOnClickListener { setWaypoint(placedWaypointType) }
        }
        binding.deleteButtonLandscape.setOnClick(SafeClickListener {
            onDeleteButtonPressed(placedWaypointType)
        })
        binding.deleteButton.setSafeOnClickListener {
            onDeleteButtonPressed(placedWaypointType)
        }
    }

    private fun onDeleteButtonPressed(placedWaypointType: WaypointType) {
        // Delete doesn't make sense for start location when in navigation mode
        if (isInNavigationMode && placedWaypointType == WaypointType.START) return

        // The view model is told whether navigation mode is on before the screen closes with the
        // shrink option.
        viewModel.deleteWaypoint(isInNavigationMode)
        close(true)
    }

    /**
     * Shows the waypoint's address, or the pin's center coordinate as text when there is no
     * address.
     */
    private fun setupDescriptionAndAddress() {
        val longLat = viewModel.droppedPin.value?.centerPoint?.toCoordinateString()
        binding.description.visibility = View.VISIBLE
        binding.address.visibility = View.VISIBLE
        binding.address.text = viewModel.droppedPin.value?.waypoint?.address ?: longLat
        binding.descriptionLandscape.visibility = View.VISIBLE
        binding.addressLandscape.visibility = View.VISIBLE
        binding.addressLandscape.text = viewModel.droppedPin.value?.waypoint?.address ?: longLat
    }

    /**
     * Commits the coordinate under the tip for the chosen type. A stop replaces the existing
     * waypoint if there is one, and otherwise a new stop is added. The event source defaults to
     * DROPPED_PIN. close(false) always fades the image rather than shrinking it.
     */
    fun setWaypoint(placedWaypointType: WaypointType) {
        when (placedWaypointType) {
            WaypointType.START -> viewModel.replaceStartWaypoint(getCenterCoordinate())
            WaypointType.STOP -> if (viewModel.droppedPin.value?.waypoint != null) viewModel.replaceStopWaypoint(getCenterCoordinate(), isInNavigationMode)
                else viewModel.addStopWaypoint(getCenterCoordinate(), isInNavigationMode)
            WaypointType.DESTINATION -> viewModel.replaceEndWaypoint(
                getCenterCoordinate(),
                isInNavigationMode
            )
        }

        MixpanelService.Event.TripPlanner.waypointAdded(
            context,
            viewModel.droppedPin.value?.waypointSource ?: WaypointSource.DROPPED_PIN,
            placedWaypointType,
            waypointAddedState
        )

        close(false)
    }

    /**
     * With route preview Idle, the top button sets the destination. Otherwise it adds a stop. The
     * click re-reads routePreviewState when tapped.
     */
    private fun setupTopButton() {
        binding.topButtonText.text =
            if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                getString(R.string.set_as_destination)
            } else {
                getString(R.string.add_stop)
            }
        // Landscape shows a shorter label for the same choice.
        binding.topButtonTextLandscape.text =
            if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                getString(R.string.destination)
            } else {
                getString(R.string.add_stop)
            }
        OrientationUtils.setOnBoth(binding.topButtonImage, binding.topButtonImageLandscape) {
            it.setImageDrawable(
                if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.end_button_icon
                    )
                } else {
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.stop_button_icon
                    )
                }
            )
        }

        OrientationUtils.setOnBoth(binding.topButton, binding.topButtonLandscape) {
            it.setSafeOnClickListener {
                setWaypoint(
                    if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                        WaypointType.DESTINATION
                    } else {
                        WaypointType.STOP
                    }
                )
            }
        }
    }

    /**
     * The mirror of the top button: Idle sets a stop, and otherwise it changes the destination.
     */
    private fun setupMiddleButton() {
        binding.middleButtonText.text =
            if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                getString(R.string.set_as_stop)
            } else {
                getString(R.string.change_destination)
            }
        binding.middleButtonTextLandscape.text =
            if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                getString(R.string.stop)
            } else {
                getString(R.string.destination)
            }
        OrientationUtils.setOnBoth(binding.middleButtonImage, binding.middleButtonImageLandscape) {
            it.setImageDrawable(
                if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.stop_button_icon
                    )
                } else {
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.end_button_icon
                    )
                }
            )
        }

        OrientationUtils.setOnBoth(binding.middleButton, binding.middleButtonLandscape) {
            it.setSafeOnClickListener {
                setWaypoint(
                    if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                        WaypointType.STOP
                    } else {
                        WaypointType.DESTINATION
                    }
                )
            }
        }
    }

    /**
     * In navigation mode both bottom buttons are removed and no listener is attached. Otherwise
     * the button always sets the start.
     */
    private fun setupBottomButton() {
        // The bottom button is hidden when in navigation mode
        if (isInNavigationMode) {
            OrientationUtils.setOnBoth(binding.bottomButton, binding.bottomButtonLandscape) {
                it.visibility = View.GONE
            }
            return
        }

        binding.bottomButtonText.text =
            if (viewModel.routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle) {
                getString(R.string.set_as_start_location)
            } else {
                getString(R.string.change_start_location)
            }
        binding.bottomButtonTextLandscape.text = getString(R.string.start_location)
        OrientationUtils.setOnBoth(binding.bottomButtonImage, binding.bottomButtonImageLandscape) {
            it.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.start_button_icon
                )
            )
        }

        OrientationUtils.setOnBoth(binding.bottomButton, binding.bottomButtonLandscape) {
            it.setSafeOnClickListener { setWaypoint(WaypointType.START) }
        }
    }

    /**
     * Scales both containers to 1 or 0. It shares isCenterImageVisible with the fade, so a
     * fade-out followed by a scale-out does nothing the second time.
     */
    private fun scaleAnimateCenterImage(isVisible: Boolean) {
        if (isCenterImageVisible == isVisible) return
        isCenterImageVisible = isVisible

        OrientationUtils.setOnBoth(
            binding.centerImageContainer,
            binding.centerImageContainerLandscape
        ) {
            val scale = if (isVisible) 1f else 0f
            it.animate()
                .scaleX(scale)
                .scaleY(scale)
                .start()
        }
    }

    /**
     * Fades both containers. endCallback is attached to each animator the block creates, and
     * nothing runs when the requested state matches the current one.
     */
    internal fun fadeAnimateCenterImage(
        isVisible: Boolean,
        withStartDelay: Long = 0,
        duration: Long? = null,
        endCallback: (() -> Unit)? = null,
    ) {
        if (isCenterImageVisible == isVisible) return
        isCenterImageVisible = isVisible

        OrientationUtils.setOnBoth(
            binding.centerImageContainer,
            binding.centerImageContainerLandscape
        ) {
            val animator = it.animate()
                .alpha(if (isVisible) 1f else 0f)
                .setStartDelay(withStartDelay)
            // A null duration leaves the animator's default duration in place.
            duration?.let { animationDuration -> animator.duration = animationDuration }
            animator
                .withEndAction { endCallback?.invoke() }
                .start()
        }
    }

    /**
     * Public so the observer and the closing animation can hide the text, and a matching state is
     * ignored.
     */
    fun animateHelpMessage(isVisible: Boolean) {
        if (isHelpMessageVisible == isVisible) return
        isHelpMessageVisible = isVisible

        OrientationUtils.setOnBoth(binding.helpMessage, binding.helpMessageLandscape) {
            it.animate()
                .alpha(if (isVisible) 1f else 0f)
                .start()
        }
    }

    /**
     * Closes the screen whenever the sheet reaches HIDDEN, for example after the user swipes it
     * away.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> close(true)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * The callback is removed first, because the portrait end animation sets the sheet to HIDDEN
     * and would otherwise call close again. A new pin closed with canMinimize shrinks, and any
     * other case fades.
     */
    fun close(canMinimize: Boolean) {
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)

        if (canMinimize && shouldMinimize) {
            scaleAnimateCenterImage(false)
        } else {
            fadeAnimateCenterImage(false)
        }

        // The stack is popped only from an end animation's callback, so any other orientation
        // value closes nothing.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> startPortraitEndAnimation {
                binding.topContainer.visibility = View.GONE
                activityCommunicator.popStack()
            }

            Configuration.ORIENTATION_LANDSCAPE -> startLandscapeEndAnimation {
                activityCommunicator.popStack()
            }
        }
    }

    /**
     * Picks the entry animation for the current orientation. Both variants end in
     * onStartAnimationEnd.
     */
    fun setupStartAnimation() {
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> startPortraitStartAnimation { onStartAnimationEnd() }
            Configuration.ORIENTATION_LANDSCAPE -> startLandscapeStartAnimation { onStartAnimationEnd() }
        }
    }

    /**
     * Shows the help text, then brings in the image: a new pin scales in, and an existing waypoint
     * fades in.
     */
    private fun onStartAnimationEnd() {
        animateHelpMessage(true)

        if (viewModel.droppedPin.value?.waypointType == null) {
            scaleAnimateCenterImage(true)
        } else {
            fadeAnimateCenterImage(true)
        }
    }

    /**
     * Posted so the container's height is known. It starts one full height above its place and
     * slides down over 250.
     */
    private fun startPortraitStartAnimation(onEndCallback: () -> Unit) {
        binding.topContainer.post {
            binding.topContainer.translationY = -binding.topContainer.height.toFloat()
            binding.topContainer.animate()
                .translationY(0f)
                .setDuration(250L)
                .withStartAction { binding.topContainer.visibility = View.VISIBLE }
                .withEndAction { onEndCallback() }
                .start()
        }
    }

    /**
     * Slides the top bar up by its height while hiding the sheet at the same moment. The callback
     * runs when the slide ends.
     */
    private fun startPortraitEndAnimation(onEndCallback: () -> Unit) {
        binding.topContainer.animate()
            .translationY(-binding.topContainer.height.toFloat())
            .setDuration(250L)
            .withEndAction { onEndCallback() }
            .start()

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The fixed offsets keep both views off-screen until their real sizes are known in the posted
     * blocks. Only the side panel's animation triggers onEndCallback.
     */
    private fun startLandscapeStartAnimation(onEndCallback: () -> Unit) {
        binding.topContainerLandscape.visibility = View.INVISIBLE
        binding.topContainerLandscape.translationY = -1000f
        binding.topContainerLandscape.post {
            binding.topContainerLandscape.translationY = -binding.topContainerLandscape.height.toFloat()
            binding.topContainerLandscape.animate()
                .translationY(0f)
                .setDuration(250L)
                .withStartAction { binding.topContainerLandscape.visibility = View.VISIBLE }
                .start()
        }

        binding.landscapeSidePanel.visibility = View.INVISIBLE
        binding.landscapeSidePanel.translationX = 1000f
        binding.landscapeSidePanel.post {
            binding.landscapeSidePanel.translationX = binding.landscapeSidePanel.width.toFloat()
            binding.landscapeSidePanel.animate()
                .translationX(0f)
                .setDuration(250L)
                .withStartAction { binding.landscapeSidePanel.visibility = View.VISIBLE }
                .withEndAction { onEndCallback() }
                .start()
        }
    }

    /**
     * Slides the top bar up and the side panel out to the right. Only the side panel's end
     * triggers onEndCallback, and the help text is faded at the same time.
     */
    private fun startLandscapeEndAnimation(onEndCallback: () -> Unit) {
        binding.topContainerLandscape.post {
            binding.topContainerLandscape.translationY = 0f
            binding.topContainerLandscape.animate()
                .translationY(-binding.topContainerLandscape.height.toFloat())
                .setDuration(250L)
                .withStartAction { binding.topContainerLandscape.visibility = View.VISIBLE }
                .start()
        }

        binding.landscapeSidePanel.post {
            binding.landscapeSidePanel.translationX = 0f
            binding.landscapeSidePanel.animate()
                .translationX(binding.landscapeSidePanel.width.toFloat())
                .setDuration(250L)
                .withStartAction { binding.landscapeSidePanel.visibility = View.VISIBLE }
                .withEndAction { onEndCallback() }
                .start()
        }

        animateHelpMessage(false)
    }

    /**
     * Closes with the shrink option, the same as Cancel.
     */
    override fun onBackPress() {
        close(true)
    }
}
