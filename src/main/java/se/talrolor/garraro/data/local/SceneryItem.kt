package se.talrolor.garraro.data.local

import se.talrolor.garraro.data.model.Scenery

/** A scenery the rider can pick for a route. */
data class SceneryItem(val scenery: Scenery)

fun getSceneries(): List<SceneryItem> = Scenery.entries.map(::SceneryItem)
