/*
 * Works out whether the most recent stored login must accept country-specific terms, and sends the
 * acceptance through the account proxy. When that call succeeds, it records the acceptance flag on
 * that stored login.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IAccountProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPrivacyUserService
import org.koin.core.component.inject

class PrivacyUserService : ServiceBase(), IPrivacyUserService {
    private val accountProxy by inject<IAccountProxy>()

    override suspend fun sendUserAcceptedConditions(): Boolean {
        val authToken = appState.authToken
        val result = accountProxy.acceptCountrySpecificTermsAndConds(authToken)

        if (result.success) {
            // The stored login changes only when the proxy call succeeds, so after a failed call
            // userMustAcceptConditions keeps returning true.
            val login = database.loginRealm.tryGetMostRecent()
            login?.acceptCountrySpecificTermsAndConds = true
            database.loginRealm.addOrUpdate(login)
            return true
        }
        return false
    }

    override fun userMustAcceptConditions(): Boolean {
        // With no stored login there is nothing to accept. A null country code never matches the
        // list, and a null acceptance flag counts as not accepted.
        val login = database.loginRealm.tryGetMostRecent() ?: return false
        return countryCodes.contains(login.countryCode?.uppercase()) &&
                !login.isCat() &&
                login.acceptCountrySpecificTermsAndConds != true
    }

    companion object {
        val countryCodes = listOf("CN", "HK", "MO")
    }
}
