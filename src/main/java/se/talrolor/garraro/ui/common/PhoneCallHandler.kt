/*
 * Places phone calls from an Activity. If CALL_PHONE is granted it starts ACTION_CALL with a tel:
 * URI; otherwise it requests the permission under code 10, or 11 for the emergency number. The
 * activity must forward its permission result to the matching handle method, which retries the
 * call once the permission is granted.
 */
package se.talrolor.garraro.ui.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import se.talrolor.garraro.data.managers.EmergencyManager
import se.talrolor.garraro.data.utils.isGranted
import se.talrolor.garraro.data.utils.requestPermissions

interface PhoneCallHandler {

    /**
     * requestCode must stay 10 for ordinary calls, because handlePermissionResultPhoneCall ignores
     * every other code.
     */
    fun onCall(activity: Activity, phoneNumber: String, requestCode: Int = 10) {
        if (activity.isGranted(Manifest.permission.CALL_PHONE)) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:$phoneNumber")
                )
            )
        } else {
            requestPermissions(
                activity,
                arrayOf(Manifest.permission.CALL_PHONE),
                requestCode
            )
        }
    }

    fun onCallEmergency(activity: Activity) {
        onCall(activity, EmergencyManager.emergencyNumber, 11)
    }

    /**
     * The number is not stored across the permission request, so the caller must pass the same
     * number again here.
     */
    fun handlePermissionResultPhoneCall(
        requestCode: Int,
        grantResults: IntArray,
        activity: Activity,
        phoneNumber: String,
    ) {
        // Only one permission is requested, so only the first result is checked. An empty array,
        // as from a cancelled request, does nothing.
        if (requestCode == 10 && grantResults.isNotEmpty()) {
            val phoneCallGranted = grantResults.first() == PackageManager.PERMISSION_GRANTED
            if (phoneCallGranted) onCall(activity, phoneNumber)
        }
    }

    fun handlePermissionResultEmergencyCall(
        requestCode: Int,
        grantResults: IntArray,
        activity: Activity
    ) {
        if (requestCode == 11 && grantResults.isNotEmpty()) {
            val phoneCallGranted = grantResults.first() == PackageManager.PERMISSION_GRANTED
            if (phoneCallGranted) onCallEmergency(activity)
        }
    }

}
