/*
 * Builds the detail screen for the tracked route held in the activity-scoped RoutesViewModel, so
 * that route must be set before this fragment creates its view. onCreateView fills the header,
 * then the setup methods fill stats, scenery and ratings, the map and the bottom bar. Each setup
 * method reads the lateinit route field assigned there. Navigation goes through the host activity,
 * cast on attach to TabActivityCommunicator, and the ride button also needs the activity to be a
 * MapCommunicator. Distances, speeds and altitude use the unit from CurrentUserViewModel.
 */
package se.talrolor.garraro.ui.routes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.mapbox.geojson.LineString
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import java.util.Locale
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.local.SceneryItem
import se.talrolor.garraro.data.local.getSceneries
import se.talrolor.garraro.data.managers.ShareManager
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.RouteMediaModel
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.convertShortLengthUnit
import se.talrolor.garraro.data.utils.convertSpeedUnit
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.getPresentableShortDistanceUnit
import se.talrolor.garraro.data.utils.getPresentableSpeedUnit
import se.talrolor.garraro.data.utils.pointsFromCustomGeopoints
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.data.utils.timestampToDateString
import se.talrolor.garraro.databinding.RouteDetailFragmentBinding
import se.talrolor.garraro.ui.CustomMapFragment
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetClickListener
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetDialogFragment
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment

/**
 * A tracked route: its map, owner, stats, scenery and ratings. It can be ridden again on the map,
 * re-ridden on the web, or shared.
 */
