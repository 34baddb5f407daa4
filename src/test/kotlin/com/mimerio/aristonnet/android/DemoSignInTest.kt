package com.mimerio.aristonnet.android

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.LoginActivity
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Signing in as the demo user on LoginActivity ends on the demo plant's home screen. */
@RunWith(StartExample.HostRunner::class)
class DemoSignInTest {

    @After
    fun tearDown() {
        // The next test's application starts Koin again.
        stopKoin()
    }

    @Test
    fun demoUserEndsOnTheDemoPlantsHome() {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.txtUserName).setText("demo")
        activity.findViewById<EditText>(R.id.txtPassword).setText("demo")
        activity.findViewById<View>(R.id.btnLogin).performClick()

        assertEquals(HomeActivity::class.java.name, waitForNextActivity(40_000)?.component?.className)
    }

    private fun waitForNextActivity(millis: Long): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.takeIf { it.component != null }?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return null
    }
}
