/*
 * Finishes an overview animation by clearing the shared busy flag, recording the animated list's
 * size as the last seen count and telling the activity the viewport settled.
 */
package se.talrolor.garraro.ui.main

import se.talrolor.garraro.data.model.RideParticipant
import kotlin.jvm.internal.Ref

internal class AnimationEndCallback(
    private val isAnimatingToOverview: Ref.BooleanRef,
    private val latestParticipantsSize: Ref.IntRef,
    private val participants: List<RideParticipant>,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        isAnimatingToOverview.element = false
        latestParticipantsSize.element = participants.size
        activity.onViewportSettled()
    }
}
