/*
 * Names the map keys for location attributes; fieldName returns the same string as field,
 * satisfying FieldEnum.
 */
package se.talrolor.garraro.data.model.SocialFeedModels

import se.talrolor.garraro.data.model.FieldEnum

enum class SocialFeedLocationFields(val field: String) : FieldEnum {
    COORDINATE("coordinate"),
    LANGUAGE("language"),
    COUNTRY("country"),
    REGION("region"),
    CITY("city")
    ;

    override val fieldName get() = field
}
