/*
 * Shows a just-tracked ride for review before it is stored: a static map of the track with start
 * and end markers, headline stats, speed, altitude and acceleration charts, a trim slider, photos,
 * scenery tags, ratings and privacy switches. SaveRouteViewModel holds the editable route and a
 * trimmed copy. Input listeners write edits into viewModel.route, and observers of trimmedRoute
 * redraw the map, stats and charts after each trim. When no route is set, it is read from the
 * tracking file inside the map's style-loaded callback, and that result runs setupViews a second
 * time to turn on the route-dependent parts. Saving merges the inputs into the trimmed or full
 * route, logs analytics and, on success, opens the user's tracked routes; deleting discards the
 * ride.
 */
package se.talrolor.garraro.ui.routes

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.github.mikephil.charting.charts.LineChart
import com.google.firebase.firestore.GeoPoint
import com.innovattic.rangeseekbar.RangeSeekBar
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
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
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.local.getSceneries
import se.talrolor.garraro.data.local.SceneryItem
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.MediaCallback
import se.talrolor.garraro.data.managers.MediaManager
import se.talrolor.garraro.data.managers.MediaManagerOptions
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.CustomGeopoint
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.model.MetaData
import se.talrolor.garraro.data.model.RatingModel
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.model.toPoint
import se.talrolor.garraro.data.model.toGeoPoint
import se.talrolor.garraro.data.model.getRatingValue
import se.talrolor.garraro.data.model.getRouteDistanceValue
import se.talrolor.garraro.data.model.getNumericeDurationValue
import se.talrolor.garraro.data.model.getDurationValue
import se.talrolor.garraro.data.model.getAverageSpeedValue
import se.talrolor.garraro.data.model.getAmountOfImagesValue
import se.talrolor.garraro.data.model.getSceneryValues
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.services.RidingOrientationTracker
import se.talrolor.garraro.data.utils.RoutesQuery
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.data.utils.timestampToDateString
import se.talrolor.garraro.data.utils.getAdjustedTimeFromDuration
import se.talrolor.garraro.data.utils.getTimeUnitFromDuration
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.convertSpeedUnit
import se.talrolor.garraro.data.utils.convertShortLengthUnit
import se.talrolor.garraro.data.utils.convertAccelerationUnit
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.getPresentableSpeedUnit
import se.talrolor.garraro.data.utils.getPresentableShortDistanceUnit
import se.talrolor.garraro.data.utils.getPresentableElevationUnit
import se.talrolor.garraro.data.utils.getPresentableAccelerationUnit
import se.talrolor.garraro.data.utils.setChart
import se.talrolor.garraro.data.utils.getOriginalBytesFromUri
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import se.talrolor.garraro.data.utils.pointsFromCustomGeopoints
import se.talrolor.garraro.data.utils.getDefaultRouteName
import se.talrolor.garraro.databinding.LineChartLayoutBinding
import se.talrolor.garraro.databinding.RouteDetailFragmentBinding
import se.talrolor.garraro.ui.CustomMapFragment
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.RouteImageListAdapter

/**
 * Hilt fragment that is a BackPressHandler; its view is built in onCreateView, and most sections
 * are wired twice: once with no route, and again once the tracked route has been read from file.
 */
@AndroidEntryPoint
class SaveRouteFragment : Hilt_SaveRouteFragment(), BackPressHandler{
    @Inject
    lateinit var sharedPrefManager: SharedPrefManager
    /**
     * Fragment-scoped view model that owns the editable route, the trimmed route, the trim
     * indices, the image uploads and the saved-route count used below.
     */
    private val viewModel: SaveRouteViewModel by viewModels()
    /**
     * Activity-scoped, so it shares the current user profile (distance unit, map style) with other
     * screens of the activity.
     */
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    private lateinit var binding: RouteDetailFragmentBinding
    /**
     * Set in onCreateView by casting the activity; used to show the in-app review after saving.
     */
    private lateinit var parentActivity: MainActivity
    /**
     * Set in onAttach, so it is ready before onCreateView; all navigation (tab switching, popping,
     * loading, image viewer) goes through it.
     */
    lateinit var activityCommunicator: TabActivityCommunicator
    private lateinit var routeImageListAdapter: RouteImageListAdapter
    private lateinit var sceneryAdapter: SceneryAdapter
    /**
     * Created at most once in setupMapBoxMap; the null check there keeps a second map fragment
     * from replacing the first.
     */
    private var mapFragment: CustomMapFragment? = null
    /**
     * Stays null until the map fragment hands over its map, so fitCameraToRoute does nothing
     * before then.
     */
    private var mapBoxMap: MapboxMap? = null
    private lateinit var mapView: MapView
    /**
     * Both annotation managers are created only after the map style has loaded; until then
     * drawRouteFromLineString and setMarkers find them null and draw nothing.
     */
    private var polylineManager: PolylineAnnotationManager? = null
    private var pointAnnotationManager: PointAnnotationManager? = null
    /**
     * Kept so that later calls to setMarkers move the existing markers instead of adding new ones.
     */
    private var startAnnotation: PointAnnotation? = null
    private var endAnnotation: PointAnnotation? = null
    /**
     * The casing and the line are kept so that a trimmed route reuses the two polylines and only
     * changes their geometry.
     */
    private var casing: PolylineAnnotation? = null
    private var line: PolylineAnnotation? = null
    /**
     * Null until getTrackingData reads the ride from file, unless a caller set it before; several
     * setup steps check it to choose between the full and the route-less setup.
     */
    var route: Route? = null
    /**
     * Taken from the arguments, or from the view model's current ride when no argument was given;
     * may remain null.
     */
    var routeId: String? = null

