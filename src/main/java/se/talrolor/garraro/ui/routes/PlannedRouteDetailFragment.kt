/*
 * Shows one planned route and, depending on the RouteDetailMode read from its arguments, lets the
 * user view it, ride, share or copy it, or create and edit its name, description, region, dates
 * and privacy. onCreateView takes the route from either the activity-scoped RoutesViewModel
 * (viewing modes) or the PlannedRouteDetailViewModel (editing modes), and in viewing modes starts
 * a route request whose result fills in distance, duration and line geometry. setupViews then
 * builds the screen, with a static stored map image for saved routes and a live, non-interactive
 * Mapbox map for new routes or edits that changed waypoints. Edit-info screens are nested
 * instances of this same class that share the parent's view model and hand back to the parent
 * through closeEdit and onBackPress. Saves, updates and deletes go through RouteManager with
 * UpdateCallback objects that drive the activity's loading state and error snackbar.
 */
package se.talrolor.garraro.ui.routes

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ListenerRegistration
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.LineString
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.navigation.ui.utils.internal.extensions.getBitmap
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelEvent
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.extensions.toCoordinateString
import se.talrolor.garraro.data.interfaces.CustomRoutingApi
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.FirestoreSubManagers.RouteManager
import se.talrolor.garraro.data.managers.ShareManager
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.model.LightMode
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlannedRouteAvoid
import se.talrolor.garraro.data.model.PlannedRouteMediaModel
import se.talrolor.garraro.data.model.PlannedRoutePrivacy
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.services.CacheService
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.services.MapboxRouteRequesterService
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.checkIfNewAndGlideLoad
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.dateToFormat
import se.talrolor.garraro.data.utils.getAddressFromPoint
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.data.utils.timestampToDateString
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBinding
import se.talrolor.garraro.hideKeyboard
import se.talrolor.garraro.isUsingNightMode
import se.talrolor.garraro.shake
import se.talrolor.garraro.ui.CustomMapFragment
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.GarraroTextInputAlert
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.ProfileAvatar
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetClickListener
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetDialogFragment

@AndroidEntryPoint
class PlannedRouteDetailFragment : Hilt_PlannedRouteDetailFragment(), BackPressHandler {
    /**
     * Set in onAttach from the host context, which must implement this listener; it is notified
     * right before the route is handed to the map communicator for preview.
     */
    private var listener: RoutePlaceholderFragment.OnFragmentInteractionListener? = null
    /**
     * Assigned in both onAttach and onCreateView from the same activity cast.
     */
    internal lateinit var activityCommunicator: TabActivityCommunicator
    private val mainViewModel: CurrentUserViewModel by activityViewModels()
    /**
     * Activity-scoped, so it carries the route selected on another screen into the viewing modes
     * and receives the decoded line geometry from the route request.
     */
    internal val routesViewModel: RoutesViewModel by activityViewModels()
    internal val firestoreViewModel: FirestoreViewModel by activityViewModels()
    private lateinit var mapCommunicator: MapCommunicator
    /**
     * Non-null only for an EDIT_ROUTE instance nested inside another detail fragment; the back
     * button and a successful info update are forwarded to it.
     */
    private var parentPlannedRouteDetail: PlannedRouteDetailFragment? = null
    /**
     * Overwritten from the fragment arguments in onCreateView; the default covers a fragment
     * created without newInstance.
     */
    private var routeMode: RouteDetailMode = RouteDetailMode.VIEW_ROUTE
    /**
     * When true, setupToolbar swaps the back arrow for a cross icon.
     */
    private var isModalOpened: Boolean = false
    /**
     * Stays null until setupMapBoxMap runs; the null check there means the live map is created at
     * most once per fragment instance.
     */
    private var mapFragment: CustomMapFragment? = null
    /**
     * True while a route request started by getRoute is in flight; shouldRideRoute defers a ride
     * tap instead of acting while it is set.
     */
    var isLoadingRoute = false
    /**
     * If true when a route result arrives and no ride tap is pending, the result callback opens
     * the bigger map.
     */
    internal var hasOpenedMap = false
    /**
     * Records a ride tap made while the route was still loading, so the route callback can replay
     * shouldRideRoute once data is ready.
     */
    private var hasTappedDriveRoute = false
    /**
     * The four lateinit map fields are assigned only inside the getMapAsync and style-load
     * callbacks, so any code touching them before the style has loaded must check isInitialized
     * first.
     */
    private lateinit var mapBoxMap: MapboxMap
    private lateinit var mapView: MapView
    private lateinit var polylineManager: PolylineAnnotationManager
    private lateinit var pointAnnotationManager: PointAnnotationManager
    private lateinit var parentActivity: MainActivity
    /**
     * The route is drawn as two polyline annotations, a wider casing and a thinner line; drawRoute
     * creates both once and later only swaps their geometry.
     */
    private var line: PolylineAnnotation? = null
    private var casing: PolylineAnnotation? = null
    /**
     * Firestore registration from setupHasImageListener; it is removed after its first success or
     * error, before a new one replaces it, and in onDetach.
     */
    private lateinit var imageUpdatedListener: ListenerRegistration

    /**
     * Both formats use the device's default locale; the second places the time on its own line
     * below the date for the start and end labels.
     */
    internal val fullDayFormat = SimpleDateFormat("dd MMMM yyyy")
    internal val dateAndTimeFormat = SimpleDateFormat("dd MMMM yyyy\nHH:mm")

    companion object {
        private const val ROUTE_MODE = "ROUTE_MODE"
        private const val IS_MODAL_OPENED = "IS_MODAL_OPENED"
        // These three ids are registered as style images in setMapStyle and referenced by name
        // from setMarkers, so both places must use the same keys.
        private const val START_MARKER = "START_MARKER"
        private const val EMPTY_MARKER = "EMPTY_MARKER"
        private const val END_MARKER = "END_MARKER"
        // With a casing of 4.0 and a line of 2.0, the casing extends (4.0 - 2.0) / 2 = 1.0 beyond
        // the line on each side.
        private const val LINE_WIDTH = 2.0
        private const val CASING_LINE_WIDTH = 4.0
        // Camera padding used when fitting the route: 110 at the top, 50 on each side, 130 at the
        // bottom, leaving room for the overlapping UI.
        private const val MAP_PADDING_TOP = 110.0
        private const val MAP_PADDING_HORIZONTAL = 50.0
        private const val MAP_PADDING_BOTTOM = 130.0
        // Duration in milliseconds of the camera ease to the fitted route, so two seconds.
        private const val MAP_EASE_DURATION = 2000L

        // Stores the mode and the modal flag in the arguments bundle, so they survive fragment
        // recreation and are read back in onCreateView.
        fun newInstance(
            routeDetailMode: RouteDetailMode = RouteDetailMode.VIEW_ROUTE,
            isModalOpened: Boolean  = false
        ): PlannedRouteDetailFragment = PlannedRouteDetailFragment().apply {
            val args = Bundle()
            args.putParcelable(ROUTE_MODE, routeDetailMode)
            args.putBoolean(IS_MODAL_OPENED, isModalOpened)
            arguments = args
        }
    }

