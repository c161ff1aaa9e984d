package se.talrolor.garraro.ui.routes

/** What the full-screen route map shows. */
enum class MapDetailMode {
    VIEW_PLANNED_ROUTE
}
