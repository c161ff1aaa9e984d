package se.talrolor.garraro.ui.main

import kotlinx.coroutines.flow.update

/**
 * Clears the QR code data once it's closed in the UI.
 */
class QrCodeClearAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // Repeated calls just leave the value null.
        activity.qrCodeData.update { null }
    }
}
