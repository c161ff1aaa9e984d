/*
 * Drives a route-settings bottom sheet: road type choice, avoid-ferries/tolls/unpaved switches and
 * an optional route title. Every control exists twice, once in a portrait container and once in a
 * landscape container. Orientation setup shows one container and hides the other, so most wiring
 * goes through OrientationUtils.setOnBoth to reach both copies. Switch changes go to the view
 * model, and its routeSettings flow is observed to push values back into both copies. Road type
 * picks go to the registered callback and to the binding, while the overridden sheet-state hooks
 * keep the more-options button in step with expand and collapse.
 */
package se.talrolor.garraro.ui.planroute

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.animateRotation
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.utils.CurvySettings
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.databinding.RouteSettingsBottomSheetBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator

@AndroidEntryPoint
class RouteSettingsBottomSheetFragment : Hilt_RouteSettingsBottomSheetFragment() {

    private lateinit var binding: RouteSettingsBottomSheetBinding
    /**
     * Assigned only in onAttach, and only when the host context implements MapCommunicator;
     * otherwise it stays null.
     */
    private var mapCommunicator: MapCommunicator? = null
    /**
     * Assigned only when the host context implements ActivityCommunicator, and togglePressed reads
     * it for the premium redirect, so such a host is required before a non-premium user taps the
     * curvy toggle.
     */
    private lateinit var activityCommunicator: ActivityCommunicator
    private val viewModel: RouteSettingsBottomSheetViewModel by viewModels()
    /**
     * Must be set through setupCallback before onCreateView, or the initial road type reported by
     * the non-curvy branch of setupRoadTypeSelector goes nowhere.
     */
    private var callback: RouteSettingsBottomSheetClickListener? = null
    /**
     * Set only from the arguments bundle, so a fragment built without newInstance leaves it
     * uninitialized and setupRoadTypeSelector throws on first read.
     */
    private lateinit var startingRoadType: RoadType

    fun setupCallback(callback: RouteSettingsBottomSheetClickListener) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Both containers get bottom system-bar insets because either one may be the visible
        // layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.route_settings_bottom_sheet, container, false)
        binding.container.applySystemBarInsets(bottom = true)
        binding.containerLandscape.applySystemBarInsets(bottom = true)

        arguments?.let {
            // A missing key or a value of another type falls back to AVOID_HIGHWAY.
            startingRoadType = it.getSerializable(STARTING_ROAD_TYPE) as? RoadType ?: RoadType.AVOID_HIGHWAY
        }

        // Order matters: setupRoadTypeSelector reads startingRoadType, and the observer wired
        // after it later overwrites binding.roadType with the stored settings.
        setupTopButtons()
        setupRoadTypeSelector()
        setupRouteSettingsObserver()
        setupAvoidOnCheckedListeners()

