/*
 * Builds a location picker in code: a Mapbox MapView opened on the given coordinate, a pin image
 * laid over its centre and a confirm button along the bottom, stacked in one FrameLayout. The map
 * style comes from EditPlaceMapLocationViewModel. Confirming reads the camera centre, posts it as
 * a fragment result on the activity's fragment manager under REQUEST_KEY, and pops the screen, so
 * the caller must listen on that manager with that key.
 */
package se.talrolor.garraro.ui.places

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.ui.common.ActivityCommunicator

/**
 * Moves a place: a map centred on the place with a fixed pin in the middle. Confirming hands the
 * map centre back to the suggestion screen.
 */
@AndroidEntryPoint
class EditPlaceMapLocationFragment : Hilt_EditPlaceMapLocationFragment() {
    private val viewModel: EditPlaceMapLocationViewModel by viewModels()
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unchecked cast: the host must implement ActivityCommunicator or this throws.
        activityCommunicator = activity as ActivityCommunicator
        // The arguments must hold a Coordinate under COORDINATE, as newInstance sets them; without
        // one this line throws.
        val coordinate = requireArguments().getSerializable(COORDINATE) as Coordinate

        // The camera opens on the place at zoom 16, so the centre pin sits on the place before the
        // rider moves the map.
        val mapView = MapView(
            requireContext(),
            MapInitOptions(
                requireContext(),
                CameraOptions.Builder().center(coordinate.toPoint()).zoom(ZOOM).build(),
            ),
        )
        mapView.mapboxMap.loadStyleUri(viewModel.getMapStyleUri(requireContext()))

        // The pin is a fixed overlay and does not move with the map; the chosen point is whatever
        // lies under it.
        val pin = ImageView(requireContext()).apply {
            setImageResource(R.drawable.place_pin_icon)
            // Kept out of accessibility services; the confirm button carries the action.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        val confirmButton = Button(requireContext()).apply {
            setText(R.string.confirm_location)
            setOnClickListener {
                // Read when the button is tapped, so it is wherever the rider last left the map.
                val center = mapView.mapboxMap.cameraState.center
                // Posted on the activity's fragment manager, so a listener registered on another
                // manager never receives it.
                requireActivity().supportFragmentManager.setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(COORDINATE to Coordinate(center)),
                )
                activityCommunicator.popStack()
            }
        }

        return FrameLayout(requireContext()).apply {
            addView(mapView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Gravity.CENTER puts the middle of the pin image on the map centre, not its lower
            // edge.
            addView(pin, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(
                confirmButton,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM),
            )
        }
    }

    companion object {
        const val REQUEST_KEY = "EDIT_PLACE_MAP_LOCATION"
        const val COORDINATE = "COORDINATE"
        private const val ZOOM = 16.0

        /**
         * Stores the coordinate as a Serializable so onCreateView can read it back under the same
         * key.
         */
        fun newInstance(coordinate: Coordinate) = EditPlaceMapLocationFragment().apply {
            arguments = Bundle().apply { putSerializable(COORDINATE, coordinate) }
        }
    }
}
