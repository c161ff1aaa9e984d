/*
 * Hosts the map settings screen: a data-bound layout whose switches, map type icons, seek bar and
 * two Compose sections write their changes into MapSettingsViewModel, with an analytics event
 * logged alongside many of them. onCreateView inflates the binding, reads the optional
 * InitialAnimationFeature argument, runs setup to wire every control, and then may scroll to one
 * section and pulse it. Some rows are hidden by view model feature flags or by build track.
 * Topographic maps, crash detection and the speed limit are gated behind premium through the
 * paywall route on ActivityCommunicator. The host activity supplies both communicators in
 * onAttach, and the injected auto-recenter state machine is told the interaction ended when the
 * fragment is destroyed.
 */
package se.talrolor.garraro.ui.map

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.MapDetail
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.interfaces.CheckableWithInfoText
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.managers.VoiceVolume
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.ReroutingMode
import se.talrolor.garraro.data.model.ReroutingSetting
import se.talrolor.garraro.data.model.WaypointPriorityMode
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.getCurrentBuildTrack
import se.talrolor.garraro.databinding.MapSettingsFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ButtonSize
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsFragment

@AndroidEntryPoint
class MapSettingsFragment: Hilt_MapSettingsFragment() {

    /**
     * Assigned in onCreateView, so every setup helper and listener below must run after inflation.
     */
    private lateinit var binding: MapSettingsFragmentBinding
    /**
     * Set only in onAttach when the host implements the interface; if it does not, the first
     * toolbar tap or paywall route that uses it throws because the lateinit field was never
     * assigned.
     */
    private lateinit var activityCommunicator: ActivityCommunicator
    /**
     * Same rule as activityCommunicator: set in onAttach only when the host implements
     * MapCommunicator, and used for map style and camera changes.
     */
    private lateinit var mapCommunicator: MapCommunicator
    /**
     * Null unless the caller passed a feature to newInstance, in which case onCreateView scrolls
     * to that section once the view is built.
     */
    private var initialAnimationFeature: InitialAnimationFeature? = null
    private val viewModel: MapSettingsViewModel by viewModels()
    /**
     * Handed to the view model in setupReroutingSettingsLists together with waypointPriorityModes;
     * this fragment never fills either list itself.
     */
    private var reroutingModes: ArrayList<ReroutingSetting<ReroutingMode>> = ArrayList()
    private var waypointPriorityModes: ArrayList<ReroutingSetting<WaypointPriorityMode>> = ArrayList()
    /**
     * Holds the two camera angle rows built in setupNavigationCameraAngleSettingsList; their click
     * listeners walk this list to keep exactly one row checked.
     */
    private var cameraAngleSettings: ArrayList<CheckableWithInfoText> = ArrayList()

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    companion object {
        private const val INITIAL_ANIMATION_FEATURE = "INITIAL_ANIMATION_FEATURE"
        /**
         * The argument is written only when a feature is given, so a plain newInstance() leaves
         * the Bundle empty and onCreateView skips the animation.
         */
        fun newInstance(initialAnimationFeature: InitialAnimationFeature? = null) = MapSettingsFragment().apply {
            arguments = Bundle().apply {
                initialAnimationFeature?.let {
                    putSerializable(INITIAL_ANIMATION_FEATURE, initialAnimationFeature)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.map_settings_fragment,
            container,
            false
        )
        // Insets are applied to the toolbar and the inner content separately; the content takes
        // top, start and end but not the bottom.
        binding.toolbar.defaultToolbar.applyDefaultSystemBarInsets()
        binding.innerContent.applySystemBarInsets(top = true, end = true, start = true)

        // The is-check drops any value under this key that is not an InitialAnimationFeature,
        // leaving the field null.
        arguments?.let {
            val initialAnimationFeature = it.getSerializable(INITIAL_ANIMATION_FEATURE)
            if (initialAnimationFeature is InitialAnimationFeature) {
                this.initialAnimationFeature = initialAnimationFeature
            }
        }
        // setup must run after the binding exists and before animateToFeature, because the
        // animation measures views laid out from this binding.
        setup()

        initialAnimationFeature?.let {
            animateToFeature(it)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(context, Screen.MAP_SETTINGS)
        // Rechecked on every resume so the map type selector matches the orientation even if it
        // changed while the screen was hidden.
        setupOrientation(resources.configuration.orientation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the settings screen counts as the end of a user interaction for the
        // auto-recenter timer.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivityCommunicator) {
            activityCommunicator = context
        }
        if (context is MapCommunicator) {
            mapCommunicator = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)
    }

    /**
     * Only portrait and landscape switch the selector's layout; any other orientation value leaves
     * it as it was.
     */
    private fun setupOrientation(orientationConfig: Int) {
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.mapTypeSelector.setIsLandscape(false)
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.mapTypeSelector.setIsLandscape(true)
            }

            else -> {}
        }
    }

    /**
     * Wires every control on the screen, using the view model's feature flags to hide rows whose
     * feature is off.
     */
    private fun setup() {
        // The rerouting and camera angle lists are prepared before binding.viewModel is assigned,
        // so the first binding pass already sees them.
        setupReroutingSettingsLists()
        setupNavigationCameraAngleSettingsList()

        binding.viewModel = viewModel
        // Using the view lifecycle lets the layout's data binding expressions observe view model
        // values only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.toolbar.setTitle(getString(R.string.map_settings))
        // The back button is hidden; the toolbar action labelled Done pops the back stack instead.
        binding.toolbar.setHideBackButton(true)
        binding.toolbar.setActionText(getString(R.string.Done))
        binding.toolbar.setOnClickAction(
            SafeClickListener {
                activityCommunicator.popStack()
            }
        )

        binding.mapTypeSelector.defaultIcon.setOnClickListener {
            changeMapType(MapType.DEFAULT)
        }
        binding.mapTypeSelector.lightIcon.setOnClickListener {
            changeMapType(MapType.LIGHT)
        }
        binding.mapTypeSelector.darkIcon.setOnClickListener {
            changeMapType(MapType.DARK)
        }
        binding.mapTypeSelector.satelliteIcon.setOnClickListener {
            changeMapType(MapType.SATELLITE)
        }
        // Both topographic icons, one in the portrait layout and one in the landscape layout,
        // route to the same map type; when the feature is off both containers and their spacer are
        // hidden, so no listener is needed.
        if (viewModel.topographicEnabled) {
            binding.mapTypeSelector.topographicIcon.setOnClickListener {
                changeMapType(MapType.TOPOGRAPHIC)
            }
            binding.mapTypeSelector.topographicLandscapeIcon.setOnClickListener {
                changeMapType(MapType.TOPOGRAPHIC)
            }
        } else {
            binding.mapTypeSelector.topographicContainer.isVisible = false
            binding.mapTypeSelector.topographicContainerLandscape.isVisible = false
            binding.mapTypeSelector.topographicSpacer.isVisible = false
        }
        // Each switch writes straight to the view model on every change; voice and auto-recenter
        // changes are not logged to analytics.
        binding.showSpeedometerSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.setShowSpeedometer(isChecked)
            MixpanelService.Event.MapSettings.showSpeedometerToggled(context, isChecked)
        }
        binding.autoPauseSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.setAutoPauseEnabled(isChecked)
            MixpanelService.User.Tracking.autoPausedEnabled(context, isChecked)
        }
        binding.voiceEnabledSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.setVoiceEnabled(isChecked)
        }
        binding.autoRecenterSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.setAutoRecenterEnabled(isChecked)
        }
        setupVolumeControl()
        setupHazardSettings()
        setupExplorerModeSettings()
        setupCrashDetectionToggle()
        setupNiraDynamicsSettings()
        setupSpeedLimitSwitch()

        // Converted to LiveData and tied to the view lifecycle so the selector's premium state
        // follows later changes, such as a purchase made from the paywall.
        viewModel.isPremium.asLiveData().observe(viewLifecycleOwner) { isPremium ->
            binding.mapTypeSelector.setIsPremium(isPremium)
        }

        setupMapDetails()
    }

    /**
     * Scrolls the chosen section into view and pulses it once, so a screen opened to highlight a
     * feature draws the eye there.
     */
    private fun animateToFeature(feature: InitialAnimationFeature) {
        val mainScope = CoroutineScope(Dispatchers.Main)
        mainScope.launch {
            // The 500 ms wait and the post to the scroll view let layout finish, since x, y and
            // height read as zero before the views are measured.
            delay(500)
            binding.scrollView.post {
                when (feature) {
                    InitialAnimationFeature.CRASH_DETECTION -> {
                        val target = binding.crashDetectionSettingsContainer
                        val targetX = target.x.roundToInt()
                        // Scrolls so the bottom edge of the target sits at the vertical middle of
                        // the screen: with y 1200, height 200 and a root height of 1000, the
                        // scroll goes to 1400 - 500 = 900.
                        val targetY = (target.y.roundToInt() + target.height)
                        binding.scrollView
                            .smoothScrollTo(targetX, targetY - binding.root.height / 2)
                        // Grows the section to 105% over 150 ms after a 400 ms start delay, then
                        // the end action shrinks it back to 100% over another 150 ms.
                        target.animate()
                            .scaleX(1.05f)
                            .scaleY(1.05f)
                            .setDuration(150)
                            .withEndAction {
                                target.animate()
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(150)
                                    .start()
                            }
                            .setStartDelay(400)
                            .start()
                    }
                }
            }
        }
    }

    /**
     * Topographic maps need premium, so a non-premium user is sent to the paywall and the
     * selection is left unchanged.
     */
    private fun changeMapType(mapType: MapType) {
        val isPremium: Boolean = viewModel.isPremium.value
        if (!isPremium && mapType == MapType.TOPOGRAPHIC) {
            activityCommunicator.navigateToPremium(PremiumPaywall.MAP_SETTINGS_MAP_TYPE_TOPO)
            return
        }
        // Tapping the type that is already selected does nothing, so no duplicate analytics event
        // or map restyle. setMapStyle takes no argument, so the new type is stored in the view
        // model before it is called.
        if (viewModel.selectedMapType.value != mapType) {
            MixpanelService.Event.MapSettings.mapStyleChanged(context, mapType)
            viewModel.setSelectedMapType(mapType)
            mapCommunicator.setMapStyle()
        }
    }

    private fun setupHazardSettings() {
        binding.hazardWarningSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.setHazardWarnings(isChecked)
            MixpanelService.Event.HazardWarnings.hazardWarningsToggled(
                context,
                enabled = isChecked
            )
        }
        // The summary reads as enabled count over every HazardType except UNDEFINED; with three
        // types enabled and N non-UNDEFINED values it shows 3 of N.
        viewModel.enabledHazardTypes.asLiveData().observe(viewLifecycleOwner) { enabledHazardTypes ->
            binding.hazardTypesDescription.text =
                getString(
                    R.string.x_of_y_enabled,
                    enabledHazardTypes.size,
                    HazardType.values().filter { it != HazardType.UNDEFINED }.size
                )
        }

        // Opens the per-type hazard settings full screen with slide-in and slide-out animations
        // from the right.
        binding.hazardTypesMenu.setSafeOnClickListener {
            activityCommunicator.navigateFullscreen(
                HazardTypeSettingsFragment.newInstance(),
                enterAnimation = R.anim.slide_in_right,
                exitAnimation = R.anim.slide_out_right
            )
        }

        // The warning-time seek bar exists only on the DEBUG and FISH build tracks; elsewhere its
        // views stay as the layout declares them.
        if (getCurrentBuildTrack() == BuildTrack.DEBUG || getCurrentBuildTrack() == BuildTrack.FISH) {
            setupHazardSeekBar()
        }
    }

    /**
     * DEBUG and FISH show the roughness overlay toggle; DOG and PRODUCTION hide the whole section
     * and attach no listener.
     */
    private fun setupNiraDynamicsSettings() {
        when (getCurrentBuildTrack()) {
            BuildTrack.DEBUG,
            BuildTrack.FISH -> {
                binding.niraDynamicsSettings.isVisible = true
                binding.roughnessOverlaySwitch.setOnCheckedChangedListener { _, isChecked ->
                    viewModel.setRoughnessOverlayVisible(isChecked)
                }
            }
            BuildTrack.DOG ,
            BuildTrack.PRODUCTION -> {
                binding.niraDynamicsSettings.isVisible = false
            }
        }
    }

    private fun setupExplorerModeSettings() {
        // When the explorer feature is off, the switch, its title and its divider are all hidden
        // so no empty heading remains.
        if (viewModel.explorerFeatureEnabled) {
            binding.enableExplorerSwitch.setOnCheckedChangedListener { _, isChecked ->
                viewModel.setExplorerModeVisible(isChecked)
                // Explorer mode sends both an event and a user property update, so analytics keeps
                // the user's current setting as well as the toggle itself.
                MixpanelService.Event.ExplorerMode.explorerModeToggled(context, isChecked)
                MixpanelService.User.ExplorerMode.updateExplorerModeEnabled(context, isChecked)
            }
        } else {
            binding.enableExplorerSwitch.root.isVisible = false
            binding.explorerModeTitle.isVisible = false
            binding.explorerModeDivider.isVisible = false
        }
    }

    private fun setupCrashDetectionToggle() {
        val crashDetectionToggleEnabled = viewModel.crashDetectionToggleEnabled
        if (crashDetectionToggleEnabled) {
            // Order of checks: premium block on turning on first, then the ride-in-progress guard,
            // then the save and the state update.
            binding.enableCrashDetectionSwitch.setOnCheckedChangedListener { _, isChecked ->
                if (isChecked && viewModel.shouldPremiumBlockCrashDetection()) {
                    activityCommunicator.navigateToPremium(PremiumPaywall.MAP_SETTINGS_CRASH_DETECTION_ACTIVATE)
                    binding.enableCrashDetectionSwitch.settingsSwitch.isChecked = false
                    return@setOnCheckedChangedListener
                }
                // During a ride the change is ignored; the switch is also disabled below in that
                // case.
                if (viewModel.isCurrentlyTracking()) {
                    return@setOnCheckedChangedListener
                } else {
                    // The persisted value is written only when the view model does not block crash
                    // detection, yet the current state and analytics still follow the switch
                    // either way.
                    if (viewModel.shouldPremiumBlockCrashDetection()) {
                        // avoid saving crash detection
                    } else {
                        viewModel.saveCrashDetectionEnabled(isCrashDetectionEnabled = isChecked)
                    }
                    viewModel.setCrashDetectionEnabled(isChecked)
                    MixpanelService.Event.MapSettings.crashDetectionToggled(context, isChecked)
                }
            }
            // Checked once at setup: while tracking, the row is dimmed to 50%, its switch disabled
            // and its description replaced with the cannot-change-during-a-ride text.
            if (viewModel.isCurrentlyTracking()) {
                binding.enableCrashDetectionSwitch.root.alpha = 0.5f
                binding.enableCrashDetectionSwitch.settingsSwitch.isEnabled = false
                binding.enableCrashDetectionSwitch.setDescription(
                    getString(
                        R.string.cannot_change_this_setting_during_a_ride
                    )
                )
            }
        } else {
            binding.enableCrashDetectionSwitch.root.isVisible = false
            binding.crashDetectionTitle.isVisible = false
            binding.crashDetectionDivider.isVisible = false
        }
    }

    private fun setupSpeedLimitSwitch() {
        // The switch is shown if either the tracking or the navigation speed limit feature is
        // enabled, and hidden only when both are off.
        if (viewModel.speedLimitInTrackingEnabled || viewModel.speedLimitInNavigationEnabled) {
            binding.showSpeedLimitSwitch.setOnCheckedChangedListener { _, isChecked ->
                if (isChecked && !viewModel.isPremium.value) {
                    activityCommunicator.navigateToPremium(PremiumPaywall.MAP_SETTINGS_SPEED_LIMIT_ACTIVATE)
                    binding.showSpeedLimitSwitch.settingsSwitch.isChecked = false
                    return@setOnCheckedChangedListener
                }
                // Only premium users have the choice saved; for others, the current state and
                // analytics still follow the switch.
                if (viewModel.isPremium.value) {
                    viewModel.saveShowSpeedLimit(showSpeedLimit = isChecked)
                }
                viewModel.setShowSpeedLimit(isChecked)
                MixpanelService.Event.MapSettings.showSpeedLimitToggled(context, isChecked)
            }
        } else {
            binding.showSpeedLimitSwitch.root.isVisible = false
        }
    }

    /**
     * Builds the list of map detail tiles from the feature flags, so the order here is the
     * on-screen order: rain radar, gravel, paved, places.
     */
    private fun setupMapDetails() {
        val mapDetails = mutableListOf<MapDetail>()
        if (viewModel.rainRadarEnabled) {
            mapDetails.add(MapDetail.RAIN_RADAR)
        }
        if (viewModel.segmentsEnabled) {
            // One segments flag adds two tiles, so the list holds at most four entries, which
            // matches the four slots MapDetails lays out.
            mapDetails.add(MapDetail.GRAVEL_SEGMENTS)
            mapDetails.add(MapDetail.PAVED_SEGMENTS)
        }
        if (viewModel.placesEnabled) {
            mapDetails.add(MapDetail.PLACES)
        }

        // With no detail feature enabled the Compose view is never given content, so the heading
        // and divider do not appear either.
        if (mapDetails.isEmpty()) return

        binding.composeMapDetails.setContent {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.map_details),
                    style = TextStyle(
                        color = colorResource(id = R.color.textColor),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
                )
                MapDetails(mapDetails = mapDetails)
                Divider(
                    thickness = 1.dp,
                    color = colorResource(id = R.color.systemGray5),
                    modifier = Modifier.padding(top = 10.dp)
                )
            }
        }
    }

    @Composable
    private fun MapDetails(mapDetails: List<MapDetail>) {
        // Read from the composition, so the row lays out again when the orientation changes.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            mapDetails.forEach {
                MapDetail(
                    mapDetail = it,
                    modifier = if (!isLandscape) {
                        // In portrait each tile takes an equal weighted share of the row; in
                        // landscape tiles keep their own width and only the spacers stretch.
                        Modifier.weight(1f)
                    } else {
                        Modifier
                    }
                )
            }
            // Empty slots keep the items at the same width as a full row of four
            repeat(4 - mapDetails.size) {
                // With two tiles this adds two spacers, so in portrait each tile gets a quarter of
                // the width; when the list already has four entries, repeat runs zero times.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }

    @Composable
    private fun MapDetail(mapDetail: MapDetail, modifier: Modifier) {
        // Each tile observes only its own visibility flow, collected with the lifecycle so updates
        // pause while the screen is stopped.
        val isChecked = when (mapDetail) {
            MapDetail.RAIN_RADAR -> {
                viewModel.rainRadarVisible.collectAsStateWithLifecycle()
            }
            MapDetail.GRAVEL_SEGMENTS -> {
                viewModel.gravelSegmentsVisible.collectAsStateWithLifecycle()
            }
            MapDetail.PAVED_SEGMENTS -> {
                viewModel.pavedSegmentsVisible.collectAsStateWithLifecycle()
            }
            MapDetail.PLACES -> {
                viewModel.placesVisible.collectAsStateWithLifecycle()
            }
        }
        Column(
            modifier = modifier
                .width(102.dp)
                .clickable {
                    // The tap writes the inverse of the value last collected, so the tile flips
                    // between visible and hidden.
                    val isVisible = !isChecked.value
                    when (mapDetail) {
                        MapDetail.RAIN_RADAR -> viewModel.setRainRadarVisible(isVisible)
                        MapDetail.GRAVEL_SEGMENTS -> viewModel.setGravelSegmentsVisible(isVisible)
                        MapDetail.PAVED_SEGMENTS -> viewModel.setPavedSegmentsVisible(isVisible)
                        MapDetail.PLACES -> viewModel.setPlacesVisible(isVisible)
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = mapDetail.getImageResourceId()),
                contentDescription = null,
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .size(64.dp)
                    .clip(RoundedCornerShape(size = 6.dp))
                    .then(
                        if (isChecked.value) {
                            // Checked tiles get a 2 dp primary-colour border with the same 6 dp
                            // corners as the clip, so the border follows the rounded image.
                            Modifier.border(
                                width = 2.dp,
                                color = colorResource(R.color.colorPrimary),
                                shape = RoundedCornerShape(size = 6.dp)
                            )
                        } else { Modifier }
                    )
            )
            Text(
                text = stringResource(mapDetail.getTitleResourceId()),
                style = TextStyle(
                    color = if (isChecked.value) {
                        // The title colour follows the same checked state as the border, so tile
                        // and label change together.
                        colorResource(id = R.color.colorPrimary)
                    } else {
                        colorResource(id = R.color.textColor)
                    },
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 4.dp, end = 8.dp)
            )
        }
    }

    /**
     * Clears both rerouting lists and flushes pending bindings before the view model is handed the
     * fragment's lists. Called from setup on the main thread, runOnUiThread runs the block at
     * once, so the clearing happens before the next call.
     */
    private fun setupReroutingSettingsLists() {
        activity?.runOnUiThread {
            viewModel.setReroutingModes(ArrayList())
            viewModel.setWaypointPriorityModes(ArrayList())
            binding.executePendingBindings()
        }
        viewModel.setupReroutingAndWaypointPriorityModes(reroutingModes, waypointPriorityModes)
    }

    private fun setupNavigationCameraAngleSettingsList() {
        // Each option implements CheckableWithInfoText directly; its initial checked state comes
        // from the camera angle setting stored in the view model.
        val classicModeSetting = object: CheckableWithInfoText {
            override val title = getString(R.string.classic)
            override val description = getString(R.string.classic_description)
            override var isChecked = viewModel.cameraAngleSetting == CameraAngleSetting.CLASSIC
            override var onClickListener = View.OnClickListener {
                // Works like a radio group: only the row whose title equals this one's stays
                // checked, so the two titles must differ.
                cameraAngleSettings.forEach { it.isChecked = it.title == title }
                activity?.runOnUiThread {
                    // The view model is updated and bindings flushed before the map is told to
                    // switch cameras, so the list redraws at once.
                    viewModel.setCameraAngleSettings(cameraAngleSettings, CameraAngleSetting.CLASSIC)
                    binding.executePendingBindings()
                    MixpanelService.Event.MapSettings.cameraModeChanged(context, CameraAngleSetting.CLASSIC)
                    // Classic turns off speed-based camera adjustment; the dynamic option below
                    // turns it on.
                    mapCommunicator.toggleNavigationCamera(shouldAdjustCameraToSpeed = false)
                }
            }
        }
        val dynamicModeSetting = object: CheckableWithInfoText {
            override val title = getString(R.string.dynamic)
            override val description = getString(R.string.dynamic_description)
            override var isChecked = viewModel.cameraAngleSetting == CameraAngleSetting.DYNAMIC
            override var onClickListener = View.OnClickListener {
                cameraAngleSettings.forEach { it.isChecked = it.title == title }
                activity?.runOnUiThread {
                    viewModel.setCameraAngleSettings(cameraAngleSettings, CameraAngleSetting.DYNAMIC)
                    binding.executePendingBindings()
                    MixpanelService.Event.MapSettings.cameraModeChanged(context, CameraAngleSetting.DYNAMIC)
                    mapCommunicator.toggleNavigationCamera(shouldAdjustCameraToSpeed = true)
                }
            }
        }
        // Added in this order, so classic is listed first; the view model then gets the list
        // together with the stored selection.
        cameraAngleSettings.add(classicModeSetting)
        cameraAngleSettings.add(dynamicModeSetting)
        viewModel.setCameraAngleSettings(
            cameraAngleSettings = cameraAngleSettings,
            selectedCameraAngleSetting = viewModel.cameraAngleSetting
        )
    }

    /**
     * Shows the hidden seek bar views and maps the warning time to the bar at 5 progress steps per
     * second.
     */
    private fun setupHazardSeekBar() {
        binding.timeToHazardTitle.isVisible = true
        binding.timeToHazardDescription.isVisible = true
        binding.hazardSeekbarBackground.isVisible = true
        binding.hazardSecondsInfo.isVisible = true
        // A null warning time, meaning the feature is off, starts the bar at 0; 4 seconds starts
        // it at 20.
        binding.hazardSeekBar.progress = (viewModel.hazardSecondsToWarning.value ?: 0) * 5

        viewModel.hazardSecondsToWarning.observe(viewLifecycleOwner) { hazardSecondsToWarning ->
            binding.hazardSecondsInfo.text =
                if (hazardSecondsToWarning == null) "Off (Original)" else "$hazardSecondsToWarning seconds"
            binding.hazardSecondsInfo.setTextColor(
                requireContext().getColor(
                    if (hazardSecondsToWarning == null) R.color.textSubtitleColor else R.color.textColor
                )
            )
        }

        binding.hazardSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Changes made in code, such as the initial progress set above, are ignored so
                // they do not write back to the view model.
                if (!fromUser) return
                // Integer division puts progress 15 to 19 at 3 seconds; progress 0 to 4 gives 0,
                // which is stored as null and switches the warning off.
                val seconds = progress / 5
                if (seconds == 0) {
                    viewModel.setHazardSecondsToWarning(null)
                } else {
                    viewModel.setHazardSecondsToWarning(seconds)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // no need to implement
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // no need to implement
            }
        })
    }

    /**
     * Lays out one equal-width button per VoiceVolume entry and marks the one matching the view
     * model value as selected.
     */
    private fun setupVolumeControl() {
        binding.composeVoiceVolumeButtons.setContent {
            // Until the LiveData emits, HIGH is shown as selected.
            val voiceVolume by viewModel.voiceVolume.observeAsState(
                initial = VoiceVolume.HIGH
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
            ) {
                VoiceVolume.entries.forEach { volume ->
                    SecondaryButton(
                        onClick = { viewModel.setVoiceVolume(volume) },
                        buttonType = ButtonType.NoIcon(volume.getStringResourceId()),
                        modifier = Modifier.weight(1f),
                        size = ButtonSize.MEDIUM,
                        state = if (voiceVolume == volume) {
                            SecondaryButtonState.SELECTED
                        } else {
                            SecondaryButtonState.DEFAULT
                        }
                    )
                }
            }
        }
    }
}
