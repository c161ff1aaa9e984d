package se.talrolor.garraro.ui.main

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Animatable2
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.maps.MapboxMap
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.extensions.stopDrawableAnimation
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.ForegroundManager
import se.talrolor.garraro.data.managers.LocationManager
import se.talrolor.garraro.data.managers.MediaManager
import se.talrolor.garraro.data.managers.NotificationHelper
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.Part
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.Vehicle
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.data.utils.imageOnActivityResult
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

/**
 * Hosts the main tabs and the map, and is the single receiver of permission and activity results
 * that its fragments and managers need routed back to them.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(),
    PermissionsListener,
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
    LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    private lateinit var mapViewModel: MapViewModel
    private lateinit var activityViewModel: ActivityFeedViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var sharedContactsViewModel: SharedContactsViewModel
    private var drawableAnimationCallback: Animatable2.AnimationCallback? = null
    @Inject
    lateinit var hazardWarningsRepository: HazardWarningsRepository
    @Inject
    lateinit var placesRepository: PlacesRepository
    lateinit var mapBoxMap: MapboxMap
    @Inject
    lateinit var locationManager: LocationManager
    /**
     * Readable by fragments but changed only here; while it or isInTrackingMode is true, every
     * preview request is ignored.
     */
    var isInNavigationMode = false
        private set
    private var isInTrackingMode = false
    private var isNewRoundTrip: Boolean = false
    private var shouldPopStackOnStart = false
    /**
     * Listeners run in registration order, and only after a preview request passes the mode and
     * size checks.
     */
    private val onPreviewRouteListeners = ArrayList<() -> Unit>()
    @Inject
    lateinit var rideSessionManager: RideSessionManager
    @Inject
    lateinit var segmentsRepository: SegmentsRepository
    /**
     * Passes this activity as the listener, so onExplanationNeeded and onPermissionResult below
     * receive its callbacks.
     */
    private var permissionsManager = PermissionsManager(this)
    private var imagePickedCallback: OnImagePickedCallback? = null
    private lateinit var mainAdapter: MainAdapter
    private var permissionRequestCallback: ((Int, IntArray) -> Unit)? = null


    override fun previewRoute(route: Route) {
        if (!isInTrackingMode && !isInNavigationMode) {
            // A route line needs at least two points; shorter routes are ignored without notifying
            // listeners.
            if (route.routeDetails.coordinates.size > 1) {
                mapViewModel.previewRoute(route)

                for (listener in onPreviewRouteListeners) {
                    listener()
                }
            }
        }
    }

    override fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean) {
        if (!isInTrackingMode && !isInNavigationMode) {
            if (plannedRoute.waypoints.size > 1) {
                mapViewModel.setShouldShowRemoveFollowLine(false)
                mapViewModel.previewPlannedRoute(plannedRoute, isEditing)

                for (listener in onPreviewRouteListeners) {
                    listener()
                }
            }
        }
    }

    /**
     * No map preview is started here; only isNewRoundTrip is set, and that needs a starting
     * location.
     */
    override fun previewRoundTrip(roundTripSettings: RoundTripSettings) {
        if (!isInTrackingMode && !isInNavigationMode) {
            if (roundTripSettings.startingPoint.location != null) {
                mapViewModel.setShouldShowRemoveFollowLine(false)
                isNewRoundTrip = true

                for (listener in onPreviewRouteListeners) {
                    listener()
                }
            }
        }
    }

    /**
     * Each overlay fetches data only while its feature or setting is on. Search results follow the
     * viewport only for real map moves, not for calls from a delayed job.
     */
    override fun onViewportSettled(fromDelayedJob: Boolean) {
        if (firebaseRemoteConfigManager.segmentsEnabled()) {
            segmentsRepository.onViewportSettled(binding.mapview)
        }
        if (mapSettingsRepository.hazardWarnings.value) {
            hazardWarningsRepository.onViewportSettled(binding.mapview)
        }
        if (mapSettingsRepository.placesVisible.value) {
            placesRepository.onViewportSettled(binding.mapview)
        }
        if (!fromDelayedJob && searchResultManager.shouldMonitorMapMove) {
            searchResultManager.onViewportMoveEnded(
                getMapBoundingBox(
                    SearchResultFragment.getSearchBoundingBoxInsets(
                        this,
                        resources.configuration.orientation
                    )
                )
            )
        }
    }

    override fun onMapMove() {
        explorerModeManager.updateOnMove(mapBoxMap)
    }

    override fun addPreviewRouteListener(onPreview: () -> Unit) {
        onPreviewRouteListeners.add(onPreview)
    }

    override fun setOnPermissionRequestCallback(callback: (Int, IntArray) -> Unit) {
        this.permissionRequestCallback = callback
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Every handler below sees every result, in this order; each one filters on the request
        // code itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResultEmergencyCall(requestCode, grantResults, this)
        permissionRequestCallback?.invoke(requestCode, grantResults)

        when (requestCode) {
            // Contacts permission
            3000 -> {
                // A cancelled request delivers an empty grantResults and is treated as a denial.
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    loadContacts()
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
                }
            }

            // Location permission
            545 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    locationManager.startLocationUpdates(this)
                    // The map may not exist yet when permission is granted; reading the lateinit
                    // field before assignment would throw.
                    if (::mapBoxMap.isInitialized) {
                        UserCameraManager.enableLocationComponent(
                            this,
                            binding.mapview,
                            permissionsManager,
                            locationManager.customMapboxLocationProvider
                        )
                        onViewportSettled()
                    }
                } else {
                    Toast.makeText(
                        this,
                        R.string.location_permission_toast,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onExplanationNeeded(permissionsToExplain: MutableList<String>) {
        Toast.makeText(this, R.string.Location_Permission_Alert_Title, Toast.LENGTH_LONG).show()
    }

    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            locationManager.startLocationUpdates(this)
            UserCameraManager.enableLocationComponent(
                this,
                binding.mapview,
                permissionsManager,
                locationManager.customMapboxLocationProvider
            )
            onViewportSettled()
            (mainAdapter.fragments[2] as RootFragment).showingFragment.let {
                if (it is MapFragment) {
                    it.checkForBackupResume()
                }
            }
        }
    }

    override fun setImageCallback(imagePickedCallback: OnImagePickedCallback) {
        this.imagePickedCallback = imagePickedCallback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Runs for every result; the image helper and the managers check the request code
        // themselves.
        imagePickedCallback?.let { imageOnActivityResult(requestCode, resultCode, data, this, it) }
        MediaManager.onMediaActivityResult(requestCode, resultCode, data)
        AuthManager.onActivityResult(requestCode, resultCode, data)

        // Apply user data changed by the finished activity
        if (resultCode == 10101 && data != null && data.extras != null) {
            if (data.extras!!.getBoolean("findFriends", false))
                // A findFriends flag switches the pager to page 3.
                setViewPagerItem(3)
            data.extras!!.getParcelable<UserModel>("updatedVehicles")?.let {
                currentUserViewModel._currentUserProfile.postValue(it)
            }
            data.extras!!.getParcelableArrayList<Vehicle>("updatedVehicles")
                ?.let { vehicles ->
                    currentUserViewModel._currentUserVehicles.postValue(vehicles)
                }
            data.extras!!.getParcelableArrayList<Part>("updatedParts")?.let { parts ->
                currentUserViewModel._currentUserParts.postValue(parts)
            }
            data.extras!!.getParcelable<UserModel>("updatedUser")?.let { user ->
                currentUserViewModel._currentUserProfile.postValue(user)
            }
        }

        // Access the selected contact
        if (resultCode == RESULT_OK && requestCode == 55) {
            val contactUri: Uri? = data!!.data
            if (contactUri != null) {
                val cursor = contentResolver.query(contactUri, null, null, null, null)
                cursor?.moveToFirst()
                val contactNumber =
                    cursor?.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val contactName =
                    cursor?.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                if (contactNumber != null && contactName != null) {
                    sharedContactsViewModel.pickedContact.postValue(
                        IceModel(
                            contactName,
                            contactNumber
                        )
                    )
                }
            }
        }
        // Returning from request 879 re-enables the location component, but only once the map
        // exists.
        if (requestCode == 879 && ::mapBoxMap.isInitialized) {
            UserCameraManager.enableLocationComponent(
                this,
                binding.mapview,
                permissionsManager,
                locationManager.customMapboxLocationProvider
            )
            onViewportSettled()
        }
    }

    override fun onStart() {
        super.onStart()
        activityViewModel.startActivityListener()
        // One-shot request: the flag is cleared before popping, so the stack pops once per
        // request.
        if (shouldPopStackOnStart) {
            shouldPopStackOnStart = false
            popStack()
        }
        binding.mapview.onStart()
    }

    override fun onResume() {
        super.onResume()
        purchaseManager.queryPurchasesOnResume()
        ForegroundManager.setInForeground(true)
        NotificationHelper.subscribe()

        mapManager.onAppResume()

        // If the token refresh reports the user is not signed in, a blocking alert is shown; it
        // cannot be dismissed by tapping outside, and its button signs the user out.
        AuthManager.forceRefreshTokenEnsureSignedIn {
            if (!it) {
                GarraroAlert.Builder(this)
                    .setCancelOnOutsideClick(false)
                    .setTitle(getString(R.string.attention))
                    .setDescription(getString(R.string.signed_out_error_description))
                    .setPrimaryButton {
                        AuthManager.signOut(this)
                    }
                    .build().show()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        activityViewModel.stopActivityListener()
        binding.mapview.onStop()
    }

    override fun onPause() {
        super.onPause()
        ForegroundManager.setInForeground(false)
        mapManager.onAppPause()
        // Stops the loading spinner with the stored callback so the animation does not keep
        // running while paused.
        binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
    }

    override fun onDestroy() {
        MixpanelService.destroy(this)
        // Uses a new scope not tied to the activity, so leaving the ride session is not cancelled
        // when the activity is destroyed.
        CoroutineScope(Dispatchers.Default).launch {
            rideSessionManager.leaveRideSession()
        }
        super.onDestroy()
        binding.mapview.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapview.onLowMemory()
    }

}
