/*
 * Lists the three button modes that PlaceBottomSheetViewModel picks between.
 */
package se.talrolor.garraro.ui.places

enum class PlaceBottomSheetPlanningButtonsState {
    DEFAULT,
    PLANNING,
    NAVIGATION,
}
