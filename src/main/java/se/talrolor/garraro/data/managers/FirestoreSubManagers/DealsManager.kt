package se.talrolor.garraro.data.managers.FirestoreSubManagers

import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.DealModel

/** Deals shown between the social feed's posts. */
object DealsManager {
    /** An empty list when they can't be read. */
    fun getDeals(callback: (ArrayList<DealModel>) -> Unit) {
        FirestoreManager.dealsCollection.get().addOnCompleteListener { task ->
            callback(task.takeIf { it.isSuccessful }?.result?.mapTo(ArrayList()) { DealModel(it["minIndex"] as? Long, it["maxIndex"] as? Long) } ?: arrayListOf())
        }
    }
}
