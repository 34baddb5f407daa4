/*
 * Resolves IZoneService from Koin at once and returns the instance, not a lazy delegate.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * A KoinScopeComponent resolves from its own scope, and any other component falls back to the root
 * scope. Qualifier and parameters pass through as given.
 */
internal fun KoinComponent.injectZoneService(
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null
) : IZoneService = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get(IZoneService::class, qualifier, parameters)
