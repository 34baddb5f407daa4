package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import com.mimerio.aristonnet.data.remote.services.interfaces.ILoginWorkflowService
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin

/** Signed in as the demo user, one synchronization round queues its requests and returns. */
@RunWith(AppTestRunner::class)
class DataSynchronizationEngineLoopTest : KoinComponent {
    @Before
    fun setUp() = AndroidKeyStoreStandIn.install()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun oneRoundOnDemoData() = runBlocking {
        val queue: IAsyncOperationQueue = get()
        if (!queue.running) queue.start()
        val queued = mutableListOf<AsyncOperationBase>()
        val previous = queue.operationQueued
        queue.operationQueued = { op ->
            synchronized(queued) { queued.add(op) }
            previous?.invoke(op)
        }

        withTimeout(60_000) { get<ILoginWorkflowService>().login("demo", "demo", "1.0", "test") }
        val snapshot = get<IReadOnlyAppState>().takeSnapshot(0)
        assertTrue(snapshot.demoMode)
        assertTrue(snapshot.hasCurrentGateway)

        synchronized(queued) { queued.clear() }
        withTimeout(120_000) { get<IDataSynchronizationEngineLoop>().singleExecute() }
        assertTrue(synchronized(queued) { queued.isNotEmpty() })
    }
}
