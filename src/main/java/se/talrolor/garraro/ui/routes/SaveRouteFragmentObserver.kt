package se.talrolor.garraro.ui.routes

import androidx.lifecycle.Observer
import com.github.mikephil.charting.charts.LineChart
import kotlin.jvm.internal.Ref
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.databinding.LineChartLayoutBinding

/**
 * Forwards every emitted Route, along with the bindings, unit, shared DoubleRef and both chart
 * maps captured here, to handleRouteChanged.
 */
class SaveRouteFragmentObserver(
    private val doubleRef: Ref.DoubleRef,
    private val fragment: SaveRouteFragment,
    private val binding: LineChartLayoutBinding,
    private val secondBinding: LineChartLayoutBinding,
    private val thirdBinding: LineChartLayoutBinding,
    private val unit: DistanceUnit,
    private val firstMap: HashMap<LineChart, String>,
    private val secondMap: HashMap<LineChart, Boolean>,
): Observer<Route> {
    override fun onChanged(value: Route) = handleRouteChanged(doubleRef, fragment, binding, secondBinding, thirdBinding, unit, firstMap, secondMap, value)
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
    fragment.setCharts(duration.element, fragment, speedChart, altitudeChart, accelerationChart, unit, yUnitMap, showXAxisMap, route)
    fragment.setMaxValues(unit, fragment, route)
}
