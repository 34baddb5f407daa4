/*
 * Gives Koin a definition function that returns an AsyncOperationRunner typed as
 * IAsyncOperationRunner, so consumers depend only on the interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.operations.AsyncOperationRunner
import com.mimerio.aristonnet.operations.IAsyncOperationRunner


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the AsyncOperationRunner to be used
 */
internal object AsyncOperationRunnerDefinition: Function2<Scope, ParametersHolder, IAsyncOperationRunner> {
    /**
     * Scope and parameters are unused, and each call constructs a new runner.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IAsyncOperationRunner = AsyncOperationRunner()
}
