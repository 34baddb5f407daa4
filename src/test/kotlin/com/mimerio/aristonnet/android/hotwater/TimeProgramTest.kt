/*
 * Drives a zone's weekly time program screen under Robolectric, from sign-in through to the record
 * saved in Realm. Most tests start with openFirstZoneProgram. They then expand a day row with
 * openDay, which finds the day's fragment by the day name used as its tag, and read that row back
 * with slots. Every change to a slot goes through slotEditor: it opens the editor the program
 * screen started for a result, runs the edits, hands the result back and idles, so a day row must
 * be open before its add or edit buttons are tapped. The last two tests check WeeklyPlan and the
 * scenario store directly, with no screen.
 */
package com.mimerio.aristonnet.android.hotwater

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.hotwater.HotWaterTest.Companion.pick
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.ui.time_programming.ChooseScenarioBottomSheetDialog
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** A zone's weekly time program, reached from the home drawer: a day's slots edited and copied, a scenario applied, and the slots the editor and the day plan refuse. */
@RunWith(AppTestRunner::class)
class TimeProgramTest {

    /**
     * Each test signs in again from scratch, so the demo app is stopped after every one.
     */
    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun daySlotIsAddedEditedCopiedAndRemovedAndTheWeekIsSaved() {
        val prog = openFirstZoneProgram()
        val monday = openDay(prog, "Monday")
        // The demo's Monday starts as one reduced slot that covers the whole day, shown with 12:00
        // am as its end; the test comes back to this list after deleting a slot.
        val allDay = listOf("Reduced mode 00:00 am - 12:00 am")
        assertEquals(allDay, slots(monday))

        // Tapping add starts the slot editor for a result, and slotEditor picks up that pending
        // request.
        monday.findViewById<View>(R.id.btnAddTimeSlot).performClick()
        slotEditor(prog) { editor ->
            editor.findViewById<View>(R.id.cardFromHour).performClick()
            pick(editor, "8:00 am")
            editor.findViewById<View>(R.id.cardToHour).performClick()
            pick(editor, "10:00 am")
            editor.findViewById<View>(R.id.cardTemp).performClick()
            pick(editor, "Comfort mode")
            editor.findViewById<View>(R.id.btnAddOrUpdateTimeSlot).performClick()
        }
        // Putting comfort 8:00–10:00 inside the all-day reduced slot splits it into three: the
        // reduced part before it, the new slot, and the reduced rest of the day.
        assertEquals(listOf("Reduced mode 00:00 am - 8:00 am", "Comfort mode 8:00 am - 10:00 am", "Reduced mode 10:00 am - 12:00 am"), slots(monday))

        // Position 1 is the comfort slot inserted above, between the two reduced parts.
        editSlot(monday, 1)
        slotEditor(prog) { editor ->
            editor.findViewById<View>(R.id.cardToHour).performClick()
            // Moving the end from 10:00 to 11:30 lengthens the comfort slot, and the reduced slot
            // after it now starts at 11:30.
            pick(editor, "11:30 am")
            editor.findViewById<View>(R.id.btnAddOrUpdateTimeSlot).performClick()
        }
        val edited = listOf("Reduced mode 00:00 am - 8:00 am", "Comfort mode 8:00 am - 11:30 am", "Reduced mode 11:30 am - 12:00 am")
        assertEquals(edited, slots(monday))

        // Going by the week assertion below, chkDay2 and chkDay3 are Tuesday and Wednesday: they
        // receive Monday's three slots, and Thursday keeps its own.
        monday.findViewById<View>(R.id.btnApplyToOtherDay).performClick()
        val days = DemoApp.dialog()!!
        days.findViewById<CheckBox>(R.id.chkDay2).isChecked = true
        days.findViewById<CheckBox>(R.id.chkDay3).isChecked = true
        days.findViewById<View>(R.id.btnSave).performClick()
        // The idle lets the copy finish before Monday is edited again.
        DemoApp.idle(300)

        // The returned row is not needed, because monday still refers to the same row view.
        openDay(prog, "Monday")
        editSlot(monday, 1)
        // Deleting the comfort slot brings Monday back to one all-day reduced slot. Tuesday and
        // Wednesday keep the copied slots, which shows the copy did not share Monday's list.
        slotEditor(prog) { editor -> editor.findViewById<View>(R.id.btnDeleteTimeSlot).performClick() }
        assertEquals(allDay, slots(monday))

        val week = listOf("Monday", "Tuesday", "Wednesday", "Thursday").associateWith { slots(openDay(prog, it)) }
        assertEquals(mapOf("Monday" to allDay, "Tuesday" to edited, "Wednesday" to edited, "Thursday" to allDay), week)

        // Saving takes the confirm button and then OK in the dialog that follows. The write is
        // asynchronous, so the test waits until Tuesday's stored plan has three slices before it
        // reads the record.
        prog.findViewById<View>(R.id.btn_confirm_scheduling).performClick()
        DemoApp.dialog()!!.findViewById<View>(R.id.btnOkVertical).performClick()
        val database = GlobalContext.get().get<IRealmDatabase>()
        val gatewayId = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId
        DemoApp.settles { database.timeProgRealm.get(gatewayId, eProgId.ChZn1)?.weeklyPlan?.get(DayOfWeek.Tuesday)?.slices?.size == 3 }
        val saved = database.timeProgRealm.get(gatewayId, eProgId.ChZn1)!!.weeklyPlan!!
        // Stored counts match the screen: Monday holds 1 slice after the delete, and Tuesday holds
        // the 3 it was given by the copy.
        assertEquals(1, saved[DayOfWeek.Monday]!!.slices.size)
        assertEquals(3, saved[DayOfWeek.Tuesday]!!.slices.size)
    }

