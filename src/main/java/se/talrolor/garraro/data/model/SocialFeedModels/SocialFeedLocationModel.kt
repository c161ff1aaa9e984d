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
     * A missing key, or a value of another type, leaves that property null instead of throwing.
     */
    constructor(data: HashMap<String, Any>) : this() {
        this.coordinate = data[SocialFeedLocationFields.COORDINATE.getFieldName()] as? GeoPoint
        this.language = data[SocialFeedLocationFields.LANGUAGE.getFieldName()] as? String
        this.region = data[SocialFeedLocationFields.REGION.getFieldName()] as? String
        this.country = data[SocialFeedLocationFields.COUNTRY.getFieldName()] as? String
        this.city = data[SocialFeedLocationFields.CITY.getFieldName()] as? String
    }

    /**
     * Every key is always present, and null properties are written as null values rather than left
     * out.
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
