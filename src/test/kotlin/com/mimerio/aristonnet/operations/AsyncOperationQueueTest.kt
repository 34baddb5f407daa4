package com.mimerio.aristonnet.operations

import android.app.Application
import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eAppRatingType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileAppReviewManager
import com.mimerio.aristonnet.data.remote.services.interfaces.eAppReviewEvents
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The queue runs its operations in order, reports a failed one and keeps running after it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AsyncOperationQueueTest {
    private object NoReview : IMobileAppReviewManager {
        override var event = eAppReviewEvents.None
        override var requestType = eAppRatingType.Hard
        override var correlationId = ""
        override fun tryStartReview(withDelay: Int) {}
        override fun queuedOperation(operation: AsyncOperationBase) {}
        override suspend fun ensureInitialized() {}
        override fun signOut() {}
    }

    private val snapshot = AppStateSnapshot("GW1", eProductType.Hea, 0, AuthToken.none, null, false, true)
    private lateinit var queue: AsyncOperationQueue

    @Before
    fun setUp() {
        startKoin {
            modules(module {
                single<IMobileAppReviewManager> { NoReview }
                single<IAsyncOperationRunner> { AsyncOperationRunner() }
            })
        }
        queue = AsyncOperationQueue()
    }

    @After
    fun tearDown() {
        queue.stop()
        stopKoin()
    }

    private fun op(tag: String, ran: MutableList<String>, success: Boolean) =
        DelegateAsyncOperation(snapshot, tag, { _ ->
            synchronized(ran) { ran.add(tag) }
            // A delegate's own result is ignored: it fails by throwing.
            if (!success) throw IllegalStateException(tag)
            ResultInfo.success()
        }, false, true, false)

    @Test
    fun runsInOrderReportsFailureAndGoesOn() {
        val ran = mutableListOf<String>()
        val failed = CountDownLatch(1)
        queue.trackableOperationFailed = { failed.countDown() }
        queue.start()

        val first = op("first", ran, true)
        val broken = op("broken", ran, false)
        queue.enqueue(first)
        queue.enqueue(broken)

        assertTrue(failed.await(10, TimeUnit.SECONDS))
        runBlocking { withTimeout(10_000) { first.task.await(); runCatching { broken.task.await() } } }
        assertEquals(listOf("first", "broken"), synchronized(ran) { ran.toList() })
        assertTrue(first.result.success)
        assertFalse(broken.result.success)
        assertEquals(listOf<AsyncOperationBase>(broken), queue.failedTrackableOperations().toList())

        // Trying again: a new operation runs and clears the failure list.
        val retry = op("retry", ran, true)
        queue.enqueue(retry)
        runBlocking { withTimeout(10_000) { retry.task.await() } }
        assertTrue(retry.result.success)
        assertEquals(listOf("first", "broken", "retry"), synchronized(ran) { ran.toList() })
        assertTrue(queue.failedTrackableOperations().isEmpty())
    }
}
