/*
 * Supplies Koin with a new MyActivityManager; the scope and parameters are ignored, so every
 * invocation builds a fresh instance with no dependencies.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityManagerFactory : Function2<Scope, ParametersHolder, MyActivityManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MyActivityManager {
        return MyActivityManager()
    }
}