    @Test
    fun scenarioIsChosenFromTheListAndApplied() {
        val prog = openFirstZoneProgram()
        prog.findViewById<View>(R.id.container_select_scenario).performClick()
        DemoApp.idle(200)
        // The scenario list is a bottom sheet found by its TAG; its rows are read through the
        // dialog the fragment holds.
        val sheet = (prog.supportFragmentManager.findFragmentByTag(ChooseScenarioBottomSheetDialog.TAG) as ChooseScenarioBottomSheetDialog).dialog!!
        val list = sheet.findViewById<RecyclerView>(R.id.optionsListView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Family" in DemoApp.texts(it) }.performClick()
        sheet.findViewById<View>(R.id.btnApplyScenario).performClick()
        val label = prog.findViewById<TextView>(R.id.tv_scenario_applicativo)
        assertTrue(label.text.toString(), DemoApp.settles { label.text.toString() == "Family" })
        // The Family scenario gives Monday comfort from 5:30 am to 10:00 pm, and Saturday comfort
        // from 6:30 am to 11:00 pm.
        assertEquals(listOf("Reduced mode 00:00 am - 5:30 am", "Comfort mode 5:30 am - 10:00 pm", "Reduced mode 10:00 pm - 12:00 am"), slots(openDay(prog, "Monday")))
        assertEquals(listOf("Reduced mode 00:00 am - 6:30 am", "Comfort mode 6:30 am - 11:00 pm", "Reduced mode 11:00 pm - 12:00 am"), slots(openDay(prog, "Saturday")))
    }

    /** Android recreates the screen (a rotation) while the scenario list is open: the list comes back over it. */
    @Test
    fun scenarioListOpenWhenTheScreenIsRecreatedComesBack() {
        val prog = openFirstZoneProgram()
        prog.findViewById<View>(R.id.container_select_scenario).performClick()
        DemoApp.idle(200)
        // recreate returns a new activity instance, so the check is made on the fragment manager
        // of again, not of prog.
        val again = DemoApp.controllerOf(prog).recreate().get() as FragmentActivity
        DemoApp.idle(200)
        assertTrue(again.supportFragmentManager.findFragmentByTag(ChooseScenarioBottomSheetDialog.TAG) is ChooseScenarioBottomSheetDialog)
    }

    /** Android recreates the screen (a rotation) while a temperature list is open: its popup is gone, and the list closes too. */
    @Test
    fun temperatureListOpenWhenTheScreenIsRecreatedCloses() {
        val prog = openFirstZoneProgram()
        // The reduced card opens a dialog, and its txtTemp opens the temperature list that the
        // recreation must not bring back.
        prog.findViewById<View>(R.id.cv_ridotta).performClick()
        DemoApp.idle(200)
        DemoApp.dialog()!!.findViewById<View>(R.id.txtTemp).performClick()
        DemoApp.idle(200)
        val again = DemoApp.controllerOf(prog).recreate().get() as FragmentActivity
        DemoApp.idle(200)
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("TemperatureBottomSheet"))
    }

