/*
 * Passes each Route emitted by LiveData on to the save-route fragment, which redraws its speed,
 * altitude and acceleration charts and refreshes its maximum values. The observer class keeps all
 * the rendering inputs. The top-level function does the work, so the same redraw can run without
 * an observer. The duration is held in a shared mutable Ref, so every emission uses the value it
 * holds at that moment, not the value it had when the observer was built.
 */
package se.talrolor.garraro.ui.routes

import androidx.lifecycle.Observer
import com.github.mikephil.charting.charts.LineChart
import kotlin.jvm.internal.Ref
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.databinding.LineChartLayoutBinding

/**
 * Forwards every emitted Route, along with the charts, unit, shared duration and both chart
 * maps captured here, to handleRouteChanged.
 */
class SaveRouteFragmentObserver(
    private val duration: Ref.DoubleRef,
    private val fragment: SaveRouteFragment,
    private val speedChart: LineChartLayoutBinding,
    private val altitudeChart: LineChartLayoutBinding,
    private val accelerationChart: LineChartLayoutBinding,
    private val unit: DistanceUnit,
    private val yUnitMap: HashMap<LineChart, String>,
    private val showXAxisMap: HashMap<LineChart, Boolean>,
): Observer<Route> {
    override fun onChanged(value: Route) = handleRouteChanged(duration, fragment, speedChart, altitudeChart, accelerationChart, unit, yUnitMap, showXAxisMap, value)
}

/** Redraws the three charts and the maximum values for the route. */
fun handleRouteChanged(
    duration: Ref.DoubleRef,
    fragment: SaveRouteFragment,
    speedChart: LineChartLayoutBinding,
    altitudeChart: LineChartLayoutBinding,
    accelerationChart: LineChartLayoutBinding,
    unit: DistanceUnit,
    yUnitMap: HashMap<LineChart, String>,
    showXAxisMap: HashMap<LineChart, Boolean>,
    route: Route
) {
    // The duration is read here, on each call, so a change made elsewhere to the shared Ref shows
    // up on the next emission. The two maps are passed by reference, so any entries setCharts
    // writes stay there for later redraws.
    fragment.setCharts(duration.element, fragment, speedChart, altitudeChart, accelerationChart, unit, yUnitMap, showXAxisMap, route)
    // Runs after setCharts, so the maximum values are updated from the same route that the charts
    // just drew.
    fragment.setMaxValues(unit, fragment, route)
}
