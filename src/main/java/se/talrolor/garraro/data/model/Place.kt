package se.talrolor.garraro.data.model

/** A point of interest riders suggested. */
data class Place(
    val id: String,
    val name: String,
    val category: PlaceCategory?,
    val location: Coordinate,
    val address: String? = null,
    val description: String? = null,
    val website: String? = null,
    val images: List<Image>? = null
)
