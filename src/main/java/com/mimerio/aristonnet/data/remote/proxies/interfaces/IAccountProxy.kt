/*
 * Declares the account calls: logging in, reading the signed-in account, accepting two sets of
 * terms, and registering a mobile app session.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.AccountDto
import com.mimerio.aristonnet.data.remote.dto.LoginRequestDto
import com.mimerio.aristonnet.data.remote.dto.LoginResultDto
import com.mimerio.aristonnet.data.remote.dto.NewMobileAppUserSessionDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IAccountProxy {
    /**
     * Only login takes no AuthToken, and secure is passed on for the implementation to apply.
     */
    suspend fun login(
        request: LoginRequestDto,
        secure: Boolean
    ): ProxyResultWithT<LoginResultDto>

    suspend fun getMyAccount(authToken: AuthToken): ProxyResultWithT<AccountDto>
    suspend fun acceptGdprTermsAndConds(authToken: AuthToken): ProxyResultWithT<Unit>
    suspend fun acceptCountrySpecificTermsAndConds(authToken: AuthToken): ProxyResultWithT<Unit>
    suspend fun newMobileAppUserSession(
        authToken: AuthToken,
        session: NewMobileAppUserSessionDto
    ): ProxyResultWithT<Unit>
}
