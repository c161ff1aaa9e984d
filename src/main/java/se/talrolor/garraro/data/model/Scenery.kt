package se.talrolor.garraro.data.model

/** What a route or segment passes through; fieldName is the stored value. */
enum class Scenery(override val fieldName: String) : FieldEnum {
    COAST("coast"), FOREST("forest"), CITY("city"), FIELDS("fields"), MOUNTAIN("mountain");

    fun toEventParameterKey() = when (this) {
        COAST -> EventParameterKey.sceneryCoast
        FOREST -> EventParameterKey.sceneryForest
        CITY -> EventParameterKey.sceneryCity
        FIELDS -> EventParameterKey.sceneryFields
        MOUNTAIN -> EventParameterKey.sceneryMountain
    }
}
