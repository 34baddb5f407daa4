/*
 * Koin definition function that builds the IZoneProxy as a three-layer chain around the concrete
 * ZoneProxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.ZoneProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.ZoneProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.ZoneProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZoneProxyDefinition : Function2<Scope, ParametersHolder, IZoneProxy> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IZoneProxy {
		// Calls go through ZoneProxyWithAuthTokenRenewal, then ZoneProxyDemo, then ZoneProxy. This
		// is the same nesting order used for the bus-error and data-item proxies.
		return ZoneProxyWithAuthTokenRenewal(ZoneProxyDemo(ZoneProxy()))
	}
}
