package se.talrolor.garraro

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** True when the active network can reach the internet. */
fun Context.hasInternetConnection(): Boolean {
    val manager = getSystemService(ConnectivityManager::class.java) ?: return false
    return manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}

/** Closes the soft keyboard opened for this fragment's view. */
fun Fragment.hideKeyboard() {
    val view = view ?: return
    requireContext().getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.isUsingNightMode(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** Shakes the view sideways, e.g. to point at a field that needs input. */
fun View.shake() {
    ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, 25f, -25f, 15f, -15f, 6f, -6f, 0f).setDuration(400).start()
}
