package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/** The signed-in user. */
object AuthManager {
    val currentUser: FirebaseUser?
        get() = FirebaseAuth.getInstance().currentUser

    /** Refreshes the user's token; false when no one is signed in or the user is no longer valid. */
    fun forceRefreshTokenEnsureSignedIn(callback: (Boolean) -> Unit) {
        currentUser?.getIdToken(true)?.addOnCompleteListener { callback(it.isSuccessful) } ?: callback(false)
    }

    /** Signs out and starts the app over from its launcher screen. */
    fun signOut(activity: Activity) {
        FirebaseAuth.getInstance().signOut()
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        activity.finish()
    }

    /** The results of sign-in screens come here; with no sign-in provider SDK in the app there are none to handle. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
