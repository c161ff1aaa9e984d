/*
 * Encodes the link with ZXing into a 512 by 512 QR bitmap, caches it per link, and shows it in a
 * dark rounded dialog between the title and the link text.
 */
package se.talrolor.garraro.ui.components

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import se.talrolor.garraro.R

/** What the QR code dialog shows: a title and the link the code stands for. */
data class QrCodeData(
    val title: String,
    val link: String
)

/** A dialog with the title of [data] and its link as a QR code and as text; tapping outside or back dismisses it. */
@Composable
fun QrCodeDialog(data: QrCodeData, onDismiss: () -> Unit) {
    /**
     * Keyed on the link, so encoding runs only when the link changes, not on every recomposition.
     */
    val code = remember(data.link) {
        val bits = QRCodeWriter().encode(data.link, BarcodeFormat.QR_CODE, 512, 512)
        // The array is filled row by row: index it maps to column it % 512 and row it / 512, so
        // 513 is column 1, row 1. Set modules become black and all others white, as ARGB colours
        // for createBitmap.
        Bitmap.createBitmap(IntArray(512 * 512) { if (bits[it % 512, it / 512]) Color.BLACK else Color.WHITE }, 512, 512, Bitmap.Config.ARGB_8888).asImageBitmap()
    }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.colorBackgroundDark), RoundedCornerShape(16.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = data.title, style = heading04TextStyle(WeightStyle.BOLD, R.color.textColor))
            // The 512 pixel bitmap is scaled into a 240 dp square, and the string resource gives
            // it an accessibility description.
            Image(code, stringResource(R.string.qr_code), Modifier.size(240.dp))
            Text(text = data.link, style = bodyTextStyle(WeightStyle.REGULAR, R.color.textColor))
        }
    }
}
