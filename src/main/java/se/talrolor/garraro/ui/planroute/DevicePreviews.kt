package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable on a phone in portrait and in landscape.
 */
@Preview(name = "Portrait", widthDp = 411, heightDp = 891)
@Preview(name = "Landscape", widthDp = 891, heightDp = 411)
annotation class DevicePreviews
