package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LifecycleObserver
import androidx.preference.PreferenceManager
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.isUsingNightMode
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : AppCompatActivity(),
    PermissionsListener,
    SearchLocationFragment.MapSearchResultHandler,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator,
    MapCommunicator,
    PhoneCallHandler,
    HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener,
    HasUpdateCallback,
    SetSubscribeListener,
    HoldsProfileImage,
    LifecycleObserver {

    @Inject
    lateinit var mapboxNavigation: Lazy<MapboxNavigation>

    private var voiceInstructionsObserver: VoiceInstructionsObserver? = null

    // Maps the padded corners of the map view to geographic bounds.
    override fun getMapBoundingBox(padding: EdgeInsets): BoundingBox {
        val viewRect = Rect()
        binding.mapview.getDrawingRect(viewRect)

        // Padding moves each edge inward. For example, a view 1080 px wide with 40 px of left and
        // right padding spans x 40 to 1040.
        val northwest = ScreenCoordinate(
            viewRect.left + padding.left,
            viewRect.top + padding.top
        )

        val northeast = ScreenCoordinate(
            viewRect.right - padding.right,
            viewRect.top + padding.top
        )

        val southeast = ScreenCoordinate(
            viewRect.right - padding.right,
            viewRect.bottom - padding.bottom
        )

        val southwest = ScreenCoordinate(
            viewRect.left + padding.left,
            viewRect.bottom - padding.bottom
        )

        // Each padded corner is converted on its own and the results reduced with min and max
        // below, because a rotated or tilted camera makes the corners land off an axis-aligned
        // box. Taking the extremes gives the smallest longitude/latitude box that holds all four.
        val bounds = binding.mapview.mapboxMapDeprecated.coordinatesForPixels(
            listOf(northwest, northeast, southeast, southwest)
        )

        // The first point is the south-west corner (minimum longitude and latitude) and the second
        // is the north-east corner. The constants apply only when the coordinate list is empty.
        return BoundingBox.fromPoints(
            Point.fromLngLat(
                bounds.minByOrNull { it.longitude() }?.longitude() ?: Double.MIN_VALUE,
                bounds.minByOrNull { it.latitude() }?.latitude() ?: Double.MIN_VALUE
            ),
            Point.fromLngLat(
                bounds.maxByOrNull { it.longitude() }?.longitude() ?: Double.MAX_VALUE,
                bounds.maxByOrNull { it.latitude() }?.latitude() ?: Double.MAX_VALUE
            )
        )
    }

    override fun pauseNavigation() {
        // Reading the injected lateinit field before Hilt sets it would throw
        // UninitializedPropertyAccessException.
        if (!::mapboxNavigation.isInitialized) return
        mapboxNavigation.get()?.stopTripSession()

        // The nullable var is copied into a local so it can be smart-cast for the call.
        val voiceInstructionsObserver = voiceInstructionsObserver
        if (voiceInstructionsObserver != null) {
            mapboxNavigation.get()?.unregisterVoiceInstructionsObserver(voiceInstructionsObserver)
        }
    }

    override fun resumeNavigation() {
        if (!::mapboxNavigation.isInitialized) return
        mapboxNavigation.get()?.startTripSession()

        val voiceInstructionsObserver = voiceInstructionsObserver
        if (voiceInstructionsObserver != null) {
            mapboxNavigation.get()?.registerVoiceInstructionsObserver(voiceInstructionsObserver)
        }
    }

    override fun updateStatusBarColor(basedOnMapStyle: Boolean) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The "darkMode" preference wins. When it is unset, the system night mode decides.
        val isDark = preferences.getBoolean(
            "darkMode",
            this.isUsingNightMode()
        )

        // True means dark icons on a light bar. Light and topographic maps get dark icons, dark
        // and satellite maps get light icons, and the default style follows the dark-mode setting.
        val useDarkStatusTheme =
            if (basedOnMapStyle) {
                when (mapSettingsRepository.currentMapType) {
                    MapType.LIGHT, MapType.TOPOGRAPHIC -> {
                        true
                    }
                    MapType.DEFAULT -> {
                        !isDark
                    }
                    MapType.DARK, MapType.SATELLITE -> {
                        false
                    }
                }
            } else {
                !isDark
            }

        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = useDarkStatusTheme
    }

    override fun addBadgeToTabAt(position: Int) {
    }

    override fun updateTabBadgeAt(position: Int, number: Int) {
    }

    /**
     * This returns null for every precision, so callers must handle a missing hash.
     */
    override fun getUserPositionHash(precision: Int): String? {
        return null
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

    }
}
