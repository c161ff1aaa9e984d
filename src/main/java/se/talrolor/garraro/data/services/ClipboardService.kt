package se.talrolor.garraro.data.services

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class ClipboardService(private val context: Context) {
    fun copyTextToClipboard(text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
