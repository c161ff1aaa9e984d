package se.talrolor.garraro.ui.routes

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.databinding.LineChartLayoutBinding

/**
 * Forwards every emitted Route, along with the bindings, unit, shared DoubleRef and both state
 * maps captured here, to handleRouteChanged.
 */
class SaveRouteFragmentObserver(
    private val doubleRef: Ref.DoubleRef,
    private val fragment: SaveRouteFragment,
    private val binding: LineChartLayoutBinding,
    private val secondBinding: LineChartLayoutBinding,
    private val thirdBinding: LineChartLayoutBinding,
    private val unit: DistanceUnit,
    private val firstMap: HashMap<MutableList<State>, MutableList<Int>>,
    private val secondMap: HashMap<MutableList<State>, MutableList<Int>>,
): Observer<Route> {
    override fun onChanged(value: Route) = handleRouteChanged(doubleRef, fragment, binding, secondBinding, thirdBinding, unit, firstMap, secondMap, value)
}
