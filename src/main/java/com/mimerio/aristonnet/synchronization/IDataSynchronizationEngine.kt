/*
 * Lifecycle control for the synchronization engine, plus a single on-demand run.
 */
package com.mimerio.aristonnet.synchronization

interface IDataSynchronizationEngine  {
    fun start()
    fun stop()
    fun pause(): AutoCloseable
    suspend fun singleExecute()
}
