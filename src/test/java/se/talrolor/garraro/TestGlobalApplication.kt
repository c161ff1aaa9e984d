package se.talrolor.garraro

import android.Manifest
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app's GlobalApplication as a phone starts it: the manifest's normal permissions, such as
 * INTERNET, are granted at install, and the manifest's content providers (FirebaseInitProvider)
 * start before the Application's onCreate. Robolectric leaves both to the test.
 */
class TestGlobalApplication : GlobalApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$packageName.firebaseinitprovider")
        super.onCreate()
    }
}
