/*
 * Decorates an account proxy so that calls carrying an auth token can recover from one rejected
 * attempt. Each such method forwards to the wrapped proxy. Only when the reply's status is 405
 * Method Not Allowed does it ask the token to renew through the base class's renewalService, then
 * repeat the same call once. If renewal reports failure, the first result is returned unchanged.
 * The retry's result is returned whatever its status, so there is never a second renewal.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.AccountDto
import com.mimerio.aristonnet.data.remote.dto.LoginRequestDto
import com.mimerio.aristonnet.data.remote.dto.LoginResultDto
import com.mimerio.aristonnet.data.remote.dto.NewMobileAppUserSessionDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IAccountProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class AccountProxyWithAuthTokenRenewal(
    private val accountProxy: IAccountProxy
) : ProxyWithAuthTokenRenewalBase(), IAccountProxy {
    /**
     * Login sends no token, so it is passed straight through with no renewal step.
     */
    override suspend fun login(request: LoginRequestDto, secure: Boolean): ProxyResultWithT<LoginResultDto> {
        return accountProxy.login(request, secure)
    }

    override suspend fun newMobileAppUserSession(
        authToken: AuthToken,
        session: NewMobileAppUserSessionDto
    ): ProxyResultWithT<Unit> {
        // Any status other than 405, whether success or another error, is returned after this
        // single call.
        val initialResult = accountProxy.newMobileAppUserSession(authToken, session)
        if (initialResult.statusCode != HttpStatusCode.MethodNotAllowed)
            return initialResult

        // The retry reuses the same authToken instance, so it differs from the first call only by
        // whatever tryRenewAsync changed on that token.
        if (!authToken.tryRenewAsync(renewalService.value))
            return initialResult

        // A second 405 here is returned to the caller as is.
        return accountProxy.newMobileAppUserSession(authToken, session)
    }

    override suspend fun getMyAccount(authToken: AuthToken): ProxyResultWithT<AccountDto> {
        val initialResult = accountProxy.getMyAccount(authToken)
        if (initialResult.statusCode != HttpStatusCode.MethodNotAllowed)
            return initialResult

        if (!authToken.tryRenewAsync(renewalService.value))
            return initialResult

        return accountProxy.getMyAccount(authToken)
    }

    override suspend fun acceptCountrySpecificTermsAndConds(authToken: AuthToken): ProxyResultWithT<Unit> {
        val initialResult = accountProxy.acceptCountrySpecificTermsAndConds(authToken)
        if (initialResult.statusCode != HttpStatusCode.MethodNotAllowed)
            return initialResult

        if (!authToken.tryRenewAsync(renewalService.value))
            return initialResult

        return accountProxy.acceptCountrySpecificTermsAndConds(authToken)
    }

    override suspend fun acceptGdprTermsAndConds(authToken: AuthToken): ProxyResultWithT<Unit> {
        val initialResult = accountProxy.acceptGdprTermsAndConds(authToken)
        if (initialResult.statusCode != HttpStatusCode.MethodNotAllowed)
            return initialResult

        if (!authToken.tryRenewAsync(renewalService.value))
            return initialResult

        return accountProxy.acceptGdprTermsAndConds(authToken)
    }
}
