/*
 * Posts local notifications on a single General channel. It also records, in the signed-in user's
 * private notifications document, whether notifications are enabled on this device; signed out,
 * nothing is recorded.
 */
package se.talrolor.garraro.data.managers

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.SetOptions
import se.talrolor.garraro.R

/** The app's own notifications, and the user's subscription to the backend's push notifications. */
object NotificationHelper {
    private const val CHANNEL = "General"

    /** Tells the backend whether this user's device can be sent notifications now. */
    fun subscribe() {
        val enabled = NotificationManagerCompat.from(FirebaseApp.getInstance().applicationContext).areNotificationsEnabled()
        FirestoreManager.userNotificationsRef?.set(mapOf("pushNotificationsEnabled" to enabled), SetOptions.merge())
    }

    fun notify(context: Context, title: String, text: String) {
        // Without the notification permission, the call returns silently.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists leaves the user's settings unchanged, so this
        // runs on every call.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT))
        // The id is the title's hash, so a notification with the same title replaces the earlier
        // one; auto-cancel removes it when tapped.
        manager.notify(title.hashCode(), NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title).setContentText(text).setAutoCancel(true).build())
    }
}
