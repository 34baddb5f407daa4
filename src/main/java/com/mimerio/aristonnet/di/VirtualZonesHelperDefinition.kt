/*
 * Koin definition function that supplies IVirtualZonesHelper as VirtualZonesHelper wrapped in
 * VirtualZonesHelperCache.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.helpers.VirtualZonesHelper
import com.mimerio.aristonnet.helpers.VirtualZonesHelperCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VirtualZonesHelperDefinition : Function2<Scope, ParametersHolder, IVirtualZonesHelper> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IVirtualZonesHelper {
		// Callers receive the cache wrapper, so each call goes to VirtualZonesHelperCache first,
		// and the inner VirtualZonesHelper is reachable only through it.
		return VirtualZonesHelperCache(VirtualZonesHelper())
	}
}
