package se.talrolor.garraro.ui.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for whether the ride participants are being overviewed: while they are, the camera
 * follows all participants; otherwise that observing stops.
 */
class RideSessionOverviewCollector(private val mainActivity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) mainActivity.startParticipantObserving() else mainActivity.cancelParticipantObserving()
    }
}
