package se.talrolor.garraro.data.utils

/** Whether a hazard's age is told from its last confirmation or from its report. */
enum class UpdatedHazardAgoType {
    CONFIRMED, REPORTED
}
