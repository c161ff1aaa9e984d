/*
 * Builds the round-trip settings screen, where the user picks a starting point, a distance, a
 * direction and roads to avoid, and then generates a route. The layout has a portrait copy and a
 * landscape copy of each control. OrientationUtils.setOnBoth wires both copies the same way, and
 * setupOrientation shows only one of them. User input goes to RoundTripGeneratorViewModel, and its
 * routeSettings, roundTripSettings and selectedDirection are observed back into both copies.
 * onCreateView binds the views and casts the communicators before any setup step runs, and leaving
 * the screen goes through the activity's current root fragment.
 */
package se.talrolor.garraro.ui.roundtrip

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs
import kotlin.math.roundToInt
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.RoundTripDirection
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.animateRotation
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.convertLengthUnitToMeter
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.databinding.RoundTripGeneratorBinding
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchLocationMode

/**
 * Implements ListSearchResultHandler so that a location picked in the SearchLocationFragment it
 * adds as a child becomes the starting point.
 */
@AndroidEntryPoint
class RoundTripGeneratorFragment : Hilt_RoundTripGeneratorFragment(),
    SearchLocationFragment.ListSearchResultHandler {

    /**
     * Scoped to the activity, so the distance unit and premium state come from the instance that
     * other screens share.
     */
    internal val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    /**
     * The navigation target: generating a route or going back replaces this root's content instead
     * of popping this fragment.
     */
    internal lateinit var mapRootFragment: RootFragment
    /**
     * Internal so the top-level slider and arrow helpers below can reach both copies of each
     * control.
     */
    internal lateinit var binding: RoundTripGeneratorBinding

    /**
     * The same activity object as activityCommunicator, seen through its map interface and used to
     * read the user's position.
     */
    private lateinit var mapCommunicator: MapCommunicator
    internal lateinit var activityCommunicator: TabActivityCommunicator

    /**
     * Fragment-scoped; it holds the chosen starting point, distance, direction and avoid flags
     * until fetchRoundTrip is called.
     */
    internal val viewModel: RoundTripGeneratorViewModel by viewModels()
    /**
     * Assigned only inside a post in setupBottomSheet, once layout has given the sheet its
     * heights, so code that may run earlier must check isInitialized.
     */
    private lateinit var dialogBehavior: BottomSheetBehavior<FrameLayout>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.round_trip_generator, container, false)
        // Insets go on the outer container, on the sheet's bottom only, and on three sides of the
        // landscape container, so that content clears the system bars in either layout.
        binding.outerContainer.applyDefaultSystemBarInsets()

        binding.bottomSheet.root.applySystemBarInsets(bottom = true)

        binding.roundTripToolbarLandscape.defaultToolbar.applyDefaultSystemBarInsets()
        binding.containerLandscape.applySystemBarInsets(
            start = true,
            end = true,
            bottom = true
        )

        // The hosting activity must implement both TabActivityCommunicator and MapCommunicator, or
        // these casts throw ClassCastException. Both must be set before setupWaypointSelector,
        // which reads the user position.
        activityCommunicator = activity as TabActivityCommunicator
        mapCommunicator = activityCommunicator as MapCommunicator
        mapRootFragment = activityCommunicator.currentRootFragment
        // Data binding gets the view model and the view lifecycle owner first, so bound
        // expressions update only while the view exists.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Order matters: setupBottomSheet and setupGenerateButton both configure the same generate
        // buttons. The observers come last, so restored settings they deliver once the view starts
        // overwrite the defaults set by setupWaypointSelector and setupDistanceSlider.
        setupToolbar()
        setupWaypointSelector()
        setupDistanceSlider()
        setupDirectionArrow()
        setupDirectionSelector()
        setupAvoidToggles()
        setupBottomSheet()
        setupGenerateButton()
        setupPreviousSettingsObserver()
        setupRouteSettingsObserver()
        return binding.root
    }

    override fun onDestroyView() {
        // The isInitialized check is needed because activityCommunicator is lateinit: if
        // onCreateView failed before assigning it, reading it would throw. The call passes true
        // where onResume passes false, which undoes the tab bar change.
        if (::activityCommunicator.isInitialized) activityCommunicator.animateTabBarVisibility(
            true,
            false
        )
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(context, Screen.ROUND_TRIP_GENERATOR)
        // Reapplied on every resume as well as on configuration changes, so the visible layout
        // matches the orientation even if it changed while the screen was away.
        setupOrientation(resources.configuration.orientation)
        activityCommunicator.animateTabBarVisibility(false, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setupOrientation(newConfig.orientation)
    }

    private fun setupOrientation(orientationConfig: Int) {
        // Only portrait and landscape are handled; any other value leaves both layouts as they
        // are.
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.roundTripFragmentLandscape.visibility = View.GONE
                binding.roundTripFragment.visibility = View.VISIBLE

                // Posted so heights are read after layout. The check skips the update while
                // setupBottomSheet's own post has not yet created the behavior. The peek height is
                // the top content height plus the sheet's bottom inset padding, for example 220 +
                // 48 = 268 px.
                binding.bottomSheet.topContentContainerLandscape.post {
                    // Set the peek height of the bottom sheet when in portrait mode
                    if (::dialogBehavior.isInitialized) {
                        dialogBehavior.peekHeight =
                            binding.bottomSheet.topContentContainer.height + binding.bottomSheet.root.paddingBottom
                    }
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.roundTripFragment.visibility = View.GONE
                binding.roundTripFragmentLandscape.visibility = View.VISIBLE
            }
        }
    }

    private fun setupRouteSettingsObserver() {
        // Each emission sets both the sheet copy and the landscape copy of all three switches. If
        // the switches report these programmatic changes, the listeners from setupAvoidToggles
        // write the same values back to the view model.
        viewModel.routeSettings.asLiveData().observe(viewLifecycleOwner) { routeSettings ->
            binding.bottomSheet.avoidFerriesSwitch.setChecked(routeSettings.avoidFerries)
            binding.avoidFerriesSwitch.setChecked(routeSettings.avoidFerries)
            binding.bottomSheet.avoidTollsSwitch.setChecked(routeSettings.avoidTolls)
            binding.avoidTollsSwitch.setChecked(routeSettings.avoidTolls)
            binding.bottomSheet.avoidUnpavedSwitch.setChecked(routeSettings.avoidUnpaved)
            binding.avoidUnpavedSwitch.setChecked(routeSettings.avoidUnpaved)
        }
    }

    private fun setupToolbar() {
        // Both toolbars get the same title and back action. Back goes through goBack instead of
        // popping a back stack.
        OrientationUtils.setOnBoth(binding.roundTripToolbar, binding.roundTripToolbarLandscape) { toolbar ->
            toolbar.setTitle(getString(R.string.round_trip))
            toolbar.setOnClickBack { goBack() }
        }
    }

    private fun setupWaypointSelector() {
        // The default starting point is the first waypoint of the current route settings, or a
        // current-location waypoint built from the user position when there is none.
        val defaultStartingPoint = viewModel.routeSettings.value.waypoints.firstOrNull()
            ?: WaypointModel(
                title = getString(R.string.current_location),
                mapCommunicator.getUserPosition()
            )
        // Set unconditionally here; a saved round trip delivered later by
        // setupPreviousSettingsObserver replaces it.
        viewModel.setStartingPoint(defaultStartingPoint)

        OrientationUtils.setOnBoth(binding.waypointContainer, binding.waypointContainerLandscape) { waypoint ->
            waypoint.setSafeOnClickListener {
                // Adds the search screen on top of this one in fragmentContainer, with slide
                // animations for enter, exit and their back-stack reverses. addToBackStack lets
                // back remove it, and the picked location returns through onListSearchResult.
                childFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.animator.slide_up,
                        R.animator.slide_down,
                        R.animator.slide_up,
                        R.animator.slide_down,
                    )
                    add(
                        binding.fragmentContainer.id,
                        SearchLocationFragment.newInstance(SearchLocationMode.LIST_SEARCH, null, 0)
                    )
                    addToBackStack(null)
                    commit()
                }
            }
        }
    }

    private fun setupDistanceSlider() {
        val distanceUnit = currentUserViewModel.distanceUnit
        // The slider's lowest distance in the user's unit: progress 0 means 50 km, or 30 in the
        // other unit. setupPreviousSettingsObserver repeats these values, so both places must
        // change together.
        val factor = if (distanceUnit == DistanceUnit.KILOMETER) 50 else 30

        OrientationUtils.setOnBoth(
            binding.distanceSlider,
            binding.distanceSliderLandscape,
            distanceSliderListener(distanceUnit, factor, this)
        )
    }

    private fun setupDirectionArrow() {
        // Loaded once and shared by both arrow copies. directionArrowObserver compares the arrow's
        // drawable with arrowIcon to tell whether the arrow is already showing.
        val discoverIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.discover_icon)
        val arrowIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.arrow_up)

        // Each arrow copy gets its own observer of selectedDirection, so both turn on every
        // change.
        OrientationUtils.setOnBoth(binding.directionArrow, binding.directionArrowLandscape) { arrow ->
            viewModel.selectedDirection.observe(viewLifecycleOwner, directionArrowObserver(arrow, discoverIcon, arrowIcon, this))
        }
    }

    // Eight directions, 45 degrees apart
    internal fun calculateArrowRotation(newPositionOrder: Int, previousRotation: Float) : Float {
        // Steps are counted in direction orders of 45° each. clockwiseSteps and
        // counterClockwiseSteps wrap past 8, and simpleDiff is the plain difference; a positive
        // simpleDiff means a counter-clockwise turn, since the view's rotation decreases.
        val clockwiseSteps = 8 - viewModel.previousDirectionOrder + newPositionOrder
        val counterClockwiseSteps = viewModel.previousDirectionOrder + 8 - newPositionOrder
        val simpleDiff = viewModel.previousDirectionOrder - newPositionOrder

        // For example, previous 7 and new 0 give clockwise 1, which is less than diff 7, so the
        // result is +45. Previous 0 and new 7 give diff -7 with counter-clockwise 1, so the result
        // is -45. Previous 2 and new 3 give clockwise 9, counter-clockwise 7 and diff -1, so the
        // result is -45 × -1 = +45.
        return if (clockwiseSteps < simpleDiff) {
            previousRotation + 45f * clockwiseSteps
        } else {
            previousRotation - 45f * (if (counterClockwiseSteps < abs(simpleDiff)) counterClockwiseSteps else simpleDiff)
        }
    }

    private fun setupDirectionSelector() {
        // Each button only forwards its direction; the arrow follows through selectedDirection,
        // not here.
        OrientationUtils.setOnBoth(binding.directionSelector, binding.directionSelectorLandscape) { selector ->
            selector.nwButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.NW)
            }
            selector.nButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.N)
            }
            selector.neButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.NE)
            }
            selector.wButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.W)
            }
            selector.randomButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.RANDOM)
            }
            selector.eButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.E)
            }
            selector.swButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.SW)
            }
            selector.sButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.S)
            }
            selector.seButton.setOnClickListener {
                viewModel.chooseDirection(RoundTripDirection.SE)
            }
        }
    }

    private fun setupBottomSheet() {
        binding.bottomSheet.apply {
            // Hides the sheet's road-type selector and close button, and fills two Compose
            // descriptions: one in the sheet and one in the landscape layout.
            roadTypeSelector.root.visibility = View.GONE
            closeButtonContainer.visibility = View.GONE
            roundTripKurvigerDescription.visibility = View.VISIBLE
            roundTripKurvigerDescription.setContent {
                roundTripKurvigerDescriptionContent()
            }
            binding.kurvigerDescription.setContent {
                kurvigerDescriptionContent()
            }
        }
        binding.bottomSheet.moreOptionsButton.icon.rotation = 0f
        // Toggles between expanded and collapsed, swaps the label, and turns the icon to 180° or
        // back to 0 over 150 ms. It reads dialogBehavior, which exists only after the post below
        // has run.
        binding.bottomSheet.moreOptionsButton.setOnClick(SafeClickListener(100) {
            dialogBehavior.state = if (dialogBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                binding.bottomSheet.moreOptionsButton.icon.animateRotation(0f, 150)
                binding.bottomSheet.moreOptionsButton.setButtonText(getString(R.string.more_options))
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                binding.bottomSheet.moreOptionsButton.icon.animateRotation(180f, 150)
                binding.bottomSheet.moreOptionsButton.setButtonText(getString(R.string.show_less))
                BottomSheetBehavior.STATE_EXPANDED
            }
        })
        // Posted so the sheet has been laid out and the peek height can use measured heights, for
        // example button row 120 + drag handle 24 + bottom padding 48 = 192 px.
        binding.bottomSheet.root.post {
            // The label and icon depend on whether the current route is already a round trip:
            // regenerate with a refresh icon if so, otherwise generate with the round-trip icon.
            OrientationUtils.setOnBoth(binding.bottomSheet.viewRouteButton, binding.generateButtonLandscape) { button ->
                button.setIconDrawable(
                    if (viewModel.isCurrentRouteRoundTrip) {
                        AppCompatResources.getDrawable(requireContext(), R.drawable.refresh_icon_white)
                    } else {
                        AppCompatResources.getDrawable(requireContext(), R.drawable.round_trip_white)
                    }
                )
                button.setButtonText(
                    getString(
                        if (viewModel.isCurrentRouteRoundTrip) {
                            R.string.regenerate
                        } else {
                            R.string.generate
                        }
                    )
                )
            }
            dialogBehavior = BottomSheetBehavior.from(binding.bottomSheetContainer)
            dialogBehavior.peekHeight =
                binding.bottomSheet.buttonContainer.height + binding.bottomSheet.dragHandleContainer.height + binding.bottomSheet.root.paddingBottom
            dialogBehavior.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                // Keeps the label and icon in step when the user drags the sheet instead of
                // tapping the button.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            binding.bottomSheet.moreOptionsButton.setButtonText(getString(R.string.show_less))
                            binding.bottomSheet.moreOptionsButton.icon.rotation = 180f
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            binding.bottomSheet.moreOptionsButton.setButtonText(getString(R.string.more_options))
                            binding.bottomSheet.moreOptionsButton.icon.rotation = 0f
                        }

                        else -> Unit
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // slideOffset runs from 0 when collapsed to 1 when expanded, and negative
                    // offsets below the peek are ignored. The rotation works out to -180 × offset:
                    // 0.5 gives -90, and full expansion gives -180, which looks the same as the
                    // 180 set on STATE_EXPANDED.
                    if (slideOffset >= 0) {
                        binding.bottomSheet.moreOptionsButton.icon.rotation = (1 - slideOffset) * 180f - 180f
                    }
                }
            })
        }
    }

    private fun setupAvoidToggles() {
        // Each pair of switches writes to the view model; setupRouteSettingsObserver keeps the two
        // copies in sync, not these listeners.
        OrientationUtils.setOnBoth(binding.bottomSheet.avoidFerriesSwitch, binding.avoidFerriesSwitch) { switch ->
            switch.setOnCheckedChangedListener { _, checked ->
                viewModel.updateAvoidFerries(checked)
            }
        }
        OrientationUtils.setOnBoth(binding.bottomSheet.avoidTollsSwitch, binding.avoidTollsSwitch) { switch ->
            switch.setOnCheckedChangedListener { _, checked ->
                viewModel.updateAvoidTolls(checked)
            }
        }
        OrientationUtils.setOnBoth(binding.bottomSheet.avoidUnpavedSwitch, binding.avoidUnpavedSwitch) { switch ->
            switch.setOnCheckedChangedListener { _, checked ->
                viewModel.updateAvoidUnpaved(checked)
            }
        }
    }

    private fun setupGenerateButton() {
        OrientationUtils.setOnBoth(binding.bottomSheet.viewRouteButton, binding.generateButtonLandscape) { button ->
            button.setOnClick(SafeClickListener {
                if (currentUserViewModel.isPremium) {
                    MixpanelEntryPoints.setSaveRouteEntryPoint(EntryPoint.ROUND_TRIP)
                    viewModel.fetchRoundTrip()
                    if (::activityCommunicator.isInitialized) activityCommunicator.animateTabBarVisibility(
                        true
                    )
                    mapRootFragment.replace(
                        PreviewRouteFragment(),
                        R.animator.fade_in,
                        R.anim.slide_out_right
                    )
                } else {
                    activityCommunicator.navigateToPremium(PremiumPaywall.ROUND_TRIP_SETTINGS_GENERATE)
                }
            })
        }
    }

    private fun setupPreviousSettingsObserver() {
        // Null settings are skipped. The saved meters become whole units shifted by the slider's
        // factor: 120 km with kilometers gives progress 120 - 50 = 70. A missing distance gives 0
        // - 50 = -50, which the SeekBar clamps to its lowest progress.
        viewModel.roundTripSettings.observe(viewLifecycleOwner) {
            it?.let { settings ->
                val distanceUnit = currentUserViewModel.distanceUnit
                val factor = if (distanceUnit == DistanceUnit.KILOMETER) 50 else 30
                val savedDistance =
                    ((settings.distanceInMeters ?: 0) / convertLengthUnitToMeter(distanceUnit, 1.0)).roundToInt()

                // When the value changes, setting progress runs distanceSliderListener, which
                // pushes the restored distance to the view model and mirrors it onto the other
                // slider.
                binding.distanceSlider.setProgress(
                    savedDistance - factor
                )

                binding.distanceSliderLandscape.setProgress(
                    savedDistance - factor
                )

                // The saved degrees map back to a direction through chooseDirection, so the arrow
                // animates just as it does after a tap.
                viewModel.chooseDirection(RoundTripDirection.getDirectionFromDegrees(settings.directionDegrees))
                viewModel.setStartingPoint(settings.startingPoint)
            }
        }
    }

    /**
     * Returns to the route preview when a round trip is already shown, and to the plain map
     * otherwise.
     */
    fun goBack() {
        if (viewModel.isCurrentRouteRoundTrip) {
            mapRootFragment.replace(
                PreviewRouteFragment(),
                R.animator.fade_in,
                R.anim.slide_out_right
            )
        } else {
            mapRootFragment.replace(MapFragment(), R.animator.fade_in, R.anim.slide_out_right)
        }
    }

    override fun onListSearchResult(
        listSearchResult: SearchLocationFragment.ListSearchResult,
        listIndex: Int
    ) {
        // A location result uses the search result's name and coordinate, a favourite carries its
        // own waypoint, and the user-location result reads the current position.
        val waypoint = when (listSearchResult) {
            is SearchLocationFragment.ListSearchResult.LocationResult -> {
                WaypointModel(
                    title = listSearchResult.searchLocationResult.name,
                    location = listSearchResult.searchLocationResult.coordinate.toPoint()
                )
            }

            is SearchLocationFragment.ListSearchResult.FavoriteResult -> {
                listSearchResult.favoriteLocation.waypointModel
            }

            SearchLocationFragment.ListSearchResult.UserLocationResult -> {
                WaypointModel(
                    title = getString(R.string.current_location),
                    location = mapCommunicator.getUserPosition()
                )
            }
        }

        // If the result yields no waypoint, the starting point stays unchanged. listIndex is not
        // used.
        waypoint?.let {
            viewModel.setStartingPoint(it)
        }
    }

    companion object {
        fun newInstance() = RoundTripGeneratorFragment()
    }
}

