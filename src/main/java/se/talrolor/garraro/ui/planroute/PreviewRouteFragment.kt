/*
 * Shows a planned route before navigation by placing Compose content into the view-binding
 * containers for the header, the bottom or landscape panel, both map button columns, the loading
 * pill, the tooltip and the explorer view. The composables collect PreviewRouteViewModel flows.
 * Their buttons call back into the fragment, which opens sheets and fullscreen screens through the
 * activity communicator or swaps the map root fragment. setupOrientation switches between the
 * portrait and landscape layout roots, moves the button columns once layout is done, and refreshes
 * the explorer perimeters after a delay. animateAllMapCoveringUI slides every covering view off or
 * back on and shares isMapCoveringUiVisible with the tooltip. Starting navigation goes through a
 * location check, an optional battery optimization flow and a starting option refresh.
 */
package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.ScreenState
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.symmetricalSafeDrawingPadding
import se.talrolor.garraro.data.managers.StartingOption
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.utils.ArrivalDayCategory
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getArrivalDayCategory
import se.talrolor.garraro.data.utils.getArrivalDayDateString
import se.talrolor.garraro.data.utils.getArrivalTimeString
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.getTimeComponents
import se.talrolor.garraro.data.utils.isBatteryOptimizationCorrect
import se.talrolor.garraro.data.utils.toDecimals
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.ButtonSize
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.components.MapButton
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.RadioButtonToggle
import se.talrolor.garraro.ui.components.RideSessionButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.TooltipWithLeftCenterArrow
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.calculateColumnTouchPadding
import se.talrolor.garraro.ui.components.footnoteTextStyle
import se.talrolor.garraro.ui.components.heading02TextStyle
import se.talrolor.garraro.ui.components.subHeadingTextStyle
import se.talrolor.garraro.ui.map.MapButtonType
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailMode

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {
    // Map-covering UI animators (used by animateAllMapCoveringUI)
    private var headerAnimator: ViewPropertyAnimator? = null
    /**
     * Each animator is kept in a field so cancelAllAnimations can stop whatever is still running
     * before animateAllMapCoveringUI builds a new set; a null field is skipped by both the start
     * and cancel loops.
     */
    private var bottomViewAnimator: ViewPropertyAnimator? = null
    private var rideSessionAnimator: ViewPropertyAnimator? = null
    private var leftIconsContainerAnimator: ViewPropertyAnimator? = null
    private var rightIconsContainerAnimator: ViewPropertyAnimator? = null
    private var landscapeContainerAnimator: ViewPropertyAnimator? = null
    private var mapPillButtonAnimator: ViewPropertyAnimator? = null
    private var mapPillButtonLandscapeAnimator: ViewPropertyAnimator? = null


    companion object {
        /**
         * Takes no arguments; everything the screen shows is read from the view model.
         */
        fun newInstance(): PreviewRouteFragment = PreviewRouteFragment()
    }

    /**
     * Scoped to this fragment through viewModels(), so it outlives the view and keeps the flows
     * the composables collect across view recreation.
     */
    internal val viewModel: PreviewRouteViewModel by viewModels()
    private lateinit var binding: PreviewRouteFragmentBinding
    /**
     * Backed by Compose snapshot state, so the tooltip composable that reads it recomposes
     * whenever animateAllMapCoveringUI flips it, even though it is a plain fragment property.
     */
    private var isMapCoveringUiVisible by mutableStateOf(true)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the root is returned at the end and the
        // fragment manager attaches it.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.preview_route_fragment,
            container,
            false
        )

        // Apply system bar insets
        binding!!.landscapeContainer.applyDefaultSystemBarInsets()

        // Both casts throw ClassCastException if the host activity does not implement the
        // interface, so this fragment can only be hosted by an activity that implements both
        // MapCommunicator and TabActivityCommunicator.
        mapCommunicator = activity as MapCommunicator
        activityCommunicator = activity as TabActivityCommunicator

        // Observe hazard warnings toggle
        viewModel.hazardWarningsEnabled.observe(viewLifecycleOwner) { enabled ->
            if (enabled == true) {
                // Invalidate cache when toggle turns on to allow re-fetching hazards
                viewModel.invalidateHazardsCache()
                // Only an exact true reaches this branch; null takes the else branch like false.
                // After the cache is cleared the map is told its viewport settled, and hazards are
                // pushed to the map each time the hazards LiveData emits.
                mapCommunicator.onViewportSettled()
                viewModel.hazards.observe(viewLifecycleOwner) { hazards ->
                    mapCommunicator.showHazards(hazards)
                }
            } else {
                // removeObservers drops every hazards observer bound to this view lifecycle,
                // including those added by earlier true values, and the empty list clears hazards
                // already drawn on the map.
                viewModel.hazards.removeObservers(viewLifecycleOwner)
                mapCommunicator.showHazards(emptyList())
            }
        }

        // Refetch hazards when enabled types change (unless hazard warnings are turned off)
        viewModel.enabledHazardTypes.asLiveData().observe(viewLifecycleOwner) {
            // Only an explicit false stops the refetch; a null toggle value counts as enabled
            // here, unlike in the toggle observer above.
            if (viewModel.hazardWarningsEnabled.value == false) return@observe
            mapCommunicator.onViewportSettled()
            // Hazards are requested only when the preview state is Success, using its polyline and
            // the value 50; Loading, Idle or any other state leaves the current hazards untouched.
            val previewState = viewModel.routePreviewState.asLiveData().value
            (previewState as? TripPlannerManager.RoutePreviewState.Success)?.let { success ->
                viewModel.getHazardsAroundRoute(success.routePreview.polyline, 50)
            }
        }

        // setupUI installs the Compose content of every container, so it must run after binding is
        // assigned; orientation is not applied here because onStart does it.
        setupUI()
        updateCameraMode()
        sendExperimentEvent()

        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen re-applies the visible layout root
        // and the button margins for the current orientation.
        setupOrientation(resources.configuration.orientation)
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so returning from a fullscreen screen or from the background
        // logs the trip planner screen again.
        MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.TRIP_PLANNER)
    }


    /**
     * Reports whether a show or hide animation is still running; the flag lives in the view model,
     * so it survives the view.
     */
    override val isAnimatingMapCoveringUI: StateFlow<Boolean>
        get() = viewModel.isAnimatingMapCoveringUI

    /**
     * Slides every map-covering view in or out together: the header up, the bottom panel down, the
     * right column right, the left column and the landscape panel left, and both pill containers
     * up. Every animator runs 250 ms; when showing, the bottom panel and the pills wait 250 ms
     * first so they follow the rest.
     */
    override fun animateAllMapCoveringUI(
        isVisible: Boolean,
        type: MapCoveringUiAnimationType
    ) {
        val binding = binding ?: return

        // Set before any animation starts, so the road type tooltip hides or may show in step with
        // the slide.
        isMapCoveringUiVisible = isVisible

        if (isVisible) {
            // Re-applies the margins for the current orientation before sliding back in, so the
            // views return to the positions setupOrientation computes now.
            setupOrientation(resources.configuration.orientation)
        }

        // Cancelling first stops each running animation at its current translation, so a quick
        // hide then show reverses from where the views are instead of jumping.
        cancelAllAnimations()
        // Only the left column's animator clears this flag in its end action. An end action runs
        // only when its animation ends normally, so if a later call cancels this one, the flag
        // stays true until that call's left animation finishes.
        viewModel.updateIsAnimatingMapCoveringUI(true)

        leftIconsContainerAnimator = binding.leftMapButtons.animate()
            .setDuration(250)
            .withEndAction {
                viewModel.updateIsAnimatingMapCoveringUI(false)
            }

        // In ride participant overview the left column is not pushed off screen; it moves so its
        // top-left corner reaches x 0 and y topY. For example, in portrait with the column at y
        // 200 and a top inset of 24, translationY becomes -200 + 24 = -176.
        if (type == MapCoveringUiAnimationType.RIDE_PARTICIPANT_OVERVIEW) {
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val windowInsets = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.systemBars())

            // Landscape uses the negated value getSizeInDp returns for 8, lifting the column
            // slightly above the top edge; portrait uses the system bar top inset, and 0 when the
            // root has no insets yet.
            val topY = when {
                isLandscape -> -getSizeInDp(requireContext(), 8)
                windowInsets != null -> windowInsets.top
                else -> 0
            }

            leftIconsContainerAnimator?.translationY(
                if (isVisible) 0f else -binding.leftMapButtons.y + topY
            )
            leftIconsContainerAnimator?.translationX(
                if (isVisible) 0f else -binding.leftMapButtons.x
            )
        } else {
            // Otherwise the column moves left by its width plus its x, so its right edge lands on
            // the screen's left edge; a column 64 wide at x 16 moves by -80.
            leftIconsContainerAnimator?.translationX(
                if (isVisible) 0f else -binding.leftMapButtons.width.toFloat() - binding.leftMapButtons.x
            )
        }

        // Hiding shifts the right column right by its own width. It is made VISIBLE at the start
        // so showing can animate in, and set GONE at the end only when hiding.
        rightIconsContainerAnimator = binding.rightMapButtons.animate()
            .translationX(if (isVisible) 0f else binding.rightMapButtons.width.toFloat())
            .setDuration(250)
            .withStartAction { binding.rightMapButtons.visibility = View.VISIBLE }
            .withEndAction { binding.rightMapButtons.visibility = if (isVisible) View.VISIBLE else View.GONE }

        // The header slides up by its own height; like the right column, it becomes GONE only
        // after a hide finishes normally.
        headerAnimator = binding.header.animate()
            .translationY(if (isVisible) 0f else -binding.header.height.toFloat())
            .setDuration(250)
            .withStartAction { binding.header.visibility = View.VISIBLE }
            .withEndAction { binding.header.visibility = if (isVisible) View.VISIBLE else View.GONE }

        // The bottom panel slides down by its height; when showing, the 250 ms start delay lets
        // the header and side columns arrive first.
        bottomViewAnimator = binding.bottomView.animate()
            .translationY(if (isVisible) 0f else binding.bottomView.height.toFloat())
            .setDuration(250)
            .setStartDelay(if (isVisible) 250 else 0)
            .withStartAction { binding.bottomView.visibility = View.VISIBLE }
            .withEndAction { binding.bottomView.visibility = if (isVisible) View.VISIBLE else View.GONE }

        // The pill containers only translate, up by their own height; their visibility is never
        // changed here, so a hidden pill stays laid out, shifted up.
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

        // start() launches every configured animator at once instead of waiting for the next
        // frame, so all pieces begin together.
        startAllAnimations()
    }

    /**
     * Places the left column at its top-left target without animation, the same place the
     * participant-overview hide animates to. Translations are zeroed first because y includes
     * translationY; after the reset y is the layout top, so -y + topY puts the column's top at
     * topY.
     */
    private fun orientationFixRideSessionButton() {
        val binding = binding ?: return
        binding.leftMapButtons.translationY = 0f
        binding.leftMapButtons.translationX = 0f

        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val windowInsets = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.systemBars())

        val topY = when {
            isLandscape -> -getSizeInDp(requireContext(), 8)
            windowInsets != null -> windowInsets.top
            else -> 0
        }

        binding.leftMapButtons.translationY = -binding.leftMapButtons.y + topY
        binding.leftMapButtons.translationX = -binding.leftMapButtons.x
    }

    /**
     * Starts every stored animator; null fields are skipped.
     */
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

    /**
     * Cancels every stored animator, leaving each view at the translation it had reached; end
     * actions of cancelled animators do not run, so the visibility changes scheduled in them are
     * skipped.
     */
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
        // Re-applies the layout root and margins for the new orientation to the existing views.
        setupOrientation(newConfig.orientation)
        // Re-position the ride session button after a short delay while overviewing participants
        Handler(Looper.getMainLooper()).postDelayed({
            // The 100 ms wait gives setupOrientation's posted margin changes time to lay out,
            // because orientationFixRideSessionButton reads the column's new x and y.
            if (viewModel.isOverviewingParticipants.value) {
                orientationFixRideSessionButton()
            }
        }, 100)
    }


    /**
     * Returns early when binding has not been assigned, which covers onStart or
     * onConfigurationChanged arriving before a view exists. Orientation values other than portrait
     * and landscape change no views but still schedule the perimeter update.
     */
    private fun setupOrientation(orientationConfig: Int) {
        if (!::binding.isInitialized) return
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.previewRouteFragment.visibility = View.VISIBLE
                binding.previewRouteFragmentLandscape.visibility = View.GONE
                // Posted to the header so its measured height is available; both columns then
                // start right under the header. With a header 120 px tall, each gets topMargin
                // 120.
                binding.header.post {
                    val headerHeight = binding.header.height
                    // A new FrameLayout.LayoutParams copied from the old one is assigned, because
                    // assigning layoutParams requests a new layout pass, which editing the old
                    // object in place would not.
                    binding.rightMapButtons.layoutParams =
                        (FrameLayout.LayoutParams(binding.rightMapButtons.layoutParams)).apply {
                            topMargin = headerHeight
                            gravity = Gravity.END
                        }
                    binding.leftMapButtons.layoutParams =
                        (FrameLayout.LayoutParams(binding.leftMapButtons.layoutParams)).apply {
                            topMargin = headerHeight
                            marginStart = 0
                            gravity = Gravity.START
                        }
                    // The tooltip container receives the very same LayoutParams object as the left
                    // column, so it sits at the same spot; mutating that object later moves both
                    // views.
                    binding.tooltipContainer.layoutParams = binding.leftMapButtons.layoutParams
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.previewRouteFragmentLandscape.visibility = View.VISIBLE
                binding.previewRouteFragment.visibility = View.GONE
                // Posted to the landscape container so the change runs after its next layout. In
                // landscape both columns start at the top, and the left one is pushed right by the
                // value getSizeInDp returns for 260.
                binding.landscapeContainer.post {
                    binding.rightMapButtons.layoutParams =
                        (FrameLayout.LayoutParams(binding.rightMapButtons.layoutParams)).apply {
                            topMargin = 0
                            gravity = Gravity.END
                        }
                    binding.leftMapButtons.layoutParams =
                        (FrameLayout.LayoutParams(binding.leftMapButtons.layoutParams)).apply {
                            topMargin = 0
                            marginStart = getSizeInDp(requireContext(), 260)
                            gravity = Gravity.START
                        }
                    binding.tooltipContainer.layoutParams = binding.leftMapButtons.layoutParams
                }
            }
        }
        // Runs in the view lifecycle scope, so it is skipped when no view exists and cancelled
        // when the view is destroyed. The one-second delay lets the posted margin changes above
        // apply before the binding is handed to getExplorerModePerimeters. Each call launches its
        // own job, so calls in quick succession each update the perimeters.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
            delay(1_000)
            setupExplorerPerimeters()
        }
    }

    /**
     * Runs once per created view from onCreateView; every container's content reads view model and
     * fragment state on its own, so no values are passed between them.
     */
    private fun setupUI() {
        setupLeftMapButtons()
        setupRightMapButtons()
        setupExplorerContainer()
        setupBottomView()
        setupTopView()
        setupMapPillButtons()
        setupLandscapeContainer()
        setupTooltip()
    }

    /**
     * Reports the start of the road type tooltip experiment only when the experiment name is
     * non-empty, together with the group the view model returns. Being called from onCreateView,
     * it reports again each time the view is recreated.
     */
    private fun sendExperimentEvent() {
        if (viewModel.roadTypeTooltipExperimentName() != "") {
            MixpanelService.Event.Experiment.experimentStarted(
                context,
                viewModel.roadTypeTooltipExperimentName(),
                viewModel.roadTypeTooltipExperimentGroup()
            )
        }
    }

    /**
     * Builds the left column in this order: ride session when enabled, search, road type unless
     * the preview is a round trip, then reverse route. For example, a round trip with ride
     * sessions off shows only search and reverse route.
     */
    private fun setupLeftMapButtons() {
        binding.leftMapButtons.setContent {
            val configuration = LocalConfiguration.current
            val isPortrait =
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT

            // All three flows are collected with lifecycle awareness, so the column rebuilds when
            // the preview type, the settings or the participant overview flag changes.
            val routePreviewType = viewModel.routePreviewType.collectAsStateWithLifecycle()
            val routeSettingsState = viewModel.routeSettings.collectAsStateWithLifecycle()

            val overViewingParticipantState =
                viewModel.isOverviewingParticipants.collectAsStateWithLifecycle()

            val isNotRoundTrip =
                routePreviewType.value != TripPlannerManager.RoutePreviewType.ROUND_TRIP
            val buttonTypes = buildList {
                if (viewModel.isRideSessionEnabled()) {
                    add(MapButtonType.RIDE_SESSION)
                }
                add(MapButtonType.SEARCH)
                if (isNotRoundTrip) {
                    add(MapButtonType.ROAD_TYPE)
                }
                add(MapButtonType.REVERSE_ROUTE)
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.then(
                    when {
                        // In landscape the column pads itself by the safe drawing area with both
                        // flags true; portrait adds nothing because setupOrientation already
                        // places the column under the header.
                        !isPortrait -> Modifier.symmetricalSafeDrawingPadding(true, true)

                        else -> Modifier
                    }
                )
            ) {
                // Each button's touch padding is computed from its index and the current list
                // size, starting from 16 dp start and top and 8 dp end and bottom, so the shorter
                // round-trip list feeds a different size in.
                buttonTypes.forEachIndexed { index, buttonType ->
                    val touchablePadding = calculateColumnTouchPadding(
                        index,
                        buttonTypes.size,
                        PaddingValues(
                            start = 16.dp,
                            top = 16.dp,
                            end = 8.dp,
                            bottom = 8.dp
                        )
                    )

                    when (buttonType) {
                        // The ride session button has no AnimatedVisibility, so it stays while the
                        // other buttons slide out to the left during participant overview.
                        MapButtonType.RIDE_SESSION -> RideSessionButtonContainer(touchablePadding)
                        MapButtonType.SEARCH -> AnimatedVisibility(
                            visible = !overViewingParticipantState.value,
                            enter = slideInHorizontally(initialOffsetX = { -it }),
                            exit = slideOutHorizontally(targetOffsetX = { -it })
                        ) {
                            SearchMapButton(touchablePadding, this@PreviewRouteFragment)(this)
                        }

                        MapButtonType.ROAD_TYPE -> AnimatedVisibility(
                            visible = !overViewingParticipantState.value,
                            enter = slideInHorizontally(initialOffsetX = { -it }),
                            exit = slideOutHorizontally(targetOffsetX = { -it })
                        ) {
                            RoadTypeMapButton(routeSettingsState, touchablePadding, this@PreviewRouteFragment)(this)
                        }

                        MapButtonType.REVERSE_ROUTE -> AnimatedVisibility(
                            visible = !overViewingParticipantState.value,
                            enter = slideInHorizontally(initialOffsetX = { -it }),
                            exit = slideOutHorizontally(targetOffsetX = { -it })
                        ) {
                            ReverseMapButton(touchablePadding, this@PreviewRouteFragment)(this)
                        }

                        // These types draw nothing in this column; the else branch covers any
                        // further MapButtonType values.
                        MapButtonType.MAP_CONTROLS,
                        MapButtonType.SAFETY_TRACKING,
                        MapButtonType.SKIP_WAYPOINT,
                        MapButtonType.REMOVE_FOLLOW_LINE -> Unit

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Builds the right column with map controls above the safety tracking toggle. The toggle shows
     * SELECTED only when the user's tracking flag is exactly true; a null user or a null LiveData
     * value gives DEFAULT.
     */
    private fun setupRightMapButtons() {
        binding.rightMapButtons.setContent {
            val configuration  = LocalConfiguration.current
            val orientation = configuration.orientation
            val currentUserSafety = currentUserViewModel.currentUserSafetyTracking.observeAsState()

            val mapItems = listOf(
                MapButtonType.MAP_CONTROLS,
                MapButtonType.SAFETY_TRACKING,
            )
            // Portrait needs no insets here because setupOrientation places the column under the
            // header, whose own content already pads for the system bars.
            val version = if (orientation == ORIENTATION_PORTRAIT) {
                Modifier
            } else {
                //Need to apply insets directly on the landscape mode
                Modifier.symmetricalSafeDrawingPadding(
                    top = true,
                    bottom = true,
                )
            }

            Column(
                modifier = version,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                mapItems.forEachIndexed{index, data ->
                    val paddingValues = calculateColumnTouchPadding(index, mapItems.size, PaddingValues(
                        start = 8.dp,
                        end = 16.dp,
                        top = 16.dp,
                        bottom = 8.dp,
                    ))
                    when(data){
                        MapButtonType.SAFETY_TRACKING -> {
                            MapButton(
                                onClick = SafetyTrackingClick(this@PreviewRouteFragment),
                                icon = painterResource(R.drawable.toggle_safety_tracking_icon),
                                state = if(currentUserSafety.value?.isSafetyTrackingEnabled == true) SecondaryButtonState.SELECTED else SecondaryButtonState.DEFAULT,
                                touchablePadding = paddingValues
                            )
                        }
                        MapButtonType.MAP_CONTROLS -> {
                            MapControlsWithPadding(paddingValues)
                        }
                        else -> {}
                    }
                }
            }

        }
    }

    private fun setupBottomView() {
        binding.bottomView.setContent {
            BottomView()
        }
    }

    private fun setupTopView() {
        binding.header.setContent {
            TopView()
        }
    }

    private fun setupLandscapeContainer() {
        binding.landscapeContainer.setContent {
            LandscapeContainer()
        }
    }

    /**
     * The tooltip sits at fixed 66 dp start and 152 dp top paddings. The same MutableFloatState is
     * handed to both the graphics-layer block and the global-position callback, so a value written
     * by one is read by the other. Tapping the tooltip and closing it go to two separate handlers
     * bound to this fragment.
     */
    @Composable
    private fun roadTypeTooltip(roadTypeTooltipHeightPx: MutableFloatState) {
        TooltipWithLeftCenterArrow(
            text = stringResource(R.string.road_type_tooltip),
            modifier = Modifier
                .padding(start = 66.dp, top = 152.dp)
                .graphicsLayer(TooltipTranslation(roadTypeTooltipHeightPx)::invoke)
                .onGloballyPositioned(TooltipHeightMeasure(roadTypeTooltipHeightPx)::invoke),
            onClickTooltip = TooltipRoadTypeClick(this),
            onClickClose = TooltipSeenClick(this)
        )
    }

    /**
     * The tooltip appears only when the experiment is active, 1.5 s have passed since composition,
     * the preview type is not ROUND_TRIP, the map-covering UI is visible and the user has not seen
     * it yet. With the 500 ms fade-in delay it first shows about 2 s after composition.
     */
    private fun setupTooltip() {
        binding.tooltipContainer.setContent {
            val configuration  = LocalConfiguration.current
            val orientation = configuration.orientation
            // Starts at 0 and is passed on to roadTypeTooltip, which hands it to its layout and
            // draw callbacks.
            val isPreselectedEnabled = remember { mutableFloatStateOf(0f) }
            val hasTriggeredTooltip = remember { mutableStateOf(false) }
            val hasSeenRoadTypeTooltipState = viewModel.hasSeenRoadTypeTooltip.collectAsStateWithLifecycle()
            val isRoundTrip = viewModel.routePreviewType.collectAsStateWithLifecycle().value != TripPlannerManager.RoutePreviewType.ROUND_TRIP

            // Keyed on Unit, so the delay runs once each time this content enters composition, not
            // again on recomposition.
            LaunchedEffect(Unit) {
                delay(1500)
                hasTriggeredTooltip.value = true
            }

            Box(
                Modifier.symmetricalSafeDrawingPadding(
                    left = true,
                    top = orientation == ORIENTATION_LANDSCAPE,
                ),
                contentAlignment = Alignment.TopStart
            ) {
                val roadTypeTooltipVisible =
                    viewModel.roadTypeTooltipActive()
                            && hasTriggeredTooltip.value
                            && isRoundTrip
                            && isMapCoveringUiVisible
                            && !hasSeenRoadTypeTooltipState.value

                AnimatedVisibility(
                    visible = roadTypeTooltipVisible,
                    enter = fadeIn(animationSpec = tween(delayMillis = 500)),
                    exit = fadeOut(),
                ) {
                    roadTypeTooltip(isPreselectedEnabled)
                }
            }
        }
    }





    /**
     * Both containers compose the same pill content with different padding: 144 dp from the top in
     * portrait, and 316 dp start, 16 dp top and 56 dp end in landscape.
     */
    private fun setupMapPillButtons() {

        binding.mapPillButtonContainer.setContent {
            MapPillButtonContent(Modifier.padding(top = 144.dp))
        }
        binding.mapPillButtonContainerLandscape.setContent {
            MapPillButtonContent(Modifier.padding(start = 316.dp, top = 16.dp, end = 56.dp))
        }
    }

    /**
     * The pill is visible for round trips, or while a route loads once the delayed flag is set.
     * Idle counts as loading, so a screen that has not fetched yet also shows the loading pill
     * after the delay.
     */
    @Composable
    private fun MapPillButtonContent(modifier: Modifier) {
        val density = LocalDensity.current
        val routePreviewType = viewModel.routePreviewType.collectAsStateWithLifecycle()
        val routePreviewState = viewModel.routePreviewState.collectAsStateWithLifecycle()

        val isRoundTrip = routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP
        val isLoading =
            routePreviewState.value == TripPlannerManager.RoutePreviewState.Loading ||
                routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle

        // Turning loading on waits 500 ms before the pill shows; turning it off hides it at once.
        val showLoading = remember(ShowLoadingStateInitializer)
        // Keyed on isLoading, so each change cancels the running mapPillLoadingDelay call before
        // starting a new one with the new value.
        LaunchedEffect(isLoading) {
            mapPillLoadingDelay(isLoading, showLoading)
        }

        // Only the top system bar inset is applied, so the pill's own padding is measured from
        // below the status bar.
        Box(modifier = Modifier.padding(WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues())) {
            AnimatedVisibility(
                visible = isRoundTrip || showLoading.value,
                modifier = modifier.align(alignment = Alignment.TopCenter),
                enter = slideInVertically(
                    animationSpec = tween(durationMillis = 400),
                    initialOffsetY = MapPillOffsetFirst(density),
                ),
                exit = slideOutVertically(
                    animationSpec = tween(durationMillis = 400),
                    targetOffsetY = MapPillOffsetSecond(density)
                )
            ) {
                with(MapPillAnimatedContent(isRoundTrip, isLoading, this@PreviewRouteFragment)) { invoke() }
            }
        }
    }

    // Landscape layout of the route preview: action buttons, statistics and navigate controls.
    @Composable
    fun LandscapeContainer() {
        // Collected with lifecycle, so collection pauses while the view lifecycle is below
        // STARTED.
        val routePreviewState by viewModel.routePreviewState.collectAsStateWithLifecycle()
        val routePreviewType by viewModel.routePreviewType.collectAsStateWithLifecycle()
        val selectedStartingOptionState = viewModel.selectedStartingOption.collectAsStateWithLifecycle()
        val selectedStartingOption by selectedStartingOptionState
        val isLoading =
            routePreviewState is TripPlannerManager.RoutePreviewState.Loading || routePreviewState is TripPlannerManager.RoutePreviewState.Idle
        val isRoundTrip = routePreviewType == TripPlannerManager.RoutePreviewType.ROUND_TRIP
        // While loading, the last successful preview stays on screen, dimmed by StatisticsRow; a
        // state that is neither loading nor Success gives null, and the statistics show dashes.
        val routePreview =
            if (isLoading) {
                viewModel.latestCorrectPreview
            } else {
                (routePreviewState as? TripPlannerManager.RoutePreviewState.Success)?.routePreview
            }
        // Shrinks the navigate button from 98 dp to 48 dp once a starting option is selected,
        // matching the icon-only button type chosen below and leaving room for the option row.
        val navigateButtonWidth by
        animateDpAsState(
            targetValue =
                if (selectedStartingOption != null) {
                    48.dp
                } else {
                    98.dp
                },
            label = "navigateButtonAnimation",
        )
        // Because padding comes before width, the panel takes 16 + 244 + 16 = 276 dp across; the
        // later padding sits inside the dark rounded background.
        Column(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    .width(244.dp)
                    .clickable(interactionSource = null, indication = null, enabled = false) { }
                    .clip(RoundedCornerShape(16.dp))
                    .background(color = colorResource(R.color.colorBackgroundDark))
                    .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The same three actions as the portrait header, without labels: close, back to
                // the planner for this route type, and save, which is disabled while loading.
                SecondaryButton(onClick = ::deleteRoute, buttonType = ButtonType.NoLabel(R.drawable.x_icon))
                SecondaryButton(
                    onClick = ::handleBackButtonClicked,
                    buttonType =
                        if (isRoundTrip) {
                            ButtonType.NoLabel(R.drawable.round_trip_icon)
                        } else {
                            ButtonType.NoLabel(R.drawable.itinerary_icon)
                        },
                    modifier = Modifier.weight(1f),
                )
                SecondaryButton(
                    onClick = ::handleSaveRoute,
                    buttonType = ButtonType.NoLabel(R.drawable.save_icon),
                    state = if (isLoading) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
                )
            }
            // Weight gives the statistics the height left between the two button rows, and
            // isLandscape true makes its dividers stretch to that height.
            StatisticsRow(
                isLandscape = true,
                isLoading = isLoading,
                routePreview = routePreview,
                modifier = Modifier.weight(1f),
            )
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The row crossfades between its two layouts as soon as the selection becomes
                // non-null, alongside the navigate button's width animation.
                Crossfade(
                    targetState = selectedStartingOption != null,
                    modifier = Modifier.weight(1f),
                    label = "startingOptionsAnimation",
                    content = { selected ->
                        LandscapeRowContent(this, this@PreviewRouteFragment, selectedStartingOptionState)(selected)
                    },
                )
                PrimaryButton(
                    onClick = ::showNavigateViaOrStart,
                    buttonType =
                        if (selectedStartingOption != null) {
                            ButtonType.NoLabel(R.drawable.navigate_icon)
                        } else {
                            ButtonType.IconAndLabel(R.string.navigate, R.drawable.navigate_icon)
                        },
                    modifier = Modifier.width(navigateButtonWidth),
                    buttonSize = ButtonSize.XLARGE,
                )
            }
        }
    }

    // Bottom panel with the starting option choices and the track and navigate buttons
    @Composable
    private fun BottomView() {
        val selectedStartingOption by viewModel.selectedStartingOption.collectAsStateWithLifecycle()
        // The starting option choices show only when an option is selected and no bottom sheet is
        // open; for example, with VIA_START selected and a sheet open they stay hidden until it
        // closes.
        val isBottomSheetOpen by activityCommunicator.getIsBottomSheetOpen().collectAsStateWithLifecycle()

        Box(contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .clickable(interactionSource = null, indication = null, enabled = false, onClick = {})
                    .clip(shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(colorResource(id = R.color.colorBackgroundDark))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                AnimatedVisibility(
                    visible = selectedStartingOption != null && !isBottomSheetOpen,
                    enter = fadeIn(tween(durationMillis = 1000)) + expandVertically(),
                    exit = fadeOut(tween(durationMillis = 500)) + shrinkVertically()
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each selector's handler is built from this fragment; VIA_START is listed
                        // above JUMP_IN.
                        StartingOptionSelector(
                            StartingOption.VIA_START,
                            selectedStartingOption == StartingOption.VIA_START,
                            BottomViewToggleViaStart(this@PreviewRouteFragment)
                        )
                        StartingOptionSelector(
                            StartingOption.JUMP_IN,
                            selectedStartingOption == StartingOption.JUMP_IN,
                            BottomViewToggleJumpIn(this@PreviewRouteFragment)
                        )
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Tracking is offered only before a starting option is chosen; once one is
                    // selected the navigate button takes the whole row.
                    if (selectedStartingOption == null) {
                        SecondaryButton(
                            onClick = ::startTracking,
                            buttonType = ButtonType.IconAndLabel(
                                R.string.track,
                                R.drawable.track_icon
                            ),
                            modifier = Modifier.weight(1f)
                        )
                    }
                    // Uses the same handler as the landscape navigate button, so both layouts
                    // start navigation the same way.
                    PrimaryButton(
                        onClick = ::showNavigateViaOrStart,
                        buttonType = ButtonType.IconAndLabel(
                            R.string.navigate,
                            R.drawable.navigate_icon
                        ),
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }

    /**
     * Compact landscape version of StartingOptionSelector with no border and no description, and
     * the title cut to one line. The when has no else, so every StartingOption value must be
     * listed for it to compile.
     */
    @Composable
    fun StartingOptionSelectorLandscape(option: StartingOption, isSelected: Boolean, onStartingOptionSelected: () -> Unit) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onStartingOptionSelected), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            RadioButtonToggle(isSelected = isSelected)
            Text(text = when (option) {
                StartingOption.VIA_START -> stringResource(R.string.route_start)
                StartingOption.JUMP_IN -> stringResource(R.string.closest_point)
            },
                style = subHeadingTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                maxLines = 1,
                modifier = Modifier.align(Alignment.CenterVertically))
        }
    }

    /**
     * Bordered card with the option title and a description; the border uses colorPrimary when
     * selected and the inactive switch color otherwise. Both when expressions lack an else, so a
     * new StartingOption value must be handled here before the code compiles.
     */
    @Composable
    private fun StartingOptionSelector(option: StartingOption, isSelected: Boolean, onStartingOptionSelected: () -> Unit) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .border(1.dp,
                colorResource(if (isSelected) R.color.colorPrimary else R.color.switch_inactive_background),
                RoundedCornerShape(12.dp))
            .clickable(onClick = onStartingOptionSelected)
            .clip(RoundedCornerShape(12.dp))
            .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                RadioButtonToggle(isSelected = isSelected)
                Text(text = when (option) {
                    StartingOption.VIA_START -> stringResource(R.string.route_start)
                    StartingOption.JUMP_IN -> stringResource(R.string.closest_point)
                },
                    style = subHeadingTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                    modifier = Modifier.align(Alignment.CenterVertically))
            }
            Text(text = when (option) {
                StartingOption.VIA_START -> stringResource(R.string.route_start_description)
                StartingOption.JUMP_IN -> stringResource(R.string.closest_point_description)
            },
                style = footnoteTextStyle(colorId = R.color.textSubtitleColor))
        }
    }


    /**
     * Top bar of the route preview screen: close, route type and save buttons above the
     * statistics row.
     */
    @Composable
    private fun TopView() {
        // Loading and Idle both count as loading, compared by equality as in MapPillButtonContent.
        val routePreviewState = viewModel.routePreviewState.collectAsStateWithLifecycle()
        val routePreviewType = viewModel.routePreviewType.collectAsStateWithLifecycle()
        val isLoadingState: Boolean =
            routePreviewState.value == TripPlannerManager.RoutePreviewState.Loading ||
                routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle
        val isRoundTrip: Boolean = routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP
        val routePreview: RoutePreview? = if (isLoadingState) viewModel.latestCorrectPreview else (routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview

        // The top and horizontal system bar insets are padded after the background, so the dark
        // panel reaches under the status bar while the buttons sit below it.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = null, indication = null, enabled = false) { }
                .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
                .background(colorResource(R.color.colorBackgroundDark))
                .padding(WindowInsets.systemBars.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal).asPaddingValues())
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                SecondaryButton(
                    onClick = ::deleteRoute,
                    buttonType = ButtonType.NoLabel(R.drawable.x_icon)
                )
                SecondaryButton(
                    onClick = ::handleBackButtonClicked,
                    buttonType = if (isRoundTrip) ButtonType.IconAndLabel(
                        R.string.round_trip,
                        R.drawable.round_trip_icon
                    ) else ButtonType.IconAndLabel(
                        R.string.itinerary,
                        R.drawable.itinerary_icon
                    ),
                    modifier = Modifier.weight(1f)
                )
                SecondaryButton(
                    onClick = ::handleSaveRoute,
                    buttonType = ButtonType.NoLabel(R.drawable.save_icon),
                    state = if (isLoadingState) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
                )
            }
            // Portrait statistics get fixed 48 dp dividers and the larger duration text because
            // isLandscape is false.
            StatisticsRow(false, isLoadingState, routePreview)
        }
    }


    // Distance, duration and arrival time of the route preview, separated by vertical dividers.
    @Composable
    fun StatisticsRow(
        isLandscape: Boolean,
        isLoading: Boolean,
        routePreview: RoutePreview?,
        modifier: Modifier = Modifier
    ) {
        // A null preview counts as zero distance and duration. The derived distance and time are
        // then replaced by dashes, but arrivalDayString is still computed from 0 and shown.
        val duration = routePreview?.duration ?: 0
        val distance = routePreview?.distance ?: 0
        val user: UserModel? = currentUserViewModel.currentUserProfile.value
        // Falls back to kilometers when there is no profile or the stored unit string does not map
        // to a DistanceUnit.
        val distanceUnit = user?.distanceUnit.getDistanceUnitFromString() ?: DistanceUnit.KILOMETER
        val context = LocalContext.current
        val arrivalTimeString = getArrivalTimeString(duration, context)
        val arrivalDayString = when (getArrivalDayCategory(duration)) {
            ArrivalDayCategory.TODAY -> stringResource(R.string.today)
            ArrivalDayCategory.TOMORROW -> stringResource(R.string.tomorrow)
            ArrivalDayCategory.FUTURE -> getArrivalDayDateString(duration)
        }
        // The distance in meters is converted to the user's unit and rounded to whole units, for
        // example 12,400 shown as 12 or 8 depending on the unit.
        val distanceText = convertLengthUnit(distanceUnit, distance.toDouble()).toDecimals(0)
        val distanceUnitText = getString(getPresentableDistanceUnit(distanceUnit))

        Row(modifier = modifier) {
            StatisticsSmall(
                topText = if (routePreview == null) "---" else distanceText,
                bottomText = distanceUnitText,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .alpha(if (isLoading) 0.5f else 1f)
            )
            Divider(
                modifier = Modifier
                    .then(if (isLandscape) Modifier.fillMaxHeight() else Modifier.height(48.dp))
                    .width(1.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.divider_color)
            )
            // Duration gets its own component that splits it into two numbers; showDashes is true
            // exactly when there is no preview.
            StatisticsDuration(
                duration,
                isLandscape,
                routePreview == null,
                Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .alpha(if (isLoading) 0.5f else 1f)
            )
            Divider(
                modifier = Modifier
                    .then(if (isLandscape) Modifier.fillMaxHeight() else Modifier.height(48.dp))
                    .width(1.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.divider_color)
            )
            StatisticsSmall(
                topText = if (routePreview == null) "---" else arrivalTimeString,
                bottomText = arrivalDayString,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .alpha(if (isLoading) 0.5f else 1f)
            )
        }
    }

    // A value above a smaller caption, both centered horizontally.
    @Composable
    private fun StatisticsSmall(topText: String, bottomText: String, modifier: Modifier = Modifier) {
        Column(modifier = modifier) {
            Text(
                text = topText,
                modifier = Modifier
                    .height(34.dp)
                    .align(Alignment.CenterHorizontally)
                    .wrapContentHeight(Alignment.CenterVertically),
                textAlign = TextAlign.Center,
                style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor)
            )
            Text(
                text = bottomText,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = footnoteTextStyle(colorId = R.color.textSubtitleColor)
            )
        }
    }



    @Composable
    private fun StatisticsDuration(
        durationInSeconds: Int,
        smallSize: Boolean,
        showDashes: Boolean,
        modifier: Modifier = Modifier
    ) {
        // Shows days and hours when there are days, otherwise hours and minutes
        val timeComponents = durationInSeconds.getTimeComponents(48)
        val days = timeComponents.days
        val hours = timeComponents.hours
        val minutes = timeComponents.minutes

        // For example, days null, hours 2 and minutes 15 show 2 h and 15 min, while days 1 and
        // hours 3 show 1 d and 3 h.
        var firstString = days ?: hours
        var secondString = if (days != null) hours else minutes

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(
                space = 16.dp,
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top
        ) {
            // With no days and null hours only the minutes part shows, and a null second part is
            // displayed as 0. firstString equals days only when days is set, so the first symbol
            // is d for days and h for hours.
            if (firstString != null) {
                TimeTextComponent(
                    number = firstString,
                    smallSize = smallSize,
                    showDashes = showDashes,
                    symbol = if (firstString == days) "d" else "h"
                )
            }

            TimeTextComponent(
                number = secondString ?: 0,
                smallSize = smallSize,
                showDashes = showDashes,
                symbol = if (days != null) "h" else "min"
            )
        }
    }

    /**
     * smallSize picks body text for the landscape panel and heading02 for portrait; with
     * showDashes the number is replaced by dashes while the unit symbol stays.
     */
    @Composable
    private fun TimeTextComponent(
        number: Int,
        smallSize: Boolean,
        showDashes: Boolean,
        symbol: String
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = if (showDashes) "---" else number.toString(),
                modifier = Modifier
                    .height(34.dp)
                    .align(alignment = Alignment.CenterHorizontally)
                    .wrapContentHeight(Alignment.CenterVertically),
                textAlign = TextAlign.Center,
                style = if (smallSize) {
                    bodyTextStyle(
                        fontWeightStyle = WeightStyle.SEMI_BOLD,
                        colorId = R.color.textColor
                    )
                } else {
                    heading02TextStyle(
                        fontWeightStyle = WeightStyle.SEMI_BOLD,
                        colorId = R.color.textColor
                    )
                }
            )

            Text(
                text = symbol,
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                style = footnoteTextStyle(
                    colorId = R.color.textSubtitleColor
                )
            )
        }
    }

    /**
     * Acts as a toggle: when a route settings sheet is among the activity's fragments and a sheet
     * is open, the tap closes it and stops. Otherwise the tooltip is marked seen and a new sheet
     * opens on the current road type.
     */
    internal fun onClickRoadType() {
        // If BS is open and BS is RouteSettingsBottomSheet, close it
        if (activity?.supportFragmentManager?.fragments?.any { it is RouteSettingsBottomSheetFragment } == true &&
            activityCommunicator.getIsBottomSheetOpen().value == true) {
            activityCommunicator.closeBottomSheet()
            return
        }

        viewModel.setHasSeenRoadTypeTooltip()

        // The cast throws if routeSettings does not hold a RouteSettings, so settings must be
        // present before the road type button can be tapped.
        val bottomSheet = RouteSettingsBottomSheetFragment.newInstance(
            startingRoadType = (viewModel.routeSettings.value as RouteSettings).roadType
        )
        bottomSheet.setupCallback(object : RouteSettingsBottomSheetClickListener {
            // A chosen road type goes straight to the view model; onDismiss is empty, so
            // dismissing the sheet changes nothing.
            override fun onRoadTypeSelected(roadType: RoadType) {
                viewModel.updateRoadType(roadType)
            }

            override fun onDismiss() {
                // Not in used
            }
        })
        activityCommunicator.openBottomSheet(bottomSheet, false)
    }

    internal fun startTracking() {
        // Swaps the map root to a MapFragment created with true, fading between the two.
        mapRootFragment
            .replace(
                MapFragment.newInstance(true),
                R.animator.fade_in,
                R.animator.fade_out
            )
    }

    /**
     * Checks run in this order: missing location permission shows a long toast and stops.
     * Otherwise, if battery optimization is not as required and the view model allows the prompt,
     * the battery screen opens and navigation waits for its result. In every other case navigation
     * goes ahead at once.
     */
    private fun checkSettingsAndStart() {
        val context = context ?: return

        val isBatteryOptimizationCorrect = context.isBatteryOptimizationCorrect()
        val isLocationOptimizationCorrect = checkLocationPermission(context)

        if (!isLocationOptimizationCorrect) {
            Toast
                .makeText(
                    context,
                    getString(R.string.location_permission_toast),
                    Toast.LENGTH_LONG
                )
                .show()
            return
        }

        if (!isBatteryOptimizationCorrect &&
            viewModel.isAllowedToShowBatteryOptimization().value == true) {

            activityCommunicator.navigateFullscreen(
                BatteryOptimizationFragment.newInstance(),
                R.animator.slide_up,
                R.animator.slide_down
            )

            // Cleared before observing because LiveData hands its current value to a new observer
            // at once; a leftover true or false from an earlier flow would otherwise start or end
            // this wait immediately.
            viewModel.updateShouldStartAfterPermissionFlow(null)
            viewModel.shouldStartAfterPermissionFlow.observe(viewLifecycleOwner) {
                // The first non-null result removes the observer and clears the flag again, so the
                // next flow starts fresh; only true starts navigation, while false just ends the
                // wait.
                if (it != null) {
                    viewModel.shouldStartAfterPermissionFlow
                        .removeObservers(viewLifecycleOwner)
                    viewModel.updateShouldStartAfterPermissionFlow(null)
                    if (it) {
                        checkStartingOptionAndStartNavigation()
                    }
                }
            }

        } else {
            // Otherwise start right away
            checkStartingOptionAndStartNavigation()
        }
    }

    private fun checkStartingOptionAndStartNavigation() {
        // True only when a via-start option exists and its route settings fetch the same as the
        // current ones; any missing piece gives false.
        val isUpdatedViaSettings = viewModel.startingOptions.value?.viaStartOption
            ?.routeSettings
            ?.isSameFetchSettings(viewModel.routeSettings.value as RouteSettings)
            ?: false

        when {
            // When starting options exist and the user is not starting at their position, the
            // option is refreshed first, VIA_START if its settings still match and JUMP_IN
            // otherwise, and navigation starts from the refresh callback. Without options, or when
            // starting at the user's position, navigation starts right away.
            viewModel.startingOptions.value != null &&
            !viewModel.isStartingAtUserPosition() -> {
                viewModel.refreshStartingOption(
                    if (isUpdatedViaSettings) {
                        StartingOption.VIA_START
                    } else {
                        StartingOption.JUMP_IN
                    },
                    callback = {
                        startNavigation()
                    }
                )
            }
            else -> {
                startNavigation()
            }
        }
    }    


    private fun startNavigation() {
        // Empty waypoints are removed first, so the tracked waypoint count reflects the cleaned
        // list.
        viewModel.clearEmptyWaypoints()
        val entryPoint = MixpanelEntryPoints.startNavigationEntryPoint
        MixpanelService.Event.Map.StartNavigation(
            startNavigationEntryPoint = entryPoint,
            center = mapCommunicator.getUserPosition(),
            waypointsCount = viewModel.routeSettings.value.waypoints.size,
            isSafetyTrackingEnabled = currentUserViewModel.isSafetyTrackingEnabled(),
        ).track(context)
        // Reset after the event is tracked, so a later start that sets no new entry point is not
        // credited to this one.
        MixpanelEntryPoints.resetStartNavigationEntryPoint()
        AppsFlyerService.Event.startNavigation(context)
        mapRootFragment.replace(
            NavigationFragment.newInstance(),
            R.animator.fade_in,
            R.animator.fade_out
        )
    }

    /**
     * Navigation starts through the settings checks when the view model says it can; otherwise the
     * view model sets up the starting options to choose from.
     */
    private fun showNavigateViaOrStart() =
        if (viewModel.isAbleToStartNavigation()) {
            checkSettingsAndStart()
        } else {
            viewModel.initializeChooseStartingOptions()
        }

    /**
     * Closes any open sheet, then asks for confirmation; the trailing lambda given to
     * showChoiceDialog runs the actual deletion.
     */
    fun deleteRoute() {
        activityCommunicator.closeBottomSheet()
        activityCommunicator.popup.showChoiceDialog(
            getString(R.string.Cancel_route_planning),
            getString(R.string.Alert_CancelRoutePlanning),
            getString(R.string.Yes),
            getString(R.string.No)
        ) {
            deleteAndClearRoute()
        }
    }

    /**
     * Resets all three analytics entry points so a later save or start is not credited to this
     * plan, then clears the view model. With resetCamera, the only mode used here, camera tracking
     * is reset and the camera mode refreshed before the route is removed from the map.
     */
    private fun deleteAndClearRoute(resetCamera: Boolean = true) {
        MixpanelEntryPoints.resetSavePlannedRouteEntryPoint()
        MixpanelEntryPoints.resetSaveRouteEntryPoint()
        MixpanelEntryPoints.resetStartNavigationEntryPoint()
        viewModel.clearRoutePreviewAndSettings()

        if (resetCamera) {
            UserCameraManager.resetCameraToTrackingModeNone(requireActivity())
            updateCameraMode()
        }
        mapCommunicator.clearRoute()
    }

    @Composable
    fun RideSessionButtonContainer(touchablePadding: PaddingValues) {
        // participants starts as an empty list, so the count shows 0 until the first emission.
        val rideSessionState by viewModel.visualRideSessionState.collectAsStateWithLifecycle()
        val participants by viewModel.rideSessionParticipants
            .collectAsStateWithLifecycle(initialValue = listOf())

        RideSessionButton(
            onClick = { activityCommunicator.onRideSessionButtonPressed() },
            state = rideSessionState,
            nrOfParticipants = participants.size,
            touchablePadding = touchablePadding
        )
    }

    /**
     * The edge markers follow the ride session edge indicator flow; the trailing lambda passed to
     * ExplorerContainerView is empty.
     */
    private fun setupExplorerContainer() = binding.explorerContainer.setContent {
        val edgeIndicators by viewModel.rideSessionEdgeIndicators.collectAsStateWithLifecycle()
        ExplorerContainerView(edgeMarkers = edgeIndicators) {}
    }

    /**
     * A route that cannot be saved shows an error popup and stops. Otherwise the save entry point
     * is set to ROUND_TRIP or MAP_PREVIEW, and the detail screen opens in EDIT_ROUTE mode when the
     * settings already carry a plannedRouteId, NEW_ROUTE otherwise.
     */
    private fun handleSaveRoute() {
        if (viewModel.isRouteSavable().not()) {
            activityCommunicator.showErrorPopup(getString(R.string.cant_save_planned_route_alert))
            return
        }

        val entryPoint = if (viewModel.isCurrentRouteRoundTrip()) {
            EntryPoint.ROUND_TRIP
        } else {
            EntryPoint.MAP_PREVIEW
        }

        MixpanelEntryPoints.setSavePlannedRouteEntryPoint(entryPoint)

        val routeDetailMode = if (viewModel.routeSettings.value.plannedRouteId != null) {
            RouteDetailMode.EDIT_ROUTE
        } else {
            RouteDetailMode.NEW_ROUTE
        }

        activityCommunicator.navigateFullscreen(
            PlannedRouteDetailFragment.newInstance(routeDetailMode),
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
    }

    /**
     * Returns to the planner with ROUND_TRIP_PLANNING only when the preview type is ROUND_TRIP;
     * any other type, null included, uses PLANNING.
     */
    private fun goBack() {
        mapRootFragment.replace(
            PlanRouteFragment.newInstance(
                when (viewModel.routePreviewType.value) {
                    TripPlannerManager.RoutePreviewType.ROUND_TRIP -> WaypointAddedState.ROUND_TRIP_PLANNING
                    else -> WaypointAddedState.PLANNING
                }
            ),
            R.anim.slide_in_right, R.animator.fade_out
        )
    }

    /**
     * Any open sheet is closed first; round trips then go back to the generator screen, and
     * everything else goes to the planner through goBack.
     */
    private fun handleBackButtonClicked() {
        activityCommunicator.closeBottomSheet()

        if (viewModel.isCurrentRouteRoundTrip()) {
            mapRootFragment.replace(
                RoundTripGeneratorFragment.newInstance(),
                R.anim.slide_in_right,
                R.animator.fade_out
            )
        } else {
            goBack()
        }
    }

    /**
     * Perimeters are computed from the current binding and orientation and stored in the view
     * model; setupOrientation calls this one second after changing the layout.
     */
    private fun setupExplorerPerimeters() {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val perimeters = getExplorerModePerimeters(
            binding = binding,
            context = requireContext(),
            isLandscape = isLandscape,
        )
        viewModel.setupExplorerPerimeters(perimeters)
    }

}