    @Test
    fun slotEditorRefusesAnEndBeforeItsStart() {
        val prog = openFirstZoneProgram()
        openDay(prog, "Monday").findViewById<View>(R.id.btnAddTimeSlot).performClick()
        val editor = DemoApp.open(shadowOf(prog).nextStartedActivityForResult.intent) as FragmentActivity
        val from = editor.findViewById<TextView>(R.id.tvFromHourTime)
        val to = editor.findViewById<TextView>(R.id.tvToHourTime)

        // Picking only the end, 10:00, moves the start to 9:45, one 15-minute step earlier.
        editor.findViewById<View>(R.id.cardToHour).performClick()
        pick(editor, "10:00 am")
        assertEquals("9:45 am" to "10:00 am", from.text.toString() to to.text.toString())

        // A start of 11:00 falls after the end, so the end is pushed to 11:15.
        editor.findViewById<View>(R.id.cardFromHour).performClick()
        pick(editor, "11:00 am")
        assertEquals("11:00 am" to "11:15 am", from.text.toString() to to.text.toString())

        editor.findViewById<View>(R.id.cardToHour).performClick()
        DemoApp.idle(100)
        // After that, the end list's first entry is 11:15: no time before start plus one step is
        // offered.
        val sheet = editor.supportFragmentManager.fragments.filterIsInstance<GenericBottomSheetDialog>().last()
        val first = sheet.binding.optionsListView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("11:15 am"), DemoApp.texts(first))
    }

    @Test
    fun slotEditorMovesAnEndEqualToTheNewStart() {
        val prog = openFirstZoneProgram()
        openDay(prog, "Monday").findViewById<View>(R.id.btnAddTimeSlot).performClick()
        val editor = DemoApp.open(shadowOf(prog).nextStartedActivityForResult.intent) as FragmentActivity
        editor.findViewById<View>(R.id.cardToHour).performClick()
        pick(editor, "10:00 am")
        editor.findViewById<View>(R.id.cardFromHour).performClick()
        // A start equal to the end, 10:00, moves the end one step later, to 10:15.
        pick(editor, "10:00 am")
        val from = editor.findViewById<TextView>(R.id.tvFromHourTime)
        val to = editor.findViewById<TextView>(R.id.tvToHourTime)
        assertEquals("10:00 am" to "10:15 am", from.text.toString() to to.text.toString())
    }

    /** Android recreates the slot editor (a rotation) while its list of times is open: the list comes back over it. */
    @Test
    fun slotEditorRecreatedWithItsTimeListOpenBringsTheListBack() {
        val prog = openFirstZoneProgram()
        openDay(prog, "Monday").findViewById<View>(R.id.btnAddTimeSlot).performClick()
        val editor = DemoApp.open(shadowOf(prog).nextStartedActivityForResult.intent) as FragmentActivity
        editor.findViewById<View>(R.id.cardToHour).performClick()
        DemoApp.idle(100)
        val again = DemoApp.controllerOf(editor).recreate().get() as FragmentActivity
        DemoApp.idle(100)
        assertTrue(again.supportFragmentManager.fragments.any { it is GenericBottomSheetDialog })
    }

    @Test
    fun programChangedAfterTheAppComesBackIsShown() {
        val prog = openFirstZoneProgram()
        // The pause, stop, start and resume calls take the screen to the background and back
        // before the database changes under it.
        DemoApp.controllerOf(prog).pause().stop().start().resume()
        val database = GlobalContext.get().get<IRealmDatabase>()
        val gatewayId = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId
        // The change is made on a clone and written with addOrUpdate. The expected list below
        // shows this add of hours 8.0 to 10.0 as a comfort slot from 8:00 to 10:00 am.
        val changed = database.timeProgRealm.get(gatewayId, eProgId.ChZn1)!!.clone()
        changed.weeklyPlan!![DayOfWeek.Monday]!!.add(8.0, 10.0, 1)
        database.timeProgRealm.addOrUpdate(changed)
        val monday = openDay(prog, "Monday")
        val shown = listOf("Reduced mode 00:00 am - 8:00 am", "Comfort mode 8:00 am - 10:00 am", "Reduced mode 10:00 am - 12:00 am")
        // The screen picks up the change asynchronously, so the test waits for it; if it fails,
        // the message shows the slots actually listed.
        assertTrue(slots(monday).toString(), DemoApp.settles { slots(monday) == shown })
    }

    @Test
    fun slotOverlappingASlotOfTheSameModeChangesNothing() {
        val prog = openFirstZoneProgram()
        val monday = openDay(prog, "Monday")
        monday.findViewById<View>(R.id.btnAddTimeSlot).performClick()
        slotEditor(prog) { editor ->
            editor.findViewById<View>(R.id.cardFromHour).performClick()
            pick(editor, "2:00 am")
            editor.findViewById<View>(R.id.cardToHour).performClick()
            pick(editor, "4:00 am")
            editor.findViewById<View>(R.id.cardTemp).performClick()
            pick(editor, "Reduced mode")
            editor.findViewById<View>(R.id.btnAddOrUpdateTimeSlot).performClick()
        }
        assertEquals(listOf("Reduced mode 00:00 am - 12:00 am"), slots(monday))
    }

    /** A program by temperature that holds one temperature all week is the always-on scenario only at the comfort temperature (20°). */
    @Test
    fun oneTemperatureProgramIsAlwaysOnOnlyAtTheComfortTemperature() {
        val scenarios = GlobalContext.get().get<IRealmDatabase>().scenarioRealm
        // The arguments follow the last test's order, min, max, step and default: 5 to 30 in steps
        // of 0.5, defaulting to 20 or to 10.
        assertEquals(listOf("__AlwaysOn__"), scenarios.matching(WeeklyPlan(5.0, 30.0, 0.5, 20.0), eMeasurementSystem.Metric).map { it.name })
        assertEquals(listOf<String>(), scenarios.matching(WeeklyPlan(5.0, 30.0, 0.5, 10.0), eMeasurementSystem.Metric).map { it.name })
    }

    /** A program by temperature from 20° to 22° in steps of 0.1° has all 21 temperatures, and its default 20.3° is the fourth. */
    @Test
    fun rangeInTenthsOfADegreeHasEveryStepAndItsDefault() {
        val plan = WeeklyPlan(20.0, 22.0, 0.1, 20.3)
        // (22.0 - 20.0) / 0.1 = 20 steps, so 21 temperatures. Counting from 20.0 as id 0, 20.3 is
        // id 3.
        assertEquals(21, plan.allowedTemperatureIds!!.size)
        assertEquals(3, plan.defaultTemperatureId)
    }

    /** Taps the edit mark of the day's slot at [position]. */
    private fun editSlot(row: View, position: Int) {
        // getChildAt counts children that are laid out, so position matches the adapter position
        // only while every row of the day is on screen.
        row.findViewById<RecyclerView>(R.id.recyclerShower).getChildAt(position).findViewById<View>(R.id.iv_edit).performClick()
    }

    companion object {
        /** Signs in to the demo and opens the program of the first zone from the home's drawer. */
        fun openFirstZoneProgram(): FragmentActivity {
            val home = DemoApp.signIn()
            home.findViewById<View>(R.id.lytItemTimeProg).performClick()
            val zones = DemoApp.open(DemoApp.nextActivity()!!)
            // The first zone is the one at adapter position 0, which must already be laid out;
            // otherwise the !! fails.
            zones.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            return DemoApp.open(DemoApp.nextActivity()!!) as FragmentActivity
        }

        /** Runs [edit] on the slot editor the program screen started for a result, and hands its result back. */
        fun slotEditor(prog: FragmentActivity, edit: (FragmentActivity) -> Unit) {
            // Robolectric returns null when no activity was started for a result, so calling this
            // before an add or edit tap fails on request.intent.
            val request = shadowOf(prog).nextStartedActivityForResult
            val editor = DemoApp.open(request.intent) as FragmentActivity
            edit(editor)
            // handBack delivers the editor's result to prog; the 300 ms idle lets the day row
            // redraw before callers read it.
            DemoApp.handBack(prog, request.intent, editor)
            DemoApp.idle(300)
        }

        /** Opens the row of [day] on the program screen [prog] and returns it. */
        fun openDay(prog: FragmentActivity, day: String): View {
            // findFragmentByTag fails through !! for any tag that is not a day fragment, and
            // requireView throws if that fragment has no view yet.
            val row = prog.supportFragmentManager.findFragmentByTag(day)!!.requireView()
            row.findViewById<View>(R.id.imgOpenClose).performClick()
            // The idle lets the expanded slot list lay out before slots reads its children.
            DemoApp.idle(200)
            return row
        }

        /** The slots (or showers) a day row lists, each as its texts joined: "mode from - to". */
        fun slots(row: View): List<String> {
            val list = row.findViewById<RecyclerView>(R.id.recyclerShower)
            // Only laid-out children are read. Joining each row's texts with spaces gives entries
            // such as "Comfort mode 8:00 am - 10:00 am".
            return (0 until list.childCount).map { DemoApp.texts(list.getChildAt(it)).joinToString(" ") }
        }
    }
}
