package com.mimerio.aristonnet.android

import android.app.Application
import android.view.LayoutInflater
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The resource apk that aapt builds loads, and the app's R classes resolve through it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun appRResolvesStringsAndLayouts() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)
        assertEquals(context.getString(R.string.wait), context.getString(com.mimerio.aristonnet.R.string.wait))
        val root = LayoutInflater.from(context).inflate(R.layout.wait_dialog, null)
        assertEquals("layout/wait_dialog_0", root.tag)
        assertEquals(context.getString(R.string.wait), root.findViewById<TextView>(R.id.txtMsg).text.toString())
    }
}
