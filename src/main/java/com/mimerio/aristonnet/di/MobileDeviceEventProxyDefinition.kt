/*
 * Koin definition function that supplies the undecorated MobileDeviceEventProxy as the
 * IMobileDeviceEventProxy implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.MobileDeviceEventProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileDeviceEventProxy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MobileDeviceEventProxyDefinition : Function2<Scope, ParametersHolder, IMobileDeviceEventProxy> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IMobileDeviceEventProxy {
        // Returns the concrete proxy directly with no renewal or demo wrapper, and ignores the
        // scope and parameters.
        return MobileDeviceEventProxy()
    }
}
