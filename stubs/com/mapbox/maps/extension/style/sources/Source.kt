// Stand-in for the Mapbox style extension's Source base and Style.addSource: a source is its id and
// the settings made on it, kept in memory.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source(val sourceId: String) {
    val properties = HashMap<String, Any>()
}

/** A style that already has a source with this id keeps it. */
fun Style.addSource(source: Source) {
    sources.putIfAbsent(source.sourceId, source)
}
