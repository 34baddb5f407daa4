/*
 * Answers requests for IAppForegroundStateManager with a new MyActivityManager, which therefore
 * implements that interface; no Application or other dependency is taken from the scope.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppForegroundStateManagerProvider : Function2<Scope, ParametersHolder, IAppForegroundStateManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IAppForegroundStateManager {
        return MyActivityManager()
    }
}
