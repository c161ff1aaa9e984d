/*
 * Collects each emitted participant list and asks the map for a camera that fits all known
 * positions, handing the result to CameraOptionsHandler. An emission is ignored when the scope is
 * no longer active, the list is empty or an overview animation is running. The shared busy flag
 * and size holder tie this collector to the handler and the animation callbacks, which update them
 * as animations start and end.
 */
package se.talrolor.garraro.ui.main

import android.content.res.Configuration
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.utils.getSizeInDp
import kotlin.jvm.internal.Ref

class ParticipantsCollector(
    private val scope: CoroutineScope,
    private val isAnimatingToOverview: Ref.BooleanRef,
    private val activity: MainActivity,
    private val latestParticipantsSize: Ref.IntRef
) : FlowCollector<List<RideParticipant>> {
    override suspend fun emit(value: List<RideParticipant>) {
        val participants = value
        if (scope.isActive && participants.isNotEmpty() && !isAnimatingToOverview.element) {
            val isLandscape =
                activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

            val paddingTop = getSizeInDp(activity, 48).toDouble()
            val paddingSide = getSizeInDp(activity, 90).toDouble()

            // The bottom inset depends on orientation, 340 in portrait and 160 in landscape, and
            // like the top and side values it passes through getSizeInDp.
            val paddingBottom = getSizeInDp(activity, if (isLandscape) 160 else 340).toDouble()

            val pixelPadding = EdgeInsets(
                paddingTop,
                paddingSide,
                paddingBottom,
                paddingSide
            )

            // The same insets are used for the fit request and later for the eased camera.
            val edgeInsets = pixelPadding

            // Coordinates are fitted with the padding above, and the zoom is capped at 17.0. The
            // asynchronous result goes to CameraOptionsHandler together with the list as it was at
            // this emission.
            activity.mapBoxMap.cameraForCoordinates(
                // The local user's own participant uses the live device position unless paused
                participants.map { participant ->
                    if (participant.id == activity.rideSessionManager.currentRideSession.value.userParticipantId
                        && participant.state != ParticipantState.PAUSED
                    ) {
                        // The live position is used only for the local user's own entry while it
                        // is not paused. A null from here or from a stored position is removed by
                        // filterNotNull.
                        activity.getUserPosition()
                    } else {
                        participant.position
                    }
                }.filterNotNull(),
                CameraOptions.Builder()
                    .padding(pixelPadding)
                    .build(),
                null,
                17.0,
                null,
                CameraOptionsHandler(
                    edgeInsets, activity, isAnimatingToOverview, participants,
                    latestParticipantsSize
                )
            )
        }
    }
}
