/*
 * Koin definition function that supplies IBsbPlantDataProxy as the plain BsbPlantDataProxy inside
 * BsbPlantDataProxyWithAuthTokenRenewal.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.BsbPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.BsbPlantDataProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BsbPlantDataProxyDefinition : Function2<Scope, ParametersHolder, IBsbPlantDataProxy> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IBsbPlantDataProxy {
		// Callers hold only the outer wrapper, so each call reaches BsbPlantDataProxy through it.
		// The scope and parameters are unused.
		return BsbPlantDataProxyWithAuthTokenRenewal(BsbPlantDataProxy())
	}
}
