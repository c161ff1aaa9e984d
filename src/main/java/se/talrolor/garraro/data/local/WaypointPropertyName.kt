package se.talrolor.garraro.data.local

/** The property keys of a waypoint's map feature. */
enum class WaypointPropertyName(val property: String) {
    TYPE("type"), INDEX("index"), SORT_KEY("sortKey"), LOADING("loading"), ICON_NAME("iconName"), NOT_VIA("notVia")
}
