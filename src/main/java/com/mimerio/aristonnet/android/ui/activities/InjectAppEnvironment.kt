/*
 * Resolves IAppEnvironment from Koin at once and returns the instance itself rather than a lazy
 * delegate.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * A KoinScopeComponent resolves from its own scope so it can see scoped definitions, and any other
 * component uses the root scope.
 */
internal fun KoinComponent.injectAppEnvironment(qualifier: Qualifier? = null, parameters: (() -> ParametersHolder)? = null) : IAppEnvironment =
    (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get(IAppEnvironment::class, qualifier, parameters)
