// Stand-in for the Mapbox style extension's layer property values the app uses.
package com.mapbox.maps.extension.style.layers.properties.generated

enum class LineCap { ROUND }

enum class LineJoin { ROUND }

enum class IconAnchor { CENTER, BOTTOM }

enum class Visibility { VISIBLE, NONE }
