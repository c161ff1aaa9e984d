/*
 * Shows a tappable map callout for every random detour except the selected one, each labelled with
 * its travel-time difference from the selected detour. Once a view annotation manager is handed in
 * and the remote feature flag is on, a coroutine on the main dispatcher combines the detour list
 * with the selection. Each emission removes the previous callouts and adds fresh Compose views as
 * annotations. A tap either reports a premium block or fires the selection callback and selects
 * that detour. The callbacks are read at tap time, so they only need to be set before the user
 * taps.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationAnchorConfig
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import com.mapbox.maps.viewannotation.geometry
import com.mapbox.maps.viewannotation.viewAnnotationOptions
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlin.math.abs
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.getTimeComponents

@Singleton
class RandomDetourMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val randomDetourManager: RandomDetourManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val mainDispatcher: CoroutineDispatcher
) {

    /**
     * Null until setupViewAnnotationManager stores it; the safe calls below then skip adding or
     * removing views.
     */
    private var viewAnnotationManager: ViewAnnotationManager? = null
    private var onDetourSelected: (() -> Unit)? = null
    private var onPremiumBlock: ((PremiumPaywall) -> Unit)? = null
    /**
     * Holds the pairs from the last emission so the next emission can take exactly those views off
     * the map before building new ones.
     */
    private var annotations = listOf<Pair<RandomDetour, View>>()
    /**
     * Cancelled before each relaunch so that repeated setup calls cannot leave two collectors
     * adding duplicate callouts.
     */
    private var collectingJob: Job? = null

    fun setupViewAnnotationManager(viewAnnotationManager: ViewAnnotationManager) {
        // When the flag is off, the manager is not stored and no collection starts.
        if (!remoteConfigManager.isRandomDetourFeatureEnabled()) return
        this.viewAnnotationManager = viewAnnotationManager
        setupDataCollecting()
    }

    fun setupOnDetourSelected(callback: () -> Unit) {
        onDetourSelected = callback
    }

    fun setupOnPremiumBlockCallback(callback: (PremiumPaywall) -> Unit) {
        onPremiumBlock = callback
    }

    private fun setupDataCollecting() {
        if (!remoteConfigManager.isRandomDetourFeatureEnabled()) return

        // A fresh scope is made on every call; only the returned job is kept, and cancelling it is
        // what stops collection.
        val coroutineScope = CoroutineScope(mainDispatcher)

        collectingJob?.cancel()
        // With collectLatest, a new detour list or selection cancels any unfinished rebuild of the
        // previous emission.
        collectingJob = coroutineScope.launch {
            // Pairs every detour except the selected one with the selected detour
            combine(
                randomDetourManager.randomDetours,
                randomDetourManager.selectedDetour
            ) { detours, current ->
                detours.filter { it != current } to current
            }.collectLatest { (detoursWithoutCurrent, current) ->
                annotations.forEach { (_, callOutView) ->
                    viewAnnotationManager?.removeViewAnnotation(callOutView)
                }

                annotations = detoursWithoutCurrent.map { detour ->
                    val callOutView = ComposeView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        setTag(R.id.composeView, true)
                    }

                    // Duration difference relative to the currently selected detour
                    val delta = detour.settingsAndPreview.routePreview.duration - (current?.settingsAndPreview?.routePreview?.duration ?: 0)

                    val timeComponents = delta.getTimeComponents(null)
                    val text = when {
                        // Minutes-only delta: a plus sign is added only when minutes are positive,
                        // and a negative value carries its own minus, so -5 gives "-5 min" and 0
                        // gives "0 min".
                        timeComponents.hours == null -> {
                            val sign = if (timeComponents.minutes > 0) "+" else ""
                            "$sign${timeComponents.minutes} min"
                        }
                        // The sign follows hours and the minutes are printed as absolute, so hours
                        // -1 with minutes -20 reads "-1 h 20 min" instead of repeating the minus.
                        timeComponents.minutes != 0 -> {
                            val sign = if (timeComponents.hours > 0) "+" else ""
                            val positiveMinutes = abs(timeComponents.minutes)
                            "$sign${timeComponents.hours} h $positiveMinutes min"
                        }
                        else -> {
                            // Whole hours, such as 2, read "+2 h".
                            val sign = if (timeComponents.hours > 0) "+" else ""
                            "$sign${timeComponents.hours} h"
                        }
                    }

                    viewAnnotationManager?.addViewAnnotation(
                        callOutView,
                        viewAnnotationOptions {
                            geometry(detour.visualCenter)
                            // The annotation is pinned by its bottom-left corner and shifted left
                            // by getSizeInDp(context, 15).
                            variableAnchors(
                                listOf(
                                    ViewAnnotationAnchorConfig.Builder()
                                        .anchor(ViewAnnotationAnchor.BOTTOM_LEFT)
                                        .offsetX(-getSizeInDp(context, 15).toDouble())
                                        .build()
                                )
                            )
                            // The height is fixed, while the width is measured from the label so
                            // the annotation box fits its text.
                            height(getSizeInDp(context, 42).toDouble())
                            width(calculateCalloutTextWidth(text))
                            visible(true)
                            // Overlap is allowed only when a single callout is shown; with several
                            // callouts, the map may hide the ones that collide.
                            allowOverlap(detoursWithoutCurrent.size == 1)
                            allowOverlapWithPuck(true)
                        }
                    )

                    createCallOutView(text, detour.id, callOutView)

                    (detour to callOutView)
                }
            }
        }
    }

    private fun createCallOutView(text: String, detourId: String, composeView: ComposeView) {
        composeView.setContent {
            // show starts false and flips to true in the first-composition effect, so
            // AnimatedVisibility sees a change and plays the fade-in after a 100 ms delay.
            val show = remember { mutableStateOf(false) }

            LaunchedEffect(Unit) {
                show.value = true
            }

            AnimatedVisibility(
                visible = show.value,
                enter = fadeIn(animationSpec = tween(delayMillis = 100)),
            ) {
                AlternativeCallOutView(
                    anchor = ViewAnnotationAnchor.BOTTOM_LEFT,
                    callOutText = text,
                    onClick = {
                        if (!premiumSubscriptionRepository.isPremium().value) {
                            onPremiumBlock?.invoke(PremiumPaywall.MAIN_MAP_RANDOM_DETOUR_SELECT)
                        } else {
                            // The callback runs before selectDetour, which in turn triggers a new
                            // emission that rebuilds all callouts.
                            onDetourSelected?.invoke()
                            randomDetourManager.selectDetour(detourId)
                        }
                    }
                )
            }
        }
    }

    /**
     * Measures the label with a 13 sp paint converted to pixels, then adds 10 dp per side; at
     * density 2 that adds 40 px.
     */
    private fun calculateCalloutTextWidth(
        text: String
    ): Double {
        val paint = Paint().apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                13f,
                context.resources.displayMetrics
            )
        }

        return paint.measureText(text).toDouble() + 2 * 10f * context.resources.displayMetrics.density
    }
}
