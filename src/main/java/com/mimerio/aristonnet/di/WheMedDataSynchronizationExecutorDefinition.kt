/*
 * Koin definition that builds a new WheMedDataSynchronizationExecutor on each call; its priority
 * is fixed at MEDIUM here rather than read from the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.WheMedDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val WheMedDataSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, WheMedDataSynchronizationExecutor> =
    { _, _ -> WheMedDataSynchronizationExecutor(eExecutorPriority.MEDIUM) }
