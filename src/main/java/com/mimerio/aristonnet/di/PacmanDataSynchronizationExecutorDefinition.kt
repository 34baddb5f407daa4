/*
 * Koin definition that builds a new PacmanDataSynchronizationExecutor at MEDIUM priority; because
 * it is internal, only code in the same module can use it.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.PacmanDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PacmanDataSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, PacmanDataSynchronizationExecutor> =
    { _, _ -> PacmanDataSynchronizationExecutor(eExecutorPriority.MEDIUM) }
