/*
 * Keeps the user's premium status, a loading flag and the latest subscription record in state
 * flows for callers to observe. startPremiumSubscriptionListener registers a Firestore snapshot
 * listener on the user's subscription document. Each snapshot is parsed, mirrored into shared
 * preferences and a user-plan property, and then pushed into the flows, which ends loading.
 * setPremiumAfterPurchase marks the user premium locally until a later snapshot overwrites it.
 */
package se.talrolor.garraro.data.repositories

import com.google.firebase.firestore.ListenerRegistration

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import se.talrolor.garraro.data.Analytics.UserPlan
import se.talrolor.garraro.data.enums.SubscriptionState
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.UserProperty
import se.talrolor.garraro.data.model.UserSubscription
import se.talrolor.garraro.data.services.UserPropertyService

@Singleton
class PremiumSubscriptionRepository @Inject constructor(
    private val dispatcher: CoroutineDispatcher,

    private val sharedPrefManager: SharedPrefManager,
    ) {

    private val _isPremium: MutableStateFlow<Boolean> = MutableStateFlow(false)
    fun isPremium(): StateFlow<Boolean> = _isPremium

    /**
     * Starts true so observers can tell "not yet known" apart from "not premium" until the first
     * snapshot or error arrives.
     */
    private val _isPremiumLoading: MutableStateFlow<Boolean> = MutableStateFlow(true)
    fun isPremiumLoading(): StateFlow<Boolean> = _isPremiumLoading

    private val _premiumUserSubscription: MutableStateFlow<UserSubscription?> = MutableStateFlow(null)
    val premiumUserSubscription: StateFlow<UserSubscription?> = _premiumUserSubscription

    private var premiumListener: ListenerRegistration? = null

    fun setPremiumAfterPurchase(userSubscription: UserSubscription?) {
        _isPremium.value = true
        // A null subscription still sets premium but leaves the previously stored record in place.
        userSubscription?.let { _premiumUserSubscription.value = it }
    }

    fun startPremiumSubscriptionListener() {
        // remove the previous listener before registering a new one
        premiumListener?.remove()
        // If the reference is null, no listener is registered and the loading flag stays true.
        premiumListener = FirestoreManager.userPremiumSubscriptionRef?.addSnapshotListener { snapshot, e ->

            if (e != null) {
                // On error only the loading flag changes; the premium and subscription flows keep
                // their previous values.
                _isPremiumLoading.value = false
                return@addSnapshotListener
            }

            val premiumUserSubscription = UserSubscription.createFromFirestoreData(snapshot?.data)

            // During a trial the user-plan property is left untouched.
            if (premiumUserSubscription?.state == SubscriptionState.TRIAL) {
                sharedPrefManager.setIsCurrentlyFreeTrial(true)
            } else {
                val userPlan = if (premiumUserSubscription?.active == true) UserPlan.PREMIUM else UserPlan.FREE
                UserPropertyService.set(UserProperty.USER_PLAN, userPlan.plan)
                sharedPrefManager.setIsCurrentlyFreeTrial(false)
            }

            // A null parse result counts as not premium.
            _isPremium.value = premiumUserSubscription?.active ?: false
            _premiumUserSubscription.value = premiumUserSubscription
            _isPremiumLoading.value = false
        }
    }

    /**
     * One-shot read that never updates the flows; it returns null when no snapshot is available.
     */
    suspend fun getPremiumSubscription(): UserSubscription? {
        val snap = FirestoreManager.getUserPremiumSubscriptionSnap() ?: return null
        return UserSubscription.createFromFirestoreData(snap.data)
    }
}
