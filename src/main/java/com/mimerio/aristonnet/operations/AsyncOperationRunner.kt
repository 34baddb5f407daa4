/*
 * Runs an operation on Dispatchers.Default when called from the main thread, and in the caller's
 * context otherwise.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.helpers.ThreadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsyncOperationRunner() : IAsyncOperationRunner {
    override suspend fun runAsync(operation: AsyncOperationBase) {
        // keep operations off the main thread
        if (ThreadHelper.isOnMainThread()) {
            // withContext suspends until the operation finishes.
            withContext(Dispatchers.Default) {
                operation.runAsync()
                return@withContext
            }
        }
        else {
            operation.runAsync()
        }
    }
}
