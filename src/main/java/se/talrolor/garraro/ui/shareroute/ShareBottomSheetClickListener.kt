/*
 * Receives the share item a user picks, along with the media to share.
 */
package se.talrolor.garraro.ui.shareroute

import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.model.MediaModel

interface ShareBottomSheetClickListener {
    fun onItemSelected(item: ShareItem, mediaModel: MediaModel)
}
