package com.mimerio.aristonnet.android.operations

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.zone
import com.mimerio.aristonnet.android.home.WaterHeaterHomeTest.Companion.knob
import com.mimerio.aristonnet.android.infrastracture.MyLauncherActivity
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.pick
import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.DelegateAsyncOperation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in cloud's boiler refuses a comfort temperature below the reduced one. Refused on screen, the operation error
 * sheet's refresh reloads what the cloud holds; refused while the user is away, a notification is posted.
 */
@RunWith(AppTestRunner::class)
class FailedOperationRetryTest {
    @After fun tearDown() = StandInCloud.stop()

    @Test
    fun refreshOnTheErrorSheetShowsWhatTheCloudHolds() {
        val home = DemoApp.signInAtTheStandIns(PlainBoilerTest.USER)
        // Another phone of the user has put the hot water on its program (comfort 55°, reduced 45°), comfort all day: the
        // screen shows what the program puts in effect at the plant's hour, and the seeded one is reduced at night.
        StandInCloud.ask("v2/remote/timeProgs/BOILER0001/7", PlainBoilerTest.USER,
            """{"plans":[{"days":[0,1,2,3,4,5,6],"slices":[{"from":0,"temp":1}]}],"allowedTemp":[0,1]}""")
        StandInCloud.ask("v2/remote/plantData/BOILER0001/dhwMode", PlainBoilerTest.USER, """{"new":1,"old":2}""")
        val dhw = DemoApp.fromDrawer(home, R.id.lytDhwSettings) as FragmentActivity
        val comfort = dhw.findViewById<TextView>(R.id.txtAccordionTemp)
        assertTrue(comfort.text.toString(), DemoApp.settles { comfort.text.toString() == "55" })
        // Meanwhile that phone raises the comfort temperature to 60°.
        StandInCloud.ask("v2/remote/plantData/BOILER0001/dhwTimeProgTemperatures", PlainBoilerTest.USER,
            """{"new":{"comf":60.0,"econ":45.0},"old":{"comf":55.0,"econ":45.0}}""")

        dhw.findViewById<View>(R.id.lytAccordionTempTitle).performClick()
        val request = shadowOf(dhw).nextStartedActivityForResult
        val choose = DemoApp.open(request.intent) as FragmentActivity
        choose.findViewById<View>(R.id.comfortCard).performClick()
        pick(choose, "45")
        choose.findViewById<View>(R.id.reducedCard).performClick()
        pick(choose, "50")
        choose.findViewById<View>(R.id.btnConfirm).performClick()
        DemoApp.idle(300)
        StandInCloud.finishAndDestroy(choose)
        StandInCloud.comeBackTo(dhw)
        DemoApp.handBack(dhw, request.intent, choose)

        assertTrue(DemoApp.settles { dhw.supportFragmentManager.findFragmentByTag("operationErrorDialog") != null })
        val sheet = dhw.supportFragmentManager.findFragmentByTag("operationErrorDialog")!!.requireView()
        assertTrue(sheet.findViewById<TextView>(R.id.txtMessage).text.contains(dhw.getString(R.string.operationId_setDhwTemperature)))
        // The refused choice (45°) gives way to what the app holds, as the app handles the failure.
        assertTrue(comfort.text.toString(), DemoApp.settles { comfort.text.toString() == "55" })
        sheet.findViewById<View>(R.id.btnRefresh).performClick()
        assertTrue(comfort.text.toString(), DemoApp.settles { comfort.text.toString() == "60" })
    }

    /** An operation for the other kind of product is skipped, and whoever awaits it goes on. */
    @Test
    fun anOperationSkippedForTheOtherKindOfProductEnds() {
        val waterHeater = AppStateSnapshot("STANDIN0001", eProductType.Whe, 0, AuthToken.none, null, false, false)
        val op = DelegateAsyncOperation(waterHeater, "Heating", { ResultInfo.success() }, false, false, false)
        runBlocking { op.runAsync() }
        assertTrue(op.task.isCompleted)
    }

    @Test
    fun aFailureWhileTheUserIsAwayPostsTheFailureNotification() {
        val home = DemoApp.signInAtTheStandIns(PlainBoilerTest.USER)
        val zone = zone(home, 1)
        assertTrue(DemoApp.settles { "Active program" in DemoApp.texts(zone.requireView()) })
        zone.requireView().findViewById<View>(R.id.imgManual).performClick()
        DemoApp.idle(300)
        confirm()
        // The buttons step the set point once the zone is in manual mode, as the cloud confirms it.
        val manual = zone.requireView().findViewById<ImageView>(R.id.imgManual)
        DemoApp.settles(30_000) { shadowOf(manual.drawable).createdFromResId == R.drawable.home_manual_on }
        // 20.5° and ten steps of 0.5° down is 15.5°, below the zone's reduced 16°. The user leaves the app at once; the set
        // point goes to the cloud a few seconds later.
        repeat(10) { zone.requireView().findViewById<View>(R.id.buttonDecrease).performClick() }
        assertEquals("15.5°", knob(zone.requireView()))
        DemoApp.background()

        val app = home.application
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(DemoApp.settles(15_000) { notifications.allNotifications.isNotEmpty() })
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.msgServerError), posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }
}
