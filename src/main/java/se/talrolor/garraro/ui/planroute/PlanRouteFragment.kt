/*
 * Screen for editing a trip's waypoints and routing options before the route is previewed or
 * saved. One inflated binding holds two layouts: a portrait layout with a draggable bottom sheet
 * of options, and a landscape layout with side bars. An orientation change only swaps which layout
 * is visible and which list the drag helper is attached to. Route settings flow from
 * PlanRouteViewModel into the views through observeRouteSettings, which rebuilds the waypoint
 * adapter on every emission. Switches, toggles and list edits write back through the view model's
 * update methods, and the adapter's edited list is pushed back with updateWaypoints before
 * preview, save and view destruction. Setup runs in order: onCreateView inflates and reads the
 * arguments, then onActivityCreated binds the host callbacks and listeners and starts the settings
 * observer last.
 */
package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.animateRotation
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.model.WaypointSource
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.PlanRouteFragmentBinding
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.OnStartDragListener
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment.ListSearchResult
import se.talrolor.garraro.ui.planroute.SearchLocationFragment.ListSearchResultHandler
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailMode
import se.talrolor.garraro.ui.routes.RoutesViewModel

/**
 * Implements OnStartDragListener so rows can start a drag through touchHelper, and
 * ListSearchResultHandler so the search screen opened by onClickWaypoint can hand a chosen
 * location back. The host activity must implement both TabActivityCommunicator and
 * MapCommunicator, because onActivityCreated casts it to each.
 */
@AndroidEntryPoint
class PlanRouteFragment : Hilt_PlanRouteFragment(), OnStartDragListener, ListSearchResultHandler {
    private val routesViewModel: RoutesViewModel by activityViewModels()
    /**
     * Scoped to this fragment. Its route settings and preview state are what the observers and
     * click handlers read, and edits made in the adapter reach it only through the update calls.
     */
    private val viewModel: PlanRouteViewModel by viewModels()

    private lateinit var binding: PlanRouteFragmentBinding
    /**
     * touchHelper and adapter are replaced each time the route settings emit (see
     * setupWaypointsList), so any stored reference to an older instance goes stale.
     */
    private lateinit var touchHelper: ItemTouchHelper
    private lateinit var adapter: PlanRouteAdapter
    private lateinit var newWaypointTitle: String
    private lateinit var activityCommunicator: TabActivityCommunicator
    private lateinit var mapRootFragment: RootFragment
    private lateinit var mapCommunicator: MapCommunicator
    /**
     * Assigned only inside a post from onCreateView, after the bottom sheet's first layout.
     * setupOrientation checks isInitialized before it uses this value.
     */
    private lateinit var dialogBehavior: BottomSheetBehavior<FrameLayout>

    /**
     * Read from the arguments in onCreateView, falling back to DEFAULT when absent. It is used
     * only as a tag on the waypoint-added analytics event.
     */
    private var waypointAddedState: WaypointAddedState = WaypointAddedState.DEFAULT