    /**
     * Created in onCreateView from the chosen owner; for a nested edit instance this is the same
     * object the parent detail screen uses.
     */
    internal lateinit var viewModel: PlannedRouteDetailViewModel
    /**
     * Can stay uninitialized when neither view model holds a route; setupViews and setupMutualInfo
     * check for that before touching it.
     */
    private lateinit var plannedRoute: PlannedRoute
    private lateinit var binding: PlannedRouteDetailFragmentBinding

    @Inject
    lateinit var mapboxRouteRequesterService: MapboxRouteRequesterService

    @Inject
    lateinit var customRoutingApi: CustomRoutingApi

    /**
     * The activity must be a MainActivity, and the context must implement the interaction listener
     * or attaching fails with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = activity as MainActivity
        if (context is RoutePlaceholderFragment.OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
        activityCommunicator = activity as TabActivityCommunicator
    }

    /**
     * Stops the image-ready listener if one was ever registered, so its callbacks cannot reach the
     * binding after the fragment has left the activity.
     */
    override fun onDetach() {
        super.onDetach()
        if (this::imageUpdatedListener.isInitialized) imageUpdatedListener.remove()
    }

    /**
     * Order matters here: the mode is read first, then the view model owner is picked, then the
     * route is loaded, and only after inflation does setupViews fill the layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Null unless this fragment is a child of another detail fragment, as happens when
        // openEdit adds an EDIT_ROUTE instance.
        val parentFragment = parentFragment as? PlannedRouteDetailFragment
        // Missing or unparcelable modes fall back to VIEW_ROUTE; a missing modal flag reads as
        // false.
        arguments?.let {
            routeMode = it.getParcelable(ROUTE_MODE) ?: RouteDetailMode.VIEW_ROUTE
            isModalOpened = it.getBoolean(IS_MODAL_OPENED)
        }
        activityCommunicator = activity as TabActivityCommunicator
        mapCommunicator = activity as MapCommunicator

        // A top-level fragment in EDIT_ROUTE mode has no parent to delegate to, so this stays null
        // and its own onBackPress and closeEdit are used.
        if (routeMode == RouteDetailMode.EDIT_ROUTE  && parentFragment != null) {
            parentPlannedRouteDetail = parentFragment
        }

        // in edit mode the view model is shared with the parent detail screen
        val viewModelOwner: ViewModelStoreOwner =
            if (routeMode == RouteDetailMode.EDIT_ROUTE) parentFragment ?: this else this
        // For example, an edit child opened from a VIEW_OWN_ROUTE parent gets the parent's view
        // model here, so both screens see the same unsaved name, dates and waypoints.
        viewModel = ViewModelProvider(viewModelOwner)[PlannedRouteDetailViewModel::class.java]

        // Editing modes reuse whatever route the view model already holds; if it holds none,
        // plannedRoute stays uninitialized and setupViews backs out with an error.
        when (routeMode) {
            RouteDetailMode.EDIT_ROUTE, RouteDetailMode.NEW_ROUTE -> {
                viewModel.plannedRoute.value?.let {
                    plannedRoute = it
                    viewModel.setPlannedRoute(it)
                }
            }
            // Viewing modes take the route selected elsewhere and immediately request its
            // geometry, before the layout is inflated; the result callbacks run later, after
            // setupViews.
            RouteDetailMode.VIEW_ROUTE, RouteDetailMode.VIEW_OWN_ROUTE -> {
                routesViewModel.plannedRoute?.let {
                    plannedRoute = it
                    viewModel.setPlannedRoute(it)
                    getRoute(
                        plannedRoute.waypoints, plannedRoute.roadType, plannedRoute.avoid,
                        plannedRoute.routingPoints, plannedRoute.waypointIndices
                    )
                }
            }
            else -> {}
        }

        // Inflated with attachToParent false because the fragment manager adds the returned root
        // view itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.planned_route_detail_fragment,
            container,
            false
        )
        // The toolbar always gets the top system bar inset.
        binding.toolbar2.applySystemBarInsets(top = true)
        // apply window insets only when not in edit mode
        if (routeMode != RouteDetailMode.EDIT_ROUTE) binding.root.applySystemBarInsets(start = true, end = true, bottom = true)

        // Must run after inflation because every setup step writes into the binding.
        setupViews()
        return binding.root
    }

    /**
     * Each mode reports its own screen to analytics and the event service; VIEW_ROUTE and
     * VIEW_OWN_ROUTE share the details screen name.
     */
    override fun onResume() {
        super.onResume()
        when (routeMode) {
            RouteDetailMode.EDIT_ROUTE -> {
                MixpanelService.Screen.track(context, Screen.EDIT_PLANNED_ROUTE)
                EventService.setScreenName(EventScreen.editPlannedRouteScreen)
            }
            RouteDetailMode.NEW_ROUTE -> {
                MixpanelService.Screen.track(context, Screen.SAVE_PLANNED_ROUTE)
                EventService.setScreenName(EventScreen.savePlannedRouteScreen)
            }
            else -> {
                MixpanelService.Screen.track(context, Screen.PLANNED_ROUTE_DETAILS)
                EventService.setScreenName(EventScreen.plannedRouteDetailsScreen)
            }
        }
    }

    /**
     * Also called again by closeEdit after an edit, so each step here rebuilds its part from the
     * current plannedRoute.
     */
    private fun setupViews() {
        setupToolbar()
        if (this::plannedRoute.isInitialized) {
            setupMapImage()
            // A route without a stored image gets a listener that reloads the map image once the
            // image becomes available.
            if (!plannedRoute.hasImage) setupHasImageListener()
            setupMutualInfo()
            when (routeMode) {
                RouteDetailMode.EDIT_ROUTE, RouteDetailMode.NEW_ROUTE -> {
                    // Only a brand-new route looks up its region from the first waypoint; edited
                    // routes keep their stored region.
                    if (routeMode == RouteDetailMode.NEW_ROUTE) getRegion()
                    setupEditInputs()
                    setupSaveContainer()
                }
                else -> setupStaticInfo()
            }
            setupBottomView()

            // The waypoint address sync runs in every mode except viewing another user's route.
            if (routeMode != RouteDetailMode.VIEW_ROUTE) updateMyPositionWaypoints()
        } else {
            // No route to show: close the screen and tell the user instead of rendering empty
            // fields.
            onBackPress()
            val errorMessage = getString(R.string.Something_went_wrong)
            activityCommunicator.showErrorPopup(errorMessage)
        }
    }

    /**
     * Decides what one back press closes, in this order: when no info is being edited the whole
     * detail screen is popped; a bigger map on top is closed; a child with its own back stack pops
     * one entry of that; otherwise unsaved-change handling decides.
     */
    override fun onBackPress() {
        hideKeyboard()
        val lastChildFragment = childFragmentManager.fragments.lastOrNull()
        if (!viewModel.isEditingInfo()) {
            activityCommunicator.popStack()
        } else if (lastChildFragment is RouteMapDetailFragment) {
            childFragmentManager.popBackStack()
        } else if (lastChildFragment?.childFragmentManager?.fragments?.size ?: 0 > 0) {
            childFragmentManager.fragments.last().childFragmentManager.popBackStack()
        } else {
            handleBackOnChangesMade()
        }
    }

