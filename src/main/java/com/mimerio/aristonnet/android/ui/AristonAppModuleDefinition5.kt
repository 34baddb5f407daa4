/*
 * Koin definition that creates a RemoteAccessControlManager through its no-argument constructor;
 * the return type is the concrete class, so consumers resolve it by that class.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.infrastracture.RemoteAccessControlManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition5 : (Scope, ParametersHolder) -> RemoteAccessControlManager {
    override fun invoke(p1: Scope, p2: ParametersHolder): RemoteAccessControlManager = RemoteAccessControlManager()
}
