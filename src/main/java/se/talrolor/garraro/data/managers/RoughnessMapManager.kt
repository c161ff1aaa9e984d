/*
 * Shows or hides a roughness overlay on a Mapbox style: one vector tile source drawn as two line
 * layers, coloured by each segment's roughnessAverage and widened with zoom. setupMapStyle must
 * run first. It stores the style and starts a coroutine that follows the repository's visibility
 * flag, adding the source and layers on true and removing them on false. Collection runs on
 * dispatcher, while style edits run on mainDispatcher, and a later setup cancels the earlier
 * collector.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.vectorSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.getCurrentBuildTrack

@Singleton
class RoughnessMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mapSettingsRepository: MapSettingsRepository,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {
    /**
     * Set only by setupMapStyle; while it is null, adding and removing do nothing.
     */
    private var style: Style? = null
    private var visibleSettingJob: Job? = null
    /**
     * Built once and reused each time the overlay is re-added; tiles are requested only for zoom 9
     * to 20.
     */
    private val roughnessSource = vectorSource(ROUGHNESS_SOURCE_ID) {
        tiles(
            listOf(
                "https://roughness-tiles.example/" +
                        "rsc/v1/roughness/tile/avg/vector/{z}/{x}/{y}" +
                        "?token=${context.getString(R.string.nira_token)}"
            )
        )
        minzoom(9)
        maxzoom(20)
    }
    private val roughnessLineLayer = lineLayer(ROUGHNESS_LINE_LAYER_ID, ROUGHNESS_SOURCE_ID) {
        sourceLayer("roughness")
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        lineOpacity(0.4)
        lineWidth(getInnerLineWidthExpression())
        lineColor(getLineColorExpression())
    }
    /**
     * Same data as the inner layer but wider and in darker colours, so it outlines the inner line
     * once it sits beneath it.
     */
    private val roughnessCasingLineLayer = lineLayer(ROUGHNESS_CASING_LINE_LAYER_ID, ROUGHNESS_SOURCE_ID) {
        sourceLayer("roughness")
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        lineOpacity(0.4)
        lineWidth(getCasingLineWidthExpression())
        lineColor(getCasingLineColorExpression())
    }

    fun setupMapStyle(
        style: Style,
    ) {
        // The roughness overlay is not offered on the dog and production tracks
        if (listOf(BuildTrack.DOG, BuildTrack.PRODUCTION).contains(getCurrentBuildTrack())) {
            // Returns before storing the style, so on these tracks no collector starts and the
            // overlay is never shown.
            return
        }
        this.style = style

        // Cancelling the old collector keeps a single job editing the current style when setup
        // runs again.
        visibleSettingJob?.cancel()
        visibleSettingJob = CoroutineScope(dispatcher).launch {
            mapSettingsRepository.roughnessOverlayVisible
                .collectLatest {
                    // This launch uses the outer scope, so each edit is a child of
                    // visibleSettingJob and is cancelled along with it.
                    launch(mainDispatcher) {
                        if (it) {
                            addRoughnessOverlayToMapStyle()
                        } else {
                            removeRoughnessOverlayFromMapStyle()
                        }
                    }
                }
        }
    }

    private fun addRoughnessOverlayToMapStyle() {
        val style = style ?: return
        // Existence checks make repeated true values harmless instead of adding duplicate IDs.
        if (!style.styleSourceExists(ROUGHNESS_SOURCE_ID)) {
            style.addSource(roughnessSource)
        }

        if (!style.styleLayerExists(ROUGHNESS_LINE_LAYER_ID)) {
            style.addLayer(roughnessLineLayer)
        }
        if (!style.styleLayerExists(ROUGHNESS_CASING_LINE_LAYER_ID)) {
            style.addLayer(roughnessCasingLineLayer)
        }
        // Puts the inner line directly below the detour symbol layer, then the casing below the
        // inner line, so the casing is drawn underneath.
        style.moveStyleLayer(
            ROUGHNESS_LINE_LAYER_ID,
            LayerPosition(null, "DETOUR_AFFORDANCE_BACKGROUND_SYMBOL_LAYER_ID", null)
        )
        style.moveStyleLayer(
            ROUGHNESS_CASING_LINE_LAYER_ID,
            LayerPosition(null, ROUGHNESS_LINE_LAYER_ID, null)
        )
    }

    private fun removeRoughnessOverlayFromMapStyle() {
        // Layers go first because a source cannot be removed while layers still use it.
        style?.removeStyleLayer(ROUGHNESS_CASING_LINE_LAYER_ID)
        style?.removeStyleLayer(ROUGHNESS_LINE_LAYER_ID)
        style?.removeStyleSource(ROUGHNESS_SOURCE_ID)
    }

    /**
     * Colour blends linearly between stops, so a roughnessAverage of 2.5 gives a colour halfway
     * from green to yellow, and values beyond 10 stay red.
     */
    private fun getLineColorExpression() = interpolate {
        linear()
        get("roughnessAverage")
        stop {
            literal(0)
            literal("green")
        }
        stop {
            literal(5)
            literal("yellow")
        }
        stop {
            literal(10)
            literal("red")
        }
    }

    private fun getCasingLineColorExpression() = interpolate {
        linear()
        get("roughnessAverage")
        stop {
            literal(0)
            literal("#00A300")
        }
        stop {
            literal(5)
            literal("#A3A300")
        }
        stop {
            literal(10)
            literal("#A30000")
        }
    }

    /**
     * Width follows zoom: at zoom 13.5, halfway from 10 to 17, the casing is 2.0 + 6.0 × 0.5 = 5.0
     * and the inner line is 1.0 + 3.0 × 0.5 = 2.5.
     */
    private fun getCasingLineWidthExpression() = interpolate {
        linear()
        zoom()
        stop {
            literal(10)
            literal(2.0)
        }
        stop {
            literal(17)
            literal(8.0)
        }
        stop {
            literal(20)
            literal(30.0)
        }
    }

    private fun getInnerLineWidthExpression() = interpolate {
        linear()
        zoom()
        stop {
            literal(10)
            literal(1.0)
        }
        stop {
            literal(17)
            literal(4.0)
        }
        stop {
            literal(20)
            literal(15.0)
        }
    }

    /**
     * The layer IDs are public, so other code can refer to them; the source ID is used only here.
     */
    companion object {
        private const val ROUGHNESS_SOURCE_ID = "ROUGHNESS_SOURCE_ID"
        const val ROUGHNESS_LINE_LAYER_ID = "ROUGHNESS_LINE_LAYER_ID"
        const val ROUGHNESS_CASING_LINE_LAYER_ID = "ROUGHNESS_CASING_LINE_LAYER_ID"
    }
}
