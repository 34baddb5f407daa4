/*
 * Ties the async operation queue's running time to this Android service. The queue is resolved
 * from Koin on first use, started in onCreate and stopped in onDestroy. The service allows no
 * binding, and start commands only ask the system not to recreate it after the process is killed.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

class AsyncOperationQueueService: Service(), KoinComponent {
    /**
     * Resolved lazily, so Koin is first queried when onCreate starts the queue.
     */
    private val asyncOperationQueue: IAsyncOperationQueue by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope: Scope
        // Takes the service's own scope only if it is a KoinScopeComponent, and the root scope
        // otherwise.
        if (this is KoinScopeComponent) {
            scope = this.scope

        }
        else {
            scope = this.getKoin().scopeRegistry.rootScope
        }

        scope.get<IAsyncOperationQueue>()
    }

    override fun onCreate() {
        super.onCreate()
        asyncOperationQueue.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        asyncOperationQueue.stop()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind; the service can only be started.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY tells the system not to restart the service if it is killed while no
        // start intents are pending.
        return START_NOT_STICKY
    }
}
