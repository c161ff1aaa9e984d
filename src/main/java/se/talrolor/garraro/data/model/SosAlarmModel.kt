package se.talrolor.garraro.data.model

/** The contact the SOS alarm calls. */
data class SosAlarmModel(var firstName: String = "", var lastName: String = "", var phoneNumber: String = "")
