/*
 * Coordinates the per-feature map managers so that one Mapbox map behaves as a single surface.
 * Setup calls fan the map, style and view annotation manager out to the managers, and
 * setupMapStyleLayerOrder then stacks their layers in a fixed order. Taps are resolved by querying
 * rendered features around the touch point; the first feature carrying a poiType property picks
 * the manager that handles it, after the other managers drop their selections. Long presses and
 * waypoint selection use the same rule of clearing the other selections first. A global HTTP
 * interceptor adds a bearer token to topographic tile requests.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import com.mapbox.common.HttpRequest
import com.mapbox.common.HttpRequestOrResponse
import com.mapbox.common.HttpResponse
import com.mapbox.common.HttpServiceFactory
import com.mapbox.common.HttpServiceInterceptorInterface
import com.mapbox.common.HttpServiceInterceptorRequestContinuation
import com.mapbox.common.HttpServiceInterceptorResponseContinuation
import com.mapbox.geojson.Point
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.Style
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.PoiType
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.utils.getRoadLabelLayerId
import se.talrolor.garraro.data.utils.getSizeInDp

/**
 * Scoped as a singleton, so the stored premium-block callback and the token source are shared by
 * every caller that injects this class.
 */
@Singleton
class MapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val segmentsMapManager: SegmentsMapManager,
    private val routeMapManager: RouteMapManager,
    private val pinMapManager: PinMapManager,
    private val hazardsMapManager: HazardsMapManager,
    private val topographicMapManager: TopographicMapManager,
    private val rainRadarMapManager: RainRadarMapManager,
    private val placesMapManager: PlacesMapManager,
    private val trackingMapManager: TrackingMapManager,
    private val searchResultMapManager: SearchResultMapManager,
    private val rideSessionMapManager: RideSessionMapManager,
    private val randomDetourMapManager: RandomDetourMapManager,
    private val roughnessMapManager: RoughnessMapManager,
    authTokenManager: AuthTokenManager,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val dispatcher: CoroutineDispatcher,
) {

    /**
     * The two line manager IDs are used as layer IDs in setupMapStyleLayerOrder, and
     * POI_TYPE_PROPERTY is the feature property key that handleMapClick reads to decide which
     * manager owns a tapped feature.
     */
    companion object {
        const val FILLED_LINE_MANAGER_ID = "filledLineManagerId"
        const val DASHED_LINE_MANAGER_ID = "dashedLineManagerId"
        const val POINT_ANNOTATION_SOURCE_ID = "pointAnnotationSourceId"
        const val POINT_ANNOTATION_LAYER_ID = "pointAnnotationLayerId"

        const val POI_TYPE_PROPERTY = "poiType"
    }

    /**
     * The holder is kept rather than its value, so the interceptor reads the token at the time of
     * each request and picks up a refreshed token without being reinstalled.
     */
    private val authToken = authTokenManager.authToken
    /**
     * Stays null until setupOnPremiumBlockCallback is called; until then a blocked random-detour
     * tap does nothing except return early.
     */
    private var onPremiumBlock: ((PremiumPaywall) -> Unit)? = null

    /**
     * Only six of the managers receive the MapboxMap; the others work from the style or the view
     * annotation manager.
     */
    fun setupMapboxMap(mapboxMap: MapboxMap) {
        routeMapManager.setupMapboxMap(mapboxMap)
        segmentsMapManager.setupMapboxMap(mapboxMap)
        hazardsMapManager.setupMapboxMap(mapboxMap)
        placesMapManager.setupMapboxMap(mapboxMap)
        searchResultMapManager.setupMapboxMap(mapboxMap)
        rideSessionMapManager.setupMapboxMap(mapboxMap)
    }

    /**
     * Installs the token interceptor before any manager adds sources, so tile requests made by the
     * new style already carry the header. The boolean decides whether the topographic raster is
     * added or removed, so switching modes means calling this again with the other flag. Layer
     * stacking is not done here; call setupMapStyleLayerOrder once the layers exist.
     */
    fun setupMapStyle(style: Style, isTopographic: Boolean) {
        setupHttpInterceptor()
        routeMapManager.setupMapStyle(style)
        segmentsMapManager.setupMapStyle(style)
        hazardsMapManager.setupMapStyle(style)
        placesMapManager.setupMapStyle(style)
        trackingMapManager.setupMapStyle(style)
        searchResultMapManager.setupMapStyle(style)
        rideSessionMapManager.setupMapStyle(style)
        roughnessMapManager.setupMapStyle(style)
        rainRadarMapManager.observeRainRadarVisible(style)
        if (isTopographic) {
            addTopographic(style)
        } else {
            removeTopographic(style)
        }
    }

    /**
     * The detour-selected callback clears the participant overview, the place, hazard, segment and
     * search result selections, and the pin interaction. This keeps a detour pick from leaving
     * another tooltip on screen.
     */
    fun setupViewAnnotationManager(viewAnnotationManager: ViewAnnotationManager) {
        randomDetourMapManager.setupViewAnnotationManager(viewAnnotationManager)
        randomDetourMapManager.setupOnDetourSelected {
            rideSessionMapManager.setIsOverviewingParticipants(false)
            placesMapManager.deselectPlace()
            hazardsMapManager.deselectHazard()
            segmentsMapManager.deselectSegment()
            searchResultMapManager.deselectSearchResult()
            pinMapManager.cancelCurrentInteraction()
        }
    }

    /**
     * The same callback is stored for the random-detour check in handleMapClick and is also handed
     * to the detour manager, so both paths open the same paywall.
     */
    fun setupOnPremiumBlockCallback(callback: (PremiumPaywall) -> Unit) {
        onPremiumBlock = callback
        randomDetourMapManager.setupOnPremiumBlockCallback(callback)
    }

    /**
     * Lifecycle events go only to the rain radar manager; no other manager is notified here.
     */
    fun onAppResume() {
        rainRadarMapManager.onAppResume()
    }

    fun onAppPause() {
        rainRadarMapManager.onAppPause()
    }

    private fun removeTopographic(style: Style) {
        topographicMapManager.removeTopographicFromMapStyle(style)
    }

    /**
     * Installs the interceptor again before adding the topographic source, so a topographic layer
     * added later on an existing style still gets authorised requests.
     */
    private fun addTopographic(style: Style) {
        setupHttpInterceptor()
        topographicMapManager.addTopographicToMapStyle(style)
    }

    /**
     * LayerPosition takes (above, below, index). The first block builds the line layers downward:
     * each layer is moved below the one placed just before it. For example,
     * SEARCH_RESULT_SEGMENT_LINE ends directly under SEGMENT_LINE, TRACKING_CASING under
     * TRACKING_LINE, and ROUGHNESS_CASING at the bottom, so every casing sits under its line. Each
     * move names a layer placed earlier, so swapping two lines changes the whole stack beneath
     * them.
     */
    fun setupMapStyleLayerOrder(style: Style) {
        // With the topographic raster present, segment lines go above it so the raster does not
        // hide them. Without it, they go below the style's road label layer so labels stay
        // readable.
        val topographicLayerExists = style.styleLayerExists("TOPOGRAPHIC_RASTER_LAYER_ID")
        if (topographicLayerExists) {
            style.moveStyleLayer("SEGMENT_LINE_LAYER_ID", LayerPosition("TOPOGRAPHIC_RASTER_LAYER_ID", null, null))
        } else {
            style.moveStyleLayer("SEGMENT_LINE_LAYER_ID", LayerPosition(null, getRoadLabelLayerId(style), null))
        }
        style.moveStyleLayer("SEARCH_RESULT_SEGMENT_LINE_LAYER_ID", LayerPosition(null, "SEGMENT_LINE_LAYER_ID", null))
        style.moveStyleLayer("SELECTED_SEGMENT_CASING_LINE_LAYER_ID", LayerPosition(null, "SEARCH_RESULT_SEGMENT_LINE_LAYER_ID", null))
        style.moveStyleLayer("TRACKING_LINE_LAYER_ID", LayerPosition(null, "SELECTED_SEGMENT_CASING_LINE_LAYER_ID", null))
        style.moveStyleLayer("TRACKING_CASING_LINE_LAYER_ID", LayerPosition(null, "TRACKING_LINE_LAYER_ID", null))
        style.moveStyleLayer(FILLED_LINE_MANAGER_ID, LayerPosition(null, "TRACKING_CASING_LINE_LAYER_ID", null))
        style.moveStyleLayer(DASHED_LINE_MANAGER_ID, LayerPosition(null, FILLED_LINE_MANAGER_ID, null))
        style.moveStyleLayer("DASHED_LINE_LAYER_ID", LayerPosition(null, DASHED_LINE_MANAGER_ID, null))
        style.moveStyleLayer("ROUTE_LINE_LAYER_ID", LayerPosition(null, "DASHED_LINE_LAYER_ID", null))
        style.moveStyleLayer("MAIN_DETOUR_LINE_LAYER_ID", LayerPosition(null, "ROUTE_LINE_LAYER_ID", null))
        style.moveStyleLayer("SELECTED_LEG_CASING_LINE_LAYER_ID", LayerPosition(null, "MAIN_DETOUR_LINE_LAYER_ID", null))
        style.moveStyleLayer("SELECTED_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID", LayerPosition(null, "SELECTED_LEG_CASING_LINE_LAYER_ID", null))
        style.moveStyleLayer("SELECTED_DETOUR_BACKGROUND_SYMBOL_LAYER_ID", LayerPosition(null, "SELECTED_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID", null))
        style.moveStyleLayer("MAIN_DETOUR_CASING_LINE_LAYER_ID", LayerPosition(null, "SELECTED_DETOUR_BACKGROUND_SYMBOL_LAYER_ID", null))
        style.moveStyleLayer("ROUTE_CASING_LINE_LAYER_ID", LayerPosition(null, "MAIN_DETOUR_CASING_LINE_LAYER_ID", null))
        style.moveStyleLayer("ROUTE_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID", LayerPosition(null, "ROUTE_CASING_LINE_LAYER_ID", null))
        style.moveStyleLayer("DETOUR_LINE_LAYER_ID", LayerPosition(null, "ROUTE_LEG_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID", null))
        style.moveStyleLayer("DETOUR_AFFORDANCE_FOREGROUND_SYMBOL_LAYER_ID", LayerPosition(null, "DETOUR_LINE_LAYER_ID", null))
        style.moveStyleLayer("DETOUR_CASING_LINE_LAYER_ID", LayerPosition(null, "DETOUR_AFFORDANCE_FOREGROUND_SYMBOL_LAYER_ID", null))
        style.moveStyleLayer("DETOUR_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID", LayerPosition(null, "DETOUR_CASING_LINE_LAYER_ID", null))
        style.moveStyleLayer("ROUGHNESS_LINE_LAYER_ID", LayerPosition(null, "DETOUR_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID", null))
        style.moveStyleLayer("ROUGHNESS_CASING_LINE_LAYER_ID", LayerPosition(null, "ROUGHNESS_LINE_LAYER_ID", null))
        // The segment dot layer is moved above the segment lines only when the topographic layer
        // exists. Otherwise it keeps its current place, and the next symbol layer is still placed
        // above it.
        if (topographicLayerExists) {
            style.moveStyleLayer("SEGMENT_DOT_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_LINE_LAYER_ID", null, null))
        }
        // From here the symbol layers are built upward, each moved above the previous one. As a
        // result, the selected layers and the selected search result name end above every other
        // symbol in this chain.
        style.moveStyleLayer("ROUTE_LEG_AFFORDANCE_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_DOT_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("HAZARD_MINI_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("ROUTE_LEG_AFFORDANCE_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("HAZARD_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("HAZARD_MINI_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("HAZARD_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("HAZARD_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PLACE_DOT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("HAZARD_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("PLACE_DOT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PLACE_NAME_SYMBOL_LAYER_ID", LayerPosition("PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PLACE_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("PLACE_NAME_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID", LayerPosition("PLACE_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PASSED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("RIDE_PARTICIPANT_NAME_SYMBOL_LAYER_ID", LayerPosition("PASSED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("RIDE_PARTICIPANT_IMAGE_SYMBOL_LAYER_ID", LayerPosition("RIDE_PARTICIPANT_NAME_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("WAYPOINT_SYMBOL_LAYER_ID", LayerPosition("RIDE_PARTICIPANT_IMAGE_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("WAYPOINT_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_NAME_LAYER_ID", LayerPosition("SEARCH_RESULT_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_NAME_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_PLACE_NAME_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_PLACE_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_PLACE_NAME_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_PLACE_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_PLACE_NAME_SYMBOL_LAYER_ID", LayerPosition("SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SELECTED_PLACE_NAME_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", LayerPosition("SELECTED_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SELECTED_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SELECTED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_SEARCH_RESULT_NAME_SYMBOL_LAYER_ID", LayerPosition("SELECTED_SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        // Apart from the topographic check, only the rain raster's existence is checked first;
        // when present it is put above the top selected search result symbol, over every layer
        // ordered here.
        val rainLayerExists = style.styleLayerExists("RAIN_RASTER_LAYER_ID")
        if (rainLayerExists) {
            style.moveStyleLayer("RAIN_RASTER_LAYER_ID", LayerPosition("SELECTED_SEARCH_RESULT_NAME_SYMBOL_LAYER_ID", null, null))
        }
    }

    /**
     * Forwards the result to the search result manager unchanged; no other selection is cleared
     * here.
     */
    fun handleMapSearchResult(mapSearchResult: MapSearchResult) {
        searchResultMapManager.handleSearchResult(mapSearchResult)
    }

    /**
     * While the pin manager is in an interaction state, the selected waypoint is cleared before
     * the query runs, whatever the tap hits.
     */
    fun handleMapClick(mapboxMap: MapboxMap, pressedPoint: Point, isInNavigationMode: Boolean) {
        if (pinMapManager.isCurrentlyInInteractionState()) {
            routeMapManager.deselectWaypoint()
        }

        // To handle objects on the map at pressedPoint we query the rendered features.
        // Rendered features queries for just a point would be incredibly fuzzy, so we construct a rectangle
        // around the pressedPoint that we use for the query.
        val rectSize: Int = getSizeInDp(context, 10)
        // The box is centred on the tap with rectSize on each side. For example, with rectSize 30
        // a tap at pixel (200, 500) queries the box from (170, 470) to (230, 530).
        val screenCoordinate = mapboxMap.pixelForCoordinate(pressedPoint)
        val screenLeft = screenCoordinate.x - rectSize
        val screenRight = screenCoordinate.x + rectSize
        val screenTop = screenCoordinate.y - rectSize
        val screenBottom = screenCoordinate.y + rectSize

        val screenBox = ScreenBox(ScreenCoordinate(screenLeft, screenTop), ScreenCoordinate(screenRight, screenBottom))
        // The callback returns without changing any selection when the query yields no value, so a
        // failed query leaves the current state as it was.
        mapboxMap.queryRenderedFeatures(
            RenderedQueryGeometry(screenBox),
            RenderedQueryOptions(null, null)
        ) { queryFeaturesCallback ->
            // Handle error or query the rendered features. The result is an array of
            // QueriedRenderedFeature items.
            val queriedFeatureList =
                queryFeaturesCallback.value?.map { it.queriedFeature } ?: return@queryRenderedFeatures

            // We use the first found valid feature.
            // We iterate through the feature(s) in the rect in case any (weird) features are added which do not
            // have the `poiType` property.
            val firstValidQueriedFeature = queriedFeatureList.firstOrNull { queriedFeature ->
                queriedFeature.feature.getStringProperty(POI_TYPE_PROPERTY) != null
            }

            // Only the first feature with the property decides the branch, but each handler below
            // receives the whole feature list from the box.
            val poiTypeName = firstValidQueriedFeature?.feature?.getStringProperty(POI_TYPE_PROPERTY)
            // A null result sends the tap to onEmptyClick, just as a tap on empty map does.
            val poiType = PoiType.getPoiTypeFromName(poiTypeName)

            // For each of the managers we need to check if anything was clicked previously and deselect that
            // thing, so that we don't have multiple things selected / showing tooltip annotations at the same time.
            when (poiType) {
                // Each branch clears the other managers' selections first and then passes the
                // features to the owning manager last, so that manager's new selection is not
                // cleared by the same tap.
                PoiType.HAZARD -> {
                    rideSessionMapManager.setIsOverviewingParticipants(false)
                    placesMapManager.deselectPlace()
                    segmentsMapManager.deselectSegment()
                    searchResultMapManager.deselectSearchResult()
                    pinMapManager.cancelCurrentInteraction()
                    routeMapManager.deselectRouteLeg()
                    routeMapManager.handleRandomDetourDeselect()
                    hazardsMapManager.handleMapClick(queriedFeatureList)
                }
                PoiType.SEGMENT -> {
                    rideSessionMapManager.setIsOverviewingParticipants(false)
                    placesMapManager.deselectPlace()
                    hazardsMapManager.deselectHazard()
                    searchResultMapManager.deselectSearchResult()
                    pinMapManager.cancelCurrentInteraction()
                    routeMapManager.deselectRouteLeg()
                    routeMapManager.handleRandomDetourDeselect()
                    segmentsMapManager.handleMapClick(queriedFeatureList)
                }
                PoiType.PLACE -> {
                    rideSessionMapManager.setIsOverviewingParticipants(false)
                    segmentsMapManager.deselectSegment()
                    hazardsMapManager.deselectHazard()
                    searchResultMapManager.deselectSearchResult()
                    pinMapManager.cancelCurrentInteraction()
                    routeMapManager.deselectRouteLeg()
                    routeMapManager.handleRandomDetourDeselect()
                    placesMapManager.handleMapClick(queriedFeatureList)
                }
                // Here the pin interaction is not cancelled: the features go to both the route
                // manager, for waypoint selection, and the pin manager.
                PoiType.ROUTING_POINT -> {
                    rideSessionMapManager.setIsOverviewingParticipants(false)
                    placesMapManager.deselectPlace()
                    hazardsMapManager.deselectHazard()
                    segmentsMapManager.deselectSegment()
                    searchResultMapManager.deselectSearchResult()
                    routeMapManager.handleRandomDetourDeselect()
                    routeMapManager.handleWaypointClick(queriedFeatureList)
                    pinMapManager.handleMapClick(queriedFeatureList)
                }
                // In navigation mode route legs cannot be selected, and the tap is handled as an
                // empty-map tap.
                PoiType.ROUTE_LEG -> {
                    if (isInNavigationMode) {
                        // We mimic "onEmptyClick", deselecting all before exiting.
                        onEmptyClick(pressedPoint)
                        return@queryRenderedFeatures
                    }

                    rideSessionMapManager.setIsOverviewingParticipants(false)
                    placesMapManager.deselectPlace()
                    hazardsMapManager.deselectHazard()
                    segmentsMapManager.deselectSegment()
                    searchResultMapManager.deselectSearchResult()
                    pinMapManager.cancelCurrentInteraction()
                    routeMapManager.handleRandomDetourDeselect()
                    routeMapManager.handleRouteLegClick(queriedFeatureList)
                }
                // This branch leaves the participant overview unchanged, unlike the other
                // selection branches.
                PoiType.SEARCH_RESULT -> {
                    placesMapManager.deselectPlace()
                    hazardsMapManager.deselectHazard()
                    segmentsMapManager.deselectSegment()
                    pinMapManager.cancelCurrentInteraction()
                    routeMapManager.deselectRouteLeg()
                    routeMapManager.handleRandomDetourDeselect()
                    searchResultMapManager.handleMapClick(queriedFeatureList)
                }
                // Only features from the selected detour source skip the premium check. Any other
                // detour tap by a non-premium user shows the paywall and stops before anything is
                // deselected.
                PoiType.RANDOM_DETOUR -> {
                    if (firstValidQueriedFeature?.source != "SELECTED_DETOUR_SOURCE_ID") {
                        // Reads the current subscription value once per tap; a later change in the
                        // value does not replay the tap.
                        if (!premiumSubscriptionRepository.isPremium().value) {
                            onPremiumBlock?.invoke(PremiumPaywall.MAIN_MAP_RANDOM_DETOUR_SELECT)
                            return@queryRenderedFeatures
                        }
                    }

                    // The route leg and random detour selections are left to
                    // routeMapManager.handleDetourClick rather than cleared here.
                    rideSessionMapManager.setIsOverviewingParticipants(false)
                    placesMapManager.deselectPlace()
                    hazardsMapManager.deselectHazard()
                    segmentsMapManager.deselectSegment()
                    searchResultMapManager.deselectSearchResult()
                    pinMapManager.cancelCurrentInteraction()
                    routeMapManager.handleDetourClick(queriedFeatureList)
                }
                PoiType.RIDE_PARTICIPANT -> {
                    rideSessionMapManager.setIsOverviewingParticipants(false)
                    placesMapManager.deselectPlace()
                    hazardsMapManager.deselectHazard()
                    segmentsMapManager.deselectSegment()
                    pinMapManager.cancelCurrentInteraction()
                    routeMapManager.deselectRouteLeg()
                    searchResultMapManager.deselectSearchResult()
                    routeMapManager.handleRandomDetourDeselect()
                    rideSessionMapManager.handleMapClick(queriedFeatureList)
                }
                null -> {
                    onEmptyClick(pressedPoint)
                }
            }
        }
    }

    /**
     * A tap on empty map either clears selections or drops a pin, never both. If any waypoint,
     * segment, hazard, place, search result, route leg or participant overview is active, the tap
     * only dismisses them, so the next empty tap drops the pin.
     */
    private fun onEmptyClick(pressedPoint: Point) {
        val shouldSkipDropPin =
            routeMapManager.hasSelectedWaypoint() ||
            segmentsMapManager.hasSelectedSegment() ||
            hazardsMapManager.hasSelectedHazard() ||
            placesMapManager.hasSelectedPlace() ||
            searchResultMapManager.hasSelectedResult() ||
            rideSessionMapManager.isOverviewingParticipants() ||
            routeMapManager.hasSelectedRouteLeg()

        if (shouldSkipDropPin) {
            routeMapManager.deselectWaypoint()
            segmentsMapManager.deselectSegment()
            hazardsMapManager.deselectHazard()
            placesMapManager.deselectPlace()
            searchResultMapManager.deselectSearchResult()
            rideSessionMapManager.setIsOverviewingParticipants(false)
            routeMapManager.deselectRouteLeg()
            routeMapManager.handleRandomDetourDeselect()
        } else {
            // Reached only when nothing is selected; the pin manager receives the raw map
            // coordinate instead of a feature list.
            pinMapManager.handleMapClick(pressedPoint)
        }
    }

    /**
     * Each call passes a new interceptor object to HttpServiceFactory; responses pass through
     * unchanged.
     */
    private fun setupHttpInterceptor() {
        HttpServiceFactory.setHttpServiceInterceptor(object : HttpServiceInterceptorInterface {
            override fun onRequest(
                request: HttpRequest,
                continuation: HttpServiceInterceptorRequestContinuation
            ) {
                // Check if the request URL matches the target raster source
                if (request.url.matches("^https://[-\\w]*\\.tileserver\\.example/topo/\\d*/\\d*/\\d*$".toRegex())) {
                    request.headers["Authorization"] = "Bearer ${authToken.value}"
                }
                // The continuation must run for every request, with or without the header, or the
                // request would not proceed.
                continuation.run(HttpRequestOrResponse(request))
            }

            override fun onResponse(
                response: HttpResponse,
                continuation: HttpServiceInterceptorResponseContinuation
            ) {
                continuation.run(response)
            }
        })
    }

    /**
     * When participants are being overviewed, the long press first ends the overview and then
     * reaches the pin manager 350 ms later on the injected dispatcher. That path returns early, so
     * the other selections are not cleared on it.
     */
    fun handleMapLongPress(pressedPoint: Point) {
        if (rideSessionMapManager.isOverviewingParticipants()) {
            rideSessionMapManager.setIsOverviewingParticipants(false)
            CoroutineScope(dispatcher).launch {
                delay(350)
                pinMapManager.handleLongPress(pressedPoint)
            }
            return
        }

        // On the normal path, the pin long press is handled before the route leg and detour
        // selections are cleared.
        segmentsMapManager.deselectSegment()
        hazardsMapManager.deselectHazard()
        placesMapManager.deselectPlace()
        searchResultMapManager.deselectSearchResult()
        pinMapManager.handleLongPress(pressedPoint)
        routeMapManager.deselectRouteLeg()
        routeMapManager.handleRandomDetourDeselect()
    }

    /**
     * Clears only the segment, hazard and place selections; search results, route legs, waypoints
     * and the participant overview are kept.
     */
    fun deselectMapAnnotations() {
        segmentsMapManager.deselectSegment()
        hazardsMapManager.deselectHazard()
        placesMapManager.deselectPlace()
    }

    /**
     * The other selections are cleared first. Then the waypoint is selected in the route manager
     * before the pin manager is told about the same id.
     */
    fun handleWaypointSelected(id: String) {
        rideSessionMapManager.setIsOverviewingParticipants(false)
        placesMapManager.deselectPlace()
        hazardsMapManager.deselectHazard()
        segmentsMapManager.deselectSegment()
        searchResultMapManager.deselectSearchResult()
        routeMapManager.deselectRouteLeg()
        routeMapManager.handleRandomDetourDeselect()

        routeMapManager.selectWaypoint(id)
        pinMapManager.handleWaypointSelected(id)
    }
}
