package se.talrolor.garraro.data.model

/** What happens when the rider leaves the route while navigating. */
enum class ReroutingMode {
    SMART, RECALCULATE
}
