package com.mimerio.aristonnet.android.home

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.ProfileActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The drawer's home item, the one the tests of the sections the drawer opens leave untried. */
@RunWith(AppTestRunner::class)
class HomeDrawerTest {

    @After
    fun tearDown() = DemoApp.stop()

    /** On a section the drawer opened (the profile), the drawer's home item goes back to the demo plant's home. */
    @Test
    fun homeItemGoesBackHome() {
        val profile = DemoApp.fromDrawer(DemoApp.signIn(), R.id.lytProfile)
        assertTrue(profile is ProfileActivity)
        assertTrue(DemoApp.fromDrawer(profile, R.id.lytItemHome) is HomeActivity)
    }
}
