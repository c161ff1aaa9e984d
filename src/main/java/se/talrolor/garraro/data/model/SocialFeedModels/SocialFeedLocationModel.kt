/*
 * Holds optional location attributes and converts them to and from a string-keyed map, with both
 * directions using the same SocialFeedLocationFields keys (fieldName and field return one string).
 */
package se.talrolor.garraro.data.model.SocialFeedModels

import com.google.firebase.firestore.GeoPoint

data class SocialFeedLocationModel(

    var coordinate: GeoPoint? = null,

    var language: String? = null,

    var region: String? = null,

    var country: String? = null,

    var city: String? = null
) {
    /**
     * Safe casts leave a property null when its key is missing or holds a value of another type,
     * rather than throwing.
     */
    constructor(data: HashMap<String, Any>) : this() {
        this.coordinate = data[SocialFeedLocationFields.COORDINATE.fieldName] as? GeoPoint
        this.language = data[SocialFeedLocationFields.LANGUAGE.fieldName] as? String
        this.region = data[SocialFeedLocationFields.REGION.fieldName] as? String
        this.country = data[SocialFeedLocationFields.COUNTRY.fieldName] as? String
        this.city = data[SocialFeedLocationFields.CITY.fieldName] as? String
    }

    /**
     * Every key is written, including those whose property is null, which appear as entries with
     * null values.
     */
    fun getData(): HashMap<String, Any?> {
        return hashMapOf(
            SocialFeedLocationFields.COORDINATE.field to this.coordinate,
            SocialFeedLocationFields.LANGUAGE.field to this.language,
            SocialFeedLocationFields.REGION.field to this.region,
            SocialFeedLocationFields.COUNTRY.field to this.country,
            SocialFeedLocationFields.CITY.field to this.city
        )
}
}
