package se.talrolor.garraro.data.local

/** A reason the rider gives for cancelling a crash alarm. */
data class CancelAlarmReason(val reason: String)
