package se.talrolor.garraro.data.model

import com.google.firebase.firestore.GeoPoint

/**
 * What the viewers of a safety tracking see. gpsSignal is the accuracy in meters, totalRideTime
 * in seconds, totalDistance in meters and currentSpeed in m/s.
 */
class SafetyTrackingModel {
    var userId: String? = null
    var userName: String? = null
    var distanceUnit: DistanceUnit = DistanceUnit.KILOMETER
    var startCoordinate: GeoPoint? = null
    var lastCoordinate: GeoPoint? = null
    var gpsSignal = 0.0
    var totalRideTime = 0
    var totalDistance = 0.0
    var currentSpeed = 0.0
    var batteryPercentage = 0
}
