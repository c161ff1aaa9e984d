package se.talrolor.garraro.data.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

/** The notification channel the ride notification is posted to. */
object CustomTripNotification {
    const val CHANNEL_ID = "Current Tracking"

    fun setupNotification(context: Context) {
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
        )
    }
}
