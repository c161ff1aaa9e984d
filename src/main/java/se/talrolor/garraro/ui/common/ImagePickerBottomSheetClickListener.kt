/*
 * Callback reporting which image source the user picked in the sheet.
 */
package se.talrolor.garraro.ui.common

import se.talrolor.garraro.data.managers.ImagePickerOption

interface ImagePickerBottomSheetClickListener {
    fun optionClicked(option: ImagePickerOption)
}
