/*
 * Applies a route preview result. Outside navigation mode the planned polyline is drawn. Inside
 * it, the navigation route replaces the active routes and a stopped trip session is started.
 */
package se.talrolor.garraro.ui.main

import com.mapbox.navigation.core.trip.session.TripSessionState
import se.talrolor.garraro.data.managers.TripPlannerManager

internal suspend fun MainActivity.handleRoutePreviewState(state: TripPlannerManager.RoutePreviewState) {
    when (state) {
        is TripPlannerManager.RoutePreviewState.Success -> {

            if(!isInNavigationMode)
                routesViewModel.setPlannedRouteLineString(state.routePreview.polyline)

            val navRoute = state.routePreview.navigationRoute
            if (isInNavigationMode && navRoute != null) {
                // Each use of mapboxNavigation.get() is null-checked separately, so a null result
                // skips only that step.
                mapboxNavigation.get()?.setNavigationRoutes(listOf(navRoute))

                if (mapboxNavigation.get()?.getTripSessionState() == TripSessionState.STOPPED) {
                    mapboxNavigation.get()?.startTripSession()
                }
            }
        }
        // Loading, Error and Idle leave the map and the navigation state unchanged.
        TripPlannerManager.RoutePreviewState.Loading -> {}
        TripPlannerManager.RoutePreviewState.Error -> { }
        TripPlannerManager.RoutePreviewState.Idle -> {
        }
    }
}
