/*
 * Koin definition that builds a new WheSeDataSynchronizationExecutor on each call; its priority is
 * fixed at MEDIUM here rather than read from the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.WheSeDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val WheSeDataSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, WheSeDataSynchronizationExecutor> =
    { _, _ -> WheSeDataSynchronizationExecutor(eExecutorPriority.MEDIUM) }
