/*
 * Keeps the Mapbox sources and layers that draw a planned route, its waypoints and random detours
 * in step with flows from the trip planner, navigation and random detour managers, and turns map
 * taps into selection changes. setupMapStyle must run on a Style first, so the sources, images and
 * layers exist. setupMapboxMap stores the map used for waypoint feature state.
 * observeTripPlannerManager then starts the collectors that push each new flow value into the
 * sources. The click handlers and the animate functions share the mutable selectedRouteLegId and
 * selectedWaypointId. Leg selection is requested through tripPlannerManager.selectRouteLeg rather
 * than set directly.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.graphics.BitmapFactory
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmapOrNull
import com.google.gson.JsonObject
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.eq
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.expressions.dsl.generated.match
import com.mapbox.maps.extension.style.expressions.dsl.generated.rgb
import com.mapbox.maps.extension.style.expressions.dsl.generated.step
import com.mapbox.maps.extension.style.expressions.dsl.generated.switchCase
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.WaypointPropertyName
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.model.PoiType

/**
 * There is one instance per injector, so each source and layer object below is created once and is
 * the same object every time setupMapStyle adds it to a style.
 */
@Singleton
class RouteMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val tripPlannerManager: TripPlannerManager,
    private val navigationManager: NavigationManager,
    private val randomDetourManager: RandomDetourManager,
    private val mainDispatcher: CoroutineDispatcher
) {

    /**
     * A null value means nothing should be drawn. That covers the Idle state, and Loading or Error
     * with no earlier correct preview. It is a StateFlow so that animateSelectionOfRouteLeg can
     * read the current legs synchronously through value.
     */
    private val routeLineData: StateFlow<RouteLineData?>
    /**
     * This is a plain combined flow, not shared, so each collector runs its own upstream
     * combination.
     */
    private val waypointsData: Flow<List<WaypointMapData>>

    /**
     * Layers find their source only through the id string, so each id constant must match the one
     * passed to the layer builders below. The internal sources and layers are reachable by helpers
     * in the module that are handed this manager.
     */
    internal val routeSource = geoJsonSource(ROUTE_SOURCE_ID)
    internal val dashedLineSource = geoJsonSource(DASHED_SOURCE_ID)
    private val waypointSource = geoJsonSource(WAYPOINT_SOURCE_ID)
    private val selectedLegSource = geoJsonSource(SELECTED_LEG_SOURCE_ID)
    internal val detourSource = geoJsonSource(DETOUR_SOURCE_ID)
    internal val selectedDetourSource = geoJsonSource(SELECTED_DETOUR_SOURCE_ID)

    internal val routeLineLayer = lineLayer(ROUTE_LINE_LAYER_ID, ROUTE_SOURCE_ID, RouteLineLayerStyle)
    /**
     * The casing shares the route source with the line and is added to the style just before it,
     * so it is drawn underneath.
     */
    internal val routeCasingLineLayer = lineLayer(ROUTE_CASING_LINE_LAYER_ID, ROUTE_SOURCE_ID, MainDetourCasingLineLayer)
    /**
     * This layer reads the same route source as the lines but only draws features that pass
     * pointFilterExpression. iconAllowOverlap keeps the markers from being dropped by symbol
     * collision.
     */
    internal val routeLegAffordanceSymbolLayer =
        symbolLayer(ROUTE_LEG_AFFORDANCE_SYMBOL_LAYER_ID, ROUTE_SOURCE_ID) {
            iconAnchor(IconAnchor.CENTER)
            iconAllowOverlap(true)
            iconImage(ROUTE_LEG_AFFORDANCE_MARKER)
            iconSize(legAffordanceIconSizeExpression)
            iconOpacity(1.0)
            filter(pointFilterExpression)
        }
    internal val routeLegAffordanceBackgroundSymbolLayer =
        symbolLayer(ROUTE_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID, ROUTE_SOURCE_ID) {
            iconAnchor(IconAnchor.CENTER)
            iconAllowOverlap(true)
            iconImage(ROUTE_LEG_AFFORDANCE_BACKGROUND)
            iconSize(legAffordanceIconSizeExpression)
            iconOpacity(1.0)
            filter(pointFilterExpression)
        }
    /**
     * The animate functions switch this layer's iconSize between legAffordanceIconSizeExpression
     * and 0.0 to show or hide the highlight on the selected leg.
     */
    private val selectedLegAffordanceBackgroundSymbolLayer =
        symbolLayer(SELECTED_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID, SELECTED_LEG_SOURCE_ID) {
            iconAnchor(IconAnchor.CENTER)
            iconAllowOverlap(true)
            iconImage(SELECTED_LEG_AFFORDANCE_BACKGROUND)
            iconSize(legAffordanceIconSizeExpression)
            iconOpacity(1.0)
            filter(pointFilterExpression)
        }
    /**
     * Both detour affordance layers use the background size expression, so foreground and
     * background icons scale together.
     */
    internal val detourAffordanceBackgroundSymbolLayer =
        symbolLayer(DETOUR_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID, DETOUR_SOURCE_ID) {
            iconAnchor(IconAnchor.CENTER)
            iconAllowOverlap(true)
            iconImage(DETOUR_AFFORDANCE_BACKGROUND)
            iconSize(legAffordanceBackgroundIconSizeExpression)
            iconOpacity(1.0)
            filter(pointFilterExpression)
        }
    private val detourAffordanceForegroundSymbolLayer =
        symbolLayer(DETOUR_AFFORDANCE_FOREGROUND_SYMBOL_LAYER_ID, DETOUR_SOURCE_ID) {
            iconAnchor(IconAnchor.CENTER)
            iconAllowOverlap(true)
            iconImage(DETOUR_AFFORDANCE_FOREGROUND)
            iconSize(legAffordanceBackgroundIconSizeExpression)
            iconOpacity(1.0)
            filter(pointFilterExpression)
        }
    /**
     * Mapbox measures line-dasharray in line widths, so dashes are half a line width long with
     * gaps two widths long.
     */
    private val dashedLineLayer = lineLayer(DASHED_LINE_LAYER_ID, DASHED_SOURCE_ID) {
        RouteLineLayerStyle(this)
        lineDasharray(listOf(0.5, 2.0))
    }
    /**
     * toFeature sets the sort key to minus the index, and lower keys are placed first. With three
     * waypoints the keys are 0, -1 and -2, so the destination is drawn first and the start ends on
     * top. iconIgnorePlacement keeps these icons from hiding other symbols.
     */
    private val waypointSymbolLayer =
        symbolLayer(WAYPOINT_SYMBOL_LAYER_ID, WAYPOINT_SOURCE_ID) {
            symbolSortKey(get(WaypointPropertyName.SORT_KEY.property))
            iconImage(get(WaypointPropertyName.ICON_NAME.property))
            iconAnchor(IconAnchor.BOTTOM)
            iconOpacity(iconOpacityExpression)
            iconAllowOverlap(true)
            iconIgnorePlacement(true)
            iconOffset(listOf(0.0, 10.0))
            iconSize(0.6)
            textField(get(WaypointPropertyName.INDEX.property))
            textOpacity(textOpacityExpression)
            textSize(16.0)
            textAllowOverlap(true)
            textColor(rgb(255.0, 255.0, 255.0))
            // A negative y offset in ems lifts the index number up onto the bottom-anchored icon.
            textOffset(listOf(0.0, -1.7))
        }
    private val selectedLegCasingLineLayer = lineLayer(SELECTED_LEG_CASING_LINE_LAYER_ID, SELECTED_LEG_SOURCE_ID, SelectedLegCasingLayerStyle)
    internal val detourLineLayer = lineLayer(DETOUR_LINE_LAYER_ID, DETOUR_SOURCE_ID, DetourLineLayer)
    internal val detourCasingLineLayer = lineLayer(DETOUR_CASING_LINE_LAYER_ID, DETOUR_SOURCE_ID, DetourCasingLineLayer)
    private val mainDetourLineLayer = lineLayer(MAIN_DETOUR_LINE_LAYER_ID, SELECTED_DETOUR_SOURCE_ID, MainDetourLineLayer)
    private val mainDetourCasingLineLayer = lineLayer(MAIN_DETOUR_CASING_LINE_LAYER_ID, SELECTED_DETOUR_SOURCE_ID, MainDetourCasingLineLayer)
    /**
     * Its size comes from a different step expression than the route leg markers.
     */
    private val selectedDetourSymbolLayer =
        symbolLayer(SELECTED_DETOUR_SYMBOL_LAYER_ID, SELECTED_DETOUR_SOURCE_ID) {
            iconAnchor(IconAnchor.CENTER)
            iconAllowOverlap(true)
            iconImage(SELECTED_DETOUR_AFFORDANCE_MARKER)
            iconSize(selectedDetourAffordanceIconSizeExpression)
            iconOpacity(1.0)
            filter(pointFilterExpression)
        }
    /**
     * The animate functions swap this layer's image between SELECTED_LEG_AFFORDANCE_BACKGROUND and
     * ROUTE_LEG_AFFORDANCE_BACKGROUND.
     */
    private val selectedDetourBackgroundSymbolLayer =
        symbolLayer(SELECTED_DETOUR_BACKGROUND_SYMBOL_LAYER_ID, SELECTED_DETOUR_SOURCE_ID) {
            iconAnchor(IconAnchor.CENTER)
            iconAllowOverlap(true)
            iconImage(SELECTED_LEG_AFFORDANCE_BACKGROUND)
            iconSize(selectedDetourBackgroundIconSizeExpression)
            iconOpacity(1.0)
            filter(pointFilterExpression)
        }

    /**
     * This stays null until setupMapboxMap runs. Until then setSelectedFeatureState does nothing
     * because of the safe call.
     */
    private var mapboxMap: MapboxMap? = null

    /**
     * Written only by the animate functions, not by the click handlers. The handlers compare taps
     * against it to toggle a selection off.
     */
    private var selectedRouteLegId: String? = null
    private var selectedWaypointId: String? = null


    init {
        // Each emission from any of the three flows rebuilds the line data. The when picks which
        // legs to show and whether the first one is dashed.
        routeLineData = combine(
            tripPlannerManager.routePreviewState,
            tripPlannerManager.routeStartingOptions,
            randomDetourManager.randomDetours
        ) { routePreviewState, startingOptions, randomDetours ->
            val (legFeatures, isFirstLegDashed) = when (routePreviewState) {
                TripPlannerManager.RoutePreviewState.Idle -> return@combine null
                // While loading or after an error, the last correct preview stays on screen. Its
                // first leg is never dashed, and it returns null if there is no such preview or it
                // has no legs.
                TripPlannerManager.RoutePreviewState.Loading,
                TripPlannerManager.RoutePreviewState.Error -> {
                    val latestCorrectPreview = tripPlannerManager.getLatestCorrectPreview() ?: return@combine null
                    val correctLegs = latestCorrectPreview.legs ?: return@combine null
                    val legs = correctLegs.map { it.toFeature() }
                    Pair(legs, false)
                }

                is TripPlannerManager.RoutePreviewState.Success -> {
                    val correctLegs = routePreviewState.routePreview.legs
                    val legs = correctLegs.map { it.toFeature() }
                    // The first leg is dashed only for a successful preview that has starting
                    // options.
                    val isFirstLegDashed = startingOptions != null
                    Pair(legs, isFirstLegDashed)
                }

            }
            // Legs that belong to a random detour are not drawn as part of the route
            val legsToDraw = legFeatures.filter { featureLeg ->
                randomDetours.none { it.detourLegs.any { detourLeg -> detourLeg.id == featureLeg.id() } }
            }

            // isLoading is true only in the Loading state, so a fallback preview shown after an
            // Error is not flagged as loading.
            RouteLineData(
                legs = legsToDraw,
                isFirstLegDashed = isFirstLegDashed,
                isLoading = routePreviewState == TripPlannerManager.RoutePreviewState.Loading
            )
        }.stateIn(
            scope = CoroutineScope(context = mainDispatcher),
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = null,
        )
        // Route preview state, route settings, passed waypoints and detours are combined, and
        // WaypointsDataCollector.collect builds the list from them.
        waypointsData = combine(
            tripPlannerManager.routePreviewState,
            tripPlannerManager.routeSettings,
            navigationManager.passedWaypoints,
            randomDetourManager.randomDetours,
            WaypointsDataCollector::collect
        )
    }

    /**
     * Sources go in before any layer that names them, and images go in before the symbol layers
     * that use them. Layers added later draw above earlier ones. The route lines are lowest, then
     * the dashed line, waypoints, the selected leg highlight and the detours, and the selected
     * detour symbols are on top. The route leg background layer is added after its marker layer,
     * so it draws above it.
     */
    fun setupMapStyle(style: Style) {

        style.addSource(routeSource)
        style.addSource(dashedLineSource)
        style.addSource(waypointSource)
        style.addSource(selectedLegSource)
        style.addSource(detourSource)
        style.addSource(selectedDetourSource)
        addMapImages(style)
        style.addLayer(routeCasingLineLayer)
        style.addLayer(routeLineLayer)
        style.addLayer(dashedLineLayer)
        style.addLayer(waypointSymbolLayer)
        style.addLayer(selectedLegCasingLineLayer)
        style.addLayer(selectedLegAffordanceBackgroundSymbolLayer)
        style.addLayer(routeLegAffordanceSymbolLayer)
        style.addLayer(routeLegAffordanceBackgroundSymbolLayer)
        style.addLayer(detourCasingLineLayer)
        style.addLayer(detourLineLayer)
        style.addLayer(detourAffordanceForegroundSymbolLayer)
        style.addLayer(detourAffordanceBackgroundSymbolLayer)
        style.addLayer(mainDetourCasingLineLayer)
        style.addLayer(mainDetourLineLayer)
        style.addLayer(selectedDetourSymbolLayer)
        style.addLayer(selectedDetourBackgroundSymbolLayer)
    }

    fun setupMapboxMap(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    /**
     * Only the route and dashed sources are emptied here. The selected leg is cleared by asking
     * the trip planner to select nothing.
     */
    fun clearRoute() {
        dashedLineSource.featureCollection(FeatureCollection.fromFeatures(emptyList()))
        routeSource.featureCollection(FeatureCollection.fromFeatures(emptyList()))
        deselectRouteLeg()
    }

    /**
     * Deselecting first resets the feature state while the waypoint's id is still known.
     */
    fun clearWaypoints() {
        deselectWaypoint()
        waypointSource.featureCollection(FeatureCollection.fromFeatures(emptyList()))
    }


    /**
     * Each collector runs in a new scope on mainDispatcher that is not tied to any lifecycle, so
     * each call starts another set of six collectors. collectLatest cancels an unfinished apply,
     * such as a running deselection delay, when a newer value arrives.
     */
    fun observeTripPlannerManager() {
        CoroutineScope(mainDispatcher).launch {
            routeLineData.collectLatest { applyRouteLineData(it) }
        }
        CoroutineScope(mainDispatcher).launch {
            waypointsData.collectLatest { applyWaypoints(it) }
        }
        CoroutineScope(mainDispatcher).launch {
            tripPlannerManager.selectedLegId.collectLatest { applySelectedLeg(it) }
        }
        CoroutineScope(mainDispatcher).launch {
            // The selected detour and the full detour list are paired, mapped into features and
            // handed to a new DetourSourceUpdater for each emission.
            combine(
                randomDetourManager.selectedDetour,
                randomDetourManager.randomDetours,
                ::SelectedDetourAndDetoursTransform
            ).collectLatest { DetourSourceUpdater(this@RouteMapManager).update(DetourFeatureMapper.map(it.selectedDetour, it.randomDetours)) }
        }
        CoroutineScope(mainDispatcher).launch {
            randomDetourManager.loadingState.collectLatest(DetourOpacityUpdater(this@RouteMapManager)::update)
        }
        CoroutineScope(mainDispatcher).launch {
            randomDetourManager.selectedDetour.collectLatest(DetourSelectionHandler(this@RouteMapManager)::handle)
        }

    }

    /**
     * Clears the waypoint selection first, because the old selected id may not exist in the new
     * features.
     */
    internal fun setWaypoints(waypointsMapData: List<WaypointMapData>) {
        deselectWaypoint()
        val waypoints = waypointsMapData
            .mapIndexed { index, wpData ->
                if (wpData.isHidden) return@mapIndexed null
                wpData.toFeature(index, waypointsMapData.size)
            }
            .filterNotNull()
        val waypointsWhichOnlyAreVisible = FeatureCollection.fromFeatures(waypoints)
        waypointSource.featureCollection(waypointsWhichOnlyAreVisible)
    }

    fun hasSelectedWaypoint(): Boolean {
        return selectedWaypointId != null
    }

    fun hasSelectedRouteLeg() = selectedRouteLegId != null

    /**
     * Only the first queried feature from the route source counts. A tap on the already selected
     * leg toggles it off. A tap with no route feature clears both leg and waypoint selection.
     */
    fun handleRouteLegClick(queriedFeatures: List<QueriedFeature>) {
        val selectedFeatureId = queriedFeatures
            .firstOrNull { queriedFeature ->
                queriedFeature.source == ROUTE_SOURCE_ID
            }?.feature?.id()

        if (selectedFeatureId != null) {
            if (selectedFeatureId == selectedRouteLegId) {

                deselectRouteLeg()
                return
            }
            deselectWaypoint()
            // Only the request is made here. selectedRouteLegId changes later, when the animate
            // functions run.
            tripPlannerManager.selectRouteLeg(selectedFeatureId)

        } else {
            deselectWaypoint()
            deselectRouteLeg()
        }
    }

    /**
     * A tap on a passed waypoint is handled like a tap on empty map and clears both selections.
     * Passed waypoint ids are compared as strings with the feature id.
     */
    fun handleWaypointClick(queriedFeatures: List<QueriedFeature>) {
        val selectedFeatureId = queriedFeatures
            .firstOrNull { queriedFeature ->
                queriedFeature.source == WAYPOINT_SOURCE_ID
            }?.feature?.id()

        val passedWaypoints = navigationManager.passedWaypoints.value

        passedWaypoints.forEach { passedWaypoint ->
            if (passedWaypoint.id.toString() == selectedFeatureId) {
                deselectWaypoint()
                deselectRouteLeg()

                return
            }
        }

        if (selectedFeatureId != null) {
            deselectRouteLeg()
            // The previously selected waypoint's state is cleared first.
            deselectWaypoint()
            selectWaypoint(selectedFeatureId)
        } else {
            deselectWaypoint()
            deselectRouteLeg()
        }
    }

    /**
     * Taps on both the detour source and the selected detour source are handled. There are three
     * outcomes. Tapping a leg of the selected detour while that detour's leg is the selected route
     * leg clears everything and calls setCurrentDetour. Tapping another leg of the selected detour
     * highlights the whole detour and selects that leg. Tapping any other detour selects that
     * detour.
     */
    fun handleDetourClick(queriedFeatures: List<QueriedFeature>) {
        val selectedFeatureId = queriedFeatures
            .firstOrNull { queriedFeature ->
                queriedFeature.source == DETOUR_SOURCE_ID || queriedFeature.source == SELECTED_DETOUR_SOURCE_ID
            }?.feature?.id()
        if (selectedFeatureId != null) {
            val selectedRandomDetourWrapped = randomDetourManager.selectedDetour.value
            val mainDetourLegs = selectedRandomDetourWrapped?.detourLegs ?: listOf()
            // Handle if previously selected then deselect completely.
            if (mainDetourLegs.any {
                    it.id == selectedFeatureId
                }) {
                // Only the selected route leg matters here. If it is not one of the detour's legs,
                // control falls through to the leg selection below.
                mainDetourLegs.forEach { mainDetourLeg ->
                    if (mainDetourLeg.id == selectedRouteLegId) {
                        deselectRouteLeg()
                        deselectWaypoint()
                        randomDetourManager.setCurrentDetour()
                        return
                    }
                }
            }

            val isOneOfDetourLegs = selectedRandomDetourWrapped?.detourLegs?.any {
                it.id == selectedFeatureId
            } ?: false
            if (isOneOfDetourLegs) {
                // If toLegFeature returns null the highlight is skipped, but the leg is still
                // selected below.
                selectedRandomDetourWrapped?.let {
                    val feature = it.toLegFeature() ?: return@let
                    animateSelectionOfDetour(
                        fullOfAllDetourLegs = feature,
                    )
                }
                tripPlannerManager.selectRouteLeg(selectedFeatureId)
                return
            }
            randomDetourManager.selectDetour(selectedFeatureId)

        } else {
            deselectWaypoint()
            deselectRouteLeg()
        }

    }


    /**
     * This sets the "isSelected" feature state on the waypoint source through the map. What the
     * waypoint layer does with it depends on the expressions built from that state.
     */
    fun selectWaypoint(id: String) {
        selectedWaypointId = id
        setSelectedFeatureState(id, true)
    }

    fun deselectWaypoint() {
        selectedWaypointId?.let {
            setSelectedFeatureState(it, false)
        }
        selectedWaypointId = null
    }

    /**
     * This does nothing when no leg is selected. Otherwise the deselection animation runs in its
     * own coroutine, so the caller does not wait out its 300 ms delay.
     */
    fun handleRandomDetourDeselect() {
        if (selectedRouteLegId == null) return
        CoroutineScope(mainDispatcher).launch {
            animateDeselectionOfRouteLeg()
        }
    }

    /**
     * The leg is looked up in the current route line data, which excludes detour legs. An unknown
     * id, or no data, leaves everything unchanged. Switching between legs first runs the full
     * deselection of the old one and waits 10 ms more, so the new highlight appears after about
     * 310 ms.
     */
    internal suspend fun animateSelectionOfRouteLeg(featureId: String) {
        val legFeatures = routeLineData.value?.legs ?: return
        legFeatures.firstOrNull { it.id() == featureId }?.let { leg ->
            if (selectedRouteLegId != null) {
                animateDeselectionOfRouteLeg()
                delay(10L)
            }
            selectedRouteLegId = featureId

            selectedLegSource.feature(leg)

            selectedLegCasingLineLayer.lineWidth(3.0)
            selectedLegAffordanceBackgroundSymbolLayer.iconSize(legAffordanceIconSizeExpression)
        }
    }

    /**
     * Unlike leg selection, this is immediate and does not fade out an earlier selection. It hides
     * the selected leg affordance by setting size 0.0 and swaps the selected detour background
     * image.
     */
    internal fun animateSelectionOfDetour(
        fullOfAllDetourLegs: Feature,
    ) {
        selectedRouteLegId = fullOfAllDetourLegs.id()
        selectedLegSource.feature(fullOfAllDetourLegs)

        selectedLegCasingLineLayer.lineWidth(3.0)
        selectedLegAffordanceBackgroundSymbolLayer.iconSize(0.0)
        selectedDetourBackgroundSymbolLayer.iconImage(SELECTED_LEG_AFFORDANCE_BACKGROUND)
    }

    /**
     * The highlight is hidden at once, but the source and id are cleared only after 300 ms. During
     * that window selectedRouteLegId still holds the old id.
     */
    internal suspend fun animateDeselectionOfRouteLeg() {
        selectedLegCasingLineLayer.lineWidth(0.0)
        selectedLegAffordanceBackgroundSymbolLayer.iconSize(0.0)
        selectedDetourBackgroundSymbolLayer.iconImage(ROUTE_LEG_AFFORDANCE_BACKGROUND)
        delay(300L)
        selectedLegSource.featureCollection(FeatureCollection.fromFeatures(emptyList()))
        selectedRouteLegId = null
    }

    /**
     * This only forwards null to the trip planner. The local selection state is not touched here.
     */
    fun deselectRouteLeg() {
        tripPlannerManager.selectRouteLeg(null)
    }

    /**
     * The detour affordance layers are not affected by this toggle.
     */
    fun setRouteLegAffordanceVisibility(isVisible: Boolean) {
        routeLegAffordanceBackgroundSymbolLayer.visibility(if (isVisible) Visibility.VISIBLE else Visibility.NONE)
        routeLegAffordanceSymbolLayer.visibility(if (isVisible) Visibility.VISIBLE else Visibility.NONE)
        selectedLegAffordanceBackgroundSymbolLayer.visibility(if (isVisible) Visibility.VISIBLE else Visibility.NONE)
    }

    /**
     * Waypoint icons are decoded straight from resources. The affordance images go through
     * AppCompatResources and toBitmapOrNull so that non-bitmap drawables can be converted. Each of
     * these is skipped without error when either step yields null.
     */
    private fun addMapImages(style: Style) {
        val startBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.start_location_icon)
        style.addImage(START_ICON, startBitmap)

        val stopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.stop_location_icon)
        style.addImage(STOP_ICON, stopBitmap)

        val endBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.end_location_icon)
        style.addImage(END_ICON, endBitmap)

        val startPassedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.start_location_icon_passed)
        style.addImage(START_ICON_PASSED, startPassedBitmap)

        val stopPassedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.stop_location_icon_passed)
        style.addImage(STOP_ICON_PASSED, stopPassedBitmap)

        val endPassedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.end_location_icon_passed)
        style.addImage(END_ICON_PASSED, endPassedBitmap)

        AppCompatResources.getDrawable(context, R.drawable.leg_affordance_marker)?.let {drawable ->
            drawable.toBitmapOrNull()?.let {bitmap ->
                style.addImage(ROUTE_LEG_AFFORDANCE_MARKER, bitmap)
            }
        }

        AppCompatResources.getDrawable(context, R.drawable.leg_affordance_background)?.let {drawable ->
            drawable.toBitmapOrNull()?.let {bitmap ->
                style.addImage(ROUTE_LEG_AFFORDANCE_BACKGROUND, bitmap)
            }
        }

        AppCompatResources.getDrawable(context, R.drawable.selected_leg_affordance_background)?.let {drawable ->
            drawable.toBitmapOrNull()?.let {bitmap ->
                style.addImage(SELECTED_LEG_AFFORDANCE_BACKGROUND, bitmap)
            }
        }

        AppCompatResources.getDrawable(context, R.drawable.selected_detour_affordance_marker)?.let { drawable ->
            drawable.toBitmapOrNull()?.let { bitmap ->
                style.addImage(SELECTED_DETOUR_AFFORDANCE_MARKER, bitmap)
            }
        }

        AppCompatResources.getDrawable(context, R.drawable.detour_affordance_background)?.let { drawable ->
            drawable.toBitmapOrNull()?.let { bitmap ->
                style.addImage(DETOUR_AFFORDANCE_BACKGROUND, bitmap)
            }
        }

        AppCompatResources.getDrawable(context, R.drawable.detour_affordance_foreground)?.let { drawable ->
            drawable.toBitmapOrNull()?.let { bitmap ->
                style.addImage(DETOUR_AFFORDANCE_FOREGROUND, bitmap)
            }
        }
    }

    /**
     * Feature state is keyed by source id and feature id. The empty callback ignores the result.
     */
    private fun setSelectedFeatureState(
        featureId: String,
        selected: Boolean,
    ) {
        mapboxMap?.setFeatureState(
            WAYPOINT_SOURCE_ID,
            featureId,
            Value(
                hashMapOf(
                    FEATURED_STATE_SELECTED to Value(selected)
                )
            ),
            callback = {
            }
        )
    }

    /**
     * isHidden and a null location each keep a waypoint off the map. isPassed picks the passed
     * icon variant, and isLoading dims the index text.
     */
    data class WaypointMapData (
        val id: String,
        val location: Point?,
        val isHidden: Boolean,
        val isPassed: Boolean,
        val isLoading: Boolean
    ) {
        /**
         * Type comes from position: index 0 is START, the last index is DESTINATION, and any other
         * is STOP. In a one-element list, index 0 matches first, so the single waypoint is a
         * START. A null location returns null.
         */
        fun toFeature(index: Int, listSize: Int): Feature? {
            location?.let { nonNullLocation ->
                val type = when (index) {
                    0 -> WaypointType.START
                    listSize - 1 -> WaypointType.DESTINATION
                    else -> WaypointType.STOP
                }
                val iconName = when (type) {
                    WaypointType.START -> if (isPassed) START_ICON_PASSED else START_ICON
                    WaypointType.STOP -> if (isPassed) STOP_ICON_PASSED else STOP_ICON
                    WaypointType.DESTINATION -> if (isPassed) END_ICON_PASSED else END_ICON
                }
                val properties = JsonObject().apply {
                    addProperty("poiType", PoiType.ROUTING_POINT.typeName)
                    addProperty(WaypointPropertyName.TYPE.property, type.propertyValue)
                    addProperty(WaypointPropertyName.INDEX.property, index)
                    // A negated index gives earlier waypoints higher sort keys. For example, index
                    // 2 gets key -2.
                    addProperty(WaypointPropertyName.SORT_KEY.property, -index)
                    addProperty(WaypointPropertyName.LOADING.property, isLoading)
                    addProperty(WaypointPropertyName.ICON_NAME.property, iconName)
                }
                return Feature.fromGeometry(
                    /* geometry = */ nonNullLocation,
                    /* properties = */ properties,
                    /* id = */ id
                )
            }
            return null
        }
    }

    data class RouteLineData (
        val legs: List<Feature>,
        val isFirstLegDashed: Boolean,
        val isLoading: Boolean
    )

    /**
     * The public ids let other code match queried features, for example against ROUTE_SOURCE_ID,
     * and find these layers.
     */
    companion object {
        const val ROUTE_SOURCE_ID = "ROUTE_SOURCE_ID"
        const val DASHED_SOURCE_ID = "DASHED_SOURCE_ID"
        const val WAYPOINT_SOURCE_ID = "WAYPOINT_SOURCE_ID"
        const val SELECTED_LEG_SOURCE_ID = "SELECTED_LEG_SOURCE_ID"
        const val DETOUR_SOURCE_ID = "DETOUR_SOURCE_ID"
        const val SELECTED_DETOUR_SOURCE_ID = "SELECTED_DETOUR_SOURCE_ID"

        const val ROUTE_LINE_LAYER_ID = "ROUTE_LINE_LAYER_ID"
        const val ROUTE_CASING_LINE_LAYER_ID = "ROUTE_CASING_LINE_LAYER_ID"
        const val ROUTE_LEG_AFFORDANCE_SYMBOL_LAYER_ID = "ROUTE_LEG_AFFORDANCE_SYMBOL_LAYER_ID"
        const val ROUTE_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID = "ROUTE_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID"
        const val SELECTED_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID = "SELECTED_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID"
        const val DETOUR_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID = "DETOUR_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID"
        const val DETOUR_AFFORDANCE_FOREGROUND_SYMBOL_LAYER_ID = "DETOUR_AFFORDANCE_FOREGROUND_SYMBOL_LAYER_ID"
        const val DASHED_LINE_LAYER_ID = "DASHED_LINE_LAYER_ID"
        const val WAYPOINT_SYMBOL_LAYER_ID = "WAYPOINT_SYMBOL_LAYER_ID"
        const val SELECTED_LEG_CASING_LINE_LAYER_ID = "SELECTED_LEG_CASING_LINE_LAYER_ID"
        const val DETOUR_LINE_LAYER_ID = "DETOUR_LINE_LAYER_ID"
        const val DETOUR_CASING_LINE_LAYER_ID = "DETOUR_CASING_LINE_LAYER_ID"
        const val MAIN_DETOUR_LINE_LAYER_ID = "MAIN_DETOUR_LINE_LAYER_ID"
        const val MAIN_DETOUR_CASING_LINE_LAYER_ID = "MAIN_DETOUR_CASING_LINE_LAYER_ID"
        const val SELECTED_DETOUR_SYMBOL_LAYER_ID = "SELECTED_DETOUR_SYMBOL_LAYER_ID"
        const val SELECTED_DETOUR_BACKGROUND_SYMBOL_LAYER_ID = "SELECTED_DETOUR_BACKGROUND_SYMBOL_LAYER_ID"

        private const val START_ICON = "START_ICON"
        private const val STOP_ICON = "STOP_ICON"
        private const val END_ICON = "END_ICON"
        private const val START_ICON_PASSED = "START_ICON_PASSED"
        private const val STOP_ICON_PASSED = "STOP_ICON_PASSED"
        private const val END_ICON_PASSED = "END_ICON_PASSED"
        private const val ROUTE_LEG_AFFORDANCE_MARKER = "ROUTE_LEG_AFFORDANCE_MARKER"
        private const val ROUTE_LEG_AFFORDANCE_BACKGROUND = "ROUTE_LEG_AFFORDANCE_BACKGROUND"
        private const val SELECTED_LEG_AFFORDANCE_BACKGROUND = "SELECTED_LEG_AFFORDANCE_BACKGROUND"
        private const val SELECTED_DETOUR_AFFORDANCE_MARKER = "SELECTED_DETOUR_AFFORDANCE_MARKER"
        private const val DETOUR_AFFORDANCE_BACKGROUND = "DETOUR_AFFORDANCE_BACKGROUND"
        private const val DETOUR_AFFORDANCE_FOREGROUND = "DETOUR_AFFORDANCE_FOREGROUND"

        /**
         * This is the feature-state key that setSelectedFeatureState writes on waypoint features.
         */
        private const val FEATURED_STATE_SELECTED = "isSelected"

        private const val POINT_TYPE = "Point"

        /**
         * The inner line is 0.59 of the full width: 2.36, 4.72 and 9.44 at zoom 10, 14 and 18.
         * Interpolation is linear between stops, so at zoom 12 the full width is 6 and the inner
         * width is 3.54. Outside zoom 10 to 18 the end values hold.
         */
        private const val INNER_LINE_RATIO = 0.59

        /**
         * These are getters, so each access builds a new Expression.
         */
        val mainCasingLineColor: Expression
            get() = rgb(178.0, 64.0, 25.0)
        val mainLineColor: Expression
            get() = rgb(255.0, 85.0, 26.0)

        val innerLineWidthExpression: Expression
            get() = interpolate {
                linear()
                zoom()
                lineWidthStops(INNER_LINE_RATIO)
            }

        val fullLineWidthExpression: Expression
            get() = interpolate {
                linear()
                zoom()
                lineWidthStops(1.0)
            }

        /** Full route widths from 4 at zoom 10 to 16 at zoom 18, times the ratio. */
        private fun Expression.ExpressionBuilder.lineWidthStops(ratio: Double) =
            listOf(10.0 to 4.0, 14.0 to 8.0, 18.0 to 16.0).forEach { (zoom, width) ->
                stop { literal(zoom); literal(width * ratio) }
            }
    }

    private val iconOpacityExpression: Expression
        get() = switchCase(IconOpacityExpression)

    private val textOpacityExpression: Expression
        get() = match {
            get(WaypointPropertyName.LOADING.property)
            literal(true)
            literal(0.5)
            literal(1.0)
        }

    private val legAffordanceIconSizeExpression: Expression
        get() = step(LegAffordanceIconSizeExpression)

    private val legAffordanceBackgroundIconSizeExpression: Expression
        get() = step(LegAffordanceBackgroundIconSizeExpression)

    private val selectedDetourAffordanceIconSizeExpression
        get() = step(SelectedDetourAffordanceIconSizeExpression)

    private val selectedDetourBackgroundIconSizeExpression
        get() = step(SelectedDetourBackgroundIconSizeExpression)

    private val pointFilterExpression: Expression
        get() = eq(PointFilterExpression)

    /**
     * This pairs the two detour flows in combine so the collector receives both in one value.
     */
    private data class SelectedDetourAndDetoursTransform(
        val selectedDetour: RandomDetour?,
        val randomDetours: List<RandomDetour>
    )

}
