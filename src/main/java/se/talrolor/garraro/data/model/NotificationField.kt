package se.talrolor.garraro.data.model

/** The keys of a push notification's data. */
enum class NotificationField(val rawValue: String) {
    NOTIFICATION_ID("notificationId"),
    EXTRA_ID("extraId"),
    ACTIVITY_ID("activityId"),
    NOTIFICATION_TYPE("notificationType")
}
