/*
 * Signs in as the demo user through DemoApp.signIn and checks two results. The home must end up
 * showing the boiler as the selected plant. Realm, taken from Koin's GlobalContext, must hold the
 * demo's plants in both of its plant tables.
 */
package com.mimerio.aristonnet.android.start

import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** Signing in as the demo user on the sign-in screen. */
@RunWith(AppTestRunner::class)
class DemoSignInTest {

    /**
     * Stops the demo app after the test so its session does not outlast it.
     */
    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun demoSignInEndsOnTheDemoPlantsHomeAndFillsRealmWithTheDemoPlants() {
        val home = DemoApp.signIn()
        assertEquals(HomeActivity::class.java, home.javaClass)
        // The selected plant label fills in after the home opens, so the test waits for "BOILER"
        // instead of reading the label once.
        assertTrue(DemoApp.settles { home.findViewById<TextView>(R.id.txtSelectedPlant).text.toString() == "BOILER" })
        // The names the drawer's plant list shows: the demo's three boilers and three water heaters.
        val database = GlobalContext.get().get<IRealmDatabase>()
        // Names are compared as sets, so neither order nor a repeated name changes the result;
        // getAll()!! fails the test if the table gives null.
        assertEquals(setOf("Boiler", "HP", "Hybrid"), database.plantRealm.getAll()!!.map { it.name }.toSet())
        assertEquals(setOf("Demo water heater", "Demo heat pump water heater", "Super efficient demo"),
            database.whePlantRealm.getAll()!!.map { it.name }.toSet())
    }
}
