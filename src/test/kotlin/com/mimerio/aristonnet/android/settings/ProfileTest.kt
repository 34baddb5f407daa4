/*
 * Signs in to the demo, opens the profile from the home screen and checks what it shows and what
 * it refuses. openProfile taps the home's profile row and fails unless a ProfileActivity opens.
 * assertRefused checks the notice a row shows, checks that no screen opened, then closes the
 * notice.
 */
package com.mimerio.aristonnet.android.settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.ProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Profile, the plants of the account and guests, from the demo's home. */
@RunWith(AppTestRunner::class)
class ProfileTest {
    @After fun tearDown() = DemoApp.stop()

    @Test fun profileShowsTheUser() {
        val profile = openProfile(DemoApp.signIn())
        assertEquals("Mario Rossi", profile.findViewById<TextView>(R.id.txtUserName).text.toString())
        assertTrue(DemoApp.texts(profile).containsAll(listOf("Manage plants", "Privacy policy")))
    }

    /** The demo refuses what needs the user's real account: privacy page, plant management and guests. */
    @Test fun demoRefusesAccountFunctions() {
        val home = DemoApp.signIn()
        val profile = openProfile(home)
        for (row in listOf(R.id.lytPrivacy, R.id.lytManagePlants)) {
            profile.findViewById<View>(row).performClick()
            assertRefused("Functionality not supported in demo mode")
        }
        // The guest row's notice has different wording from the other two rows, so it is checked
        // outside the loop.
        profile.findViewById<View>(R.id.lytGuest).performClick()
        assertRefused("Function not supported in demo")
    }

    private fun openProfile(home: Activity): Activity {
        home.findViewById<View>(R.id.lytProfile).performClick()
        val profile = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(profile is ProfileActivity)
        return profile
    }

    private fun assertRefused(message: String) {
        // Gives the tapped row's notice 200 ms to appear before it is read; the !! fails the test
        // if none came.
        DemoApp.idle(200)
        val dialog = DemoApp.dialog()!!
        assertTrue(DemoApp.texts(dialog.window!!.decorView).contains(message))
        // A null after waiting 300 ms means the tapped row started no screen.
        assertNull(DemoApp.nextActivity(300))
        // Dismissed, so the next row's check cannot find this notice still showing.
        dialog.dismiss()
    }
}
