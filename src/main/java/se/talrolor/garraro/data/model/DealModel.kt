package se.talrolor.garraro.data.model

/** A deal shown in the feed, somewhere between the posts at minIndex and maxIndex. */
data class DealModel(val minIndex: Long? = null, val maxIndex: Long? = null)
