/*
 * Flow operators for streams of ride-participant lists: rate limiting, smoothing position changes
 * with an Android ValueAnimator, and projecting each rider's position a few seconds ahead. animate
 * keeps the last list it received. When the next list has the same size, it animates between the
 * two lists index by index and emits each interpolated frame; any other list passes straight
 * through. withProjectedLocation hands each collection to WithProjectedLocationCollector along
 * with two id-keyed history maps. That collector calls projectLocation, which extends the speed
 * between two reports linearly, treating the Earth as locally flat.
 */
package se.talrolor.garraro.data.extensions

import android.animation.TimeInterpolator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

import com.mapbox.geojson.Point

import kotlin.math.cos

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transform

import se.talrolor.garraro.data.model.RideParticipant

/**
 * Emits the most recent value of the source flow, then waits [delayMillis] milliseconds
 * before the next one.
 */
fun <T> Flow<T>.throttleLatest(delayMillis: Long): Flow<T> {
    // conflate lets upstream keep producing while transform is suspended in delay and keeps only
    // the newest value, so after each emit only the latest pending value is sent in the next
    // cycle.
    return conflate().transform {
        emit(it)
        delay(delayMillis)
    }
}


/**
 * The result passes through distinctUntilChanged, so consecutive equal lists, such as a repeated
 * frame, are dropped before they reach the collector.
 */
fun Flow<List<RideParticipant>>.animate(
    durationInMillis: Long,
    interpolator: TimeInterpolator = LinearInterpolator()
): Flow<List<RideParticipant>> = callbackFlow {
    // This is the last list received from upstream, not the last frame sent, so a new animation
    // starts from it even if the previous animation was still running.
    var previousList: List<RideParticipant>? = null

    val animator = ValueAnimator().apply {
        this.interpolator = interpolator
        duration = durationInMillis
    }

    // Every animation frame is sent downstream without suspending; the cast relies on the object
    // values set below being participant lists.
    val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        trySend(it.animatedValue as List<RideParticipant>)
    }
    animator.addUpdateListener(animatorUpdateListener)

    collect { currentList ->
        /*
        Only the case where the item count is unchanged and item positions remain static
        is animated.
         */
        val currentPreviousList = previousList

        // Equal sizes let the evaluator index startValue by endValue's indices. For the first list
        // or after a size change, any running animation is cancelled and the list is sent
        // unchanged.
        if (currentPreviousList != null
            && previousList?.size == currentList.size
        ) {
            currentPreviousList.let {
                animator.setObjectValues(
                    it,
                    currentList
                )

                animator.setEvaluator(RideParticipantTypeEvaluator())
                animator.start()
            }
        } else {
            animator.cancel()
            trySend(currentList)
        }
        previousList = currentList
    }
    // Runs when collection stops; removing the listener and cancelling stops frames from being
    // sent after the channel is closed.
    awaitClose {
        animator.apply {
            removeUpdateListener(animatorUpdateListener)
            cancel()
        }
    }
}.distinctUntilChanged()

/**
 * Interpolates each participant's longitude and latitude linearly by fraction and pairs items by
 * index, so startValue must be at least as long as endValue. For example, fraction 0.5 from
 * longitude 18.0 to 18.2 gives 18.1. If either position is null, the end participant is used as
 * is; all other fields come from the end list.
 */
private class RideParticipantTypeEvaluator : TypeEvaluator<List<RideParticipant>> {

    override fun evaluate(
        fraction: Float,
        startValue: List<RideParticipant>,
        endValue: List<RideParticipant>
    ): List<RideParticipant> {

        val evaluatedParticipants: MutableList<RideParticipant> = mutableListOf()

        endValue.forEachIndexed { index, participant ->
            val startParticipant: RideParticipant = startValue[index]
            val startPosition = startParticipant.position
            val endPosition = participant.position

            if (startPosition == null || endPosition == null) {
                evaluatedParticipants.add(participant)
                return@forEachIndexed
            }

            evaluatedParticipants.add(
                participant.copy(
                    position = Point.fromLngLat(
                        startPosition.longitude() +
                            (endPosition.longitude() - startPosition.longitude()) * fraction,
                        startPosition.latitude() +
                            (endPosition.latitude() - startPosition.latitude()) * fraction
                    )
                )
            )

        }

        return evaluatedParticipants
    }
}


/**
 * Projects the position of each active participant [projectionSeconds] ahead along its
 * last movement.
 *
 * Warning: this flow currently remembers the location of all participants.
 */
fun Flow<List<RideParticipant>>.withProjectedLocation(
    projectionSeconds: Double = 3.0
): Flow<List<RideParticipant>> {
    // These maps are created once per call, so every collection of the returned flow shares them
    // and keeps adding to them, keyed by participant id.
    val previousState: MutableMap<String, RideParticipant> = mutableMapOf()
    val previousPreviousState : MutableMap<String, RideParticipant> = mutableMapOf()

    return object : Flow<List<RideParticipant>> {
        override suspend fun collect(collector: FlowCollector<List<RideParticipant>>) {
            return this@withProjectedLocation.collect(
                WithProjectedLocationCollector(
                    collector,
                    previousState,
                    previousPreviousState,
                    projectionSeconds,
                )
            )
        }
    }
}

internal fun projectLocation(
    previousParticipant: RideParticipant,
    currParticipant: RideParticipant,
    // smaller value stays closer to the current position.
    projectionSeconds: Double
): Point? {
    // With no current position there is nothing to project; the collector then keeps the
    // participant unchanged.
    currParticipant.position ?: return null

    val diffTimeSeconds = (currParticipant.updated.time - previousParticipant.updated.time) / 1000.0

    // Zero or negative elapsed time would divide by zero or reverse the direction, so the current
    // position is returned through roundTo(5) instead.
    if (diffTimeSeconds <= 0 || previousParticipant.position == null) {
        val position = currParticipant.position
        return Point.fromLngLat(
            position.longitude().roundTo(5),
            position.latitude().roundTo(5)
        )
    }

    val lat1 = previousParticipant.position!!.latitude()
    val lon1 = previousParticipant.position!!.longitude()
    val lat2 = currParticipant.position!!.latitude()
    val lon2 = currParticipant.position!!.longitude()

    // Equirectangular approximation: metres per degree of longitude shrink by the cosine of the
    // mean latitude.
    val avgLatitude = Math.toRadians((lat1 + lat2) / 2) // For Flat Earth
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)

    val R = 6_371_000.0 // Earth’s radius in metres

    val dx = dLon * R * cos(avgLatitude) // Linear distance
    val dy = dLat * R // Linear distance

    // Velocity in metres per second times projectionSeconds, converted back to degrees. For
    // example, latitude 59.000 and then 59.001 one second later, with projectionSeconds 3, gives
    // 59.004.
    val projectedLatitude = lat2 + Math.toDegrees(
        (dy / diffTimeSeconds * projectionSeconds) / R
    )

    // The cos(avgLatitude) factor in dx is divided out again here, so the longitude shift equals
    // the longitude change scaled by projectionSeconds / diffTimeSeconds.
    val projectedLongitude = lon2 + Math.toDegrees(
        (
            dx / diffTimeSeconds *
                projectionSeconds
            ) / (cos(avgLatitude) * R)
        )

    return Point.fromLngLat(
        projectedLongitude.roundTo(5),
        projectedLatitude.roundTo(5)
    )
}
