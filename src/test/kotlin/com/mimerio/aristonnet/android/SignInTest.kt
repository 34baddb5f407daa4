package com.mimerio.aristonnet.android

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mimerio.aristonnet.android.ui.activities.LoginActivity
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Method
import java.nio.file.Files

/** Signing in on LoginActivity: the message for an empty user name. */
@RunWith(SignInTest.HostRunner::class)
class SignInTest {

    /**
     * Android creates the manifest's content providers (FirebaseInitProvider) before Application.onCreate,
     * and gives a fresh install its own empty files folder: Realm on the JVM keeps its files in user.dir.
     */
    class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        private val userDir = System.getProperty("user.dir")

        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            val environment = (sandbox as AndroidSandbox).testEnvironment
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
                .invoke(environment, true)
            System.setProperty("user.dir", Files.createTempDirectory("signin-app").toString())
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }

        override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
            super.afterTest(method, bootstrappedMethod)
            System.setProperty("user.dir", userDir)
        }
    }

    /** What a phone has built in: the key store and a device id. */
    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    @After
    fun tearDown() {
        System.clearProperty("app.serverUrl")
        System.clearProperty("app.connectivityUrl")
        // The next test's application starts Koin again.
        stopKoin()
    }

    @Test
    fun emptyUserNameShowsItsMessage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.txtUserName).setText("")
        activity.findViewById<EditText>(R.id.txtPassword).setText("password")
        activity.findViewById<View>(R.id.btnLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val message = activity.getString(R.string.msgInvalidUser)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains(message))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    private fun texts(view: View): List<String> {
        val own = (view as? TextView)?.text?.toString()?.trim()
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return listOfNotNull(own) + (children ?: emptyList())
    }
}
