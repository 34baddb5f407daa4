/*
 * Koin definition that builds a new GeofenceSynchronizationExecutor on each call with a fixed
 * MEDIUM priority, ignoring the scope and the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.GeofenceSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GeofenceSynchronizationExecutorDefinition: Function2<Scope, ParametersHolder, GeofenceSynchronizationExecutor> =
    { _, _ -> GeofenceSynchronizationExecutor(eExecutorPriority.MEDIUM) }
