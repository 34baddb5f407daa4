/*
 * Supplies a Koin definition that ignores its scope and parameters and builds a new
 * BsbDataSynchronizationExecutor at eExecutorPriority.MEDIUM on each call.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.BsbDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val BsbDataSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, BsbDataSynchronizationExecutor> =
    { _, _ -> BsbDataSynchronizationExecutor(eExecutorPriority.MEDIUM) }
