package se.talrolor.garraro.data.model

/** A user's riding totals over all periods. */
data class UserStatistics(val total: DrivingStatistics = DrivingStatistics())
