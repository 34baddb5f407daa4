/*
 * Chooses Holiday among the drawer's operating modes, sets an end date with
 * DemoApp.pickHolidayEnd, and confirms with OK, which leads back to HomeActivity. The test waits
 * until the home shows the end date, then taps the home's delete button and waits until the date
 * is gone.
 */
package com.mimerio.aristonnet.android.hotwater

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Holiday from the home drawer's operating modes: an end date is set, shown on home, and cancelled there. */
@RunWith(AppTestRunner::class)
class HolidayTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun holidayWithEndDateIsSetShownOnHomeAndCancelled() {
        val home = DemoApp.signIn()
        DemoApp.tapOperatingMode(home, "Holiday")
        val holiday = DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity

        val picker = DemoApp.pickHolidayEnd(holiday)
        // DatePicker months count from 0, hence the +1; the home is expected to show day first,
        // while the holiday screen, checked next, shows month first.
        val until = "%02d/%02d/%d".format(picker.dayOfMonth, picker.month + 1, picker.year)
        assertEquals("%02d/%02d/%d".format(picker.month + 1, picker.dayOfMonth, picker.year), holiday.findViewById<TextView>(R.id.txtDate).text.toString())
        holiday.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(HomeActivity::class.java.name, DemoApp.nextActivity()?.component?.className)
        assertTrue(DemoApp.settles { DemoApp.texts(home).contains(until) })

        home.findViewById<View>(R.id.btnDeleteHoliday).performClick()
        assertTrue(DemoApp.settles { !DemoApp.texts(home).contains(until) })
    }
}
