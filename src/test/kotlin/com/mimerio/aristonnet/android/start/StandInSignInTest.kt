package com.mimerio.aristonnet.android.start

import android.view.View
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.GuideActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import server.CloudServerStandIn
import java.net.ServerSocket

/** Signing in against the stand-in cloud server (stubs/server/CloudServerStandIn.java), started on a free port. */
@RunWith(AppTestRunner::class)
class StandInSignInTest {

    @After
    fun tearDown() {
        System.clearProperty("app.serverUrl")
        System.clearProperty("app.connectivityUrl")
        DemoApp.stop()
    }

    @Test
    fun standInSignInEndsOnThePlantsHome() {
        pointAtStandIn()
        var shown = DemoApp.signIn("user@example.com", "password")
        // A first sign-in shows the guide; closing it opens the splash screen, which signs in again.
        if (shown is GuideActivity) {
            shown.findViewById<View>(R.id.skipTutorial).performClick()
            DemoApp.open(DemoApp.nextActivity(30_000)!!)
            shown = DemoApp.open(DemoApp.nextActivity(30_000)!!)
        }
        assertEquals(HomeVelisActivity::class.java, shown.javaClass)
        // The stand-in's water heater: 45 degrees, 2 of 4 showers available.
        assertTrue(DemoApp.texts(shown).containsAll(listOf("45°", "2/4")))
        assertEquals(listOf("STANDIN0001"), GlobalContext.get().get<IRealmDatabase>().whePlantRealm.getAll()!!.map { it.gatewayId })
    }

    companion object {
        /** Starts the stand-in cloud server on a free port and points the app at it. */
        fun pointAtStandIn() {
            val port = ServerSocket(0).use { it.localPort }
            CloudServerStandIn.main(arrayOf(port.toString()))
            System.setProperty("app.serverUrl", "http://localhost:$port")
            System.setProperty("app.connectivityUrl", "http://localhost:$port/generate_204")
        }
    }
}
