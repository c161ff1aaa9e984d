package se.talrolor.garraro.data.utils

/** The route lists, in the order of their tabs. */
enum class RoutesQuery {
    DISCOVER, FAVORITES, MY_TRACKED, MY_PLANNED;

    val index: Int get() = ordinal
}
