/*
 * Builds the holiday proxy that callers receive: the plain BsbHolidayProxy sits inside an
 * auth-token-renewal wrapper.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.BsbHolidayProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbHolidayProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.BsbHolidayProxyWithAuthTokenRenewal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BsbHolidayProxyProvider : (Scope, ParametersHolder) -> IBsbHolidayProxy {
    /**
     * Callers only get the wrapper; the inner BsbHolidayProxy is created here and held nowhere
     * else in this code.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): IBsbHolidayProxy =
        BsbHolidayProxyWithAuthTokenRenewal(BsbHolidayProxy())
}
