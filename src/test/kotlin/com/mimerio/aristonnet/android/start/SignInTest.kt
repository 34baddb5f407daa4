package com.mimerio.aristonnet.android.start

import android.app.Activity
import android.view.View
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.LoginActivity
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start up to sign-in, and the messages for what sign-in refuses. A successful sign-in stays in the app's Realm for the
 * tests after it in the same JVM, so the sign-ins that succeed have their own classes (DemoSignInTest, StandInSignInTest).
 */
@RunWith(AppTestRunner::class)
class SignInTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun theSplashLeadsToSignIn() {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        var shown: Activity = DemoApp.open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var steps = 0
        // The launcher opens the splash screen, which opens the welcome screen; its sign-in opens the sign-in screen.
        while (shown !is LoginActivity && steps++ < 3) {
            shown.findViewById<View>(R.id.txtLogin)?.performClick()
            shown = DemoApp.open(DemoApp.nextActivity() ?: break)
        }
        assertEquals(LoginActivity::class.java, shown.javaClass)
    }

    @Test
    fun wrongPasswordShowsItsMessage() {
        DemoApp.startStandInCloud()
        val login = DemoApp.tapSignIn("user@example.com", "wrong")
        assertDialogShows(login.getString(R.string.msgAuthFailed))
    }

    @Test
    fun outdatedAppShowsTheUpgradeMessage() {
        System.setProperty("standin.outdatedApp", "true")
        try {
            DemoApp.startStandInCloud()
        } finally {
            System.clearProperty("standin.outdatedApp")
        }
        val login = DemoApp.tapSignIn("user@example.com", "password")
        assertDialogShows(login.getString(R.string.msgAppRequiresUpgrade))
    }

    @Test
    fun unreachableServerShowsItsMessage() {
        DemoApp.pointAtCloud(DemoApp.freePort())
        val login = DemoApp.tapSignIn("user@example.com", "password")
        assertDialogShows(login.getString(R.string.msgAuthFailed))
    }

    @Test
    fun emptyUserNameOrPasswordShowsItsMessage() {
        val noUser = DemoApp.tapSignIn("", "password")
        assertDialogShows(noUser.getString(R.string.msgInvalidUser))
        val noPassword = DemoApp.tapSignIn("user@example.com", "")
        assertDialogShows(noPassword.getString(R.string.msgInvalidPwd))
    }

    /** Waits for the sign-in's message (the server is asked up to 6 times); no screen opens. */
    private fun assertDialogShows(message: String) {
        val deadline = System.currentTimeMillis() + 20_000
        while (DemoApp.dialog()?.let { DemoApp.texts(it.window!!.decorView).contains(message) } != true && System.currentTimeMillis() < deadline)
            DemoApp.idle(100)
        assertTrue(DemoApp.texts(DemoApp.dialog()!!.window!!.decorView).contains(message))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