    /**
     * When a configuration change is delivered here instead of recreating the fragment, only the
     * visible layout and the drag target are switched. The binding and adapter stay as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)
    }

    /**
     * Opens the location search over the list for the tapped row. Before the settings observer has
     * built the adapter, the list is empty. In that case waypointModel is null, the picker index
     * is -1, and the search opens with DEFAULT state and an empty address.
     */
    private fun onClickWaypoint(position: Int) {
        val waypointModels = if (this::adapter.isInitialized) adapter.waypointModels else emptyList()
        val waypointModel = waypointModels.getOrNull(position)

        // Index among the waypoints shown in the picker (detour stops are skipped, except the first)
        val listIndex = waypointModels
            .filterIndexed { index, waypoint -> index == 0 || waypoint.state != WaypointState.DETOUR_STOP }
            .indexOf(waypointModel)

        // The full-list position is passed as listIndex and the filtered index as pickerIndex. For
        // rows [start, detour, detour, destination] and position 3, the filtered list is [start,
        // destination], so pickerIndex is 1. indexOf matches by equals, and WaypointModel is a
        // data class (it has copy), so two equal waypoints both resolve to the first one's index.
        // The transaction is added to the back stack, so Back removes the search screen and
        // returns here.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.animator.slide_up,
                R.animator.slide_down,
                R.animator.slide_up,
                R.animator.slide_down
            )
            .add(
                binding.fragmentContainer.id,
                SearchLocationFragment.newInstance(
                    SearchLocationMode.LIST_SEARCH,
                    listIndex = position,
                    pickerIndex = listIndex,
                    pickerState = waypointModel?.state ?: WaypointState.DEFAULT,
                    pickerAddress = waypointModel?.address ?: ""
                )
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Inserts a placeholder stop at pos, titled with the choose-stop text and with no coordinate.
     * The adapter's own list is handed to the view model, and only a single insertion is reported
     * to the adapter, so one new row animates in instead of the whole list rebinding.
     * newWaypointTitle must already be set, which onCreateView does.
     */
    private fun onAddWaypoint(pos: Int) {
        viewModel.addWaypoint(pos, WaypointModel(newWaypointTitle, null), adapter.waypointModels)
        adapter.notifyItemInserted(pos)
    }

    /**
     * Mirror of onAddWaypoint: the view model works on the adapter's list, and the adapter is told
     * about one removed row at pos.
     */
    private fun onDeleteWaypoint(pos: Int) {
        viewModel.deleteWaypoint(pos, adapter.waypointModels)
        adapter.notifyItemRemoved(pos)
    }

    /**
     * Called by a row's drag handle. It starts the drag on whichever list touchHelper is currently
     * attached to.
     */
    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(viewHolder)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A single binding carries both orientation layouts. The inset calls below give each
        // layout its own system-bar padding, because either one can become visible after a
        // rotation.
        binding = DataBindingUtil.inflate(inflater, R.layout.plan_route_fragment, container, false)

        binding.planRouteToolbar.defaultToolbar.applyDefaultSystemBarInsets()
        binding.listContainer.applySystemBarInsets(start = true, end = true)
        binding.bottomSheetContainer.applySystemBarInsets(start = true, end = true)
        binding.bottomSheet.root.applySystemBarInsets(bottom = true)

        binding.planRouteToolbarLandscape.defaultToolbar.applyDefaultSystemBarInsets()
        binding.waypointListLandscape.applySystemBarInsets(start = true, bottom = true)
        binding.settingsSideBarLandscape.applySystemBarInsets(end = true, bottom = true)

        // Cached here because onAddWaypoint uses it for every new placeholder.
        newWaypointTitle = requireActivity().getString(R.string.choose_stop)

        // The safe cast falls back to DEFAULT when the key is missing or holds another type.
        arguments?.let {
            waypointAddedState =
                (it.getSerializable(WAYPOINT_ADDED_STATE) as? WaypointAddedState)
                    ?: WaypointAddedState.DEFAULT
        }

        // Picks the initial layout. setupOrientation repeats this on resume and on configuration
        // changes.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.planRouteFragmentLandscape.visibility = View.VISIBLE
            binding.planRouteFragment.visibility = View.GONE
        } else {
            binding.planRouteFragment.visibility = View.VISIBLE
            binding.planRouteFragmentLandscape.visibility = View.GONE
        }

