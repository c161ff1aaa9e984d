/*
 * Starts observing in its constructor, combining the search result with the selected id into
 * location lists, so a null or non-location result clears both sources. Taps and deselection go to
 * SearchResultManager, which owns the selection; this class only draws.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.combine
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.PoiType

/** Draws the locations of a search result; places and segments show through their own managers. */
@Singleton
class SearchResultMapManager @Inject constructor(
    @ApplicationContext context: Context,
    private val mapStyleManager: MapStyleManager,
    private val searchResultManager: SearchResultManager,
    dispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : PoiMapManager(context, PoiType.SEARCH_RESULT, "SEARCH_RESULT", dispatcher, mainDispatcher) {
    /**
     * The one icon name used by every search result feature.
     */
    override val icons = mapOf(SEARCH_RESULT_ICON to R.drawable.explorer_marker_search_result)

    init {
        // Started once for the singleton's lifetime; each new result or selection change redraws
        // both sources.
        observe(combine(searchResultManager.mapSearchResult, searchResultManager.selectedResultId) { result, selected ->
            (result as? MapSearchResult.LocationResult)?.searchLocationResults.orEmpty() to selected
        }) { feature(it.id, it.coordinate.toPoint(), SEARCH_RESULT_ICON) }
    }

    /**
     * selectResult clears the selection for ids not in the results, so a tap that misses every
     * result deselects.
     */
    override fun select(id: String?) = searchResultManager.selectResult(id)

    fun handleSearchResult(mapSearchResult: MapSearchResult) = searchResultManager.setMapSearchResult(mapSearchResult)

    fun deselectSearchResult() = select(null)

    /**
     * Reads the current value.
     */
    fun hasSelectedResult() = searchResultManager.selectedResultId.value != null

    private companion object {
        const val SEARCH_RESULT_ICON = "SEARCH_RESULT_ICON"
    }
}
