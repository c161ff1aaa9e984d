package se.talrolor.garraro.data.model

/** Where a ride was recorded: its sensor log file and the device's time zone (offset in seconds). */
data class MetaData(val logFileName: String = "", val timeZone: String = "", val timeZoneOffset: Int = 0)
