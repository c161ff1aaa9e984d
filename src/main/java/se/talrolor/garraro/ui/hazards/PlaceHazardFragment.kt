/*
 * Lets the user place a new hazard, or re-place an existing one, by panning a map under a fixed
 * hazard icon, adding a description and submitting. onCreate reads the arguments and decides
 * between the new and existing cases. onCreateView builds the toolbar, the child map fragment and
 * the bottom panel. When the map is ready, the getMapAsync callback in setMapStyle assigns mapView
 * and mapBoxMap, registers onMoveListener and starts the first address lookup. After that, each
 * pan sends the camera center to the view model and looks up the address again once the gesture
 * ends. Submitting calls either addHazard or defineHazard and then clears the back stack.
 */
package se.talrolor.garraro.ui.hazards

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.toCameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.ImageHolder
import com.mapbox.maps.plugin.LocationPuck2D

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import se.talrolor.garraro.R
import se.talrolor.garraro.hideKeyboard
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.extensions.toPoint
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarAndKeyboardInsets
import se.talrolor.garraro.data.extensions.toCoordinateString
import se.talrolor.garraro.data.extensions.startDotsAnimation
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardAnnotationState
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getAddressFromPoint
import se.talrolor.garraro.data.utils.OnGetAddress
import se.talrolor.garraro.databinding.PlaceHazardFragmentBinding
import se.talrolor.garraro.ui.CustomMapFragment
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator

@AndroidEntryPoint
class PlaceHazardFragment : Hilt_PlaceHazardFragment() {

    /**
     * Scoped to this fragment, so the center coordinate and description pushed here stay with the
     * fragment across view recreation.
     */
    private val viewModel: PlaceHazardViewModel by viewModels()

    private lateinit var binding: PlaceHazardFragmentBinding

    /**
     * Assigned only inside the getMapAsync callback in setMapStyle; onStop, setupOrientation,
     * fetchAddress and onMoveListener all read it.
     */
    private lateinit var mapView: MapView
    private lateinit var mapBoxMap: MapboxMap
    private lateinit var mapCommunicator: MapCommunicator

    /**
     * Created once in setupMap; the isInitialized check there stops a second child map fragment
     * being added when onCreateView runs again on the same instance.
     */
    private lateinit var mapFragment: CustomMapFragment

    private lateinit var activityCommunicator: ActivityCommunicator

    /**
     * Set in onCreate from the HAZARD_TYPE argument; setupMap and setupBottomInfo read it for the
     * icons and title.
     */
    private lateinit var hazardType: HazardType
    /**
     * Set only when a Hazard argument is present, and read only on the non-new path of
     * defineHazardAndFinish.
     */
    private lateinit var hazardId: String
    private var hazard: Hazard? = null
    /**
     * Chooses both the define button's label and whether submitting calls addHazard or
     * defineHazard.
     */
    private var isNewHazard: Boolean = false

    /**
     * Holds the loading-dots animation on the address label; it is ended before a new one starts
     * and when a lookup result arrives.
     */
    private var addressAnimator: ValueAnimator? = null

