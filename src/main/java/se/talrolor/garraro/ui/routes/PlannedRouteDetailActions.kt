package se.talrolor.garraro.ui.routes

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import androidx.lifecycle.Observer
import com.google.firebase.Timestamp
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.utils.OnGetAddress
import se.talrolor.garraro.data.utils.timestampToDateString
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBinding
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment

/**
 * "Save" in the unsaved-changes popup. The open edit child holds the inputs, so it saves, and its
 * success closes it through this screen.
 */
internal fun showPopupSaveChoice(save: Boolean, fragment: PlannedRouteDetailFragment): () -> Unit = {
    val editFragment = fragment.childFragmentManager.fragments.lastOrNull() as? PlannedRouteDetailFragment ?: fragment
    if (save) editFragment.updatePlannedRoute()
}

/** "Continue" in the unsaved-changes popup: the edits are dropped and the edit child closes. */
internal fun showPopupContinueChoice(fragment: PlannedRouteDetailFragment): () -> Unit = {
    fragment.viewModel.resetPlannedRoute()
    fragment.childFragmentManager.popBackStack()
}

internal fun deleteRouteAction(fragment: PlannedRouteDetailFragment): () -> Unit = {
    fragment.deletePlannedRoute()
}

/** The dates are shown without the time on full-day routes. */
private fun PlannedRouteDetailFragment.timestampText(timestamp: Timestamp?): String =
    timestamp?.timestampToDateString(if (viewModel.isFullDay.value == true) fullDayFormat else dateAndTimeFormat) ?: ""

internal fun fullDayObserver(binding: PlannedRouteDetailFragmentBinding, fragment: PlannedRouteDetailFragment) = Observer<Boolean> { isFullDay ->
    binding.fullDaySwitch.isChecked = isFullDay
    binding.startTimestamp.text = fragment.timestampText(fragment.viewModel.startTimestamp.value)
    binding.endTimestamp.text = fragment.timestampText(fragment.viewModel.endTimestamp.value)
}

internal fun startTimestampObserver(binding: PlannedRouteDetailFragmentBinding, fragment: PlannedRouteDetailFragment) = Observer<Timestamp?> {
    binding.startTimestamp.text = fragment.timestampText(it)
}

internal fun endTimestampObserver(binding: PlannedRouteDetailFragmentBinding, fragment: PlannedRouteDetailFragment) = Observer<Timestamp?> {
    binding.endTimestamp.text = fragment.timestampText(it)
}

internal fun startTimestampClick(binding: PlannedRouteDetailFragmentBinding, fragment: PlannedRouteDetailFragment): (View) -> Unit = {
    fragment.timestampContainerOnClick(binding, fragment, true)
}

internal fun endTimestampClick(binding: PlannedRouteDetailFragmentBinding, fragment: PlannedRouteDetailFragment): (View) -> Unit = {
    fragment.timestampContainerOnClick(binding, fragment, false)
}

internal fun dateTextClick(datePicker: DatePickerDialog): (View) -> Unit = { datePicker.show() }

internal fun timeTextClick(timePicker: TimePickerDialog): (View) -> Unit = { timePicker.show() }

/** While the route is still loading, the bigger map is opened once it arrives. */
internal fun mapImageClick(fragment: PlannedRouteDetailFragment): (View) -> Unit = {
    if (fragment.isLoadingRoute) {
        fragment.hasOpenedMap = true
        fragment.activityCommunicator.setLoading(true)
    } else {
        fragment.openBiggerMap()
    }
}

/** A found address replaces the waypoint at its index; a failed lookup leaves it as it is. */
internal fun addressCallback(
    waypointModel: WaypointModel,
    fragment: PlannedRouteDetailFragment,
    index: Int,
    waypoint: WaypointModel
) = object : OnGetAddress {
    override fun onSuccess(address: String) {
        waypointModel.address = address
        waypointModel.state = waypoint.state
        fragment.viewModel.replaceWaypoint(index, waypointModel)
    }

    override fun onSuccess(feature: CarmenFeature) {}

    override fun onFailure() {}
}

/**
 * A saved copy stays on this screen with a message; a new route closes the planning screens once
 * it is saved.
 */
internal fun savePlannedRouteCallback(plannedRoute: PlannedRoute, fragment: PlannedRouteDetailFragment, isCopy: Boolean) = object : UpdateCallback {
    override fun onSuccess(id: String) {
        plannedRoute.id = id
        MixpanelEntryPoints.resetSavePlannedRouteEntryPoint()
        if (isCopy) {
            fragment.showSnackbarMessage(fragment.getString(R.string.route_saved))
        } else {
            fragment.activityCommunicator.clearBackStack()
        }
    }

    override fun onLoading(isLoading: Boolean) {
        fragment.activityCommunicator.setLoading(isLoading)
    }

    override fun onError(exception: Exception?) {
        fragment.showSnackbarMessage(exception?.localizedMessage ?: fragment.getString(R.string.Something_went_wrong))
    }
}

internal fun saveCopyConfirmed(fragment: PlannedRouteDetailFragment): (String) -> Unit = { name ->
    fragment.savePlannedRoute(true, name)
}

/** Sharing in the app's chat opens the friend picker for the route. */
internal fun shareItemAction(fragment: PlannedRouteDetailFragment, mediaModel: MediaModel): () -> Unit = {
    fragment.activityCommunicator.navigateFullscreen(ShareToFriendsFragment.newInstance(mediaModel), R.animator.slide_up, R.animator.slide_down)
}
