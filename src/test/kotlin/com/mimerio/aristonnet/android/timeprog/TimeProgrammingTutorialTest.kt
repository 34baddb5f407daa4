package com.mimerio.aristonnet.android.timeprog

import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.hotwater.TimeProgramTest.Companion.openFirstZoneProgram
import com.mimerio.aristonnet.android.ui.activities.tutorials.TimeProgrammingTutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The time program's tutorial, opened from its toolbar icon on a zone's program: its notes point at the program's buttons, and a tap closes it. */
@RunWith(AppTestRunner::class)
class TimeProgrammingTutorialTest {
    @After fun tearDown() = DemoApp.stop()

    @Test
    fun tutorialPointsAtTheProgramsButtonsAndATapClosesIt() {
        val prog = openFirstZoneProgram()
        prog.findViewById<View>(R.id.icoTutorial).performClick()
        val tutorial = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(tutorial is TimeProgrammingTutorialActivity)
        // The note on saving is drawn with its bottom-left corner just above the program's Save button.
        val save = prog.findViewById<View>(R.id.btn_confirm_scheduling)
        val at = IntArray(2).also { save.getLocationOnScreen(it) }
        val note = tutorial.findViewById<View>(R.id.lytSave)
        val margins = note.layoutParams as ViewGroup.MarginLayoutParams
        assertTrue(DemoApp.settles { margins.leftMargin != 0 })
        assertTrue("${margins.leftMargin} not on ${at[0]}..${at[0] + save.width}", margins.leftMargin in at[0] until at[0] + save.width)
        assertEquals(at[1] - save.height, margins.topMargin + note.height)

        tutorial.findViewById<View>(R.id.mainView).performClick()
        assertTrue(tutorial.isFinishing)
    }
}
