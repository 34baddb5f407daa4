package com.mimerio.aristonnet.android.home

import android.view.View
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.drawerItems
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The home's drawer opens each section of the demo plant. A class of its own, as the tests of one class share one JVM and so the
 * app's one Realm, where an earlier test's sign-in and changes leave the drawer without its user.
 */
@RunWith(AppTestRunner::class)
class HomeDrawerTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun drawerOpensEachSection() {
        val home = DemoApp.signIn()
        home.findViewById<View>(R.id.iconToolbarBurger).performClick()
        DemoApp.idle(300)
        val opened = mutableMapOf<String, String?>()
        for ((name, id) in drawerItems) {
            val item = home.findViewById<View>(id)
            if (item.visibility != View.VISIBLE) continue
            val before = DemoApp.dialog()
            item.performClick()
            DemoApp.idle(300)
            // The demo explains smart functions first, and answers guests with a message only.
            DemoApp.dialog()?.takeIf { it !== before }?.let { dialog ->
                opened["$name dialog"] = DemoApp.texts(dialog.window!!.decorView).joinToString()
                confirm()
            }
            opened[name] = DemoApp.nextActivity(1500)?.component?.className?.substringAfterLast('.')
        }
        assertEquals(mapOf(
            "home" to null, // already on the home: the drawer closes
            "timeProgram" to "ZonesSummaryActivity",
            "operativeMode" to "OperativeModeActivity",
            "smartFunctions dialog" to "Demo smart body info, Demo smart title info, OK",
            "smartFunctions" to "SmartFunctionsActivity",
            "plantSettings" to "PlantSettingsActivity",
            "hotWater" to "DhwActivity",
            "consumption" to "ConsumptionActivity",
            "guests dialog" to "Info, Function not supported in demo, OK",
            "guests" to null,
            "profile" to "ProfileActivity",
            "support" to "SupportActivity",
            "assistance" to "AssistanceActivity"), opened)
    }
}
