/*
 * Resolves RemoteAccessControlManager from Koin at once and returns the instance, not a lazy
 * delegate.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.RemoteAccessControlManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * A KoinScopeComponent looks the instance up in its own scope, and any other component uses the
 * root scope. Qualifier and parameters are passed on unchanged.
 */
internal fun KoinComponent.injectRemoteAccessControlManager(
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null
) : RemoteAccessControlManager = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get(RemoteAccessControlManager::class, qualifier, parameters)
