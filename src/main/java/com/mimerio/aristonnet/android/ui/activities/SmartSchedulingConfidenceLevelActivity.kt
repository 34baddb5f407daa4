/*
 * Shows the learning level of the current gateway's active heating time program as three level
 * labels plus a description. onCreate inflates the layout and paints all three labels in the
 * disabled color. It then looks up the zones, plant data and time program for the current gateway
 * in the database. Only when a program id is found and that program is a heating one does
 * colorLearningLevel repaint one label and fill in the description; otherwise the screen keeps
 * three disabled labels.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SmartFunctionsSchedulingLevelActivityBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.ePilotLearningLevel
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper

class SmartSchedulingConfidenceLevelActivity : FragmentActivityBase() {
    lateinit var binding: SmartFunctionsSchedulingLevelActivityBinding

    override val screenName: String get() = screenClassName.smartSchedulingConfidenceLevel

    /**
     * These getters read binding, so they work only after onCreate assigns it; because binding is
     * lateinit, reading them earlier throws.
     */
    val txtLowLevel: TextView get() = binding.txtLowLevel
    val txtMediumLevel: TextView get() = binding.txtMediumLevel
    val txtHighLevel: TextView get() = binding.txtHighLevel
    val txtLevelDescription: TextView get() = binding.txtLevelDescription

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before the base onCreate runs, so binding and the label getters
        // are ready for every step after it.
        binding = DataBindingUtil.setContentView(this, R.layout.smart_functions_scheduling_level_activity)
        super.onCreate(savedInstanceState)
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(resources.getString(R.string.learningLevel))
        // Every label starts in the disabled color, and colorLearningLevel later overrides at most
        // one of them.
        val defaultColor = DroidResourcesHelper.getColor(R.color.disabled_level_learning, theme, this)
        txtLowLevel.setBackgroundColor(defaultColor)
        txtMediumLevel.setBackgroundColor(defaultColor)
        txtHighLevel.setBackgroundColor(defaultColor)

        val gatewayID = appState.currentGatewayId

        // Lowest zone number of the gateway, 0 when no zone is known
        val zConf = database.zoneRealm.where(gatewayID)
        val zNumber = zConf?.minOfOrNull { zone -> zone.zoneNumber } ?: 0
        val plantData = database.plantDataRealm.get(gatewayID)
        // progID is null when there is no plant data or plant mode. The next line then returns
        // early and all three labels stay disabled.
        val progID = plantData?.plantMode?.let { PlantModeHelper.activeTimeProgForZone(it, zNumber) }
        val timeProg = database.timeProgRealm.getOrDefault(gatewayID, progID ?: return)
        // A program that is not a heating one leaves all labels disabled and the description
        // unchanged.
        if (ProgIdHelper.isHeatingProg(timeProg.progId)) {
            // Set the learning level color
            colorLearningLevel(timeProg.learningLevel)
        }
    }

    /**
     * Repaints one label with its level color and sets the description, and None is shown exactly
     * like Low. For example, Medium paints the middle label with black text while the low and high
     * labels keep the disabled color from onCreate. Any other enum value throws
     * IllegalArgumentException, which ends onCreate.
     */
    private fun colorLearningLevel(learningLevel: ePilotLearningLevel) {
        when (learningLevel) {
            ePilotLearningLevel.Low -> {
                val defaultColor = DroidResourcesHelper.getColor(R.color.low_level_learning, theme, this)
                txtLowLevel.setBackgroundColor(defaultColor)
                txtLowLevel.setTextColor(Color.WHITE)
                txtLevelDescription.text = resources.getText(R.string.smartProgDescriptionLowLevel)
            }
            ePilotLearningLevel.Medium -> {
                val defaultColor = DroidResourcesHelper.getColor(R.color.medium_level_learning, theme, this)
                txtMediumLevel.setBackgroundColor(defaultColor)
                txtMediumLevel.setTextColor(Color.BLACK)
                txtLevelDescription.text = resources.getText(R.string.smartProgDescriptionMediumLevel)
            }
            ePilotLearningLevel.Good -> {
                val defaultColor = DroidResourcesHelper.getColor(R.color.high_level_learning, theme, this)
                txtHighLevel.setBackgroundColor(defaultColor)
                txtHighLevel.setTextColor(Color.WHITE)
                txtLevelDescription.text = resources.getText(R.string.smartProgDescriptionHighLevel)
            }
            ePilotLearningLevel.None -> {
                val defaultColor = DroidResourcesHelper.getColor(R.color.low_level_learning, theme, this)
                txtLowLevel.setBackgroundColor(defaultColor)
                txtLowLevel.setTextColor(Color.WHITE)
                txtLevelDescription.text = resources.getText(R.string.smartProgDescriptionLowLevel)
            }
            else -> throw IllegalArgumentException("Invalid learning level: $learningLevel")
        }
    }
}