/**
 * Sets up one distance slider. Progress is stored shifted by factor, so progress 0 is factor km (or
 * mi); moving one slider moves its twin in the other orientation.
 */
internal fun distanceSliderListener(
    distanceUnit: DistanceUnit,
    factor: Int,
    fragment: RoundTripGeneratorFragment
): (SeekBar) -> Unit = { slider ->
    val listener = object : SeekBar.OnSeekBarChangeListener {
        // With kilometers, factor 50 and progress 25 give a distance of 75. The view model gets
        // that distance converted to meters, plus the label 75 followed by the unit string.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            val distance = progress + factor
            fragment.viewModel.setDistance(
                convertLengthUnitToMeter(distanceUnit, distance.toDouble()).toInt(),
                "$distance ${fragment.getString(getPresentableDistanceUnit(distanceUnit))}"
            )
            // The inequality check stops the twin's listener from setting this slider again, so
            // the mirroring ends after one hop.
            OrientationUtils.setOnBoth(fragment.binding.distanceSlider, fragment.binding.distanceSliderLandscape) {
                if (it.progress != progress) it.progress = progress
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
    slider.setOnSeekBarChangeListener(listener)
    listener.onProgressChanged(slider, slider.progress, false)
}

/**
 * RANDOM shows the discover icon upright; a compass direction shows the arrow, turned the short way
 * round from the previous direction.
 */
internal fun directionArrowObserver(
    arrow: ImageView,
    discoverIcon: Drawable?,
    arrowIcon: Drawable?,
    fragment: RoundTripGeneratorFragment
): Observer<RoundTripDirection> = Observer { direction ->
    if (direction == RoundTripDirection.RANDOM) {
        arrow.setImageDrawable(discoverIcon)
        // Cancels any running turn so it cannot finish after the rotation is reset to 0.
        arrow.animate().cancel()
        arrow.rotation = 0f
    } else {
        // If the arrow icon is already showing, the turn starts from the current rotation, even
        // mid-animation. Coming from RANDOM, it starts at the previous direction's angle, 45° ×
        // its order.
        val previousRotation = if (arrow.drawable == arrowIcon) arrow.rotation else 45f * fragment.viewModel.previousDirectionOrder
        arrow.setImageDrawable(arrowIcon)
        arrow.rotation = previousRotation
        // Animates over 250 ms to the target that calculateArrowRotation returns.
        arrow.animate().rotation(fragment.calculateArrowRotation(direction.ordinal, previousRotation)).setDuration(250).start()
    }
}
