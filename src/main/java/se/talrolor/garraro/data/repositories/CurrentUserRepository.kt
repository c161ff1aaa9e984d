package se.talrolor.garraro.data.repositories

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/** The signed-in user's data for the onboarding and search screens (their view models are not in the app yet). */
@Singleton
class CurrentUserRepository @Inject constructor(dispatcher: CoroutineDispatcher)