    /**
     * Receives DID_START_INTERACTION in onStart and DID_END_INTERACTION in onDestroy.
     */
    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    companion object {
        /**
         * Bundle keys shared by the newInstance factories and onCreate.
         */
        private const val HAZARD_TYPE = "HAZARD_TYPE"
        private const val HAZARD = "HAZARD"

        @JvmStatic
        fun newInstance(hazardType: HazardType): PlaceHazardFragment {
            val fragment = PlaceHazardFragment()
            val bundle = Bundle()
            bundle.putSerializable(HAZARD_TYPE, hazardType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Passes the hazard as well, so onCreate sets hazardId and treats the result as an
         * existing hazard.
         */
        fun newInstance(hazard: Hazard, hazardType: HazardType): PlaceHazardFragment {
            val fragment = PlaceHazardFragment()
            val bundle = Bundle()
            bundle.putSerializable(HAZARD, hazard)
            bundle.putSerializable(HAZARD_TYPE, hazardType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no HAZARD_TYPE entry, the type falls back to UNDEFINED. isNewHazard is first set to
        // true, and then reset to false below if a Hazard is present, so this order matters.
        arguments?.let {
            (it.getSerializable(HAZARD_TYPE) ?: HazardType.UNDEFINED).also { type ->
                if (type is HazardType) {
                    hazardType = type
                    isNewHazard = true
                }
            }

            // The safe cast gives null when the entry is missing or is not a Hazard, and that
            // keeps the new-hazard path.
            hazard = it.getSerializable(HAZARD) as? Hazard

            hazard?.let { hazard ->
                hazardId = hazard.id
                isNewHazard = false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        MixpanelService.Screen.track(this.context, Screen.SET_HAZARD_LOCATION_SCREEN)

        // The layout is reapplied on every resume because the orientation may have changed while
        // the fragment was not visible.
        setupOrientation(this.resources.configuration.orientation)
    }

    override fun onStart() {
        super.onStart()

        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
    }

    override fun onStop() {
        // Saves this map's camera through the communicator before the view stops, so the main map
        // can take up the position the user panned to.
        mapCommunicator.setCameraOptions(mapBoxMap.cameraState.toCameraOptions())
        super.onStop()
    }

    override fun onDestroy() {
        // Dismisses the keyboard and input focus, and ends the auto-recenter interaction that
        // onStart began.
        hideKeyboard()
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
        binding.descriptionInput.clearFocus()

        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container:
        ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.place_hazard_fragment, container, false
        )

        binding.toolbar.defaultToolbar.applyDefaultSystemBarInsets()
        binding.outerContainer.applySystemBarInsets(
            top = true
        )
        binding.inputContainer.applySystemBarAndKeyboardInsets(
            end = true
        )

        // The host activity must implement both ActivityCommunicator and MapCommunicator;
        // otherwise these casts throw ClassCastException.
        activityCommunicator = activity as ActivityCommunicator
        mapCommunicator = activity as MapCommunicator

        setupUI()
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)
    }

    /**
     * Portrait stacks the map above the inputs, with zero map height and a wrap-content input
     * panel of weight 0. Landscape puts them side by side, with zero map width and an input panel
     * of weight 0.6. Any other orientation value changes no layout and only invalidates the map.
     */
    private fun setupOrientation(orientationConfig: Int) {
        if (orientationConfig == Configuration.ORIENTATION_PORTRAIT) {
            binding.outerContainer.orientation = LinearLayout.VERTICAL

            val mapLayoutParams = binding.mapView.layoutParams
            mapLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mapLayoutParams.height = 0
            binding.mapView.layoutParams = mapLayoutParams

            // The safe cast skips the width, height and weight changes when the container is not
            // inside a LinearLayout.
            val inputLayoutParams = binding.inputContainer.layoutParams as? LinearLayout.LayoutParams
            inputLayoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            inputLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            inputLayoutParams?.weight = 0f
            binding.inputContainer.layoutParams = inputLayoutParams

        } else if (orientationConfig == Configuration.ORIENTATION_LANDSCAPE) {
            binding.outerContainer.orientation = LinearLayout.HORIZONTAL

            val mapLayoutParams = binding.mapView.layoutParams
            mapLayoutParams.width = 0
            mapLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.mapView.layoutParams = mapLayoutParams

            val inputLayoutParams = binding.inputContainer.layoutParams as? LinearLayout.LayoutParams
            inputLayoutParams?.width = 0
            inputLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            inputLayoutParams?.weight = 0.6f
            binding.inputContainer.layoutParams = inputLayoutParams
        }

        // Requests a redraw of the map after the size change.
        mapView.postInvalidate()
    }

    private fun setupUI() {
        setupToolbar()
        setupMap()
        setupBottomInfo()
    }

    private fun setupToolbar() {

        binding.toolbar.apply {
            setTitle(getString(R.string.place_hazard))
            setActionText(getString(R.string.Cancel))
            setOnClickAction(SafeClickListener {
                this@PlaceHazardFragment.hideKeyboard()

                binding.descriptionInput.clearFocus()
                activityCommunicator.clearBackStack()
            })
            setOnClickBack(SafeClickListener {
                this@PlaceHazardFragment.hideKeyboard()

                binding.descriptionInput.clearFocus()
                activityCommunicator.onBackPressed()
            })
        }
    }

    /**
     * Shows the hazard icon in its NONE state, with the variant chosen by whether the current map
     * style is dark.
     */
    private fun setupMap() {
        /// Set Hazard annotation
        binding.hazardAnnotation.setImageDrawable(
            AppCompatResources.getDrawable(
                requireActivity(),
                hazardType.getAnnotationImageResource(
                    HazardAnnotationState.NONE,
                    viewModel.isCurrentMapStyleDark(requireActivity())
                )
            )
        )

        /// Setup map fragment
        if (!::mapFragment.isInitialized) {
            val transaction = childFragmentManager.beginTransaction()
            // The double-bang throws if the main map has no camera state yet.
            val cameraState = mapCommunicator.getMainMapCameraState()!!

            // An existing hazard keeps its own coordinate. Otherwise, camera mode NONE uses the
            // main map's center, and any other mode tries TrackingService, then UserCameraManager,
            // then the main center. For example, a new hazard while following, with no tracked fix
            // but a UserCameraManager location, starts at that location.
            val coordinate = hazard?.coordinate ?: when (UserCameraManager.cameraMode) {
                CameraMode.NONE -> {
                    Coordinate(cameraState.center)
                }
                else -> {
                    Coordinate(
                        TrackingService.latestLocation?.toPoint()
                            ?: UserCameraManager.latestLocation
                            ?: cameraState.center
                    )
                }
            }

            // Seeds the view model, so submitting without panning still has a coordinate.
            viewModel.setCenterCoordinate(coordinate)

            // Copies the main map's camera, such as zoom and bearing, but clears the padding and
            // centers on the chosen coordinate.
            val cameraOptions = cameraState.toCameraOptions().toBuilder()
                .padding(EdgeInsets(0.0, 0.0, 0.0, 0.0))
                .center(coordinate.toPoint())
                .build()

            mapFragment = CustomMapFragment(initialCameraOptions = cameraOptions)

            setMapStyle()
            // Places the child map into the map_view container.
            transaction.replace(R.id.map_view, mapFragment).commit()
        }
    }

    private fun setupBottomInfo() {

        /// Set header
        binding.hazardIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                requireActivity(),
                hazardType.modalImageResourceId
            )
        )
        binding.hazardTitle.text = getString(hazardType.titleStringResourceId)

        /// Description input
        binding.descriptionInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int): Unit = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setDescription(text?.toString())
            }
        })

        binding.descriptionInput.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // Handles every editor action the same way by dropping focus and the keyboard;
            // returning true marks the action as consumed.
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                binding.descriptionInput.clearFocus()
                hideKeyboard()

                return true
            }
        })

        binding.defineButton.text =
            getString(if (isNewHazard) R.string.report_hazard else R.string.define_hazard)
        binding.defineButton.setSafeOnClickListener { defineHazardAndFinish() }
    }

    /**
     * Reverse-geocodes the current camera center with the Mapbox token from resources. On success
     * it shows the address; on failure it shows the center captured when the request was made,
     * formatted as coordinates.
     */
    private fun fetchAddress() {
        val cameraCenterPoint = Coordinate(mapBoxMap.cameraState.center).toPoint()
        getAddressFromPoint(
            getString(R.string.mapbox_access_token),
            cameraCenterPoint,
            requireContext().getLocale(),
            object : OnGetAddress {
                override fun onSuccess(address: String) {
                    addressAnimator?.end()
                    binding.hazardAddress.text = address
                }

                // Only the string overload is used here.
                override fun onSuccess(feature: CarmenFeature) {}

                override fun onFailure() {
                    addressAnimator?.end()
                    binding.hazardAddress.text = cameraCenterPoint.toCoordinateString()
                }
            })
    }

    /**
     * Everything below runs in the map-ready callback, and only after mapFragment exists. It loads
     * the view model's style and hands the loaded style to setupTopographicMap, hides the
     * ornaments, turns on a pulsing location puck, registers the move listener and starts the
     * first address lookup with a loading animation.
     */
    private fun setMapStyle() {
        val styleId = viewModel.getCurrentMapStyle(requireActivity())

        if (::mapFragment.isInitialized) {
            mapFragment.getMapAsync { mapboxMap ->
                mapView = mapFragment.mapView
                mapBoxMap = mapboxMap
                mapboxMap.loadStyleUri(styleId) { viewModel.setupTopographicMap(it) }

                mapView.logo.enabled = false
                mapView.attribution.enabled = false
                mapView.scalebar.enabled = false
                mapView.compass.enabled = false

                mapView.location.apply {
                    updateSettings {
                        enabled = true
                        pulsingEnabled = true
                        pulsingColor = requireActivity().getColor(R.color.colorPrimary)
                        locationPuck = LocationPuck2D(
                            ImageHolder.from(R.drawable.ic_location_indicator)
                        )
                    }
                }

                mapboxMap.addOnMoveListener(onMoveListener)

                addressAnimator =
                    binding.hazardAddress.startDotsAnimation(getString(R.string.Loading))
                fetchAddress()
            }
        }
    }

    /**
     * These calls pass only the type and id; the position and text reach the view model only
     * through the earlier setCenterCoordinate and setDescription calls. Clearing the back stack
     * then leaves the whole flow.
     */
    private fun defineHazardAndFinish() {
        if (isNewHazard) {
            viewModel.addHazard(hazardType)
        } else {
            viewModel.defineHazard(hazardId, hazardType)
        }

        hideKeyboard()

        binding.descriptionInput.clearFocus()
        activityCommunicator.clearBackStack()
    }

    private val onMoveListener = object : OnMoveListener {
        // Replaces any running animation with fresh loading dots as soon as a pan starts.
        override fun onMoveBegin(detector: MoveGestureDetector) {
            addressAnimator?.end()
            addressAnimator =
                binding.hazardAddress.startDotsAnimation(getString(R.string.Loading))
        }

        // Updates the center on every move event so the view model follows the pan. Returning
        // false leaves the map's own panning in effect.
        override fun onMove(detector: MoveGestureDetector): Boolean {
            val cameraCenterPoint = mapBoxMap.cameraState.center
            val cameraCenterCoordinate = Coordinate(cameraCenterPoint)
            viewModel.setCenterCoordinate(cameraCenterCoordinate)

            return false
        }

        // Looks up the address once per gesture instead of on every move event.
        override fun onMoveEnd(detector: MoveGestureDetector) {
            fetchAddress()
        }
    }
}
