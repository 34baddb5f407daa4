package com.mimerio.aristonnet.android.start

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Signing in against the stand-in cloud server (stubs/server/CloudServerStandIn.java), started on a free port. */
@RunWith(AppTestRunner::class)
class StandInSignInTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun standInSignInEndsOnThePlantsHome() {
        val shown = DemoApp.signInAtTheStandIns()
        assertEquals(HomeVelisActivity::class.java, shown.javaClass)
        // The stand-in's water heater: 45 degrees, 2 of 4 showers available.
        assertTrue(DemoApp.texts(shown).containsAll(listOf("45°", "2/4")))
        assertEquals(listOf("STANDIN0001"), GlobalContext.get().get<IRealmDatabase>().whePlantRealm.getAll()!!.map { it.gatewayId })
    }

    /** The user opens the app again, leaves the splash screen while it signs in and comes back: the plant's home opens once. */
    @Test
    fun leavingTheSplashWhileItSignsInAndComingBackOpensTheHomeOnce() {
        DemoApp.signInAtTheStandIns()
        val app = RuntimeEnvironment.getApplication()
        DemoApp.open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, DemoApp.nextActivity()!!).setup()
        splash.pause().stop().restart().resume()
        val first = DemoApp.nextActivity(30_000)
        val second = DemoApp.nextActivity(5_000)
        splash.pause().stop().destroy()
        assertEquals(HomeVelisActivity::class.java.name, first?.component?.className)
        assertNull(second)
    }
}
