/*
 * Wraps a real IAccountProxy and, per call, either forwards to it or answers with canned data,
 * depending on the inherited appState.demoMode flag. In demo mode every method reports success
 * with status 200 and ignores its arguments. Only login delays and builds a filled account, whose
 * name depends on appSettings.brand. The class keeps no state beyond the wrapped proxy.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.dto.AccountDto
import com.mimerio.aristonnet.data.remote.dto.LoginRequestDto
import com.mimerio.aristonnet.data.remote.dto.LoginResultDto
import com.mimerio.aristonnet.data.remote.dto.NewMobileAppUserSessionDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IAccountProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class AccountProxyDemo(private val accountProxy: IAccountProxy) : ProxyDemoBase(), IAccountProxy {
    override suspend fun login(request: LoginRequestDto, secure: Boolean): ProxyResultWithT<LoginResultDto> {
        // The flag is read on each call, so switching demo mode affects the next request without
        // rebuilding this proxy.
        if (!appState.demoMode) return accountProxy.login(request, secure)

        // Suspends 100 ms in demo mode only; the forwarded path gets no extra delay.
        delay(100)
        val result: LoginResultDto
        // Only eBrand.Elco takes this branch and every other brand falls to else. Both branches
        // return the same "authTokenDemo" token and differ only in the account name.
        if (appSettings.brand == eBrand.Elco) {
            result = LoginResultDto().also {
                it.authToken = "authTokenDemo"
                it.account = AccountDto().also {acc->
                    acc.firstName = "Max"
                    acc.lastName = "Mustermann"
                }
            }
        }
        else {
            result = LoginResultDto().also {
                it.authToken = "authTokenDemo"
                it.account = AccountDto().also {acc->
                    acc.firstName = "Mario"
                    acc.lastName = "Rossi"
                }
            }
        }
        // The request and secure flag are never read in demo mode, so any credentials log in.
        return ProxyResultWithT(true, 200, result)
    }

    override suspend fun newMobileAppUserSession(
        authToken: AuthToken,
        session: NewMobileAppUserSessionDto
    ): ProxyResultWithT<Unit> {
        // The session DTO is discarded in demo mode, and unlike login there is no delay.
        if (!appState.demoMode) return accountProxy.newMobileAppUserSession(authToken, session)
        return ProxyResultWithT(true, 200, Unit)
    }

    override suspend fun getMyAccount(authToken: AuthToken): ProxyResultWithT<AccountDto> {
        if (!appState.demoMode) return accountProxy.getMyAccount(authToken)
        // A default AccountDto with no fields set, unlike the named account login returns.
        val result = AccountDto()

        return ProxyResultWithT(true, 200, result)
    }

    override suspend fun acceptCountrySpecificTermsAndConds(authToken: AuthToken): ProxyResultWithT<Unit> {
        if (!appState.demoMode) return accountProxy.acceptCountrySpecificTermsAndConds(authToken)
        return ProxyResultWithT(true, 200, Unit)
    }

    override suspend fun acceptGdprTermsAndConds(authToken: AuthToken): ProxyResultWithT<Unit> {
        if (!appState.demoMode) return accountProxy.acceptGdprTermsAndConds(authToken)
        return ProxyResultWithT(true, 200, Unit)
    }
}
