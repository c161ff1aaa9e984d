package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.View
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.ui.common.RootFragment

/** The routes tab: it starts on the route lists and hosts what is opened from them. */
open class RoutesRootFragment : RootFragment(R.id.container) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showingFragment == null) replace(RoutesFragment(), 0, 0)
    }

    /** What the lists report to the host activity. */
    interface OnItemSelectedListener {
        fun onItemSelected(item: Route)
        fun onItemSelected(item: PlannedRoute)
        fun onRouteBlocked(item: Route)
        fun onRouteReported(item: Route)
    }
}
