package se.talrolor.garraro.data.managers

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/** The app's Firestore collections and documents. User documents are those of the signed-in user. */
object FirestoreManager {
    private val db get() = FirebaseFirestore.getInstance()
    private val uid get() = FirebaseAuth.getInstance().currentUser?.uid

    fun getUserRef(userId: String): DocumentReference = db.collection("users").document(userId)

    fun getPublicUserRef(userId: String): DocumentReference = db.collection("publicUsers").document(userId)

    val rideSessionsCollection get() = db.collection("rideSessions")

    /** The signed-in user's subscription document, or null when no one is signed in. */
    val userPremiumSubscriptionRef: DocumentReference?
        get() = uid?.let { getUserRef(it).collection("private").document("premiumSubscription") }

    suspend fun getUserPremiumSubscriptionSnap(): DocumentSnapshot? =
        try { userPremiumSubscriptionRef?.get()?.await() } catch (e: Exception) { null }
}
