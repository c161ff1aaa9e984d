/*
 * A parcelable media entry for a recorded route, built from a Route, from a stored key-value map
 * or from defaults, and written back out as a map by getData. Each constructor ends in the primary
 * one, so init tags every instance with the route media type. Both links are derived from id.
 * getData stores created as a Firebase Timestamp, and the map constructor accepts that form back,
 * as well as a plain Date.
 */
package se.talrolor.garraro.data.model

import android.os.Parcelable
import com.google.firebase.Timestamp
import java.util.Date
import kotlinx.parcelize.Parcelize
import se.talrolor.garraro.data.model.SocialFeedModels.MediaType

@Parcelize
class RouteMediaModel(
    var duration: Long = 0,
    var id: String = "",
    var name: String = "",
    var userId: String = "",
    var created: Date = Date()
) : MediaModel(), Parcelable {

    init {
        type = MediaType.ROUTE
    }

    /**
     * A null route id becomes an empty string, so both links then end in a bare slash. A missing
     * start timestamp falls back to the current time.
     */
    constructor(route: Route) : this(
        duration = route.duration.toLong(),
        id = route.id ?: "",
        name = route.name,
        userId = route.userId,
        created = route.startTimestamp?.toDate() ?: Date()
    )

    override val url: String get() = "https://www.ride-share.example/routes/${id}"
    val reRideUrl: String get() = "https://www.ride-share.example/re-ride/${id}"

    /**
     * Only duration, id, name, userId and created are read. Created keeps the current time when
     * missing, and type comes from init.
     */
    constructor(data: HashMap<String, Any>) : this() {
        // Keys not matched below are ignored.
        for ((key, value) in data) {
            when (key) {
                // Only a Long is accepted, so a duration stored as an Int, such as 120, reads as
                // 0.
                Field.DURATION.fieldName -> duration = if (value is Long) value else 0

                Field.ID.fieldName -> id = value as? String ?: ""

                Field.NAME.fieldName -> name = value as? String ?: ""

                Field.USER_ID.fieldName -> userId = value as? String ?: ""

                // A Timestamp is tried first, then a Date. Anything else keeps the time set by the
                // primary constructor.
                Field.CREATED.fieldName -> created = (value as? Timestamp)?.toDate() ?: (value as? Date) ?: created
            }
        }
    }

    enum class Field(private val value: String) : FieldEnum {
        ID("id"),
        DURATION("duration"),
        NAME("name"),
        USER_ID("userId"),
        CREATED("created"),
        TYPE("type");

        override val fieldName: String get() = value
    }

    /**
     * These entries replace any base-map entries that use the same keys. The type entry is null
     * when type is unset.
     */
    override fun getData() = super.getData().apply {
        putAll(
            hashMapOf(
                Field.TYPE.fieldName to type?.type,
                Field.DURATION.fieldName to duration,
                Field.ID.fieldName to id,
                Field.NAME.fieldName to name,
                Field.USER_ID.fieldName to userId,
                Field.CREATED.fieldName to Timestamp(created)
            )
        )
    }
}
