/*
 * Base view model that gets the Realm database, read-only app state, async operation queue and app
 * environment from Koin; each injected property is a lazy delegate resolved on first access.
 * startListeningDbEvents first drops any earlier entity-listener registration, and only when a
 * current gateway exists registers this model and calls refresh. The entity callbacks and refresh
 * are empty hooks for subclasses. await suspends on an operation's task and logs any failure
 * instead of rethrowing.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.presentation.interfaces.IBaseViewModel
import java.util.concurrent.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class VwModelBase
    : VwModelWithMessage(), IBaseViewModel, IDatastore.EntityChangeListener, KoinComponent
{
    override val database by inject<IRealmDatabase>()

    override val appState by inject<IReadOnlyAppState>()

    override val operationQueue by inject<IAsyncOperationQueue>()

    override val appEnvironment by inject<IAppEnvironment>()

    override fun startListeningDbEvents() {

        // Clearing first means a model with no current gateway ends up not listening at all.
        stopListeningDbEvents()

        if (!appState.hasCurrentGateway)
            return

        database.startEntityListener(this)

        // Called after registration, so the subclass loads current data once listening has begun.
        refresh()
    }

    override fun stopListeningDbEvents() {
        database.removeEntityListener(this)
    }

    // No-op by default; subclasses override it to reload what they show.
    open fun refresh() {
    }

    override fun onEntityAdded(entity: IEntity) {
    }

    override fun onEntityChanged(entity: IEntity) {
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
    }

    override fun onEntityRemoved(entity: IEntity) {
    }

    // Kotlin's coroutine CancellationException is this same java.util.concurrent type, so
    // cancellation is also caught here. It is logged by operationId and the method returns
    // normally, like any other failure.
    open suspend fun await(op: AsyncOperationBase) {

        try {

            op.task.await()

        }
        catch (e: CancellationException) {
            LoggerUtils.error("BaseViewModel", "AsyncOperation cancelled: ${op.operationId}")
        }
        catch (e: Exception) {
            LoggerUtils.error("BaseViewModel", "Exception in await with AsyncOperation: ${op.operationId}")
        }
    }
}
