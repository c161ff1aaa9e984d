package se.talrolor.garraro.ui.shareroute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.model.MediaModel

/**
 * The ways to share a route, planned route or post: one row per share item. A chosen item goes to
 * the listener and the sheet closes.
 */
class ShareBottomSheetDialogFragment(
    private val mediaModel: MediaModel? = null,
    private val listener: ShareBottomSheetClickListener? = null
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (a restored process or a new configuration), the sheet has
        // nothing to share and no one to tell: it closes.
        if (listener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.share_bottom_sheet, container, false)
        val itemsContainer = view.requireViewById<LinearLayout>(R.id.share_items)
        // Re-riding is only offered for tracked routes; sharing an image nowhere, as no caller makes one.
        ShareItem.entries.filter { it != ShareItem.SHARE_IMAGE && (it != ShareItem.RE_RIDE || mediaModel is se.talrolor.garraro.data.model.RouteMediaModel) }.forEach { item ->
            val row = inflater.inflate(R.layout.share_item, itemsContainer, false) as TextView
            row.setText(item.stringResource)
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconResource, 0, 0, 0)
            row.setSafeOnClickListener {
                mediaModel?.let { listener?.onItemSelected(item, it) }
                dismiss()
            }
            itemsContainer.addView(row)
        }
        return view
    }
}
