/*
 * Analytics parameter keys; each entry's name is the key logged, so renaming one changes the key
 * recorded from then on.
 */
package se.talrolor.garraro.data.model

@Suppress("EnumEntryName")
enum class EventParameterKey {
    averageSpeed,
    beenPremiumFor,
    conditionyRating,
    funnyRating,
    isPublic,
    likeType,
    picuresAdded,
    postContentType,
    postId,
    productId,
    routeUserId,
    sceneryCity,
    sceneryCoast,
    sceneryFields,
    sceneryForest,
    sceneryMountain,
    sceneryRating,
    showStatistics,
    text,
    totalDistance,
    totalDistanceNumber,
    totalTime,
    totalTimeNumber,
    type,
    userId
}
