/*
 * Koin definition function that supplies IZoneService as ZoneService wrapped in
 * BsbZoneServiceDecorator.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.BsbZoneServiceDecorator
import com.mimerio.aristonnet.data.remote.services.ZoneService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZoneServiceDefinition : Function2<Scope, ParametersHolder, IZoneService> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IZoneService {
		// Consumers of IZoneService get the decorator, so every call reaches ZoneService only
		// through BsbZoneServiceDecorator.
		return BsbZoneServiceDecorator(ZoneService())
	}
}