class RouteDetailFragment : Fragment() {
    private val routesViewModel: RoutesViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    lateinit var activityCommunicator: TabActivityCommunicator
    lateinit var route: Route
    private lateinit var binding: RouteDetailFragmentBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity does not implement TabActivityCommunicator, so this
        // fragment can only be attached to such an activity.
        activityCommunicator = context as TabActivityCommunicator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.route_detail_fragment, container, false)
        // Ends the loading that opening a route by id started, whether the route shows or not.
        activityCommunicator.setLoading(false)
        // Without a chosen route there is nothing to show.
        route = routesViewModel.route ?: return binding.root.also { activityCommunicator.popStack() }
        // requireArguments throws when the fragment was not built by newInstance. The flag only
        // picks the dismiss icon: a cross when modal, an arrow otherwise.
        val isModal = requireArguments().getBoolean(IS_MODAL_OPENED)
        binding.topBarTitle.text = route.name
        binding.topBarDismissBtn.setImageResource(if (isModal) R.drawable.cross else R.drawable.left_arrow)
        // Dismissing pops the stack the same way whether the screen was opened as a modal or not.
        binding.topBarDismissBtnContainer.setSafeOnClickListener { activityCommunicator.popStack() }
        binding.saveButton.isVisible = false
        binding.chartsContainer.isVisible = false
        binding.userImage.setContent { RouteInfoAvatar(route.userId, null)() }
        // Joins the owner name and start date with ", ", dropping whichever is null. With no
        // timestamp only the name shows, and with neither the text is empty.
        binding.userName.text = listOfNotNull(route.username, route.startTimestamp?.timestampToDateString()).joinToString(", ")
        binding.routeDescription.text = route.description
        binding.reRideContainer.setContent {
            Button(onClick = ReRideFullscreenAction(this)) { Text(stringResource(R.string.re_ride)) }
        }
        // These calls must stay after route is assigned, since each reads it. Run before the early
        // return, they would touch the uninitialized lateinit and throw.
        setupStats()
        setupSceneryAndRatings()
        setupMap()
        setupBottomView()
        return binding.root
    }

    private fun setupStats() {
        // The unit is read once for all four stats, so they all use the same unit system.
        val unit = currentUserViewModel.distanceUnit
        binding.distance.icon.setImageResource(R.drawable.ic_road)
        binding.speed.icon.setImageResource(R.drawable.ic_speed)
        binding.duration.icon.setImageResource(R.drawable.ic_duration)
        binding.altitude.icon.setImageResource(R.drawable.altitude_icon)
        // Each %.0f value is rounded to a whole number with Locale.US formatting and followed by
        // the unit's label. For example, 12.6 converted units shows as "13".
        binding.distance.value.text = String.format(Locale.US, "%.0f %s", convertLengthUnit(unit, route.distance), getString(getPresentableDistanceUnit(unit)))
        binding.speed.value.text = String.format(Locale.US, "%.0f %s", convertSpeedUnit(unit, route.averageSpeed), getString(unit.getPresentableSpeedUnit()))
        binding.duration.value.text = secondsToElapsedTimeString(route.duration)
        // Altitude uses the short length conversion and label, not the distance ones above.
        binding.altitude.value.text = String.format(Locale.US, "%.0f %s", unit.convertShortLengthUnit(route.altitude), getString(unit.getPresentableShortDistanceUnit()))
    }

    private fun setupSceneryAndRatings() {
        // Uses two rows laid out horizontally, so items fill columns of two and the grid scrolls
        // sideways.
        binding.sceneryGrid.layoutManager = GridLayoutManager(requireActivity(), 2, GridLayoutManager.HORIZONTAL, false)
        // Passes the full scenery list from getSceneries together with the route's own scenery.
        // The click callback does nothing, so the grid only displays.
        binding.sceneryGrid.adapter = SceneryAdapter(requireActivity(), getSceneries(), route.scenery, object : OnClickScenery {
            override fun onClick(sceneryItem: SceneryItem) {}
        })
        // Pairs each rating bar with its title string and the route's score. The loop sets the
        // title, then the score as the star value, then indicator mode.
        listOf(
            binding.ratingBar1 to (R.string.Fun to route.rating.funny),
            binding.ratingBar2 to (R.string.Scenery to route.rating.scenery),
            binding.ratingBar3 to (R.string.Road_conditions to route.rating.roadConditions)
        ).forEach { (ratingBinding, titleAndRating) ->
            ratingBinding.textView.setText(titleAndRating.first)
            ratingBinding.ratingBar.rating = titleAndRating.second.toFloat()
            // In indicator mode the bar shows the score but ignores touches, so the user cannot
            // change the rating.
            ratingBinding.ratingBar.setIsIndicator(true)
        }
    }

    private fun setupMap() {
        // The first point centers the map fragment before any line is drawn; with no points it
        // gets null.
        val points = route.routeDetails.coordinates.pointsFromCustomGeopoints()
        val mapFragment = CustomMapFragment(points.firstOrNull())
        // The map is a child fragment placed in mapImageContainer, so it lives and is destroyed
        // with this fragment.
        childFragmentManager.beginTransaction().replace(R.id.mapImageContainer, mapFragment).commit()
        // Steps run in this order: the map is ready, the style loads, then the line and camera are
        // set inside the style callback.
        mapFragment.getMapAsync { map ->
            map.loadStyleUri(currentUserViewModel.getMapStyleForCurrentNightMode(requireActivity())) {
                // A line needs at least two points. With zero or one, the map keeps its start
                // position, and no line or camera fit is made.
                if (points.size < 2) return@loadStyleUri
                mapFragment.mapView.annotations.createPolylineAnnotationManager().create(
                    PolylineAnnotationOptions()
                        .withGeometry(LineString.fromLngLats(points))
                        .withLineWidth(LINE_WIDTH)
                        .withLineColor(requireContext().getColor(R.color.colorPrimary))
                )
                // Computes a camera that fits every point with PADDING on each side. The result
                // arrives in the callback and is applied there.
                map.cameraForCoordinates(points, CameraOptions.Builder().padding(EdgeInsets(PADDING, PADDING, PADDING, PADDING)).build(), null, null, null) {
                    map.setCamera(it)
                }
            }
        }
    }

    private fun setupBottomView() {
        // Hides favorite and export, so only share and ride stay in the bottom bar.
        binding.bottomView.favorite.container.isVisible = false
        binding.bottomView.export.container.isVisible = false
        binding.bottomView.share.icon.setImageResource(R.drawable.share_image_40_white)
        binding.bottomView.share.value.setText(R.string.share)
        binding.bottomView.share.container.setSafeOnClickListener { onShare() }
        binding.bottomView.rideButton.setTitle(getString(R.string.ride_this_route))
        // Riding the route shows it on the map, which replaces the whole stack.
        binding.bottomView.rideButton.setOnClick(SafeClickListener {
            // First the back stack is cleared, then the host is told to leave the lists, then the
            // route is previewed. The last cast throws if the activity is not a MapCommunicator.
            activityCommunicator.clearBackStack()
            (activity as? RoutePlaceholderFragment.OnFragmentInteractionListener)?.onFragmentInteraction()
            (activity as MapCommunicator).previewRoute(route)
        })
    }

    private fun onShare() {
        // The sheet wraps the route in a RouteMediaModel. The chosen item and model go to
        // ShareManager, whose extra callback opens ShareToFriendsFragment full screen with
        // slide-up and slide-down animators.
        val fragment = ShareBottomSheetDialogFragment(RouteMediaModel(route), object : ShareBottomSheetClickListener {
            override fun onItemSelected(item: ShareItem, mediaModel: MediaModel) {
                ShareManager.handleShare(item, mediaModel, activity, {
                    activityCommunicator.navigateFullscreen(ShareToFriendsFragment.newInstance(mediaModel), R.animator.slide_up, R.animator.slide_down)
                })
            }
        })
        // The sheet is shown on the activity's fragment manager, not childFragmentManager, so it
        // is not a child of this fragment.
        fragment.show(requireActivity().supportFragmentManager, fragment.tag)
    }

    companion object {
        private const val ROUTE_MODE = "ROUTE_MODE"
        private const val IS_MODAL_OPENED = "IS_MODAL_OPENED"
        private const val LINE_WIDTH = 4.0
        /**
         * Space kept on every side of the line when the camera is fitted to it.
         */
        private const val PADDING = 40.0

        /**
         * isModalOpened defaults to false, which gives the back arrow. The mode is stored as a
         * Parcelable under ROUTE_MODE.
         */
        fun newInstance(routeDetailMode: RouteDetailMode, isModalOpened: Boolean = false) = RouteDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ROUTE_MODE, routeDetailMode)
                putBoolean(IS_MODAL_OPENED, isModalOpened)
            }
        }
    }
}
