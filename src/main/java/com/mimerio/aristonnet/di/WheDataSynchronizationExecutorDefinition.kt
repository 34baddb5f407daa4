/*
 * Koin definition that builds a new WheDataSynchronizationExecutor on each call with a fixed
 * MEDIUM priority, ignoring the scope and the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.WheDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val WheDataSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, WheDataSynchronizationExecutor> =
    { _, _ -> WheDataSynchronizationExecutor(eExecutorPriority.MEDIUM) }