    companion object {
        /**
         * Both widths are in pixels, so the casing shows (9.0 - 5.5) / 2 = 1.75 px on each side of
         * the route line.
         */
        const val LINE_WIDTH = 5.5
        const val CASING_LINE_WIDTH = 9.0

        /**
         * Padding used when fitting the camera; the larger bottom value keeps the track clear of
         * whatever covers the lower part of the map image.
         */
        const val MAP_PADDING_TOP = 60.0
        const val MAP_PADDING_HORIZONTAL = 50.0
        const val MAP_PADDING_BOTTOM = 150.0

        /**
         * Argument key read back in onCreateView.
         */
        const val ROUTE_ID = "ROUTE_ID"
        /**
         * Image ids registered with the map style in setMapStyle and referenced by the point
         * annotations in setMarkers; the two must match.
         */
        const val START_MARKER = "START_MARKER"
        const val END_MARKER = "END_MARKER"

        /**
         * Builds the fragment with the route id in its arguments; a null id is stored as null, and
         * onCreateView then falls back to the view model's current ride.
         */
        fun newInstance(routeId: String?) =
            SaveRouteFragment().apply {
                arguments = Bundle().apply {
                    putString(ROUTE_ID, routeId)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read on every view creation, so the argument wins over any value set on the field
        // earlier.
        routeId = arguments?.getString(ROUTE_ID)
        binding = DataBindingUtil.inflate(inflater, R.layout.route_detail_fragment, container, false)
        // The root gets system-bar insets on three sides, while the bottom sheet's inner content
        // handles the bottom inset itself.
        binding.routeDetailFragment.applySystemBarInsets(true, true, true)
        binding.bottomView.innerContent.applySystemBarInsets(bottom = true)
        // Posted so it runs after the bottom view is laid out and has a height; the root's bottom
        // padding becomes that height so the scrolling content ends above the bottom view.
        binding.bottomView.root.post { binding.routeDetailFragment.setPadding(binding.routeDetailFragment.paddingLeft, binding.routeDetailFragment.paddingTop, binding.routeDetailFragment.paddingRight, binding.bottomView.root.height) }

        parentActivity = activity as MainActivity

        // A missing argument means this screen was opened right after a ride, so the id comes from
        // that ride.
        if(routeId == null) {
            routeId = viewModel.routeIdFromCurrentRide
        }

        // The map goes first because its style callback is what loads the tracked route; the view
        // and chart setup that follows runs without a route and is repeated once the route
        // arrives.
        setupMapBoxMap()
        setupViews()
        setupCharts()
        viewModel.loadUserSavedRoute()

        // Registers the media picker launchers tied to this fragment; they are released in
        // onDestroy.
        MediaManager.setupLaunchers(this)

        return binding.root
    }

    /**
     * Pairs with setupLaunchers in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaManager.unregisterLaunchers()

    }
    /**
     * Screen tracking runs on each resume, including returns from the image picker.
     */
    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(context, Screen.SAVE_ROUTE)
        EventService.setScreenName(EventScreen.saveRouteScreen)
    }


    /**
     * The cast throws if the host does not implement TabActivityCommunicator, so this screen can
     * only live in such an activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityCommunicator = context as TabActivityCommunicator
    }

    /**
     * The body is empty, so a back press handed here has no effect; the screen is left through
     * save or delete.
     */
    override fun onBackPress() {
        // do nothing to disable back button
    }

    /**
     * Called with no argument from onCreateView, and with the file route from getTrackingData;
     * only setupAddImageContainer reads updatedRoute, while the other steps read the route field,
     * which getTrackingData sets before this second call.
     */
    private fun setupViews(updatedRoute: Route? = null) {
        setupToolbar()
        setupMapImage()
        setupUserInfo()
        setupDescriptionInputs()
        setupAddImageContainer(updatedRoute)
        setupRouteInfoViews()
        setupSceneryInfo()
        setupRatings()
        setupSwitchContainer()
        setupBottomView()
        setupTrimRoute()
    }

    /**
     * The toolbar button and the bottom ride button both call saveRoute; the dismiss icon becomes
     * a trash can that deletes only after confirmation.
     */
    private fun setupToolbar() {
        binding.topBarTitle.text = resources.getString(R.string.Check_and_save_route)
        binding.saveButton.text = getString(R.string.Save)
        binding.saveButton.setOnClickListener { saveRoute() }

        binding.topBarDismissBtn.setImageResource(R.drawable.trashcan)
        binding.topBarDismissBtnContainer.setOnClickListener {
            EventService.logEvent(Event.routeDeletedDirectlyAfterCompleted)
            GarraroAlert.Builder(requireActivity())
                .setTitle(getString(R.string.Delete_route))
                .setDescription(getString(R.string.Are_you_sure_you_want_to_delete_the_route_This_can_not_be_undone))
                .setPrimaryButton(getString(R.string.Delete)) {
                    deleteAndQuit()
                }
                .setSecondaryButton(getString(R.string.Cancel))
                .build().show()
        }
    }

    /**
     * Deletes through the view model, forgets the current log file so it is not picked up again,
     * resets the camera and then pops this screen and switches to tab 2.
     */
    private fun deleteAndQuit() {
        viewModel.handleDelete()
        sharedPrefManager.clearCurrentLogFileName()
        // The delete analytics event needs route data, so it is sent only when the route was
        // loaded.
        if(route != null) {
            MixpanelService.Event.Route.DeleteRoute(true, route!!).track(context)
        }
        // reset mixpanel entry point
        MixpanelEntryPoints.resetSaveRouteEntryPoint()

        activity?.let { UserCameraManager.resetCameraToTrackingModeNone(it) }

        activityCommunicator.popStack()
        activityCommunicator.setTab(2)
    }

    private fun setupMapImage() {
        // Redraws the track for each trimmed route; with fewer than two points nothing is drawn,
        // since a line and a camera fit need at least two.
        viewModel.trimmedRoute.observe(viewLifecycleOwner) { route ->
            route?.let {
                if (it.routeDetails.points.size > 1) {
                    val points = it.routeDetails.points
                    drawRoute(points)
                    // Markers go at the first and last trimmed points, so trimming moves them
                    // along the track.
                    setMarkers(
                        startLocation = GeoPoint(
                            points.first().latitude(),
                            points.first().longitude(),
                        ),
                        endLocation = GeoPoint(
                            points.last().latitude(),
                            points.last().longitude(),
                        )
                    )
                    fitCameraToRoute(points)
                }
            }
        }
    }

    private fun setupUserInfo() {
        // The author row is hidden on this screen, although setRouteInfo still fills its name
        // text.
        binding.userInfoGroup.visibility = View.GONE
    }

    private fun setupDescriptionInputs() {
        binding.descriptionInputContainer.visibility = View.VISIBLE

        // Each edit is written straight into viewModel.route, which must already hold a route;
        // saveRoute also reads the three inputs directly.
        binding.nameInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }
            override fun afterTextChanged(editable: Editable?) {
                // The !! throws if the view model has no route yet when the user types.
                viewModel.route.value!!.name = editable.toString()
            }
        })
        binding.descriptionInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }
            override fun afterTextChanged(editable: Editable?) {
                viewModel.route.value!!.description = editable.toString()
            }
        })
        binding.regionInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }
            override fun afterTextChanged(editable: Editable?) {
                // getRegion fills this input with setText, which also triggers this watcher and
                // stores the geocoded region.
                viewModel.route.value!!.region = editable.toString()
            }
        })
    }

    /**
     * Nothing happens until a route exists, so the image section stays hidden during the first
     * setupViews pass and appears on the second.
     */
    private fun setupAddImageContainer(updatedRoute: Route?) {
        if(route == null && updatedRoute == null) {
            return
        }
        binding.addImageContainer.visibility = View.VISIBLE
        binding.separator4.root.visibility = View.VISIBLE
        binding.addImageButton.setOnClickListener { pickImage() }
        binding.addImageContainer.setOnClickListener { pickImage() }

        // Builds the full-screen viewer from image references only; the tapped position is mapped
        // to an index in that filtered list.
        val onClickedImage = { position: Int ->
            val imageUrls = arrayListOf<String>()
            viewModel.imageUploads.value?.forEach { image ->
                image.mediaRef?.let { imageUrls.add(it) }
            }
            // Images without a reference are left out, so those before the tapped one are not counted.
            val startIndex = viewModel.imageUploads.value.orEmpty().take(position).count { it.mediaRef != null }
            activityCommunicator.showFullScreenImages(ImageViewerData(imageUrls, startIndex))
            MixpanelService.Screen.track(context, Screen.ROUTE_DETAILS_PHOTOS_GALLERY)
        }

        // The position is passed through as the list index, and routeId must be set by now or the
        // !! throws.
        val onDeleteImageClicked = { position: Int ->
            // position corresponds to list index
            viewModel.deleteRouteImage(routeId!!, position)
        }

        // A new adapter is made for each emission of the upload list; the hint is hidden once any
        // image exists and is not shown again here if the list empties.
        viewModel.imageUploads.observe(viewLifecycleOwner) { images ->
            routeImageListAdapter = RouteImageListAdapter(requireActivity(), ArrayList(images), onClickedImage, onDeleteImageClicked, false)
            binding.imageList.setAdapter(routeImageListAdapter)
            if(images.size > 0) {
                binding.addImageText.visibility = View.GONE
            }
        }
    }

    /**
     * Multi-pick is enabled, and each picked image is read and uploaded on its own.
     */
    private fun pickImage() {
        MediaManager.openMediaPicker(requireActivity(), object : MediaCallback {
            override fun onSuccess(uriList: ArrayList<Uri>) {
                for(uri in uriList) {
                    // An image whose bytes cannot be read is skipped, and the rest of the
                    // selection still uploads.
                    val imageByteArray = getOriginalBytesFromUri(requireContext(), uri) ?: continue
                    // routeId may be null here; the view model receives it as it is.
                    viewModel.addRouteImageAndUpload(routeId, uri, imageByteArray)
                }
            }

            override fun onFailure() {
                Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            }
        },
            MediaManagerOptions.Builder()
                .withMultiPick(true)
                .build()
        )
    }

    /**
     * The density is truncated to an Int before scaling, e.g. 2.75 becomes 2, giving 72 px icons
     * and a 92 px wide altitude icon.
     */
    private fun setupRouteInfoViews() {
        val density = Resources.getSystem().displayMetrics.density.toInt()
        val iconSize = density * 36
        binding.distance.icon.setImageResource(R.drawable.ic_road)
        binding.speed.icon.setImageResource(R.drawable.ic_speed)
        binding.duration.icon.setImageResource(R.drawable.ic_duration)
        binding.altitude.icon.setImageResource(R.drawable.altitude_icon)
        binding.distance.icon.resizeIcon(iconSize)
        binding.speed.icon.resizeIcon(iconSize)
        binding.duration.icon.resizeIcon(iconSize)
        binding.altitude.icon.layoutParams.width = density * 46
        binding.altitude.icon.layoutParams.height = iconSize

        // Falls back to kilometres when there is no profile or its unit string does not map to a
        // DistanceUnit; the unit is captured once, so a later profile change does not affect the
        // observer below.
        val unit = currentUserViewModel.currentUserProfile.value?.distanceUnit.getDistanceUnitFromString() ?: DistanceUnit.KILOMETER
        // During the first pass route is null, so the values appear only from the trimmed-route
        // observer or from the second pass.
        if (route != null) {
            setRouteInfo(unit, this, binding, route!!)
        }

        viewModel.trimmedRoute.observe(viewLifecycleOwner) { route ->
            route?.let {
                setRouteInfo(unit, this, binding, it)
            }
        }
    }
    /**
     * Formats the four stats in the user's unit with no decimals and Locale.US digits, e.g. 12.6
     * converted units become "13" followed by the unit string.
     */
    private fun setRouteInfo(unit: DistanceUnit, that: SaveRouteFragment, binding: RouteDetailFragmentBinding, route: Route){
        val distance = String.format(Locale.US, "%.0f", convertLengthUnit(unit, route.distance)) + " " +
                that.context?.resources?.getString(getPresentableDistanceUnit(unit))
        val duration = secondsToElapsedTimeString(route.duration)
        val averageSpeed = String.format(Locale.US, "%.0f", convertSpeedUnit(unit, route.averageSpeed)) + " " +
                that.context?.resources?.getString(unit.getPresentableSpeedUnit())
        val elevation = String.format(Locale.US, "%.0f", unit.convertShortLengthUnit(route.altitude)) + " " +
                that.context?.resources?.getString(unit.getPresentableShortDistanceUnit())

        binding.distance.value.text = distance
        binding.duration.value.text = duration
        binding.speed.value.text = averageSpeed
        binding.altitude.value.text = elevation

        binding.routeDescription.text = route.description
        // A missing start timestamp leaves the date empty, so the row reads "name, ".
        val timestamp = route.startTimestamp?.let {
            it.timestampToDateString()
        } ?: ""
        binding.userName.text = "${route.username}, $timestamp"
    }

    /**
     * Assigning layoutParams back to the view makes it request a new layout, so the size change
     * takes effect.
     */
    private fun View.resizeIcon(size: Int) {
        val layoutParams = this.layoutParams
        layoutParams.width = size
        layoutParams.height = size
        this.layoutParams = layoutParams
    }

    /**
     * The first grid is built with no sceneries chosen; a two-row horizontal grid scrolls
     * sideways.
     */
    private fun setupSceneryInfo() {
        val sceneryItems = getSceneries()
        sceneryAdapter = SceneryAdapter(requireActivity(), sceneryItems, arrayListOf(), sceneryClicked)
        binding.sceneryGrid.setAdapter(sceneryAdapter)
        binding.sceneryGrid.setLayoutManager(GridLayoutManager(requireActivity(), 2, GridLayoutManager.HORIZONTAL, false))
    }

    private val sceneryClicked = object : OnClickScenery {
        override fun onClick(sceneryItem: SceneryItem) {
            toggleSceneryItem(sceneryItem)
        }
    }

    /**
     * Adds the scenery field name when it is absent and removes it when present, then rebuilds the
     * grid so the chosen state shows; if the view model has no route, the list is left alone.
     */
    private fun toggleSceneryItem(sceneryItem: SceneryItem) {
        val route = viewModel.route.value
        val scenery = sceneryItem.scenery.fieldName

        if(!isSceneryChosen(sceneryItem)) {
            route?.scenery?.add(scenery)
        } else {
            route?.scenery?.remove(scenery)
        }

        setSceneryGrid()
    }

    /**
     * Builds a new adapter from the view model's current list instead of updating the old one; the
     * !! requires a route in the view model.
     */
    private fun setSceneryGrid() {
        val sceneryItems = getSceneries()
        val chosenSceneries = viewModel.route.value!!.scenery
        sceneryAdapter = SceneryAdapter(requireActivity(), sceneryItems, chosenSceneries, sceneryClicked)
        binding.sceneryGrid.setAdapter(sceneryAdapter)
    }

    /**
     * The default list is read at each call, so it reflects the latest toggle.
     */
    private fun isSceneryChosen(sceneryItem: SceneryItem, chosenSceneries: ArrayList<String> = viewModel.route.value!!.scenery): Boolean {
        val scenery = sceneryItem.scenery.fieldName
        return chosenSceneries.any{it == scenery}
    }

    /**
     * Starts from the loaded route's ratings or an empty RatingModel, and each bar writes its
     * value back into viewModel.route.
     */
    private fun setupRatings() {
        val rating = route?.rating ?: RatingModel()
        binding.ratingBar1.ratingBar.rating = rating.funny.toFloat()
        binding.ratingBar1.textView.text = getString(R.string.Fun)
        binding.ratingBar1.ratingBar.setIsIndicator(false)
        binding.ratingBar1.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            viewModel.route.value!!.rating.funny = rating.toInt()
        }

        binding.ratingBar2.ratingBar.rating = rating.scenery.toFloat()
        binding.ratingBar2.textView.text = getString(R.string.Scenery)
        binding.ratingBar2.ratingBar.setIsIndicator(false)
        binding.ratingBar2.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            viewModel.route.value!!.rating.scenery = rating.toInt()
        }

        binding.ratingBar3.ratingBar.rating = rating.roadConditions.toFloat()
        binding.ratingBar3.textView.text = getString(R.string.Road_conditions)
        binding.ratingBar3.ratingBar.setIsIndicator(false)
        binding.ratingBar3.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            viewModel.route.value!!.rating.roadConditions = rating.toInt()
        }
    }

    /**
     * Switches start from the route, or off when there is none; saveRoute reads the switch states
     * again, so the listener writes and the saved values agree.
     */
    private fun setupSwitchContainer() {
        binding.switchesContainer.visibility = View.VISIBLE
        binding.separator6.root.visibility = View.VISIBLE
        binding.separator7.root.visibility = View.VISIBLE

        binding.privateSwitch.isChecked = route?.privateRoute ?: false
        binding.statisticsSwitch.isChecked =  route?.showStatistics ?: false
        binding.privateSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.route.value!!.privateRoute = isChecked
        }
        binding.statisticsSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.route.value!!.showStatistics = isChecked
        }
    }

    /**
     * The bottom view keeps only the save button; SafeClickListener wraps the click that saves.
     */
    private fun setupBottomView() {
        binding.bottomView.rideButton.setTitle(getString(R.string.Save_route))
        binding.bottomView.favorite.container.visibility = View.GONE
        binding.bottomView.export.container.visibility = View.GONE
        binding.bottomView.share.container.visibility = View.GONE
        binding.bottomView.rideButton.setOnClick(SafeClickListener { saveRoute() })

    }


    /**
     * The slider indices are positions in routeDetails.timestamps; with 120 timestamps the range
     * is 0..119.
     */
    private fun setupTrimRoute() {
        binding.trimContainer.visibility = View.VISIBLE
        binding.trimDivider.root.visibility = View.VISIBLE
        route?.let{
            // Set only once a route exists, which is before the listener below reads max as its
            // starting upper index.
            binding.trimSlider.max = it.routeDetails.timestamps.lastIndex
        }
        // The view model updates the time texts; the index LiveData only signals when to show
        // them.
        viewModel.maxTrimIndex.observe(viewLifecycleOwner) {
            binding.trimMaxValue.text = viewModel.maxTrimTime
        }
        viewModel.minTrimIndex.observe(viewLifecycleOwner) {
            binding.trimMinValue.text = viewModel.minTrimTime
        }
        // A new listener is created on each setupViews pass, capturing the slider max at that
        // moment.
        binding.trimSlider.seekBarChangeListener = object : RangeSeekBar.SeekBarChangeListener {
            // The last thumb positions, kept so the release handler can trim to them.
            private var minIndex = 0
            private var maxIndex = binding.trimSlider.max

            override fun onStartedSeeking() {
            }

            // The trim is computed only when the thumb is released.
            override fun onStoppedSeeking() {
                viewModel.trimRoute(minIndex, maxIndex)
            }

            override fun onValueChanged(minThumbValue: Int, maxThumbValue: Int) {
                minIndex = minThumbValue
                maxIndex = maxThumbValue
                // Runs on every thumb move so the min and max time labels follow the drag.
                viewModel.setTrimValues(minThumbValue, maxThumbValue)
            }

        }
    }

    /**
     * Reverse-geocodes the start point with the map token and writes only a non-null region into
     * the input, replacing what the user typed.
     */
    private fun getRegion(startingPoint: CustomGeopoint?) {
        startingPoint?.toPoint()?.let {
            getCountryRegionCityFromPoint(getString(R.string.mapbox_access_token),
                it) { country, region, _ ->
                if(region != null) {
                    binding.regionInput.setText(region)
                }
            }
        }
    }

    /**
     * Builds the final route from the trimmed copy when one exists, else from the full route,
     * whose !! requires it to be set.
     */
    private fun saveRoute() {
        val newRoute = viewModel.trimmedRoute.value ?: viewModel.route.value!!
        // The inputs are read directly, since the trimmed copy may not have received the watcher
        // and switch updates made on viewModel.route.
        newRoute.name = binding.nameInput.text.toString()
        newRoute.description = binding.descriptionInput.text.toString()
        newRoute.region = binding.regionInput.text.toString()
        newRoute.privateRoute = binding.privateSwitch.isChecked
        newRoute.showStatistics = binding.statisticsSwitch.isChecked

        // The result of getDefaultRouteName replaces the typed name.
        newRoute.name = getDefaultRouteName(newRoute, requireActivity())
        // Requires a signed-in user; the !! throws otherwise.
        newRoute.userId = AuthManager.currentUser!!.uid
        newRoute.photos = viewModel.routeImageUuids
        // Scenery always comes from viewModel.route, where the grid toggles are stored, even when
        // the trimmed route is saved.
        newRoute.scenery = viewModel.route.value?.scenery ?: arrayListOf()
        // Stores the log file name (empty when none), the zone id and the raw offset in seconds,
        // e.g. a raw offset of 3600000 ms becomes 3600; the raw offset leaves out daylight saving.
        newRoute.routeDetails.metadata =
            MetaData(
                sharedPrefManager.getCurrentLogFileName() ?: "",
                TimeZone.getDefault().id,
                TimeZone.getDefault().rawOffset / 1000
            )

        // True once the user has more than two saved routes, i.e. at least three before this one;
        // a missing count counts as 0.
        val showInAppReview = (viewModel.currentUserSavedRoutes.value ?: 0) > 2

        val memberSinceDate = if((viewModel.currentUserSavedRoutes.value ?: 0) == 0) {
            currentUserViewModel.currentUserProfile.value?.memberSince
        } else {
            null
        }

        // The flags are turned into 1 and 0 for analytics; isPublic is 1 when the route is not
        // private.
        val isPublic = if(newRoute.privateRoute) 0 else 1
        val showStats = if(newRoute.showStatistics) 1 else 0
        // Analytics parameters: ratings, distance in kilometres and bucketed, time, speed, photo
        // count, visibility and user id, plus one entry per scenery added by putAll.
        val parameters = hashMapOf<EventParameterKey, Any>(
            Pair(EventParameterKey.funnyRating, getRatingValue(newRoute.rating.funny)),
            Pair(EventParameterKey.sceneryRating, getRatingValue(newRoute.rating.scenery)),
            Pair(EventParameterKey.conditionyRating, getRatingValue(newRoute.rating.roadConditions)),

            Pair(EventParameterKey.totalDistanceNumber, convertLengthUnit(DistanceUnit.KILOMETER, newRoute.distance)),
            Pair(EventParameterKey.totalDistance, getRouteDistanceValue(newRoute.distance)),
            Pair(EventParameterKey.totalTimeNumber, getNumericeDurationValue(newRoute.duration)),
            Pair(EventParameterKey.totalTime, getDurationValue(newRoute.duration)),
            Pair(EventParameterKey.averageSpeed, getAverageSpeedValue(newRoute.averageSpeed)),
            Pair(EventParameterKey.picuresAdded, getAmountOfImagesValue(viewModel.routeImageUuids.size)),

            Pair(EventParameterKey.isPublic, isPublic),
            Pair(EventParameterKey.showStatistics, showStats),
            Pair(EventParameterKey.routeUserId, AuthManager.currentUser!!.uid),

            ).apply { putAll(getSceneryValues(newRoute.scenery)) }

        // The event is logged before the save starts, so it is sent even if the save fails.
        EventService.logEvent(Event.saveCompletedRoute, EventParameters(parameters))

        // Only success is handled; on failure the screen stays open with its inputs unchanged.
        viewModel.saveRoute(newRoute) { success, fileSize ->
            if (success) {
                onRouteSaved(newRoute, showInAppReview, fileSize)
            }
        }
    }

    /**
     * Runs after a successful save: analytics, then clearing ride-tracking state (orientation
     * tracker, log file name, camera mode), then navigation.
     */
    private fun onRouteSaved(route: Route, showInAppReview: Boolean, fileSize: Long?) {
        MixpanelService.Event.Route.SaveRoute(MixpanelEntryPoints.saveRouteEntryPoint, route).track(context)
        // reset mixpanel entry point
        MixpanelEntryPoints.resetSaveRouteEntryPoint()
        MixpanelService.Event.RouteUpload.routeFileSaved(context, routeId ?: "", fileSize ?: 0L)
        AppsFlyerService.Event.saveRoute(context)
        RidingOrientationTracker.reset()
        // first saved route of the user
        if((viewModel.currentUserSavedRoutes.value ?: -1) == 0) MixpanelService.User.Routes.FirstSavedRoute(context, Date())
        // The counter is incremented after the checks above, which read the count from before this
        // save.
        FirestoreManager.incrementSavedRoutes()
        sharedPrefManager.clearCurrentLogFileName()
        UserCameraManager.resetCameraToTrackingModeNone(requireActivity())
        if(showInAppReview) {
            closeToRoutesAndShowInAppReview()
        } else {
            closeToRoutesFromAsync()
        }
    }

    /**
     * Wraps the points in one LineString shared by the casing and the line.
     */
    private fun drawRoute(coordinates: List<Point>) {
        val lineString = LineString.fromLngLats(coordinates)
        drawRouteFromLineString(lineString)
    }

    /**
     * Updates the two polylines in place when both exist; otherwise creates them, but only if the
     * manager exists, so calls made before the style loads draw nothing and leave both null.
     */
    private fun drawRouteFromLineString(lineString: LineString) {
        val oldLine = line
        val oldCasing = casing
        // Reuse the existing annotations, otherwise create them once the manager exists
        if (oldLine != null && oldCasing != null) {
            oldLine.geometry = lineString
            oldCasing.geometry = lineString
            // The update is sent as one list with the casing before the line.
            polylineManager!!.update(listOf(oldCasing, oldLine))
        } else {
            polylineManager?.let {
                // The casing is created before the line, wider and at 60 % opacity, and uses round
                // joins like the line.
                casing = it.create(
                    PolylineAnnotationOptions()
                        .withGeometry(lineString)
                        .withLineWidth(CASING_LINE_WIDTH)
                        .withLineColor(requireActivity().getColor(R.color.colorCasing))
                        .withLineJoin(LineJoin.ROUND)
                        .withLineOpacity(0.6)
                )
                line = it.create(
                    PolylineAnnotationOptions()
                        .withGeometry(lineString)
                        .withLineWidth(LINE_WIDTH)
                        .withLineColor(requireActivity().getColor(R.color.colorPrimary))
                        .withLineJoin(LineJoin.ROUND)
                )
            }
        }
    }

    /**
     * Needs the map and at least two points; bearing and pitch are reset to 0 and the camera is
     * fitted with the padding constants.
     */
    private fun fitCameraToRoute(points: List<Point>) {
        mapBoxMap?.let { map ->
            if (points.size > 1) {
                val cameraOptions = CameraOptions.Builder()
                    .bearing(0.0)
                    .pitch(0.0)
                    .padding(
                        EdgeInsets(
                            MAP_PADDING_TOP,
                            MAP_PADDING_HORIZONTAL,
                            MAP_PADDING_BOTTOM,
                            MAP_PADDING_HORIZONTAL
                        )
                    )
                    .build()
                // The camera is computed asynchronously, and the result is applied in the
                // callback.
                map.cameraForCoordinates(points, cameraOptions, null, null, null) {
                    map.setCamera(it)
                }
            }
        }
    }
    /**
     * Switches to the tracked-routes tab first and pops this fragment 300 ms later on the main
     * thread.
     */
    private fun closeToRoutesFromAsync() {
        activityCommunicator.goToSpecificRouteTab(RoutesQuery.MY_TRACKED.index)
        Handler(Looper.getMainLooper()).postDelayed({
            activityCommunicator.popStack()
        }, 300)
    }

    /**
     * Same navigation as closeToRoutesFromAsync, with the in-app review shown right after the
     * delayed pop.
     */
    private fun closeToRoutesAndShowInAppReview() {
        activityCommunicator.goToSpecificRouteTab(RoutesQuery.MY_TRACKED.index)
        Handler(Looper.getMainLooper()).postDelayed({
            activityCommunicator.popStack()
            parentActivity.showInAppReview()
        }, 300)
    }

    /**
     * The map fragment is centred on the latest known location, and its map callback is registered
     * before the transaction commits.
     */
    private fun setupMapBoxMap() {
        if (mapFragment == null) {
            val transaction = childFragmentManager.beginTransaction()
            val currentLocation = UserCameraManager.latestLocation
            mapFragment = CustomMapFragment(currentLocation)
            setMapStyle()
            transaction
                .replace(R.id.mapImageContainer, mapFragment!!)
                .commit()
        }
    }

    /**
     * Picks the style for the current night mode and turns the map into a static image: ornaments
     * off and all gestures off.
     */
    private fun setMapStyle() {
        val mapStyle = currentUserViewModel.getMapStyleForCurrentNightMode(requireActivity())

        mapFragment?.getMapAsync { map ->
            mapView = mapFragment!!.mapView
            mapView.logo.enabled = false
            mapView.scalebar.enabled = false
            mapView.compass.enabled = false

            mapView.gestures.pitchEnabled = false
            mapView.gestures.rotateEnabled = false
            mapView.gestures.pinchToZoomEnabled = false
            mapView.gestures.doubleTapToZoomInEnabled = false
            mapView.gestures.scrollEnabled = false
            mapBoxMap = map

            // Everything that draws needs the loaded style: the annotation managers and the marker
            // images are created here before any route is drawn.
            map.loadStyleUri(mapStyle) {
                polylineManager = mapView.annotations.createPolylineAnnotationManager()
                pointAnnotationManager = mapView.annotations.createPointAnnotationManager()

                // Round caps apply to every polyline from this manager, casing included.
                polylineManager!!.lineCap = LineCap.ROUND

                val startMarker = activity?.getDrawable(R.drawable.start_location_round)
                // The !! throws if the drawable cannot be loaded, for example when the fragment is
                // no longer attached.
                it.addImage(START_MARKER, startMarker!!.toBitmap())

                val endMarker = activity?.getDrawable(R.drawable.end_location_round)
                it.addImage(END_MARKER, endMarker!!.toBitmap())

                // draw the loaded route, else read the tracked route from file
                if(route != null) {
                    setMarkers(startLocation = route!!.startCoordinate?.toGeoPoint(), endLocation = route!!.endCoordinate?.toGeoPoint())
                    drawRoute(route!!.routeDetails.coordinates.pointsFromCustomGeopoints())
                } else {
                    getTrackingData()
                }

                // fit camera
                if(route != null) {
                    fitCameraToRoute(route!!.routeDetails.coordinates.pointsFromCustomGeopoints())
                }
            }
        }
    }

    /**
     * Reads the ride from the tracking file through the view model and clears the loading state
     * whatever the result.
     */
    private fun getTrackingData() {
        viewModel.getRouteFromFile { routeFromFile ->
            activityCommunicator.setLoading(false)
            routeFromFile?.let {
                // Stores the route before setupViews runs, since most setup steps read this field.
                route = routeFromFile
                setupViews(it)
                getRegion(it.startCoordinate)
            } ?: run {
                MixpanelService.Event.RouteUpload.errorReadingRouteFileForSaving(context, routeId ?: "")
                GarraroAlert.Builder(requireActivity())
                    .setIcon(R.drawable.error_triangle)
                    .setTitle(getString(R.string.no_tracking_data_error_title))
                    .setDescription(getString(R.string.no_tracking_data_error_description))
                    .setCancelOnOutsideClick(false)
                    .setPrimaryButton {
                        deleteAndQuit()
                    }
                    .build().show()
            }
        }
    }

    /**
     * Moves existing markers when both exist, leaving a marker in place when its location is null;
     * otherwise creates the markers it has locations for, using the image ids registered in
     * setMapStyle.
     */
    private fun setMarkers(startLocation: GeoPoint?, endLocation: GeoPoint?) {
        val oldStartAnnotation = startAnnotation
        val oldEndAnnotation = endAnnotation

        // If only one marker was created before, this falls to the create branch, which makes a
        // new annotation for each given location.
        if (oldStartAnnotation != null && oldEndAnnotation != null) {
            if (startLocation != null) {
                oldStartAnnotation.point = startLocation.toPoint()
                pointAnnotationManager!!.update(oldStartAnnotation)
            }
            if (endLocation != null) {
                oldEndAnnotation.point = endLocation.toPoint()
                pointAnnotationManager!!.update(oldEndAnnotation)
            }
        } else {
            pointAnnotationManager?.let {
                // Icons may overlap other symbols, so both markers stay visible when a ride starts
                // and ends close together.
                it.iconAllowOverlap = true
                startLocation?.let { startPoint ->
                    startAnnotation = it.create(
                        PointAnnotationOptions()
                            .withPoint(startPoint.toPoint())
                            .withIconImage(START_MARKER)
                            .withIconSize(1.0)
                    )
                }
                endLocation?.let { endPoint ->
                    endAnnotation = it.create(
                        PointAnnotationOptions()
                            .withPoint(endPoint.toPoint())
                            .withIconImage(END_MARKER)
                            .withIconSize(1.0)
                    )
                }
            }
        }
    }

    /**
     * Sets titles and unit labels for the three charts; values are drawn only when a route exists,
     * and again for each trimmed route.
     */
    private fun setupCharts() {
        val speedChart = binding.chart1
        val altitudeChart = binding.chart2
        val accelerationChart = binding.chart3

        // At view creation route is usually null, so the first time-unit label is based on 0.0
        // seconds.
        val duration = route?.duration ?: 0.0
        val timeUnit = activity?.resources?.getString(duration.getTimeUnitFromDuration())

        // Keyed by LineChart instance so setChart can look up each chart's y unit and x-axis flag.
        val yUnitMap : HashMap<LineChart, String> = hashMapOf(
            speedChart.chart to getString(currentUserViewModel.distanceUnit.getPresentableSpeedUnit()),
            altitudeChart.chart to getString(currentUserViewModel.distanceUnit.getPresentableElevationUnit()),
            accelerationChart.chart to getString(currentUserViewModel.distanceUnit.getPresentableAccelerationUnit()),
        )
        val showXAxisMap : HashMap<LineChart, Boolean> = hashMapOf(
            speedChart.chart to true,
            altitudeChart.chart to true,
            accelerationChart.chart to false,
        )

        speedChart.title.text = getString(R.string.Speed)
        // Axis labels use currentUserViewModel.distanceUnit, while the values below are converted
        // with the profile unit or kilometres.
        speedChart.yAxis.text = getString(currentUserViewModel.distanceUnit.getPresentableSpeedUnit())
        speedChart.setTimeUnitText(timeUnit)

        altitudeChart.title.text = getString(R.string.Altitude)
        altitudeChart.yAxis.text = getString(currentUserViewModel.distanceUnit.getPresentableElevationUnit())
        altitudeChart.setTimeUnitText(timeUnit)
        accelerationChart.title.text = getString(R.string.Acceleration)
        accelerationChart.yAxis.text = getString(currentUserViewModel.distanceUnit.getPresentableAccelerationUnit())
        accelerationChart.setTimeUnitText(timeUnit)

        val unit = currentUserViewModel.currentUserProfile.value?.distanceUnit.getDistanceUnitFromString() ?: DistanceUnit.KILOMETER

        if (route != null) {
            setCharts(
                duration,
                this,
                speedChart,
                altitudeChart,
                accelerationChart,
                unit,
                yUnitMap,
                showXAxisMap,
                route!!
            )
            setMaxValues(unit, this, route!!)
        }

        // Each trimmed route redraws all three charts and the maximum values for the trimmed span.
        viewModel.trimmedRoute.observe(viewLifecycleOwner) { route ->
            route?.let {
                setCharts(
                    duration,
                    this,
                    speedChart,
                    altitudeChart,
                    accelerationChart,
                    unit,
                    yUnitMap,
                    showXAxisMap,
                    it
                )
                setMaxValues(unit, this, it)
            }
        }
    }

    internal fun setCharts(
        duration: Double,
        that: SaveRouteFragment,
        speedChart: LineChartLayoutBinding,
        altitudeChart: LineChartLayoutBinding,
        accelerationChart: LineChartLayoutBinding,
        unit: DistanceUnit,
        yUnitMap: HashMap<LineChart, String>,
        showXAxisMap: HashMap<LineChart, Boolean>,
        route: Route
    ) {
        // The duration argument is not read: the chart duration is route.duration once the
        // fragment's own route is set, and 0.0 before that. The x axis therefore follows the route
        // passed in, which may be the trimmed one.
        val chartDuration = when(that.route) {
            null -> 0.0
            else -> route.duration
        }
        val adjustedTime = chartDuration.getAdjustedTimeFromDuration()
        // The time unit label follows the same duration as the x axis.
        val timeUnit = that.activity?.resources?.getString(chartDuration.getTimeUnitFromDuration())
        speedChart.setTimeUnitText(timeUnit)
        altitudeChart.setTimeUnitText(timeUnit)
        accelerationChart.setTimeUnitText(timeUnit)
        val speedLineChart = speedChart.chart
        val altitudeLineChart = altitudeChart.chart
        val accelerationLineChart = accelerationChart.chart
        // Speed and altitude are rounded with Math.rint, which rounds halves to even (2.5 becomes
        // 2.0); acceleration keeps its decimals.
        val speedValues = route.routeDetails.speeds.map {
            Math.rint(convertSpeedUnit(unit, it))
        }
        val altitudeValues = route.routeDetails.altitudes.map {
            Math.rint(unit.convertShortLengthUnit(it))
        }
        val accelerationValues = route.routeDetails.accelerations.map {
            unit.convertAccelerationUnit(it)
        }
        val chartMap : HashMap<LineChart, ArrayList<Double>> = hashMapOf(
            speedLineChart to ArrayList(speedValues),
            altitudeLineChart to ArrayList(altitudeValues),
            accelerationLineChart to ArrayList(accelerationValues)
        )

        // A chart missing from the maps gets an empty unit and a shown x axis.
        chartMap.forEach { map ->
            setChart(that.requireActivity(), adjustedTime, map.value, map.key, yUnitMap[map.key] ?: "", showXAxisMap[map.key] ?: true)

        }
    }

    /**
     * Shows the maximum speed, altitude and acceleration of the given route in the user's unit
     * without decimals; an empty list gives 0.0, shown as "0".
     */
    internal fun setMaxValues(
        unit: DistanceUnit,
        that: SaveRouteFragment,
        route: Route
    ) {
        val maximumSpeed = route.routeDetails.speeds.maxOrNull() ?: 0.0
        val maximumAltitude = route.routeDetails.altitudes.maxOrNull() ?: 0.0
        val maximumAcceleration = route.routeDetails.accelerations.maxOrNull() ?: 0.0
        val maximumAccelerationText = String.format(
            Locale.US,
            "%.0f",
            unit.convertAccelerationUnit(maximumAcceleration))
        val maximumSpeedText = String.format(
            Locale.US,
            "%.0f",
            convertSpeedUnit(unit, maximumSpeed))
        val maximumAltitudeText = String.format(
            Locale.US,
            "%.0f",
            unit.convertShortLengthUnit(maximumAltitude))

        // Writes into the fragment's own binding field; the unit text is "null" if there is no
        // context.
        binding.maxSpeedValue.text = "$maximumSpeedText ${that.context?.resources?.getString(unit.getPresentableSpeedUnit())}"
        binding.maxAltitudeValue.text = "$maximumAltitudeText ${that.context?.resources?.getString(unit.getPresentableShortDistanceUnit())}"
        binding.maxAccelerationValue.text = "$maximumAccelerationText ${that.context?.resources?.getString(unit.getPresentableAccelerationUnit())}"
    }
}
