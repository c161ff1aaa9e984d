// Stand-in for the Mapbox style extension's StyleTransition: how long a property change takes.
package com.mapbox.maps.extension.style.types

class StyleTransition private constructor(val duration: Long) {
    class Builder {
        private var duration = 0L
        fun duration(duration: Long) = apply { this.duration = duration }
        fun build() = StyleTransition(duration)
    }
}
