/*
 * Koin definition that builds a new DataSynchronizationEngine on each call and exposes it only as
 * IDataSynchronizationEngine; the scope and parameters are ignored.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.DataSynchronizationEngine
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DataSynchronizationEngineDefinition: Function2<Scope, ParametersHolder, IDataSynchronizationEngine> = { _, _ ->
    DataSynchronizationEngine()
}
