package se.talrolor.garraro.data.services

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the device's default network reaches the internet, kept up to date. */
@Singleton
class NetworkMonitor @Inject constructor(connectivityManager: ConnectivityManager) {
    private val _isConnected = MutableStateFlow(
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasInternet() == true
    )
    val isConnected = _isConnected.asStateFlow()

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                _isConnected.value = capabilities.hasInternet()
            }

            override fun onLost(network: Network) {
                _isConnected.value = false
            }
        })
    }

    private fun NetworkCapabilities.hasInternet() = hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
