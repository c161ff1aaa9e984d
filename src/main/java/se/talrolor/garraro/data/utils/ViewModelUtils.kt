/*
 * Edits the list held by a MutableLiveData in place, then posts that same list so observers are
 * notified; also copies inclusive-end sublists.
 */
package se.talrolor.garraro.data.utils

import androidx.lifecycle.MutableLiveData

/**
 * An index of -1 appends; any other index inserts there and shifts later items. A null list stays
 * null, and null is posted.
 */
fun <T> appendToMutableList(liveList: MutableLiveData<ArrayList<T>>, newItem: T, index: Int = -1) {
    val currentList = liveList.value
    if (index == -1) {
        currentList?.add(newItem)
    } else {
        currentList?.add(index, newItem)
    }
    liveList.postValue(currentList)
}

fun <T> removeFromMutableList(liveList: MutableLiveData<ArrayList<T>>, item: T) {
    val currentList = liveList.value
    currentList?.remove(item)
    liveList.postValue(currentList)
}

/**
 * Both indices are clamped to size, and endIndex is inclusive, so size 5 with 1 and 3 copies items
 * 1 to 3.
 */
fun <T> ArrayList<T>.getSubArrayList(startIndex: Int, endIndex: Int): ArrayList<T> {
    val safeFromIndex = startIndex.coerceAtMost(size)
    val safeToIndex = (endIndex + 1).coerceAtMost(size)
    return ArrayList(subList(safeFromIndex, safeToIndex))
}
