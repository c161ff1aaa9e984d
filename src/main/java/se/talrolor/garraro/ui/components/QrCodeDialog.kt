package se.talrolor.garraro.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import se.talrolor.garraro.R

/** What the QR code dialog shows: a title and the link the code stands for. */
data class QrCodeData(
    val title: String,
    val link: String
)

/** A dialog with the title and link of [data]; tapping outside or back dismisses it. */
@Composable
fun QrCodeDialog(data: QrCodeData, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.colorBackgroundDark), RoundedCornerShape(16.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = data.title, style = heading04TextStyle(WeightStyle.BOLD, R.color.textColor))
            Text(text = data.link, style = bodyTextStyle(WeightStyle.REGULAR, R.color.textColor))
        }
    }
}
