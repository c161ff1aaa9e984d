package se.talrolor.garraro.data.utils

/** Whether curvy routing is offered in the route settings. */
object CurvySettings {
    var isCurvyAvailable = true
}
