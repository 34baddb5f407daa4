/*
 * Base for synchronization executors: it shares a coroutine scope bound to one Job and gets the
 * operation queue, environment and Realm database from Koin. Subclasses call the cancellation
 * check between steps.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class DataSynchronizationExecutorBase(override val priority: eExecutorPriority) : KoinComponent,
    IDataSynchronizationExecutor {

    var cancellationTokenSource: Job = Job()
    /**
     * Cancelling cancellationTokenSource cancels this scope; assigning a new Job later does not
     * rebind it.
     */
    var mCancellationToken = CoroutineScope(Dispatchers.Default + cancellationTokenSource)
    val operationQueue: IAsyncOperationQueue by inject()
    val appEnvironment: IAppEnvironment by inject()
    val database: IRealmDatabase by inject()

    /**
     * Throws first if the scope's Job is cancelled. If not, it suspends one second and then throws
     * if the queue still has pending work. Coroutines treat that exception as normal cancellation.
     */
    protected suspend fun throwTaskCanceledExceptionIfNeeded() {
        mCancellationToken.ensureActive()

        // Wait a second, then cancel only if operations are still pending
        delay(1000)

        if (operationQueue.anyPendingOperations()) {
            throw CancellationException()
        }

    }

}
