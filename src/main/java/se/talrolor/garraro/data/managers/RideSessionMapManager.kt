/*
 * Extends PoiMapManager with one helmet icon and feeds draw from the session's animated riders
 * combined with the selected rider, inside repeatOnLifecycle, so drawing stops when the lifecycle
 * falls below STARTED and restarts when it returns. The latest list is kept so a tapped feature's
 * id can be turned back into a rider for RideSessionManager. The overview calls pass straight
 * through to RideSessionManager.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.PoiType
import se.talrolor.garraro.data.model.RideParticipant

/** Draws the other riders of the ride session while the screen is started. */
@Singleton
class RideSessionMapManager @Inject constructor(
    @ApplicationContext context: Context,
    private val rideSessionManager: RideSessionManager,
    private val mapStyleManager: MapStyleManager,
    dispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher
) : PoiMapManager(context, PoiType.RIDE_PARTICIPANT, "RIDE_PARTICIPANT", dispatcher, mainDispatcher) {
    /**
     * The one icon name used by every rider feature.
     */
    override val icons = mapOf(PARTICIPANT_ICON to R.drawable.helmet_v2)
    /**
     * The last list seen, including riders without a position; written inside the combine before
     * drawing.
     */
    private var participants = emptyList<RideParticipant>()

    override fun select(id: String?) {
        // An unknown id or null, such as a tap on no rider, does nothing, so a missed tap keeps
        // the current selection.
        participants.firstOrNull { it.id == id }?.let {
            rideSessionManager.selectExplorerPoi(it.id, ExplorerType.RideSessionParticipant(it))
        }
    }

    fun setupRideParticipantsObserving(scope: CoroutineScope, lifecycle: Lifecycle) {
        scope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // draw is called directly rather than through observe, so the lifecycle owns the
                // collection and cancels it when stopped.
                draw(combine(rideSessionManager.animatedRideParticipants, rideSessionManager.selectedParticipant) { all, selected ->
                    participants = all
                    // Only riders with a position are drawn, and the selected rider's id moves it
                    // to the upper layer; the user's own participant is not filtered out here.
                    all.filter { it.position != null } to selected?.id
                }) { feature(it.id, it.position!!, PARTICIPANT_ICON) }
            }
        }
    }

    /**
     * Passes straight to RideSessionManager, which owns the overview flag.
     */
    fun setIsOverviewingParticipants(isOverviewing: Boolean) = rideSessionManager.setIsOverviewingParticipants(isOverviewing)

    fun isOverviewingParticipants() = rideSessionManager.isOverviewingParticipants.value

    private companion object {
        const val PARTICIPANT_ICON = "PARTICIPANT_ICON"
    }
}
