package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Uses the component's own scope when it has one, otherwise the root scope.
fun KoinComponent.resolveDataItemService(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): IDataItemService = (if (this is KoinScopeComponent) scope
else getKoin().scopeRegistry.rootScope).get(qualifier, parameters)
