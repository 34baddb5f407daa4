/*
 * Holds view references for a screen with a title, a description, two sliders with a title and
 * value each, and Cancel/OK buttons. Each lookup is lazy and runs once, on first access. So the
 * properties must be read only after the activity's content view is set; before that, the lookups
 * find no views.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.mimerio.aristonnet.android.R

class BsbTimeProgChangeTempActivityDesigner(activity: Activity) {

    /* Groups */
    private val lytComfortSlider: ViewGroup by lazy {
        // Private, because it serves only as the search root for the comfort-side title, value and
        // slider below.
        activity.findViewById(R.id.comfortSlider)
    }
    val lytReducedSlider: ViewGroup by lazy {
        activity.findViewById(R.id.reducedSlider)
    }
    val lytButtons: ViewGroup by lazy {
        activity.findViewById(R.id.lytButtons)
    }

    /* Display */
    val txtTitle: TextView by lazy {
        activity.findViewById(R.id.txtTitle)
    }
    val txtDescription: TextView by lazy {
        activity.findViewById(R.id.txtDescription)
    }
    val txtComfortTitle: TextView by lazy {
        // Both slider groups reuse the same child ids, so each title, value and slider is looked
        // up inside its own group rather than on the activity.
        lytComfortSlider.findViewById(R.id.txtTitle)
    }
    val txtComfortValue: TextView by lazy {
        lytComfortSlider.findViewById(R.id.txtValue)
    }
    val txtReducedTitle: TextView by lazy {
        lytReducedSlider.findViewById(R.id.txtTitle)
    }
    val txtReducedValue: TextView by lazy {
        lytReducedSlider.findViewById(R.id.txtValue)
    }

    /* Input */
    val comfortSlider: SeekBar by lazy {
        lytComfortSlider.findViewById(R.id.slider)
    }
    val reducedSlider: SeekBar by lazy {
        lytReducedSlider.findViewById(R.id.slider)
    }
    val btnCancel: Button by lazy {
        activity.findViewById(R.id.btnCancel)
    }
    val btnOk: Button by lazy {
        activity.findViewById(R.id.btnOk)
    }
}
