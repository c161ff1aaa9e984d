package se.talrolor.garraro.data.model

import java.io.Serializable

/** An emergency contact; id is null until it is stored. */
data class IceModel(var name: String = "", var phoneNumber: String = "", var id: String? = null) : Serializable {
    fun toMap(): Map<String, Any> = mapOf("name" to name, "phoneNumber" to phoneNumber)
}
