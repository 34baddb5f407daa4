/*
 * Koin-style factory that ignores its scope and parameters and returns a new ScreenClassName on
 * each call, typed as IScreenClassName.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.infrastructure.IScreenClassName
import com.mimerio.aristonnet.presentation.infrastructure.ScreenClassName

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScreenClassNameProvider : (Scope, ParametersHolder) -> IScreenClassName {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IScreenClassName =
        ScreenClassName()
}
