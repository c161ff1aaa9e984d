/*
 * Takes the camera the map fitted around the participants and either eases to it or snaps to it,
 * depending on whether the participant count differs from the last recorded size. It shares the
 * busy flag and size holder with ParticipantsCollector and the two animation callbacks. The flag
 * is raised here before an ease starts and is cleared by those callbacks.
 */
package se.talrolor.garraro.ui.main

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.RideParticipant
import kotlin.jvm.internal.Ref

internal class CameraOptionsHandler(
    private val edgeInsets: EdgeInsets,
    private val activity: MainActivity,
    private val isAnimatingToOverview: Ref.BooleanRef,
    private val participants: List<RideParticipant>,
    private val latestParticipantsSize: Ref.IntRef
) : (CameraOptions) -> Unit {
    override fun invoke(bboxCameraOptions: CameraOptions) {
        val baseOptions = CameraOptions.Builder()
            .center(bboxCameraOptions.getCenter())
            .padding(edgeInsets)
            .zoom(bboxCameraOptions.getZoom())
            .build()

        activity.runOnUiThread {
            // Another overview ease is still running, so this fit is dropped rather than
            // interrupting it.
            if (isAnimatingToOverview.element) return@runOnUiThread

            val didParticipantsChange =
                participants.size != latestParticipantsSize.element

            // Example: with 2 recorded and 3 now, the camera animates. With equal counts it snaps.
            // The recorded size is only updated by AnimationEndCallback.
            if (didParticipantsChange) {

                isAnimatingToOverview.element = true
                // The camera mode is set to NONE and the button refreshed to match before the ease
                // begins.
                UserCameraManager.changeCameraMode(CameraMode.NONE, activity)
                activity.updateCameraModeButton()
                // A single participant eases in 350 ms, and any other count in 700 ms.
                val duration = if (participants.size == 1) 350L else 700L
                activity.animateMapEaseTo(
                    baseOptions,
                    duration,
                    ResetAnimatingFlag(isAnimatingToOverview),
                    AnimationEndCallback(
                        isAnimatingToOverview,
                        latestParticipantsSize = latestParticipantsSize,
                        participants = participants,
                        activity = activity
                    )
                )
            } else {
                // With the count unchanged, the camera jumps without animating and drops the
                // padding, so only the fitted center and zoom apply.
                val instantSnapOptions = baseOptions.toBuilder()
                    .padding(null)
                    .build()

                activity.mapBoxMap.setCamera(instantSnapOptions)
            }
        }
    }
}