        // Posted so the sheet and its top content have already been measured. The list gets bottom
        // padding equal to getSizeInDp(requireContext(), 8) plus the height of the sheet's top
        // content, so the last row can be scrolled out from under the collapsed sheet.
        binding.bottomSheet.root.post {
            dialogBehavior = BottomSheetBehavior.from(binding.bottomSheetContainer).apply {
                this@PlanRouteFragment.binding.waypointList.setPadding(
                    this@PlanRouteFragment.binding.waypointList.paddingLeft,
                    this@PlanRouteFragment.binding.waypointList.paddingTop,
                    this@PlanRouteFragment.binding.waypointList.paddingRight,
                    getSizeInDp(requireContext(), 8) + this@PlanRouteFragment.binding.bottomSheet.topContentContainer.height
                )
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    // Only the settled states change anything. Expanded pads the list by the whole
                    // sheet height, shows the show-less text and turns the icon to 180. Collapsed
                    // pads by the top content only and resets the text and icon. Dragging,
                    // settling, hidden and half-expanded states return early and leave the padding
                    // as it was.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        val height: Int
                        when (newState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                binding.bottomSheet.moreOptionsButton.setButtonText(getString(R.string.show_less))
                                binding.bottomSheet.moreOptionsButton.icon.rotation = 180f
                                height = bottomSheet.height
                            }

                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                binding.bottomSheet.moreOptionsButton.setButtonText(getString(R.string.more_options))
                                binding.bottomSheet.moreOptionsButton.icon.rotation = 0f
                                height = binding.bottomSheet.topContentContainer.height
                            }

                            else -> return
                        }
                        binding.waypointList.setPadding(
                            binding.waypointList.paddingLeft,
                            binding.waypointList.paddingTop,
                            binding.waypointList.paddingRight,
                            getSizeInDp(requireContext(), 8) + height
                        )
                    }

                    // The rotation is 360 minus 180 times the offset. An offset of 0 gives 360,
                    // which looks the same as 0; 0.5 gives 270; and 1 gives 180. These end values
                    // match what onStateChanged sets once the sheet settles. Negative offsets,
                    // below the collapsed height, are ignored.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        if (slideOffset >= 0) {
                            binding.bottomSheet.moreOptionsButton.icon.rotation =
                                180f - ((slideOffset * 180f) - 180f)
                        }
                    }
                })
            }
        }
        return binding.root
    }

    /**
     * Hides the tab bar, which onDestroyView shows again. It also re-applies the layout and drag
     * target for the current orientation each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        activityCommunicator.animateTabBarVisibility(false, false)
        MixpanelService.Screen.track(context, Screen.TRIP_PLANNER_WAYPOINTS)
        EventService.setScreenName(EventScreen.planRouteScreen)
        setupOrientation(resources.configuration.orientation)
    }

    /**
     * activityCommunicator and mapRootFragment are set here, before any listener that uses them
     * can fire. observeRouteSettings starts last, after every listener is attached, so the first
     * settings emission lands on fully wired views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityCommunicator = (activity as TabActivityCommunicator)
        mapCommunicator = (activity as MapCommunicator)
        mapRootFragment = activityCommunicator.currentRootFragment

        setupPreviewButton()
        setupToolbar()
        setupAvoidToggles()
        setupBottomSheet()
        setupRoadTypeSelector()
        observeRouteSettings()
    }

    /**
     * Before the view goes, the adapter's edited list is written back so reorders and edits
     * survive, and the tab bar is restored. Both steps are guarded because the view can be
     * destroyed before onActivityCreated or the first settings emission has run.
     */
    override fun onDestroyView() {
        if (this::activityCommunicator.isInitialized) {
            activityCommunicator.animateTabBarVisibility(true, false)
        }
        if (this::adapter.isInitialized) {
            viewModel.updateWaypoints(adapter.waypointModels)
        }
        super.onDestroyView()
    }

    private fun observeRouteSettings() {
        // Every emission rebuilds the adapter and drag helper from scratch. It then pushes each
        // value to both the portrait and the landscape controls, so the two layouts show the same
        // settings.
        viewModel.routeSettings.asLiveData().observe(viewLifecycleOwner) { settings ->
            setupWaypointsList(settings.waypoints)
            setupRouteSettingsFor(settings.routeName.orEmpty())
            binding.bottomSheet.roadType = settings.roadType
            binding.roadTypeSettingsContainerLandscape.roadType = settings.roadType
            binding.avoidFerriesSwitch.setChecked(settings.avoidFerries)
            binding.bottomSheet.avoidFerriesSwitch.setChecked(settings.avoidFerries)
            binding.avoidTollsSwitch.setChecked(settings.avoidTolls)
            binding.bottomSheet.avoidTollsSwitch.setChecked(settings.avoidTolls)
            binding.avoidUnpavedSwitch.setChecked(settings.avoidUnpaved)
            binding.bottomSheet.avoidUnpavedSwitch.setChecked(settings.avoidUnpaved)
        }
    }

    private fun setupWaypointsList(waypoints: List<WaypointModel>) {
        // Each waypoint is copied, so the adapter edits its own objects. The view model's list
        // stays untouched until updateWaypoints pushes the adapter's list back.
        adapter = PlanRouteAdapter(
            waypointModels = waypoints.map { it.copy() }.toMutableList(),
            startDragListener = this@PlanRouteFragment,
            onSearch = ::onClickWaypoint,
            onAdd = ::onAddWaypoint,
            onDelete = ::onDeleteWaypoint
        )
        // The drag helper is attached only to the list for the current orientation, and
        // setupOrientation moves it later. Attaching an ItemTouchHelper to another RecyclerView
        // detaches it from the previous one.
        touchHelper = ItemTouchHelper(ItemMoveCallback(adapter))

        val listView = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> binding.waypointListLandscape
            else -> binding.waypointList
        }
        touchHelper.attachToRecyclerView(listView)
        // Both lists share one adapter, so an edit made in either layout also shows in the other.
        binding.waypointList.adapter = adapter
        binding.waypointListLandscape.adapter = adapter

        // The preview button stays disabled until the view model reports the waypoints as
        // searchable.
        setPreviewButtonEnabled(viewModel.areWaypointsSearchable())
    }

    /**
     * Handles Back from this screen. With no preview in progress it returns to the map. Otherwise
     * it returns to the preview only when the waypoints are searchable and the preview has not
     * failed; in every other case it asks whether to discard the route.
     */
    fun goBack() {
        if (viewModel.routePreviewState.value == RoutePreviewState.Idle) {
            mapRootFragment.replace(
                MapFragment(),
                R.animator.fade_in,
                R.anim.slide_out_right
            )
        } else {
            if (!viewModel.areWaypointsSearchable()
                || viewModel.routePreviewState.value == RoutePreviewState.Error
            ) {
                showNonDrivableRouteAlert()
            } else {
                mapRootFragment.replace(
                    PreviewRouteFragment(),
                    R.animator.fade_in,
                    R.anim.slide_out_right
                )
            }
        }
    }

    /**
     * Yes discards the previewed route and its settings, clears the drawn route from the map and
     * goes back to the map. No has no action set here.
     */
    private fun showNonDrivableRouteAlert() {
        GarraroAlert.Builder(requireActivity())
            .setTitle(getString(R.string.non_drivable_route))
            .setDescription(getString(R.string.non_drivable_route_description))
            .setIcon(R.drawable.error_triangle)
            .setPrimaryButton(
                text = getString(R.string.Yes),
                onClick = {
                    viewModel.clearPreviewAndSettings()
                    mapCommunicator.clearRoute()
                    mapRootFragment.replace(
                        MapFragment(),
                        R.animator.fade_in,
                        R.anim.slide_out_right
                    )
                }
            ).setSecondaryButton(getString(R.string.No))
            .build()
            .show()
    }

    /**
     * Moves the drag helper to the list that is now visible and swaps the two layouts. In
     * portrait, the sheet's peek height is reset after a layout pass to the top content height
     * plus the sheet root's bottom padding, but only once dialogBehavior exists. Any other
     * orientation value changes nothing.
     */
    private fun setupOrientation(orientationConfig: Int) {
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                touchHelper.attachToRecyclerView(binding.waypointList)
                binding.apply {
                    planRouteFragment.visibility = View.VISIBLE
                    planRouteFragmentLandscape.visibility = View.GONE
                }
                binding.bottomSheet.topContentContainerLandscape.post {
                    if (this::dialogBehavior.isInitialized) {
                        dialogBehavior.peekHeight =
                            binding.bottomSheet.topContentContainer.height + binding.bottomSheet.root.paddingBottom
                    }
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                touchHelper.attachToRecyclerView(binding.waypointListLandscape)
                binding.apply {
                    planRouteFragmentLandscape.visibility = View.VISIBLE
                    planRouteFragment.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Both toolbars get the same title, back action and save action. Saving is refused with an
     * error popup while the waypoints are not searchable. Otherwise saveRouteCoroutine runs in the
     * view's lifecycle scope, so it is cancelled if the view is destroyed while it waits for the
     * route.
     */
    private fun setupToolbar() {
        OrientationUtils.setOnBoth(binding.planRouteToolbar, binding.planRouteToolbarLandscape) { toolbar ->
            toolbar.setTitle(getString(R.string.itinerary))
            toolbar.setOnClickBack { goBack() }
            toolbar.setActionIcon(activity?.getDrawable(R.drawable.floppy_disk))
            toolbar.setOnClickAction {
                if (!viewModel.areWaypointsSearchable()) {
                    activityCommunicator.showErrorPopup(getString(R.string.cant_save_planned_route_alert))
                    return@setOnClickAction
                }

                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    saveRouteCoroutine(this@PlanRouteFragment)
                }
            }
        }
    }

    /**
     * Enables or disables the preview button in both layouts together.
     */
    private fun setPreviewButtonEnabled(isEnabled: Boolean) {
        OrientationUtils.setOnBoth(
            binding.previewButtonLandscape,
            binding.bottomSheet.viewRouteButton
        ) { button ->
            button.root.isEnabled = isEnabled
        }
    }

    /**
     * The waypoint list is pushed to the view model before animateToRoute, so the preview is built
     * from the current edits. If the waypoints are not searchable or the preview failed, the
     * discard alert is shown instead of opening the preview.
     */
    private fun setupPreviewButton() {
        OrientationUtils.setOnBoth(
            binding.previewButtonLandscape,
            binding.bottomSheet.viewRouteButton
        ) { button ->
            button.setButtonText(getString(R.string.view_on_map))
            button.setOnClick(
                SafeClickListener {
                    if (viewModel.areWaypointsSearchable() &&
                        viewModel.routePreviewState.value != RoutePreviewState.Error
                    ) {
                        viewModel.updateWaypoints(adapter.waypointModels)
                        viewModel.animateToRoute()

                        // The analytics event takes its waypoint count from routeSettings rather
                        // than from the adapter's list.
                        MixpanelService.Event.Map.PreviewOnMap(viewModel.routeSettings.value.waypoints.size)
                            .track(context)
                        MixpanelEntryPoints.setSaveRouteEntryPoint(EntryPoint.TRIP_PLANNER)
                        mapRootFragment.replace(
                            PreviewRouteFragment(),
                            R.animator.fade_in,
                            R.anim.slide_out_right
                        )
                    } else {
                        showNonDrivableRouteAlert()
                    }
                }
            )
        }
    }

    /**
     * An alternative to the road-type selector that offers only fast or avoid-highway. On entry,
     * any road type other than FAST, such as CURVY, is turned into AVOID_HIGHWAY. The selectors
     * are hidden and the switches shown. The landscape selector container is made INVISIBLE, so it
     * keeps its space, while the portrait selectors are GONE.
     */
    private fun setupAvoidHighwaySwitch() {
        viewModel.updateRoadType(
            if (viewModel.routeSettings.value.roadType == RoadType.FAST) RoadType.FAST
            else RoadType.AVOID_HIGHWAY
        )

        binding.roadTypeSettingsContainerLandscape.root.visibility = View.INVISIBLE
        binding.bottomSheet.roadTypeSelector.root.visibility = View.GONE
        binding.bottomSheet.roadTypeSelectorLandscape.root.visibility = View.GONE
        binding.bottomSheet.avoidHighwaySwitch.root.visibility = View.VISIBLE
        binding.avoidHighwaySwitchLandscape.root.visibility = View.VISIBLE

        // Keeps both switches checked exactly when the road type is AVOID_HIGHWAY.
        viewModel.routeSettings.asLiveData().observe(viewLifecycleOwner) { settings ->
            val avoidHighway = settings.roadType == RoadType.AVOID_HIGHWAY
            binding.bottomSheet.avoidHighwaySwitch.settingsSwitch.isChecked = avoidHighway
            binding.avoidHighwaySwitchLandscape.settingsSwitch.isChecked = avoidHighway
        }

        OrientationUtils.setOnBoth(
            binding.bottomSheet.avoidHighwaySwitch.settingsSwitch,
            binding.avoidHighwaySwitchLandscape.settingsSwitch
        ) { settingsSwitch ->
            settingsSwitch.setOnClickListener {
                // A click listener reads isChecked after the switch has already toggled. Checked
                // therefore means AVOID_HIGHWAY and unchecked means FAST.
                viewModel.updateRoadType(
                    if (settingsSwitch.isChecked) RoadType.AVOID_HIGHWAY
                    else RoadType.FAST
                )
            }
        }
    }

    /**
     * Shows the three-way selector in both layouts and hides the avoid-highway switch. Fast and
     * avoid-highway set the road type directly. Curvy is set only for premium users; anyone else
     * is sent to the paywall, and the road type stays as it was.
     */
    private fun setupRoadTypeSelector() {
        OrientationUtils.setOnBoth(
            binding.bottomSheet.avoidHighwaySwitch.root,
            binding.avoidHighwaySwitchLandscape.root
        ) { it.visibility = View.GONE }
        OrientationUtils.setOnBoth(
            binding.bottomSheet.roadTypeSelector.root,
            binding.roadTypeSettingsContainerLandscape.root
        ) { it.visibility = View.VISIBLE }

        binding.bottomSheet.roadTypeSelector.fastToggle
            .setSafeOnClickListener {
                viewModel.updateRoadType(RoadType.FAST)
            }

        binding.bottomSheet.roadTypeSelector.avoidToggle
            .setSafeOnClickListener {
                viewModel.updateRoadType(RoadType.AVOID_HIGHWAY)
            }

        binding.bottomSheet.roadTypeSelector.curvyToggle
            .setSafeOnClickListener {
                if (!viewModel.isPremium()) {
                    activityCommunicator.navigateToPremium(PremiumPaywall.ITINERARY_ROUTING_TYPE_CURVY)
                } else {
                    viewModel.updateRoadType(RoadType.CURVY)
                }
            }

        // The curvy description is composed content, with a separate composable for each layout.
        binding.bottomSheet.roadTypeSelector.curvyDescription.setContent {
            planRouteCurvyDescription()
        }

        binding.roadTypeSettingsContainerLandscape.fastToggle
            .setSafeOnClickListener {
                viewModel.updateRoadType(RoadType.FAST)
            }

        binding.roadTypeSettingsContainerLandscape.avoidToggle
            .setSafeOnClickListener {
                viewModel.updateRoadType(RoadType.AVOID_HIGHWAY)
            }

        binding.roadTypeSettingsContainerLandscape.curvyToggle
            .setSafeOnClickListener {
                if (!viewModel.isPremium()) {
                    activityCommunicator.navigateToPremium(PremiumPaywall.ITINERARY_ROUTING_TYPE_CURVY)
                } else {
                    viewModel.updateRoadType(RoadType.CURVY)
                }
            }

        binding.roadTypeSettingsContainerLandscape.curvyDescription.setContent {
            planRouteCurvyDescriptionLandscape()
        }
    }

    /**
     * The more-options button toggles the sheet between expanded and collapsed. It sets the text
     * and animates the icon immediately. The state change then fires onStateChanged, which sets
     * the same text and rotation again and updates the list padding.
     */
    private fun setupBottomSheet() {
        val sheet = binding.bottomSheet
        sheet.closeButtonContainer.visibility = View.GONE
        sheet.moreOptionsButton.icon.rotation = 0f
        sheet.moreOptionsButton.setOnClick(
            SafeClickListener(
                clickThreshold = 100,
                onClick = {
                    val targetState: Int
                    if (dialogBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        sheet.moreOptionsButton.icon.animateRotation(0f, 150)
                        binding.bottomSheet.moreOptionsButton.setButtonText(
                            getString(R.string.more_options)
                        )
                        targetState = BottomSheetBehavior.STATE_COLLAPSED
                    } else {
                        sheet.moreOptionsButton.icon.animateRotation(180f, 150)
                        binding.bottomSheet.moreOptionsButton.setButtonText(
                            getString(R.string.show_less)
                        )
                        targetState = BottomSheetBehavior.STATE_EXPANDED
                    }
                    dialogBehavior.state = targetState
                }
            )
        )
    }

    /**
     * An empty route name hides the title in both layouts. observeRouteSettings passes a missing
     * name as an empty string, so a missing name is hidden too.
     */
    private fun setupRouteSettingsFor(routeName: String) {
        OrientationUtils.setOnBoth(
            binding.bottomSheet.routeTitleContainer, binding.routeTitleContainer
        ) { it.visibility = if (routeName.isEmpty()) View.GONE else View.VISIBLE }

        OrientationUtils.setOnBoth(
            binding.bottomSheet.routeTitle, binding.routeTitle
        ) { it.text = routeName }
    }

    /**
     * The portrait sheet and the landscape side bar each have their own three switches. Both sets
     * write to the same view model setters, and observeRouteSettings sets both back from the
     * result.
     */
    private fun setupAvoidToggles() {
        binding.bottomSheet.avoidFerriesSwitch
            .setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidFerries(isChecked)
            }

        binding.bottomSheet.avoidTollsSwitch
            .setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidTolls(isChecked)
            }

        binding.bottomSheet.avoidUnpavedSwitch
            .setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidUnpaved(isChecked)
            }

        binding.avoidFerriesSwitch
            .setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidFerries(isChecked)
            }

        binding.avoidTollsSwitch
            .setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidTolls(isChecked)
            }

        binding.avoidUnpavedSwitch
            .setOnCheckedChangedListener { _, isChecked ->
                viewModel.updateAvoidUnpaved(isChecked)
            }
    }

    /**
     * Applies a location picked on the search screen to the row at listIndex. The analytics type
     * comes from the index: 0 is START, the last index of the view model's waypoint list is
     * DESTINATION, and anything else is STOP. With four waypoints, index 3 is DESTINATION and
     * index 1 is STOP. With a single waypoint, index 0 matches START first. The size is read from
     * routeSettings, not from the adapter's list.
     */
    override fun onListSearchResult(listSearchResult: ListSearchResult, listIndex: Int) {
        val waypointType = when (listIndex) {
            0 -> WaypointType.START
            viewModel.routeSettings.value.waypoints.size - 1 -> WaypointType.DESTINATION
            else -> WaypointType.STOP
        }
        val waypointModel = when (listSearchResult) {
            is ListSearchResult.FavoriteResult -> {
                // A favorite without a waypoint model ends the call, so nothing is tracked or
                // updated.
                listSearchResult.favoriteLocation.waypointModel ?: return
            }

            is ListSearchResult.LocationResult -> WaypointModel(
                listSearchResult.searchLocationResult.name,
                listSearchResult.searchLocationResult.coordinate.toPoint()
            )

            // The current location uses the map's user position and is named with the
            // current-location text.
            ListSearchResult.UserLocationResult -> WaypointModel(
                getString(R.string.current_location),
                mapCommunicator.getUserPosition()
            )
        }

        MixpanelService.Event.TripPlanner.waypointAdded(
            context,
            when (listSearchResult) {
                is ListSearchResult.FavoriteResult -> WaypointSource.FAVORITE
                is ListSearchResult.LocationResult -> WaypointSource.SEARCH
                ListSearchResult.UserLocationResult -> WaypointSource.FAVORITE
            },
            waypointType,
            waypointAddedState
        )

        // The view model receives the adapter's list together with the index and the new model.
        viewModel.updateWaypoint(listIndex, waypointModel, adapter.waypointModels)
    }

    /**
     * Runs off the main thread. The edited list is pushed first; when that forces a new fetch, the
     * fetch is awaited. A drivable route opens the save screen, anything else the non-drivable
     * alert.
     */
    private suspend fun saveRouteCoroutine(fragment: PlanRouteFragment) = with(fragment) {
        // updateWaypoints runs on the main thread and reports whether it started a new fetch. If
        // it did, the code first waits up to 1,000 ms for the state to reach Loading, so a Success
        // or Error left over from before the edit is not taken as the answer. On timeout the code
        // simply continues.
        val isFetching = withContext(Dispatchers.Main) { viewModel.updateWaypoints(adapter.waypointModels) }
        if (isFetching) withTimeoutOrNull(1_000) { viewModel.routePreviewState.first { it == RoutePreviewState.Loading } }
        // Then it waits, with no time limit, for the first state that is not Loading. When the
        // current value is already non-Loading, this returns at once.
        val previewState = viewModel.routePreviewState.first { it != RoutePreviewState.Loading }
        withContext(Dispatchers.Main) {
            // Any result other than Success shows the discard alert. A Success opens the save
            // screen in EDIT_ROUTE mode when the settings carry a planned route id, and in
            // NEW_ROUTE mode otherwise.
            if (previewState !is RoutePreviewState.Success) return@withContext showNonDrivableRouteAlert()
            MixpanelEntryPoints.setSavePlannedRouteEntryPoint(EntryPoint.TRIP_PLANNER)
            activityCommunicator.navigateFullscreen(
                PlannedRouteDetailFragment.newInstance(
                    if (viewModel.routeSettings.value.plannedRouteId != null) RouteDetailMode.EDIT_ROUTE
                    else RouteDetailMode.NEW_ROUTE
                ),
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
        }
    }

    /**
     * newInstance stores the state under WAYPOINT_ADDED_STATE, and onCreateView reads it back with
     * the same key.
     */
    companion object {
        private const val WAYPOINT_ADDED_STATE = "WAYPOINT_ADDED_STATE"

        fun newInstance(waypointAddedState: WaypointAddedState): PlanRouteFragment {
            val fragment = PlanRouteFragment()
            val bundle = Bundle()
            bundle.putSerializable(WAYPOINT_ADDED_STATE, waypointAddedState)
            fragment.arguments = bundle
            return fragment
        }
    }
}
