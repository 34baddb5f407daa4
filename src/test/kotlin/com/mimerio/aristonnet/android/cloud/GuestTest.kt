/*
 * Manages a plant's guests through the app signed in at StandInCloud. openGuests goes from home
 * through the drawer to the guest list and waits for its wait dialog to close. invite fills in an
 * address and sends it, returning the open invite screen. One test then adds a guest and removes
 * them again, checking the list and its empty notice after each step. The other checks that a
 * malformed address is refused.
 */
package com.mimerio.aristonnet.android.cloud

import android.view.View
import android.widget.EditText
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.GuestActivity
import com.mimerio.aristonnet.android.ui.activities.GuestInviteActivity
import com.mimerio.aristonnet.android.ui.activities.GuestRemoveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Guests of the plant, signed in at the stand-in cloud (the demo refuses guests). */
@RunWith(AppTestRunner::class)
class GuestTest {

    /**
     * This stops right away, with no wait for the operation queue, unlike the boiler tests.
     */
    @After
    fun tearDown() = StandInCloud.stop()

    /** Home, drawer, Guests: the plant's guest list, once its wait dialog has closed. */
    private fun openGuests(): GuestActivity =
        (DemoApp.fromDrawer(StandInCloud.signIn(), R.id.lytGuest) as GuestActivity).also { DemoApp.settles { DemoApp.dialog() == null } }

    /**
     * Returns the invite screen without waiting, so each caller decides what the outcome must be.
     */
    private fun invite(guests: GuestActivity, email: String): GuestInviteActivity {
        guests.findViewById<View>(R.id.btnInviteNewGuest).performClick()
        val invite = StandInCloud.open(DemoApp.nextActivity()!!) as GuestInviteActivity
        invite.findViewById<EditText>(R.id.txtUserName).setText(email)
        // The tap only sends the invite; any dialog or finish comes later.
        invite.findViewById<View>(R.id.btnAddGuest).performClick()
        return invite
    }

    @Test
    fun aGuestInvitedByMailIsListedAndRemoved() {
        val guests = openGuests()
        val invite = invite(guests, "guest@example.com")
        // The invite screen finishing shows the address was accepted.
        assertTrue(DemoApp.settles { invite.isFinishing })
        // Coming back to the list gives it the chance to show the new guest.
        StandInCloud.comeBackTo(guests)
        assertTrue(DemoApp.settles { DemoApp.texts(guests).contains("guest@example.com") })
        // Once a guest is listed, the empty-list notice must not be visible.
        assertTrue(guests.findViewById<View>(R.id.txtNoGuest).visibility != View.VISIBLE)

        StandInCloud.rowWith(guests.window.decorView, "guest@example.com").performClick()
        val remove = StandInCloud.open(DemoApp.nextActivity()!!) as GuestRemoveActivity
        // The remove screen must show the address of the row tapped.
        assertEquals("guest@example.com", remove.findViewById<android.widget.TextView>(R.id.txtEmail).text.toString())
        remove.findViewById<View>(R.id.btnDenyPermission).performClick()
        // The removal asks for confirmation in a dialog. This waits until that dialog shows the OK
        // label.
        assertTrue(DemoApp.settles { DemoApp.dialog()?.let { DemoApp.find(it.window!!.decorView, remove.getString(R.string.ok)) } != null })
        StandInCloud.rowWith(DemoApp.dialog()!!.window!!.decorView, remove.getString(R.string.ok)).performClick()
        assertTrue(DemoApp.settles { remove.isFinishing })

        StandInCloud.comeBackTo(guests)
        // After the list comes back, the removed guest must be gone and the empty notice shown
        // again.
        assertTrue(DemoApp.settles { !DemoApp.texts(guests).contains("guest@example.com") })
        assertTrue(guests.findViewById<View>(R.id.txtNoGuest).visibility == View.VISIBLE)
    }

    @Test
    fun aMalformedMailIsRefused() {
        val guests = openGuests()
        val invite = invite(guests, "guest@example")
        // The address has nothing after its @ but a single name, so a dialog with msgInvalidEmail
        // must appear.
        assertTrue(DemoApp.settles { DemoApp.dialog()?.let { DemoApp.texts(it.window!!.decorView).contains(invite.getString(R.string.msgInvalidEmail)) } == true })
        // A refused address leaves the invite screen open.
        assertFalse(invite.isFinishing)
    }
}
