/*
 * Creates the app foreground state manager for Koin, pulling the Application instance from the
 * scope that resolves it.
 */
package com.mimerio.aristonnet.android.ui

import android.app.Application

import com.mimerio.aristonnet.infrastructures.AppForegroundStateManager
import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppForegroundStateManagerFactory : Function2<Scope, ParametersHolder, IAppForegroundStateManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IAppForegroundStateManager {
        // scope.get throws if the scope cannot resolve an Application, so an Application
        // definition must be available before this one is resolved.
        return AppForegroundStateManager(scope.get<Application>())
    }
}
