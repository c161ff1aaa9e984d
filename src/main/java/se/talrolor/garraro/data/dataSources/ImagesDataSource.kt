/*
 * Keeps an injected AuthTokenManager; declares no methods or other members.
 */
package se.talrolor.garraro.data.dataSources

import javax.inject.Inject
import se.talrolor.garraro.data.managers.AuthTokenManager

class ImagesDataSource @Inject constructor(private val authTokenManager: AuthTokenManager)