        // Start the bottom sheet in the collapsed state
        getBottomSheetBehavior()?.skipCollapsed = false
        // Keeping skipCollapsed false leaves collapsed as a reachable state, which the
        // more-options button and setupOrientation both rely on.
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Reapplied on every start so the container and peek height match the current orientation
        // after returning to the fragment.
        setupOrientation(resources.configuration.orientation)
    }

    override fun onStateExpanded() {
        OrientationUtils.setOnBoth(binding.moreOptionsButton, binding.moreOptionsButtonLandscape) { button ->
            button.setButtonText(getString(R.string.show_less))
            // 180 degrees points the icon up, the opposite of the 0 used while collapsed.
            button.icon.rotation = 180f
        }
    }

    override fun onStateCollapsed() {
        OrientationUtils.setOnBoth(binding.moreOptionsButton, binding.moreOptionsButtonLandscape) { button ->
            button.setButtonText(getString(R.string.more_options))
            button.icon.rotation = 0f
        }
    }

    override fun onStateHidden() {
        // Reached from the close buttons and from the premium redirect in togglePressed, since
        // both hide the sheet.
        callback?.onDismiss()
    }

    override fun onSlide(slideOffset: Float) {
        super.onSlide(slideOffset)

        // Only the collapsed-to-expanded range from 0 to 1 is handled; negative offsets toward
        // hidden leave the icon alone. For example, an offset of 1 gives 180, 0.5 gives 270 and 0
        // gives 360, which looks the same as the collapsed 0.
        if (slideOffset >= 0) {
            OrientationUtils.setOnBoth(binding.moreOptionsButton, binding.moreOptionsButtonLandscape) { button ->
                // Rotate the button icon while the sheet slides
                button.icon.rotation = 180f + (1 - slideOffset) * 180f
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each interface is checked separately, so a host may implement either, both or neither.
        if (context is MapCommunicator) {
            mapCommunicator = context
        }
        if(context is ActivityCommunicator) {
            activityCommunicator = context
        }
    }

    // Override onConfigurationChanged to handle orientation changes
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Reuses the start-up path, which also drops the sheet back to collapsed on every
        // rotation.
        setupOrientation(newConfig.orientation)
    }

    /**
     * Shows the container for the given orientation and measures its top content after layout to
     * set the peek height. For example, top content of 200 px, bottom padding of 48 and a status
     * bar of 72 give a peek of 320. Without root insets the status bar term is 0. Any other
     * orientation value changes neither container but still collapses the sheet.
     */
    private fun setupOrientation(orientationConfig: Int) {
        if(orientationConfig == Configuration.ORIENTATION_PORTRAIT) {
            binding.container.visibility = View.VISIBLE
            binding.containerLandscape.visibility = View.GONE

            // Post to ensure layout is complete before setting peek height
            binding.topContentContainer.post {
                // Get status bar height from root view insets
                val rootWindowInsets = ViewCompat.getRootWindowInsets(binding.root)
                val statusBarHeight = rootWindowInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0

                // Set peek height to show top content plus status bar and bottom padding
                val topContentHeight = binding.topContentContainer.height
                val peekHeight = topContentHeight + binding.container.paddingBottom + statusBarHeight

                setPeekHeight(peekHeight)
            }
        } else if(orientationConfig == Configuration.ORIENTATION_LANDSCAPE) {
            binding.container.visibility = View.GONE
            binding.containerLandscape.visibility = View.VISIBLE

            // Setup peek height for landscape mode with insets consideration
            binding.topContentContainerLandscape.post {
                // Get status bar height from root view insets
                val rootWindowInsets = ViewCompat.getRootWindowInsets(binding.root)
                val statusBarHeight = rootWindowInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0

                // Set peek height to show top content plus status bar and bottom padding
                val topContentHeight = binding.topContentContainerLandscape.height
                val peekHeight = topContentHeight + binding.containerLandscape.paddingBottom + statusBarHeight

                setPeekHeight(peekHeight)
            }
        }

        // Runs at once, before the posted peek-height block, so the collapse may first use the
        // previous peek height.
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    private fun setupTopButtons() {
        // The view-route button is hidden in both layouts.
        OrientationUtils.setOnBoth(binding.viewRouteButton.root, binding.viewRouteButtonLandscape.root) {
            it.visibility = View.GONE
        }

        OrientationUtils.setOnBoth(binding.closeButtonContainer, binding.closeButtonContainerLandscape) { button ->
            button.setSafeOnClickListener {
                setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
            }
        }

        OrientationUtils.setOnBoth(binding.moreOptionsButton, binding.moreOptionsButtonLandscape) { button ->
            // Initial state is collapsed, so icon should be pointing down
            button.icon.rotation = 0f

            button.setOnClick(SafeClickListener(100) {
                val bottomSheetBehavior = getBottomSheetBehavior()
                // Any state other than expanded, such as collapsed, dragging or settling, counts
                // as collapsed, so a click in those states expands the sheet.
                val isBottomSheetCollapsed = bottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED

                if (isBottomSheetCollapsed) {
                    button.setButtonText(getString(R.string.show_less))
                    // Show up icon and expand bottom sheet
                    button.icon.animateRotation(180f, 150)

                    setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
                } else {
                    button.setButtonText(getString(R.string.more_options))
                    // Show down icon and collapse bottom sheet
                    button.icon.animateRotation(0f, 150)

                    setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            })
        }
    }

    /**
     * When curvy routing is available, three toggles in each layout go through togglePressed.
     * Otherwise both selectors are hidden and a single avoid-highway switch stands in, offering
     * only FAST or AVOID_HIGHWAY. That branch reports the starting choice at once: a CURVY start
     * shows the switch checked and reports AVOID_HIGHWAY.
     */
    private fun setupRoadTypeSelector() {
        binding.roadType = startingRoadType

        if(CurvySettings.isCurvyAvailable) {
            binding.roadTypeSelector.fastToggle.setSafeOnClickListener {
                togglePressed(RoadType.FAST)
            }
            binding.roadTypeSelector.avoidToggle.setSafeOnClickListener {
                togglePressed(RoadType.AVOID_HIGHWAY)
            }
            binding.roadTypeSelector.curvyToggle.setSafeOnClickListener {
                togglePressed(RoadType.CURVY)
            }
            binding.roadTypeSelector.curvyDescription.setContent {
                routeSettingsCurvyDescription()
            }

            // Landscape
            binding.roadTypeSelectorLandscape.fastToggle.setSafeOnClickListener {
                togglePressed(RoadType.FAST)
            }
            binding.roadTypeSelectorLandscape.avoidToggle.setSafeOnClickListener {
                togglePressed(RoadType.AVOID_HIGHWAY)
            }
            binding.roadTypeSelectorLandscape.curvyToggle.setSafeOnClickListener {
                togglePressed(RoadType.CURVY)
            }
            binding.curvyDescription.setContent {
                routeSettingsCurvyDescriptionLandscape()
            }
        } else {
            binding.roadTypeSelector.root.visibility = View.GONE
            binding.roadTypeSelectorLandscape.root.visibility = View.GONE
            binding.avoidHighwaySwitch.root.visibility = View.VISIBLE
            binding.avoidHighwaySwitch.setChecked(startingRoadType != RoadType.FAST)
            callback?.onRoadTypeSelected(if (startingRoadType == RoadType.FAST) RoadType.FAST else RoadType.AVOID_HIGHWAY)
            binding.avoidHighwaySwitch.setOnCheckedChangedListener { _, isChecked ->
                callback?.onRoadTypeSelected(if (isChecked) RoadType.AVOID_HIGHWAY else RoadType.FAST)
            }
        }
    }

    private fun setupRouteSettingsObserver() {
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed. Each setting is
        // written into both the portrait and landscape switches so the hidden copy stays current.
        viewModel.routeSettings.asLiveData().observe(viewLifecycleOwner) { settings ->
            // Update switches based on current settings
            binding.avoidFerriesSwitch.setChecked(settings.avoidFerries)
            binding.avoidFerriesSwitchLandscape.setChecked(settings.avoidFerries)

            binding.avoidTollsSwitch.setChecked(settings.avoidTolls)
            binding.avoidTollsSwitchLandscape.setChecked(settings.avoidTolls)

            binding.avoidUnpavedSwitch.setChecked(settings.avoidUnpaved)
            binding.avoidUnpavedSwitchLandscape.setChecked(settings.avoidUnpaved)

            // Update road type selection
            binding.roadType = settings.roadType

            // A null name leaves the title containers as they were, so a title shown earlier is
            // not hidden again.
            if(settings.routeName != null) {
                OrientationUtils.setOnBoth(binding.routeTitleContainer, binding.routeTitleContainerLandscape) {
                    it.visibility = View.VISIBLE
                }
                OrientationUtils.setOnBoth(binding.routeTitle, binding.routeTitleLandscape) {
                    it.text = settings.routeName
                }
            }
        }
    }

    /**
     * Both copies of each switch write the same view model setting, so a change in one layout
     * reaches the other through the routeSettings observer.
     */
    private fun setupAvoidOnCheckedListeners() {
        OrientationUtils.setOnBoth(binding.avoidFerriesSwitch, binding.avoidFerriesSwitchLandscape) { button ->
            button.setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidFerries(isChecked)
            }
        }

        OrientationUtils.setOnBoth(binding.avoidTollsSwitch, binding.avoidTollsSwitchLandscape) { button ->
            button.setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidTolls(isChecked)
            }
        }

        OrientationUtils.setOnBoth(binding.avoidUnpavedSwitch, binding.avoidUnpavedSwitchLandscape) { button ->
            button.setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidUnpaved(isChecked)
            }
        }
    }

    private fun togglePressed(roadType: RoadType) {
        // A curvy choice without premium hides the sheet and opens the paywall, and returns before
        // the callback or binding see the choice.
        if(roadType.isCurvy && !viewModel.isPremium.value) {
            setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
            activityCommunicator.navigateToPremium(PremiumPaywall.PLANNING_ROUTING_TYPE_CURVY)

            return
        }

        // The callback is told first, then the binding updates the selected toggle.
        callback?.onRoadTypeSelected(roadType)
        binding.roadType = roadType
    }

    companion object {
        private const val STARTING_ROAD_TYPE: String = "STARTING_ROAD_TYPE"

        /**
         * Puts the road type into the arguments bundle, so it is restored with the fragment and
         * read again in onCreateView.
         */
        fun newInstance(startingRoadType: RoadType): RouteSettingsBottomSheetFragment {
            val fragment = RouteSettingsBottomSheetFragment()
            val bundle = Bundle()
            bundle.putSerializable(STARTING_ROAD_TYPE, startingRoadType)

            fragment.arguments =  bundle

            return fragment
        }
    }
}
