package se.talrolor.garraro.data.model

/** Riding totals of one period: distance in meters, sessions counted. */
data class DrivingStatistics(var distance: Double = 0.0, var sessions: Int = 0)

fun ArrayList<DrivingStatistics>.getUserStatisticsFromDrivingStatistics() =
    UserStatistics(DrivingStatistics(sumOf { it.distance }, sumOf { it.sessions }))
