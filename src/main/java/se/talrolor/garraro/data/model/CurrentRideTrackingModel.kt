package se.talrolor.garraro.data.model

/** The ride being recorded: routeId names its sample file. */
data class CurrentRideTrackingModel(val routeId: String, var state: CurrentRideTrackingState)
