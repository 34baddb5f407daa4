package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.cloud.StandInCloud
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The synchronization rounds the app runs in the foreground, signed in at the stand-in cloud. */
@RunWith(AppTestRunner::class)
class DataSynchronizationEngineLoopTest {
    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun backInTheAppAfterAMinuteTheHomeShowsWhatTheCloudNowReads() {
        val home = StandInCloud.signIn()
        assertTrue(DemoApp.texts(home).toString(), DemoApp.texts(home).contains("45°"))
        // Another phone of the user switches the water heater to Fahrenheit: the cloud now reads the tank as 113.
        StandInCloud.ask("v2/remote/plants/STANDIN0001/measurementSystem", body = "1")
        // The user leaves the app for longer than the minute the app keeps the plant's data, then comes back to the home.
        DemoApp.background()
        DemoApp.idle(61_000)
        DemoApp.controllerOf(home).restart().resume()
        val reached = DemoApp.settles(20_000) { DemoApp.texts(home).contains("113°") }
        assertTrue(DemoApp.texts(home).toString(), reached)
    }
}
