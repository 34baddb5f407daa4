/*
 * Koin definition that builds a new WheSlpDataSynchronizationExecutor on each call; its priority
 * is fixed at MEDIUM here rather than read from the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.WheSlpDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val WheSlpDataSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, WheSlpDataSynchronizationExecutor> =
    { _, _ -> WheSlpDataSynchronizationExecutor(eExecutorPriority.MEDIUM) }
