/*
 * Parcelable motorcycle record, filled in place from a stored map.
 */
package se.talrolor.garraro.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A user's motorcycle: cc is the engine size and mileage in kilometers. */
@Parcelize
data class MCModel(
    var vehicleId: String? = null,
    var brand: String? = null,
    var model: String? = null,
    var hasImage: Boolean? = null,
    var cc: Int = 0,
    var mileage: Int = 0
) : Parcelable {
    /**
     * Overwrites the fields in place and leaves vehicleId alone. cc and mileage accept any Number,
     * so a Long 600 becomes 600, and a missing one resets to 0.
     */
    fun parse(data: Map<String, Any?>) {
        brand = data["brand"] as? String
        model = data["model"] as? String
        hasImage = data["hasImage"] as? Boolean
        cc = (data["cc"] as? Number)?.toInt() ?: 0
        mileage = (data["mileage"] as? Number)?.toInt() ?: 0
    }
}
