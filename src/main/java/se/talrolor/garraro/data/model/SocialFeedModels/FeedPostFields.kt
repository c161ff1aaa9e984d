/*
 * Names the fields of a feed post document and exposes them through FieldEnum.
 */
package se.talrolor.garraro.data.model.SocialFeedModels

import se.talrolor.garraro.data.model.FieldEnum

/** The keys of a feed post document. */
enum class FeedPostFields(val field: String) : FieldEnum {
    USER_ID("userId"),
    USER_NAME("userName"),
    TYPE("type"),
    TITLE("title"),
    DESCRIPTION("description"),
    LINK("link"),
    MEDIA("media"),
    CREATED("created"),
    UPDATED("updated"),
    NUMBER_OF_LIKES("numberOfLikes"),
    NUMBER_OF_COMMENTS("numberOfComments"),
    RANKING("ranking"),
    IS_HIDDEN("isHidden");

    /**
     * Returns field itself, so fieldName and field always give the same string for an entry.
     */
    override val fieldName: String get() = this.field
}
