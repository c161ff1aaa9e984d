package se.talrolor.garraro.data.model

/** A rider's stars for a route, 0 to 5 each. */
data class RatingModel(var funny: Int = 0, var scenery: Int = 0, var roadConditions: Int = 0)
