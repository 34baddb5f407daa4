/*
 * Koin definition that builds a new DataSynchronizationEngineLoop on each call; callers get it
 * through the IDataSynchronizationEngineLoop type, and the scope and parameters are ignored.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.synchronization.DataSynchronizationEngineLoop
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngineLoop

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DataSynchronizationEngineLoopDefinition: Function2<Scope, ParametersHolder, IDataSynchronizationEngineLoop> = { _, _ ->
    DataSynchronizationEngineLoop()
}
