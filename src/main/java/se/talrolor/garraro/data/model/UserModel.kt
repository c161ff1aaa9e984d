/*
 * Holds a user's profile parsed from a stored document and also serves as a friend-list entry
 * through its friendship fields. As a Parcelable, it can be passed between Android components.
 */
package se.talrolor.garraro.data.model

import android.os.Parcelable
import com.google.firebase.Timestamp
import kotlinx.parcelize.Parcelize

/**
 * A user's profile. distanceUnit is a [DistanceUnit] name. In a friends list, id, displayName,
 * profileImg, sinceDate and accepted describe the friendship.
 */
@Parcelize
data class UserModel(
    var userId: String? = null,
    var firstName: String = "",
    var lastName: String = "",
    var bio: String? = null,
    var memberSince: Timestamp? = null,
    var isPrivate: Boolean = false,
    var selectedLocation: String? = null,
    var distanceUnit: String? = null,
    var isPremium: Boolean = false,
    var id: String? = null,
    var displayName: String? = null,
    var profileImg: String? = null,
    var sinceDate: Timestamp? = null,
    var accepted: Boolean = false
) : Parcelable {
    /**
     * With only a first name, the trailing space is trimmed, and two empty names give an empty
     * string.
     */
    val fullName: String get() = "$firstName $lastName".trim()

    /** A complete profile has both names and a profile image. */
    fun isComplete(hasProfileImage: Boolean) = firstName.isNotBlank() && lastName.isNotBlank() && hasProfileImage

    companion object {
        /**
         * Gives null only when there is no map. Missing fields take their defaults, and the
         * friendship fields are never read here.
         */
        fun parseFromFirebase(id: String?, data: Map<String, Any?>?): UserModel? = data?.let {
            // userId comes from the id passed in, not from the map.
            UserModel(
                userId = id,
                firstName = it["firstName"] as? String ?: "",
                lastName = it["lastName"] as? String ?: "",
                bio = it["bio"] as? String,
                memberSince = it["memberSince"] as? Timestamp,
                isPrivate = it["isPrivate"] as? Boolean ?: false,
                selectedLocation = it["selectedLocation"] as? String,
                distanceUnit = it["distanceUnit"] as? String,
                isPremium = it["isPremium"] as? Boolean ?: false
            )
        }
    }
}
