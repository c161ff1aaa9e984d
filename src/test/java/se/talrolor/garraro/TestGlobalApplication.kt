package se.talrolor.garraro

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app's GlobalApplication as a phone starts it: the manifest's normal permissions, such as
 * INTERNET, are granted at install, and the manifest's content providers (FirebaseInitProvider)
 * start before the Application's onCreate; the phone is online, its network reaching the internet.
 * Robolectric leaves these to the test.
 */
class TestGlobalApplication : GlobalApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE)
        getSystemService(ConnectivityManager::class.java).let { c ->
            shadowOf(c).setNetworkCapabilities(c.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        }
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$packageName.firebaseinitprovider")
        super.onCreate()
    }
}