    /**
     * The save flag and this fragment are passed to the helper that builds the Save action;
     * Continue gets its own helper. Wrap-content width keeps the dialog sized to its text.
     */
    private fun showPopup(save: Boolean = true) {
        activityCommunicator.popup.showTwoChoiceDialog(
            getString(R.string.Are_you_sure),
            getString(R.string.route_has_changed_description),
            getString(R.string.Save),
            getString(R.string.Continue),
            showPopupSaveChoice(save, this),
            showPopupContinueChoice(this),
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Only a nested edit instance on top can hold unsaved info: with changes the confirm popup
     * appears, without them the edit screen is popped silently; any other top child leaves the
     * whole screen.
     */
    private fun handleBackOnChangesMade() {
        val lastChildFragment = childFragmentManager.fragments.lastOrNull()
        if (lastChildFragment is PlannedRouteDetailFragment) {
            if (viewModel.hasRouteInfoChanged()) showPopup()
            else childFragmentManager.popBackStack()
        } else {
            activityCommunicator.popStack()
        }
    }

    /**
     * Builds the back button, title and, for the owner's own route, the overflow menu.
     */
    private fun setupToolbar() {
        if (isModalOpened) {
            val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.cross)
            binding.backButton.setImageDrawable(drawable)
        }
        binding.topBarTitle.setText(
            if (routeMode.readOnly) {
                if (this::plannedRoute.isInitialized) plannedRoute.name
                else ""
            } else {
                resources.getString(R.string.Check_and_save_route)
            }
        )

        // A nested edit instance forwards its back tap to the parent, so the parent's child-stack
        // logic decides what closes.
        binding.backButtonContainer.setSafeOnClickListener {
            parentPlannedRouteDetail?.onBackPress() ?: onBackPress()
        }

        // The empty-menu check keeps the three items from being added again when setupViews runs a
        // second time after closeEdit.
        if (routeMode == RouteDetailMode.VIEW_OWN_ROUTE && binding.toolbar2.menu.size() == 0) {
            listOf(
                getString(R.string.edit_info),
                getString(R.string.edit_route),
                getString(R.string.Delete)
            ).forEachIndexed { index, title ->
                binding.toolbar2.menu.add(0, index, 0, title)
            }
            binding.toolbar2.overflowIcon = activity?.getDrawable(R.drawable.falafel)
            binding.toolbar2.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    0 -> openEdit()
                    1 -> {
                        // Editing the waypoints of a curvy route is gated behind premium;
                        // non-premium users go to the paywall instead.
                        if (plannedRoute.roadType.isCurvy && !mainViewModel.isPremium) {
                            activityCommunicator.navigateToPremium(PremiumPaywall.CURRENT_USER_PLANNED_ROUTE_RIDE_CURVY)
                        } else {
                            openEditWaypointsMap()
                        }
                    }
                    // Deletion only happens through the primary button of this confirmation alert,
                    // via the action built by the deleteRouteAction helper.
                    2 -> GarraroAlert.Builder(requireActivity())
                        .setTitle(getString(R.string.Delete_route))
                        .setDescription(getString(R.string.Are_you_sure_you_want_to_delete_the_route_This_can_not_be_undone))
                        .setPrimaryButton(
                            getString(R.string.Delete),
                            deleteRouteAction(this)
                        )
                        .setSecondaryButton(getString(R.string.Cancel))
                        .build()
                        .show()
                }
                // Returning true marks every menu click as handled.
                true
            }
        }
    }

    /**
     * Requires at least one waypoint, since first() throws on an empty list; its location is
     * handed to the new map fragment.
     */
    private fun setupMapBoxMap() {
        val firstPoint = plannedRoute.waypoints.first().location
        if (mapFragment == null) {
            val customMapFragment = CustomMapFragment(firstPoint)
            childFragmentManager.beginTransaction()
                .replace(R.id.mapImageContainer, customMapFragment)
                .commit()
            mapFragment = customMapFragment
            setMapStyle()
            // The live map replaces the static image in the same container, so the image is hidden
            // once the map fragment is added.
            binding.mapImage.isVisible = false
        }
    }

    /**
     * Once the map is ready and its style loaded, marker images are registered, annotation
     * managers created, and the route drawn only if the view model already holds a line string.
     */
    private fun setMapStyle() {
        val styleUri = mainViewModel.getMapStyleForCurrentNightMode(requireActivity())
        mapFragment?.let { fragment ->
            fragment.getMapAsync { map ->
                mapView = fragment.mapView
                mapBoxMap = map

                // Block all events in the map
                mapView.gestures.apply {
                    pitchEnabled = false
                    rotateEnabled = false
                    pinchToZoomEnabled = false
                    doubleTapToZoomInEnabled = false
                    scrollEnabled = false
                }

                map.loadStyleUri(
                    styleUri
                ) {
                    // The marker bitmaps must be added to the style before any point annotation
                    // refers to them by id in setMarkers.
                    it.addImage(
                        START_MARKER,
                        activity?.getDrawable(R.drawable.start_location_icon_padded)!!.getBitmap()
                    )
                    it.addImage(
                        EMPTY_MARKER,
                        activity?.getDrawable(R.drawable.stop_location_icon_padded)!!.getBitmap()
                    )
                    it.addImage(
                        END_MARKER,
                        activity?.getDrawable(R.drawable.end_location_icon_padded)!!.getBitmap()
                    )

                    // Annotation managers are created inside the style callback, after the style
                    // is loaded; drawRoute and fitCameraToRoute only act once these fields are
                    // initialized.
                    polylineManager = mapView
                        .annotations
                        .createPolylineAnnotationManager()
                    pointAnnotationManager = mapView
                        .annotations
                        .createPointAnnotationManager()
                    polylineManager.lineCap = LineCap.ROUND
                    // Without a stored line string nothing is drawn here, and the map only shows
                    // its style around the first waypoint.
                    viewModel.lineStringForMapDetails.value?.let { lineString ->
                        drawRoute(lineString)
                        setMarkers(plannedRoute.waypoints)
                        fitCameraToRoute(lineString)
                    }
                }

                mapView.logo.enabled = false
                mapView.scalebar.enabled = false
                mapView.compass.enabled = false
            }
        }
    }

    /**
     * Waypoints without a location are dropped first, so marker numbers count only located points:
     * with four located points, index 0 gets the start marker, 3 the end marker, and 1 and 2 plain
     * markers labelled "1" and "2".
     */
    private fun setMarkers(waypoints: ArrayList<WaypointModel>) {
        val points = waypoints.mapNotNull { it.location }
        // Clears earlier markers so repeated calls do not stack duplicates on the map.
        if (this::pointAnnotationManager.isInitialized) pointAnnotationManager.deleteAll()
        pointAnnotationManager.apply {
            iconAllowOverlap = true
            textAllowOverlap = true
        }

        for (i in points.indices) {
            val lastIndex = points.lastIndex
            // A single point is index 0 and lastIndex at once; the 0 branch comes first, so it
            // gets the start marker.
            val symbol = when (i) {
                0 -> START_MARKER
                lastIndex -> END_MARKER
                else -> EMPTY_MARKER
            }
            val pointOptions = PointAnnotationOptions()
                .withPoint(points[i])
                .withIconImage(symbol)
                .withIconSize(0.6)
                .withIconOffset(listOf(0.0, 0.5))
                .withSymbolSortKey(i.toDouble())
                .withTextField(if (i == 0 || i == lastIndex) "" else "$i")
                .withTextSize(12.0)
                .withTextOffset(listOf(0.0, -1.3))
                .withTextColor("#ffffff")

            pointAnnotationManager.create(pointOptions)
        }
    }

    /**
     * Does nothing until the style callback has created the polyline manager.
     */
    private fun drawRoute(polyLineString: String) {
        if (this::polylineManager.isInitialized) {
            // The encoded geometry is decoded with precision 6, so the string must use six-decimal
            // polyline encoding.
            val lineString = LineString.fromPolyline(polyLineString, 6)
            // First call creates casing then line; later calls reuse both annotations and only
            // replace their geometry. If just one of them exists, neither branch runs.
            if (casing == null && line == null) {
                val casingOptions = PolylineAnnotationOptions()
                    .withGeometry(lineString)
                    .withLineColor(requireActivity().getColor(R.color.colorCasing))
                    .withLineWidth(CASING_LINE_WIDTH)
                    .withLineJoin(LineJoin.ROUND)
                    .withLineOpacity(0.6)
                casing = polylineManager.create(casingOptions)

                val lineOptions = PolylineAnnotationOptions()
                    .withGeometry(lineString)
                    .withLineColor(requireActivity().getColor(R.color.colorPrimary))
                    .withLineWidth(LINE_WIDTH)
                    .withLineJoin(LineJoin.ROUND)
                line = polylineManager.create(lineOptions)
            } else if (casing != null && line != null) {
                casing!!.geometry = lineString
                line!!.geometry = lineString
                polylineManager.update(listOf(casing!!, line!!))
            }
        }
    }

    /**
     * A route decoding to fewer than two coordinates, or a map that is not ready yet, leaves the
     * camera where it is.
     */
    private fun fitCameraToRoute(polyLineString: String) {
        val points = LineString.fromPolyline(polyLineString, 6).coordinates()
        if (this::mapBoxMap.isInitialized && points.size > 1) {
            // Computes a camera that shows every route coordinate inside the padding, then eases
            // to it over MAP_EASE_DURATION.
            mapBoxMap.cameraForCoordinates(
                points,
                CameraOptions.Builder()
                    .padding(
                        EdgeInsets(
                            MAP_PADDING_TOP,
                            MAP_PADDING_HORIZONTAL,
                            MAP_PADDING_BOTTOM,
                            MAP_PADDING_HORIZONTAL
                        )
                    )
                    .build(),
                null,
                null,
                null
            ) {
                mapBoxMap.easeTo(it, MapAnimationOptions.Builder().duration(
                    MAP_EASE_DURATION).build())
            }
        }
    }

    /**
     * Only routes with an id can be watched. The current image is cleared, a previous registration
     * is dropped, and the new one fires once: success reloads the image bypassing the cache and
     * unregisters, error just unregisters.
     */
    private fun setupHasImageListener() {
        plannedRoute.id?.let {
            binding.mapImage.setImageDrawable(null)
            if (this::imageUpdatedListener.isInitialized) imageUpdatedListener.remove()
            imageUpdatedListener = RouteManager.setupEditedPlannedRouteListener(it, object : UpdateCallback {
                override fun onSuccess(id: String) {
                    setupMapImage(true)
                    imageUpdatedListener.remove()
                }

                override fun onLoading(isLoading: Boolean) {
                    // The spinner over the map image follows the listener's loading state.
                    binding.mapImageSpinner.isVisible = isLoading
                }

                override fun onError(exception: Exception?) {
                    imageUpdatedListener.remove()
                }
            })
        }
    }

    /**
     * Shows the first and last waypoint as from and to, falling back to the coordinate string when
     * an address is empty, then keeps both labels in sync with later waypoint changes.
     */
    private fun updateMyPositionWaypoints() {
        viewModel.waypoints.value?.firstOrNull()?.let { waypoint ->
            binding.fromAddress.text = waypoint.address.ifEmpty { waypoint.location?.toCoordinateString() }
        }
        viewModel.waypoints.value?.lastOrNull()?.let { waypoint ->
            binding.toAddress.text = waypoint.address.ifEmpty { waypoint.location?.toCoordinateString() }
        }
        // keep the addresses in sync and fetch the missing ones
        if (this::plannedRoute.isInitialized) {
            // Each new waypoint list refreshes the labels and then looks up any addresses still
            // missing, so resolved addresses flow back through this same observer.
            viewModel.waypoints.observe(viewLifecycleOwner) { waypoints ->
                waypoints.firstOrNull()?.let { waypoint ->
                    binding.fromAddress.text = waypoint.address.ifEmpty { waypoint.location?.toCoordinateString() }
                }
                waypoints.lastOrNull()?.let { waypoint ->
                    binding.toAddress.text = waypoint.address.ifEmpty { waypoint.location?.toCoordinateString() }
                }
                fetchAndUpdateMyPositionWaypoints()
            }
        }
    }

    /**
     * For each waypoint that has a location but no address, a reverse-geocoding request starts;
     * the callback helper gets a copy of the waypoint, its index and the original, so the result
     * can be matched back to its position.
     */
    private fun fetchAndUpdateMyPositionWaypoints() {
        viewModel.waypoints.value?.let { waypoints ->
            waypoints.forEachIndexed { index, waypoint ->
                if (waypoint.location != null && waypoint.address.isEmpty()) {
                    val waypointModel = WaypointModel(waypoint.title, waypoint.location, waypoint.address)
                    getAddressFromPoint(
                        getString(R.string.mapbox_access_token),
                        waypoint.location!!,
                        requireContext().getLocale(),
                        addressCallback(waypointModel, this, index, waypoint)
                    )
                }
            }
        }
    }

    /**
     * Reverse-geocodes the first waypoint and keeps only the second region level, writing it both
     * to the view model and to the region input.
     */
    private fun getRegion() {
        plannedRoute.waypoints.first().location?.let { point ->
            getCountryRegionCityFromPoint(
                getString(R.string.mapbox_access_token),
                point
            ) { _, regionLevel2, _ ->
                regionLevel2?.let {
                    viewModel.updateRegion(it)
                    binding.regionInput.value = it
                }
            }
        }
    }

    /**
     * Loads the stored map image for saved routes and decides whether a live map is needed;
     * refreshCache is true only when called from the image-ready listener.
     */
    private fun setupMapImage(refreshCache: Boolean = false) {
        // Night mode selects the dark image variant, so light and dark images are stored
        // separately for the same route.
        val mode = if (requireContext().isUsingNightMode()) LightMode.DARK else LightMode.LIGHT
        when (routeMode) {
            // The bigger-map icon is shown only in viewing modes.
            RouteDetailMode.EDIT_ROUTE, RouteDetailMode.NEW_ROUTE -> binding.biggerMapIcon.isVisible =
                false
            else -> binding.biggerMapIcon.isVisible = true
        }

        // New routes and routes without an id have no stored image yet, so nothing is loaded from
        // storage for them.
        if (routeMode != RouteDetailMode.NEW_ROUTE && plannedRoute.id != null) {
            val userId = plannedRoute.userId
            val id = plannedRoute.id!!
            val ref = StorageManager.getMapImageRef(userId, id, mode.type)
            // Stores the current time for this storage path in the cache signature map before
            // loading, which happens only when refreshCache is set.
            if (refreshCache) CacheService.imageRefSignatures[ref.path] = System.currentTimeMillis()
            val glideRequest = Glide.with(requireContext())
                .load(ref)
                .centerCrop()
            checkIfNewAndGlideLoad(ref, glideRequest, binding.mapImage)
        }

        // New routes always get the live map; an edit gets one only when its waypoints changed,
        // since the stored image then no longer matches the route.
        when (routeMode) {
            RouteDetailMode.NEW_ROUTE -> setupMapBoxMap()
            RouteDetailMode.EDIT_ROUTE ->
                if (viewModel.hasRouteWaypointsChanged()) {
                    setupMapBoxMap()
                }
            else -> Unit
        }
    }

    /**
     * Fills the fields shared by every mode: distance, duration and the from and to addresses.
     */
    private fun setupMutualInfo() {
        if (this::plannedRoute.isInitialized) {
            val currentUser = mainViewModel.currentUserProfile.value
            // Users without a profile or with an unknown unit string see kilometres.
            val distanceUnit = currentUser?.distanceUnit.getDistanceUnitFromString() ?: DistanceUnit.KILOMETER
            // Locale.US keeps a dot as decimal separator whatever the device locale: a converted
            // value of 12.345 becomes "12.3", followed by the unit label.
            val distance = String.format(Locale.US, "%.1f", convertLengthUnit(distanceUnit, plannedRoute.distance.toDouble()))
            val formattedDistance =
                context?.resources?.getString(getPresentableDistanceUnit(distanceUnit))
            binding.distance.text = "$distance $formattedDistance"
            binding.duration.text = secondsToElapsedTimeString(plannedRoute.duration)

            // An empty waypoint list leaves both address labels blank; updateMyPositionWaypoints
            // may later replace them.
            binding.fromAddress.text = plannedRoute.waypoints.firstOrNull()?.address ?: ""
            binding.toAddress.text = plannedRoute.waypoints.lastOrNull()?.address ?: ""
        }
    }

    /**
     * Prepares the editable name, description, region and date fields and links them to the view
     * model, which holds the unsaved values.
     */
    private fun setupEditInputs() {
        binding.apply {
            nameInput.placeholder = getString(R.string.Name)
            descriptionInput.placeholder = getString(R.string.Description)
            regionInput.placeholder = getString(R.string.Region)
            nameInput.inputLayout.placeholderText = getString(R.string.planned_route_name_placeholder)
            descriptionInput.inputLayout.placeholderText = getString(R.string.planned_route_description_placeholder)
            regionInput.inputLayout.placeholderText = getString(R.string.planned_route_region_placeholder)

            // Starting values are set before the text watchers below are attached, so filling the
            // inputs does not call the view model's update methods.
            nameInput.value = plannedRoute.name
            descriptionInput.value = plannedRoute.description
            regionInput.value = plannedRoute.region

            // Name and description edits re-check the public-route rules only while the route is
            // public; private routes show no field errors.
            viewModel.name.observe(viewLifecycleOwner) {
                if (viewModel.isPublicRoute()) {
                    showPublicRouteErrors()
                }
            }
            viewModel.description.observe(viewLifecycleOwner) {
                if (viewModel.isPublicRoute()) {
                    showPublicRouteErrors()
                }
            }

            // The full-day flag and both timestamps are rendered by observers built in helpers
            // that receive the binding and this fragment.
            viewModel.isFullDay.observe(viewLifecycleOwner, fullDayObserver(binding, this@PlannedRouteDetailFragment))
            viewModel.startTimestamp.observe(viewLifecycleOwner, startTimestampObserver(binding, this@PlannedRouteDetailFragment))
            viewModel.endTimestamp.observe(viewLifecycleOwner, endTimestampObserver(binding, this@PlannedRouteDetailFragment))

            // Each keystroke pushes the whole current text into the view model, so the view model
            // always mirrors the inputs.
            nameInput.editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    viewModel.updateName(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            descriptionInput.editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    viewModel.updateDescription(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            regionInput.editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    viewModel.updateRegion(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            // The region field is the last input: Next or Done closes the keyboard and drops focus
            // and consumes the action, while other actions go to the default handling.
            regionInput.editText.setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                        hideKeyboard()
                        regionInput.editText.clearFocus()
                        true
                    }
                    else -> false
                }
            }
            startTimestampContainer.setSafeOnClickListener(startTimestampClick(binding, this@PlannedRouteDetailFragment))
            endTimestampContainer.setSafeOnClickListener(endTimestampClick(binding, this@PlannedRouteDetailFragment))
            fullDaySwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.updateIsFullDay(isChecked) }

            // Editing modes show inputs and dates and hide the author block that the viewing modes
            // use.
            fullDayContainer.isVisible = true
            inputsContainer.isVisible = true
            datesContainer.isVisible = true
            userInfoContainer.isVisible = false
        }
    }

    /**
     * Opens the date selector overlay; the bigger-map container doubles as a clickable dimmed
     * backdrop, and tapping it closes the overlay without saving anything.
     */
    internal fun timestampContainerOnClick(
        binding: PlannedRouteDetailFragmentBinding,
        plannedRouteDetailFragment: PlannedRouteDetailFragment,
        isStartTimestamp: Boolean,
    ) = binding.apply {
        dateSelector.isVisible = true
        biggerMapFragment.background = plannedRouteDetailFragment.activity?.getDrawable(R.color.colorTransparentBackground)
        biggerMapFragment.isClickable = true

        biggerMapFragment.setSafeOnClickListener {
            dateSelector.isVisible = false
            biggerMapFragment.background = null
            biggerMapFragment.isClickable = false
        }
        plannedRouteDetailFragment.setupDateSelector(isStartTimestamp)
    }

    /**
     * Prepares the overlay for the start or end date. A value already in the view model wins over
     * the saved route's, and with neither the calendar starts at the current time.
     */
    private fun setupDateSelector(isStartTimestamp: Boolean) {
        val startTimestamp = viewModel.startTimestamp.value ?: plannedRoute.startTimestamp
        val endTimestamp = viewModel.endTimestamp.value ?: plannedRoute.endTimestamp
        var timestamp = if (isStartTimestamp) startTimestamp else endTimestamp

        val calendar = Calendar.getInstance()
        timestamp?.let { calendar.time = it.toDate() }
        val initialYear = calendar.get(Calendar.YEAR)
        val initialMonth = calendar.get(Calendar.MONTH)
        val initialDay = calendar.get(Calendar.DAY_OF_MONTH)
        val initialHour = calendar.get(Calendar.HOUR_OF_DAY)
        val initialMinute = calendar.get(Calendar.MINUTE)

        // without an end timestamp, suggest now plus the route duration as the end
        if (timestamp == null && !isStartTimestamp) {
            // For example, with no end set, the current time 14:00 and a duration of 3600 seconds,
            // the overlay shows 15:00.
            calendar.add(Calendar.SECOND, plannedRoute.duration.toInt())
        }

        binding.dateText.text = fullDayFormat.format(calendar.time)
        // Full-day routes show only the date; otherwise the time line is shown as HH:mm.
        if (viewModel.isFullDay.value == true) {
            binding.timeText.isVisible = false
        } else {
            binding.timeText.isVisible = true
            binding.timeText.text = dateToFormat("HH:mm", calendar.time)
        }

        // Picking a date changes only year, month and day on the shared calendar, so a previously
        // picked time is kept.
        val datePicker = DatePickerDialog(requireActivity(), { _, year, month, day ->
            calendar.set(year, month, day)
            binding.dateText.text = fullDayFormat.format(calendar.time)
        }, initialYear, initialMonth, initialDay)

        // A start cannot be picked before now, and an end cannot be picked before the chosen start
        // when one exists.
        if (isStartTimestamp) {
            datePicker.datePicker.minDate = System.currentTimeMillis()
        } else {
            if (viewModel.startTimestamp.value != null) {
                datePicker.datePicker.minDate = viewModel.startTimestamp.value!!.toDate().time
            }
        }
        binding.dateText.setSafeOnClickListener(dateTextClick(datePicker))

        // The last argument selects the 24-hour clock; picking a time changes only hour and minute
        // of the same calendar.
        val timePicker = TimePickerDialog(requireActivity(), { _, hour, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            binding.timeText.text = dateToFormat("HH:mm", calendar.time)
        }, initialHour, initialMinute, true)
        binding.timeText.setSafeOnClickListener(timeTextClick(timePicker))

        // Nothing reaches the view model until Done; this closes the overlay and then commits the
        // calendar value.
        binding.datesSelectorDoneButton.setSafeOnClickListener {
            binding.dateSelector.isVisible = false
            binding.biggerMapFragment.background = null
            binding.biggerMapFragment.isClickable = false
            if (isStartTimestamp) {
                viewModel.updateStartTimestamp(Timestamp(calendar.time))
                // if end is null or before the new start plus the original duration, move the end there
                calendar.add(Calendar.SECOND, plannedRoute.duration.toInt())
                if (viewModel.endTimestamp.value == null || calendar.time.after(
                        viewModel.endTimestamp.value?.toDate() ?: Date()
                    )
                ) {
                    viewModel.updateEndTimestamp(Timestamp(calendar.time))
                }
            } else {
                viewModel.updateEndTimestamp(Timestamp(calendar.time))
                if (viewModel.startTimestamp.value == null) {
                    // if start is null, set start date to end - original duration
                    calendar.add(Calendar.SECOND, -plannedRoute.duration.toInt())
                    viewModel.updateStartTimestamp(Timestamp(calendar.time))
                }
            }
        }
    }

    /**
     * Read-only layout for viewing modes: author, creation date, region, description and dates,
     * with the edit inputs hidden.
     */
    private fun setupStaticInfo() {
        setUserImage()
        binding.userName.text = plannedRoute.username
        plannedRoute.created?.let {
            binding.creationDate.text = it.timestampToDateString(fullDayFormat)
        }

        binding.fullDayContainer.isVisible = false
        binding.inputsContainer.isVisible = false

        // Any non-null route emission refreshes these texts, but they are read from the fragment's
        // plannedRoute field, which closeEdit replaces after an edit.
        viewModel.plannedRoute.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.region.text = plannedRoute.region
                // Region and description are hidden when empty instead of leaving blank rows.
                binding.region.isVisible = binding.region.text?.isNotEmpty() ?: false
                binding.description.text = plannedRoute.description
                binding.description.isVisible = binding.description.text?.isNotEmpty() ?: false

                // Dates are shown only when both start and end exist; full-day routes use the
                // date-only format, others the two-line date and time format.
                if (plannedRoute.startTimestamp != null) {
                    if (plannedRoute.endTimestamp != null) {
                        binding.datesContainer.isVisible = true
                        if (plannedRoute.isFullDay) {
                            binding.startTimestamp.text =
                                plannedRoute.startTimestamp!!.timestampToDateString(fullDayFormat)
                            binding.endTimestamp.text =
                                plannedRoute.endTimestamp!!.timestampToDateString(fullDayFormat)
                        } else {
                            binding.startTimestamp.text =
                                plannedRoute.startTimestamp!!.timestampToDateString(dateAndTimeFormat)
                            binding.endTimestamp.text =
                                plannedRoute.endTimestamp!!.timestampToDateString(dateAndTimeFormat)
                        }
                    } else {
                        binding.datesContainer.isVisible = false
                    }
                } else {
                    binding.datesContainer.isVisible = false
                }

                // The tap handler for the map image is built by a helper and only set once a route
                // emission has arrived.
                binding.mapImageContainer.setSafeOnClickListener(mapImageClick(this))
            }
        }
    }

    /**
     * The avatar is drawn with Compose at size 64; the premium badge flag is false when the route
     * has no public user.
     */
    private fun setUserImage() {
        binding.userImage.setContent {
            ProfileAvatar(plannedRoute.userId, 64, plannedRoute.publicUser?.isPremium ?: false)
        }
    }

    /**
     * Public routes must pass the name and description checks before saving; private ones save
     * directly, as a new route or an update depending on the mode.
     */
    private fun setupSaveContainer() {
        binding.saveButton.setOnClick(SafeClickListener {
            if (viewModel.isPublicRoute() && viewModel.hasPublicRouteErrors()) {
                showPublicRouteErrors()
                shakePublicRouteErrorFields()
            } else when (routeMode) {
                RouteDetailMode.NEW_ROUTE -> savePlannedRoute()
                RouteDetailMode.EDIT_ROUTE -> updatePlannedRoute()
                else -> {}
            }
        })

        // Keeps the public switch in line with the view model; switching to private also clears
        // both field errors.
        viewModel.privacy.observe(viewLifecycleOwner) { privacy ->
            binding.publicRouteSwitch.setChecked(privacy == PlannedRoutePrivacy.PUBLIC)
            if (privacy == PlannedRoutePrivacy.PUBLIC) {
                showPublicRouteErrors()
            } else {
                binding.nameInput.inputLayout.error = null
                binding.descriptionInput.inputLayout.error = null
            }
        }
        binding.publicRouteSwitch.setOnCheckedChangedListener { _, isChecked ->
            viewModel.updatePrivacy(isChecked)
        }
    }

    /**
     * Name errors appear only when the name is empty; the description maps EMPTY and TOO_SHORT to
     * their messages and clears the error when the check returns null.
     */
    private fun showPublicRouteErrors() {
        binding.nameInput.inputLayout.error =
            if (viewModel.isNameEmpty()) {
                getString(R.string.planned_route_criterion_field_required_title)
            } else {
                null
            }
        binding.descriptionInput.inputLayout.error = when (viewModel.checkPublicRouteDescriptionError()) {
            PlannedRouteDetailViewModel.PublicRouteDescriptionError.EMPTY -> getString(R.string.planned_route_criterion_field_required_title)
            PlannedRouteDetailViewModel.PublicRouteDescriptionError.TOO_SHORT -> getString(R.string.planned_route_criterion_description_count_title)
            null -> null
        }
    }

    /**
     * Only fields that currently fail the checks shake, matching the errors shown by
     * showPublicRouteErrors.
     */
    private fun shakePublicRouteErrorFields() {
        if (viewModel.isNameEmpty()) {
            binding.nameInput.inputLayout.shake()
        }
        if (viewModel.checkPublicRouteDescriptionError() != null) {
            binding.descriptionInput.inputLayout.shake()
        }
    }

    /**
     * Does nothing when savePlannedRouteChanges returns null. Otherwise stamps the owner, image
     * flag and timestamps on the result and hands it to RouteManager.
     */
    internal fun savePlannedRoute(isCopy: Boolean = false, copyName: String? = null) {
        viewModel.savePlannedRouteChanges()?.let { plannedRoute ->
            val currentUser = firestoreViewModel.currentUserProfile.value
            // Without a loaded profile the owner id is stored as an empty string.
            plannedRoute.userId = currentUser?.userId ?: ""
            plannedRoute.userName = currentUser?.fullName
            plannedRoute.publicUser = mainViewModel.currentPublicUser.value
            // A freshly saved route has no map image yet, which is why setupViews later registers
            // the image-ready listener for it.
            plannedRoute.hasImage = false
            plannedRoute.created = Timestamp.now()
            plannedRoute.updated = Timestamp.now()
            // An empty name becomes "Garraro route " plus the creation date as yyyy-MM-dd; this
            // check comes first, so an unnamed copy gets this name instead of the copy name.
            if (plannedRoute.name.isEmpty()) {
                plannedRoute.name = "Garraro route ${plannedRoute.created!!.timestampToDateString(SimpleDateFormat("yyyy-MM-dd"))}"
            } else if (isCopy) {
                plannedRoute.id?.let {
                    // The flag sent to analytics is true when the chosen copy name differs from
                    // the default "<name> copy".
                    MixpanelService.Event.PlannedRoute.sharedSaved(requireContext(), it, plannedRoute.name + " copy" != copyName)
                }
                plannedRoute.name = copyName ?: "${plannedRoute.name} copy"
            }
            // The save timer starts right before the request, so it measures the RouteManager
            // save.
            MixpanelService.Event.startTimer(context, MixpanelEvent.SAVE_PLANNED_ROUTE)
            RouteManager.savedPlannedRoute(plannedRoute, savePlannedRouteCallback(plannedRoute, this, isCopy))
        }
    }

    /**
     * Closes without any request when neither info nor waypoints changed. Otherwise saves the
     * changes and closes through the parent detail screen when editing info, or through itself
     * when not.
     */
    internal fun updatePlannedRoute() {
        if (!viewModel.hasRouteInfoChanged() && !viewModel.hasRouteWaypointsChanged()) {
            closeEdit()
            return
        }
        val editCallback = object : UpdateCallback {
            override fun onSuccess(id: String) {
                // When editing info this instance is the nested child, so the parent needs to
                // exist; it then shows the updated route and pops the edit screen.
                if (viewModel.isEditingInfo()) parentPlannedRouteDetail!!.closeEdit(viewModel.plannedRoute.value)
                else closeEdit(viewModel.plannedRoute.value)
            }

            override fun onLoading(isLoading: Boolean) {
                activityCommunicator.setLoading(isLoading)
            }

            override fun onError(exception: Exception?) {
                val errorMessage = exception?.localizedMessage ?: getString(R.string.Something_went_wrong)
                showSnackbarMessage(errorMessage)
            }
        }

        // Read before savePlannedRouteChanges runs, so it reflects the state before that call.
        val hasRouteWaypointsChanged = viewModel.hasRouteWaypointsChanged()
        viewModel.savePlannedRouteChanges()?.let { plannedRoute ->
            if (plannedRoute.name.isEmpty()) {
                // Same fallback name as for new routes, which needs a creation timestamp on the
                // route.
                plannedRoute.name = "Garraro route ${plannedRoute.created!!.timestampToDateString(SimpleDateFormat("yyyy-MM-dd"))}"
            }
            // Changed waypoints make the stored map image out of date, so the route is flagged as
            // having no image.
            if (hasRouteWaypointsChanged) {
                plannedRoute.apply {
                    hasImage = false
                }
            }
            plannedRoute.apply {
                updated = Timestamp.now()
            }
            RouteManager.updatePlannedRoute(plannedRoute, editCallback)
        }
    }

    /**
     * On success the route leaves the cached list of the user's routes and the whole back stack is
     * cleared, since this screen now shows a deleted route.
     */
    internal fun deletePlannedRoute() {
        val callback = object : UpdateCallback {
            override fun onSuccess(id: String) {
                firestoreViewModel.deleteCurrentUserPlannedRouteWithId(id)
                activityCommunicator.clearBackStack()
            }

            override fun onLoading(isLoading: Boolean) {
                activityCommunicator.setLoading(isLoading)
            }

            override fun onError(exception: Exception?) {
                val errorMessage = exception?.localizedMessage ?: getString(R.string.Something_went_wrong)
                showSnackbarMessage(errorMessage)
            }
        }
        RouteManager.deletePlannedRoute(plannedRoute, callback)
    }

    /**
     * Adds the full map over the detail layout under the back stack name "start", the same name
     * openEdit uses and closeEdit pops.
     */
    internal fun openBiggerMap() {
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right,
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
            .add(R.id.biggerMapFragment, RouteMapDetailFragment.newInstance(MapDetailMode.VIEW_PLANNED_ROUTE))
            .addToBackStack("start")
            .commit()
    }

    /**
     * The EDIT_ROUTE instance becomes a child of this fragment, which is what makes it find this
     * fragment as parent and share its view model.
     */
    private fun openEdit() {
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right,
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
            .add(R.id.map_view, newInstance(RouteDetailMode.EDIT_ROUTE))
            .addToBackStack("start")
            .commit()
    }

    /**
     * Clears the stack and hands the route to the map screen with the edit flag set to true, while
     * shouldRideRoute passes false.
     */
    private fun openEditWaypointsMap() {
        activityCommunicator.clearBackStack()
        listener?.onFragmentInteraction()
        mapCommunicator.previewPlannedRoute(plannedRoute, true)
    }

    /**
     * Runs on the screen that shows the route: replaces the route and the cached copy when an
     * updated one is given, rebuilds the views, then pops the "start" edit entry or leaves the
     * screen.
     */
    fun closeEdit(updatedPlannedRoute: PlannedRoute? = null) {
        updatedPlannedRoute?.let {
            plannedRoute = it
            firestoreViewModel.updateCurrentUserPlanedRoute(it)
        }
        setupViews()
        if (viewModel.isEditingInfo()) {
            childFragmentManager.popBackStack("start", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            activityCommunicator.popStack()
        }
    }

    /**
     * Picks the bottom buttons for the mode: save for editing, ride plus copy plus share for other
     * users' routes, share for own routes. The owner's ride button gets its handler in every mode.
     */
    private fun setupBottomView() {
        when (routeMode) {
            RouteDetailMode.EDIT_ROUTE, RouteDetailMode.NEW_ROUTE -> {
                binding.ownerButtonContainer.isVisible = false
                binding.saveButtonContainer.isVisible = true
            }
            RouteDetailMode.VIEW_ROUTE -> {
                binding.ownerButtonContainer.isVisible = false
                binding.recipientButtonContainer.isVisible = true
                binding.rideButton.setOnClick(SafeClickListener {
                    shouldRideRoute()
                })
                binding.saveAsCopyButton.setOnClick(SafeClickListener {
                    // The text alert suggests "<route name> copy" as the name; the helper that
                    // confirms it receives this fragment.
                    GarraroTextInputAlert(
                        getString(R.string.choose_a_name),
                        null,
                        true,
                        requireActivity(),
                        getString(R.string.save),
                        null,
                        "${plannedRoute.name} copy",
                        getString(R.string.Name),
                        saveCopyConfirmed(this)
                    ).show()
                })
                binding.recipientShareButton.setOnClick(SafeClickListener {
                    onShare()
                })
            }
            RouteDetailMode.VIEW_OWN_ROUTE -> {
                binding.shareButton.setOnClick(SafeClickListener {
                    onShare()
                })
            }
            else -> {}
        }
        binding.rideOwnerButton.setOnClick(SafeClickListener {
            shouldRideRoute()
        })
    }

    /**
     * A tap during loading only shows the spinner and sets a flag; the route callback calls this
     * again once loading is over.
     */
    private fun shouldRideRoute() {
        if (isLoadingRoute) {
            activityCommunicator.setLoading(true)
            hasTappedDriveRoute = true
        } else {
            EventService.logEvent(Event.driveThisPlannedRouteClicked)
            // Curvy routes need premium; the paywall variant depends on whether the route belongs
            // to another user or to the current one.
            if (plannedRoute.roadType.isCurvy && !mainViewModel.isPremium) {
                val paywall = when (routeMode) {
                    RouteDetailMode.VIEW_ROUTE -> PremiumPaywall.OTHER_USER_PLANNED_ROUTE_RIDE_CURVY
                    else -> PremiumPaywall.CURRENT_USER_PLANNED_ROUTE_RIDE_CURVY
                }
                activityCommunicator.navigateToPremium(paywall)
            } else {
                // The entry point is recorded before the stack is cleared and the route handed to
                // the map for riding.
                MixpanelEntryPoints.setSaveRouteEntryPoint(EntryPoint.CURRENT_USER_PLANNED_ROUTE)
                activityCommunicator.clearBackStack()
                listener?.onFragmentInteraction()
                mapCommunicator.previewPlannedRoute(plannedRoute, false)
            }
        }
    }

    /**
     * Opens the share sheet for this route; the local listener shadows the fragment's listener
     * field inside this method.
     */
    private fun onShare() {
        val mediaModel = PlannedRouteMediaModel(plannedRoute)
        val listener = object : ShareBottomSheetClickListener {
            override fun onItemSelected(item: ShareItem, mediaModel: MediaModel) {
                ShareManager.handleShare(
                    item,
                    mediaModel,
                    activity,
                    shareItemAction(this@PlannedRouteDetailFragment, mediaModel)
                )
            }
        }
        val fragment = ShareBottomSheetDialogFragment(mediaModel, listener)
        fragment.show(requireActivity().supportFragmentManager, fragment.tag)
    }

    /**
     * Requests a drivable geometry for the waypoints, along one of three paths, and marks loading
     * until a callback arrives. Example: waypoints A, B without location, C leave two valid
     * points, so the request goes ahead.
     */
    private fun getRoute(
        points: ArrayList<WaypointModel>,
        roadType: RoadType,
        avoid: List<PlannedRouteAvoid> = emptyList(),
        routingPoints: List<Coordinate>? = null,
        waypointIndices: List<Int>? = null,
    ) {
        val validPoints = points.mapNotNull { it.location }
        if (validPoints.size > 1) {
            isLoadingRoute = true

            // Curvy routes with stored routing points and waypoint indices are replayed through
            // the Mapbox requester with those points rather than the waypoints.
            if (roadType.isCurvy && !routingPoints.isNullOrEmpty() && !waypointIndices.isNullOrEmpty()) {
                mapboxRouteRequesterService.requestRoute(
                    routingPoints,
                    (roadType != RoadType.FAST),
                    avoid.contains(PlannedRouteAvoid.FERRY),
                    avoid.contains(PlannedRouteAvoid.TOLL),
                    avoid.contains(PlannedRouteAvoid.UNPAVED),
                    waypointIndices,
                    null
                ) { route, _ ->
                    onRouteCallbackForViewing(route?.directionsRoute)
                }
            } else {
                // Curvy routes without stored routing data go to the custom routing API; the call
                // runs on the Default dispatcher and the result is handled back on the lifecycle
                // scope's main dispatcher.
                if (roadType.isCurvy) {
                    lifecycleScope.launch {
                        val response = withContext(Dispatchers.Default) {
                            customRoutingApi.getRoute(
                                validPoints.map { Coordinate(it) },
                                roadType,
                                avoid.contains(PlannedRouteAvoid.FERRY),
                                avoid.contains(PlannedRouteAvoid.TOLL),
                                avoid.contains(PlannedRouteAvoid.UNPAVED),
                                null
                            )
                        }
                        onRouteCallbackForViewing(response?.polyline, response?.distance, response?.duration)
                    }
                } else {
                    // Non-curvy routes are requested from the Mapbox requester straight from the
                    // located waypoints, with no waypoint indices.
                    mapboxRouteRequesterService.requestRoute(
                        validPoints.map { Coordinate(it) },
                        (roadType != RoadType.FAST),
                        avoid.contains(PlannedRouteAvoid.FERRY),
                        avoid.contains(PlannedRouteAvoid.TOLL),
                        avoid.contains(PlannedRouteAvoid.UNPAVED),
                        null,
                        null
                    ) { route, _ ->
                        onRouteCallbackForViewing(route?.directionsRoute)
                    }
                }
            }
        } else {
            // Fewer than two located waypoints leave distance, duration and loading state
            // untouched.
            Log.d("generateRoute", "Too few waypoints")
        }
    }

    /**
     * A null route or missing geometry leaves the line string unchanged; with a route, distance
     * and duration update and the loading flag clears before any replay, so shouldRideRoute takes
     * its non-loading branch. A pending ride tap wins over opening the bigger map.
     */
    private fun onRouteCallbackForViewing(route: DirectionsRoute?) {
        route?.let {
            it.geometry()?.let { geometry ->
                routesViewModel.setPlannedRouteLineString(geometry)
            }
            viewModel.updateDistance(it.distance())
            viewModel.updateDuration(it.duration())
            activityCommunicator.setLoading(false)
            isLoadingRoute = false
            if (hasTappedDriveRoute) shouldRideRoute()
            else if (hasOpenedMap) openBiggerMap()
        }
        // Clears the loading flag even when the request returned no route.
        isLoadingRoute = false
    }

    /**
     * Same flow for the custom routing API, whose integer distance and duration are converted to
     * Double; each is updated only when present.
     */
    private fun onRouteCallbackForViewing(polyline: String?, distance: Int?, duration: Int?) {
        polyline?.let { route ->
            routesViewModel.setPlannedRouteLineString(route)
            distance?.let { viewModel.updateDistance(it.toDouble()) }
            duration?.let { viewModel.updateDuration(it.toDouble()) }
            activityCommunicator.setLoading(false)
            isLoadingRoute = false
            if (hasTappedDriveRoute) shouldRideRoute()
            else if (hasOpenedMap) openBiggerMap()
        }
        isLoadingRoute = false
    }

    /**
     * Attaches the snackbar to the activity's content view, so it still shows when this fragment's
     * own view is gone.
     */
    fun showSnackbarMessage(message: String) {
        val view: View = requireActivity().requireViewById(android.R.id.content)
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }
}
