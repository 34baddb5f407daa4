/*
 * Koin definition that builds a new GalevoDataSynchronizationExecutor on each call; its priority
 * is fixed at MEDIUM here rather than read from the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.GalevoDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GalevoDataSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, GalevoDataSynchronizationExecutor> =
    { _, _ -> GalevoDataSynchronizationExecutor(eExecutorPriority.MEDIUM) }
