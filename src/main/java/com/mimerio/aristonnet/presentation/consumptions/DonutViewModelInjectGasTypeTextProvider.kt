package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Captures the Koin getter with its [Qualifier] and parameters; the instance is resolved from the
 * component's own scope, or from the root scope otherwise.
 */
fun DonutViewModelInjectGasTypeTextProvider(
    thisInject: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
    ): () -> IGasTypeTextProvider = {
    (if (thisInject is KoinScopeComponent) thisInject.scope else thisInject.getKoin().scopeRegistry.rootScope)
        .get<IGasTypeTextProvider>(qualifier, parameters)
}
