/*
 * Koin definition that builds a new GswhDataSynchronizationExecutor on each call with a fixed
 * MEDIUM priority, ignoring the scope and the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.GswhDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GswhDataSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, GswhDataSynchronizationExecutor> =
    { _, _ -> GswhDataSynchronizationExecutor(eExecutorPriority.MEDIUM) }
