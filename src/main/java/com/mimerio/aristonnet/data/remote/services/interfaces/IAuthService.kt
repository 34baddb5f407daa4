/*
 * Defines the contract for signing in and out, accepting GDPR terms and building auth tokens.
 * Network calls suspend and wrap their outcome in IResultInfoWithT.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IAuthService
{
    // Success yields the AuthToken that the other services' calls take as their first argument.
    suspend fun signIn(usr: String, pwd: String, checkAppVersion: Boolean?) : IResultInfoWithT<AuthToken>
    suspend fun signOut(unsubscribeFromPushNotifications: Boolean) : IResultInfoWithT<Unit>

    suspend fun acceptGdprTermsAndConds(authToken: AuthToken): IResultInfoWithT<Unit>

    // Not suspending, and returns null when no token can be built from the login.
    fun createAuthToken(login: Login): AuthToken?

    suspend fun notifyNewMobileAppUserSessionIfNeeded()
}
