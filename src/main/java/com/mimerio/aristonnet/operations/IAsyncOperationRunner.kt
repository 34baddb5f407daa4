/*
 * Single entry point that runs one operation; as a suspend function it must be called from a
 * coroutine.
 */
package com.mimerio.aristonnet.operations

interface IAsyncOperationRunner {
    suspend fun runAsync(operation: AsyncOperationBase)
}
