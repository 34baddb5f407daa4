/*
 * Sets the scenario label to the selected scenario's name in bold, or to the custom configuration
 * string in italics when no scenario is given.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.graphics.Typeface
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ScenarioHelper
import com.mimerio.aristonnet.data.local.models.Scenario

fun TimeProgrammingActivity.showScenarioLabel(selectedScenario: Scenario?) {
    if (selectedScenario != null) {
        // The activity is passed to nameAsLabel as the context it uses to build the name.
        bindingContent.tvScenarioApplicativo.text = ScenarioHelper.nameAsLabel(selectedScenario, this)
        // A null typeface makes the view use the default family in the requested style.
        bindingContent.tvScenarioApplicativo.setTypeface(null, Typeface.BOLD)
    } else {
        // Both branches set text and style, so moving between them needs no reset.
        bindingContent.tvScenarioApplicativo.text = resources.getString(R.string.customConfiguration)
        bindingContent.tvScenarioApplicativo.setTypeface(null, Typeface.ITALIC)
    }
}
