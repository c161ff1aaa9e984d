/*
 * Callback reporting which drive route mode the user picked in the sheet.
 */
package se.talrolor.garraro.ui.common

interface DriveRouteModePickerBottomSheetClickListener {
    fun optionClicked(mode: DriveRouteMode)
}
