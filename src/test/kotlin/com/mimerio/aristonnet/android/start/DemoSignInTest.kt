package com.mimerio.aristonnet.android.start

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** Signing in as the demo user on the sign-in screen. */
@RunWith(AppTestRunner::class)
class DemoSignInTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun demoSignInEndsOnTheDemoPlantsHomeAndFillsRealmWithTheDemoPlants() {
        assertEquals(HomeActivity::class.java, DemoApp.signIn().javaClass)
        val database = GlobalContext.get().get<IRealmDatabase>()
        val demo = GlobalContext.get().get<IDemoEnvironment>()
        assertEquals(demo.demoPlants.map { it.gatewayId }.toSet(), database.plantRealm.getAll()!!.map { it.gatewayId }.toSet())
        assertEquals(demo.wheDemoPlants.map { it.gatewayId }.toSet(), database.whePlantRealm.getAll()!!.map { it.gatewayId }.toSet())
    }
}
