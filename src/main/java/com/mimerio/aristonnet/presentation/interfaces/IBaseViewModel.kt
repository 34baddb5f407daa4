/*
 * Defines what every view model shares: the Realm database, an async operation queue, read-only
 * app state and the app environment. Because it extends the datastore's entity change listener,
 * implementations can receive entity changes.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue

interface IBaseViewModel: IDatastore.EntityChangeListener {
    val database: IRealmDatabase
    val operationQueue: IAsyncOperationQueue
    val appState: IReadOnlyAppState
    val appEnvironment: IAppEnvironment

    /**
     * Start and stop are a pair that controls when this view model gets entity change callbacks.
     */
    fun startListeningDbEvents()
    fun stopListeningDbEvents()
}
