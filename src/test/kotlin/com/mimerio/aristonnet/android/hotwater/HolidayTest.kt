package com.mimerio.aristonnet.android.hotwater

import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

/** Holiday from the home drawer's operating modes: an end date is set, shown on home, and cancelled there. */
@RunWith(AppTestRunner::class)
class HolidayTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun holidayWithEndDateIsSetShownOnHomeAndCancelled() {
        val home = DemoApp.signIn()
        home.findViewById<View>(R.id.lytItemModOp).performClick()
        val modes = DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity
        modes.supportFragmentManager.findFragmentByTag("Holiday")!!.requireView().findViewById<View>(R.id.lytOperationModeCard).performClick()
        val holiday = DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity

        holiday.findViewById<View>(R.id.txtDate).performClick()
        DemoApp.idle(200)
        val dialog = holiday.supportFragmentManager.findFragmentByTag("date_fragment") as DateDialogFragment
        val picker = dialog.requireView().findViewById<DatePicker>(R.id.datepicker)
        val end = Calendar.getInstance().apply { set(picker.year, picker.month, picker.dayOfMonth); add(Calendar.DAY_OF_MONTH, 5) }
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH))
        val until = "%02d/%02d/%d".format(picker.dayOfMonth, picker.month + 1, picker.year)
        dialog.requireView().findViewById<View>(R.id.btnOk).performClick()
        DemoApp.idle(200)
        assertEquals("%02d/%02d/%d".format(picker.month + 1, picker.dayOfMonth, picker.year), holiday.findViewById<TextView>(R.id.txtDate).text.toString())
        holiday.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(HomeActivity::class.java.name, DemoApp.nextActivity()?.component?.className)
        assertTrue(DemoApp.settles { DemoApp.texts(home).contains(until) })

        home.findViewById<View>(R.id.btnDeleteHoliday).performClick()
        assertTrue(DemoApp.settles { !DemoApp.texts(home).contains(until) })
    }
}
