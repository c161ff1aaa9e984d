package se.talrolor.garraro.data.di

import kotlinx.coroutines.flow.Flow
import se.talrolor.garraro.data.managers.ExplorerPoi
import se.talrolor.garraro.data.managers.ExplorerType

/** A source of points of interest that explorer mode marks at the screen's edge. */
interface ExplorerPoiProvider {
    val explorerPois: Flow<List<ExplorerPoi>>

    fun selectExplorerPoi(id: String, type: ExplorerType)
}
