/*
 * Exposes the route settings and the premium status to the route settings sheet as state flows,
 * and forwards the three avoid toggles to TripPlannerManager. It keeps no state of its own, so
 * every read and write goes straight to the manager or to the subscription repository.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

class RouteSettingsBottomSheetViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
    premiumSubscriptionRepository: PremiumSubscriptionRepository
) : ViewModel() {

    val routeSettings: StateFlow<RouteSettings> = tripPlannerManager.routeSettings

    /**
     * isPremium() is called once, when the view model is built, and that one flow is kept.
     */
    val isPremium: StateFlow<Boolean> = premiumSubscriptionRepository.isPremium()

    fun updateAvoidFerries(avoidFerries: Boolean) = tripPlannerManager.updateAvoidFerries(avoidFerries)

    fun updateAvoidTolls(avoidTolls: Boolean) = tripPlannerManager.updateAvoidTolls(avoidTolls)

    fun updateAvoidUnpaved(avoidUnpaved: Boolean) = tripPlannerManager.updateAvoidUnpaved(avoidUnpaved)
}
