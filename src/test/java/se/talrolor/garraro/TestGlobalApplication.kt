package se.talrolor.garraro

import android.Manifest
import org.robolectric.Shadows.shadowOf

/**
 * The app's GlobalApplication as a phone installs it: the manifest's normal permissions, such as
 * INTERNET, are granted at install, which Robolectric leaves to the test.
 */
class TestGlobalApplication : GlobalApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE)
        super.onCreate()
    }
}
