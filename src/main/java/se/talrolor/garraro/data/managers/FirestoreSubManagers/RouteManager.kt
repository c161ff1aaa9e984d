/*
 * Handles ride-related data in Firebase: route images in Cloud Storage under
 * routes/{routeId}/images, the user's saved-ride count, and planned-route documents. Planned-route
 * writes all pass through write. It brackets the Firestore task with onLoading(true) and
 * onLoading(false), then reports success with the route id or the error. After a save or update,
 * setupEditedPlannedRouteListener can hold the loading state until the backend marks the route as
 * having an image.
 */
package se.talrolor.garraro.data.managers.FirestoreSubManagers

import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.storage.FirebaseStorage
import se.talrolor.garraro.data.local.UploadableRouteImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlannedRouteField

/** Saved rides' images and count, and the user's planned routes. */
object RouteManager {
    private fun routeImageRef(routeId: String, mediaRef: String) = FirebaseStorage.getInstance().reference.child("routes/$routeId/images/$mediaRef")

    fun uploadRouteImageWithCallback(routeId: String, image: UploadableRouteImage, callback: (Boolean) -> Unit) {
        routeImageRef(routeId, image.mediaRef).putBytes(image.data).addOnCompleteListener { callback(it.isSuccessful) }
    }

    fun deleteRouteImagesWithoutCallback(routeId: String, uuids: List<String>) {
        // Deletion assumes each stored image is named by its uuid plus .jpg; results are not
        // awaited and failures are not reported.
        uuids.forEach { routeImageRef(routeId, "$it.jpg").delete() }
    }

    /** Posts how many rides the user has saved. */
    fun loadUserSavedRoutes(savedRoutes: MutableLiveData<Int>) {
        val userId = AuthManager.currentUser?.uid ?: return
        // A server-side count aggregate, converted from Long to Int; nothing is posted when signed
        // out or when the query fails.
        FirestoreManager.routeCollection.whereEqualTo("userId", userId).count().get(AggregateSource.SERVER)
            .addOnSuccessListener { savedRoutes.postValue(it.count.toInt()) }
    }

    /** Reports success once the route's map image is there (made by the backend after a save). */
    fun setupEditedPlannedRouteListener(plannedRouteId: String, callback: UpdateCallback): ListenerRegistration {
        // Loading starts at once and stays on through snapshots without the image. The listener
        // keeps firing until the caller removes it with the returned registration, so onSuccess
        // can come more than once.
        callback.onLoading(true)
        return FirestoreManager.plannedRouteCollection.document(plannedRouteId).addSnapshotListener { snapshot, error ->
            if (error != null) {
                callback.onLoading(false)
                callback.onError(error)
            } else if (snapshot?.get(PlannedRouteField.HAS_IMAGE.field) == true) {
                callback.onLoading(false)
                callback.onSuccess(plannedRouteId)
            }
        }
    }

    fun savedPlannedRoute(plannedRoute: PlannedRoute, callback: UpdateCallback) {
        // The auto id is made locally before the write, so the new route's id is known for
        // onSuccess.
        val ref = FirestoreManager.plannedRouteCollection.document()
        write(ref.id, callback) { ref.set(plannedRoute.getSaveData(false)) }
    }

    fun updatePlannedRoute(plannedRoute: PlannedRoute, callback: UpdateCallback) {
        // A route without an id fails at once, with no loading calls; Firestore's update also
        // fails when the document does not exist.
        val id = plannedRoute.id ?: return callback.onError(IllegalArgumentException("The planned route has no id"))
        write(id, callback) { FirestoreManager.plannedRouteCollection.document(id).update(plannedRoute.getSaveData(true)) }
    }

    fun deletePlannedRoute(plannedRoute: PlannedRoute, callback: UpdateCallback) {
        val id = plannedRoute.id ?: return callback.onError(IllegalArgumentException("The planned route has no id"))
        write(id, callback) { FirestoreManager.plannedRouteCollection.document(id).delete() }
    }

    /**
     * onLoading(false) always comes before the outcome callback.
     */
    private fun write(id: String, callback: UpdateCallback, task: () -> com.google.android.gms.tasks.Task<Void>) {
        callback.onLoading(true)
        task().addOnCompleteListener {
            callback.onLoading(false)
            if (it.isSuccessful) callback.onSuccess(id) else callback.onError(it.exception)
        }
    }
}
