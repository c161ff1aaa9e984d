/*
 * Looks up the user's download URL in storage, holds it in Compose state, and lets Coil load it,
 * cropped into a circle. Until the URL arrives, and whenever it is null or fails to load, the
 * placeholder drawable is shown.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.StorageManager

/**
 * A user's round profile image, fetched from the user's storage image; users without one show the
 * placeholder. Premium users get a ring in the primary colour.
 */
@Composable
fun ProfileAvatar(
    userId: String,
    size: Int,
    isPremium: Boolean,
    modifier: Modifier = Modifier,
    greyedOutImageAlpha: Float = 1f
) {
    // Keyed on userId, so a new user restarts the lookup. The value is reset to null first, so the
    // previous user's picture is not shown while the new URL loads.
    val imageUrl = produceState<String?>(null, userId) {
        value = null
        // current is cleared on dispose, so a URL that arrives after userId has changed, or after
        // the avatar has left composition, is ignored. Only a success listener is set, so a failed
        // lookup leaves null and the placeholder stays.
        var current = true
        StorageManager.getUserImageRef(userId).downloadUrl.addOnSuccessListener { if (current) value = it.toString() }
        awaitDispose { current = false }
    }
    // The ring is drawn after clip and within the given size, so it covers the image's edge
    // instead of adding 2 dp. The alpha applies to both ring and image.
    Box(
        modifier = modifier
            .size(size.dp)
            .clip(CircleShape)
            .then(if (isPremium) Modifier.border(2.dp, colorResource(R.color.colorPrimary), CircleShape) else Modifier)
            .alpha(greyedOutImageAlpha)
    ) {
        AsyncImage(
            model = imageUrl.value,
            contentDescription = null,
            modifier = Modifier.size(size.dp),
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.profile_placeholder),
            error = painterResource(R.drawable.profile_placeholder),
            fallback = painterResource(R.drawable.profile_placeholder)
        )
    }
}
