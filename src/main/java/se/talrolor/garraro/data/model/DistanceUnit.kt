package se.talrolor.garraro.data.model

enum class DistanceUnit {
    KILOMETER, MILES;

    companion object {
        /** The preference key the user's unit is stored under. */
        const val sharedPrefKey = "distanceUnit"
    }
}

/** Reads a unit stored by its name; anything else gives null. */
fun String?.getDistanceUnitFromString(): DistanceUnit? = DistanceUnit.entries.find { it.name == this }
