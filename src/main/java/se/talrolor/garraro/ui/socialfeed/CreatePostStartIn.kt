/*
 * Maps a stored field string to a start mode, falling back to NONE for null or unknown values.
 */
package se.talrolor.garraro.ui.socialfeed

enum class CreatePostStartIn(val field: String) {
    TEXT("text"), IMAGE("image"), VIDEO("video"), NONE("none");

    companion object {
        fun fromField(value: String?): CreatePostStartIn {
            return values().find { it.field == value } ?: NONE
        }
    }
}
