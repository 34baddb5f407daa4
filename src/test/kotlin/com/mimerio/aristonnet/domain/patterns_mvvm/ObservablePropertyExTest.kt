package com.mimerio.aristonnet.domain.patterns_mvvm

import com.mimerio.aristonnet.AppTestRunner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Runs on the app's runner: the property collects its own flow on the main thread. */
@RunWith(AppTestRunner::class)
class ObservablePropertyExTest {
    @Test
    fun sharedFlowGetsTheAssignedValue() {
        val property = ObservablePropertyEx(0)
        property.value = 5
        assertEquals(5, runBlocking { withTimeoutOrNull(2_000) { property.sharedFlow.first() } })
    }
}
