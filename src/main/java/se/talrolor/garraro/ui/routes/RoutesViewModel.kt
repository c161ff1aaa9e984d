package se.talrolor.garraro.ui.routes

import androidx.lifecycle.ViewModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route

/** The route or planned route the route screens show, shared by the activity's screens. */
class RoutesViewModel : ViewModel() {
    var route: Route? = null
        private set
    var plannedRoute: PlannedRoute? = null
        private set
    /** The line of the shown planned route, as an encoded polyline. */
    var plannedRouteLineString: String? = null
        private set
    var shouldOpenSaveRoute = false

    fun setRoute(route: Route) {
        this.route = route
    }

    fun setPlannedRoute(plannedRoute: PlannedRoute) {
        this.plannedRoute = plannedRoute
        plannedRouteLineString = null
    }

    fun setPlannedRouteLineString(lineString: String) {
        plannedRouteLineString = lineString
    }
}
