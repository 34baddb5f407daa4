package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel

/**
 * Settings screen for the current plant. Each handler opens a sub-page seeded from mModel and
 * passes that page's result to a matching callback.
 */
class PlantSettingsActivity : ActivityWithDrawerBase() {

    /**
     * The model is scoped to this activity, so it is kept across configuration changes.
     */
    internal val mModel: PlantSettingsViewModel by viewModels()


    private fun handleTempAntilegionellaClick() {
        // When the stored temperature is not above the range's lower bound, the slider starts at
        // the lower bound instead. For example, a stored value of 0 with a range of 60 to 70 opens
        // at 60. There is no matching check against the upper bound.
        var tempAntilegionella =
            if (mModel.antilegionellaTemp.value > mModel.antilegionellaTempRange.value.lowerBound)
                mModel.antilegionellaTemp.value
            else
                mModel.antilegionellaTempRange.value.lowerBound

        val intent = SettingsChooseBottomSheetActivity.intentFor(
            this,
            SettingsChooseBottomSheetActivity.ChooseBottomSheetIntentParams().apply {
                pageTitle = getString(R.string.plantItem_legionellaPreventionFrequencyTitle)
                title = getString(R.string.plantItem_legionellaPreventionTemperatureTitle)
                description =
                    getString(R.string.plantItem_legionellaPreventionTemperatureDescription)
                cardTitle =
                    getString(R.string.plantItem_legionellaPreventionTemperatureSliderTitle)
                startValue = tempAntilegionella.toDouble().toInt()
                maxValue = mModel.antilegionellaTempRange.value.upperBound.toDouble()
                    .toInt()
                minValue = mModel.antilegionellaTempRange.value.lowerBound.toDouble()
                    .toInt()
                stepValue = mModel.antilegionellaTempStep.value.toDouble().toInt()
                decimals = 1
                unit = "°"
            })
        ActivityHelper.myStartActivityForResult(
            this,
            intent,
            ::tempAntilegionellaCallback
        )
    }


    private fun handleZoneNameClick() {
        startActivity(Intent(this, ZoneListActivity::class.java))
    }

    private fun handlePlantNameClick() {

        val intent = SettingsStringActivity.intentFor(
            this,
            SettingsStringActivity.StringIntentParameters().apply {
                title = getString(R.string.renamePlantPageTitle)
                hint = getString(R.string.renamePlantHint)
                startValue = mModel.plantName.value
                subtitle = getString(R.string.renamePlantTitle)
                // The rename page is given a limit of 12 for the new plant name.
                maxStringSize = 12
            })

        ActivityHelper.myStartActivityForResult(
            this,
            intent,
            ::plantNameCallback
        )
    }

    private fun handleAntilegionellaClick() {

        val switchActivityIntent = SettingsSwitchActivity.intentFor(
            this, SettingsSwitchActivity.SwitchIntentParameters(
                pageTitle = getString(R.string.plantItem_legionellaPreventionTitle),
                title = getString(R.string.plantItem_legionellaPreventionTitle),
                checked = mModel.antilegionellaOnOff.value,
                description = getString(R.string.plantItem_legionellaPreventionDescription)
            )
        )

        ActivityHelper.myStartActivityForResult(
            this,
            switchActivityIntent,
            ::antilegionellaCallback
        )
    }

    private fun handleAutoThermoregulationClick() {
        val intent = SettingsSwitchActivity.intentFor(
            this, SettingsSwitchActivity.SwitchIntentParameters(
                pageTitle = getString(R.string.autoThermalRegulationTitle),
                title = getString(R.string.autoThermalRegulationTitle),
                checked = mModel.isAutomaticThermoregulation.value,
                description = getString(R.string.autoThermalRegulationDescription),
            )
        )

        ActivityHelper.myStartActivityForResult(
            this,
            intent,
            ::autoThermoregulationCallback
        )
    }

    private fun handleSilentModeClick() {
        // getOrDefault always yields an entry, so the feature flags below can be read without a
        // null check.
        val plantFeaturesEntry = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        val intent: Intent
        // The order of the checks matters. A plant reporting both hasEm30 and hasEm20 gets the
        // Em30 page with the level selector.
        when {
            plantFeaturesEntry.hasEm30 -> {
                // Records which of the three page layouts is being opened. Because it lives in the
                // companion object, it is shared by all instances of this activity and survives
                // recreation of the activity within the same process.
                quietMode = PlantSettingsViewModel.eQuietMode.Em30
                // The Em30 page lists three spinners in this order: level, start, end. It has no
                // on/off switch.
                intent = SimpleSpinnerListActivity.intentFor(
                    this,
                    pageTitle = getString(R.string.silentModeTitle),
                    title = getString(R.string.silentModeTitle),
                    description = getString(R.string.silentModeDescription),
                    items = arrayListOf(
                        SimpleSpinnerListActivity.Items(
                            key = getString(R.string.silentModeLevels),
                            title = getString(R.string.silentModeLevels),
                            item = mModel.silentLevelsTextProvider.textFor(mModel.quietLevelSelected.value),
                            list = mModel.quietLevelOptions.value.values.toList()
                        ),
                        SimpleSpinnerListActivity.Items(
                            key = getString(R.string.silentModeStart),
                            title = getString(R.string.silentModeStart),
                            item = DateHelper.convertToString(mModel.quietStart.value, "HH:mm"),
                            list = createQuietTimeList(mModel.quietStartRange.value)
                        ),
                        SimpleSpinnerListActivity.Items(
                            key = getString(R.string.silentModeEnd),
                            title = getString(R.string.silentModeEnd),
                            item = DateHelper.convertToString(mModel.quietEnd.value, "HH:mm"),
                            list = createQuietTimeList(mModel.quietEndRange.value)
                        )
                    )
                )
            }

            plantFeaturesEntry.hasEm20 -> {
                quietMode = PlantSettingsViewModel.eQuietMode.Em20
                // The Em20 page has no level spinner. The on/off state is instead carried by the
                // default switch, seeded from isQuiet.
                intent = SimpleSpinnerListActivity.intentFor(
                    this,
                    pageTitle = getString(R.string.silentModeTitle),
                    title = getString(R.string.silentModeTitle),
                    description = getString(R.string.silentModeDescription),
                    items = arrayListOf(
                        SimpleSpinnerListActivity.Items(
                            key = getString(R.string.silentModeStart),
                            title = getString(R.string.silentModeStart),
                            item = DateHelper.convertToString(mModel.quietStart.value, "HH:mm"),
                            list = createQuietTimeList(mModel.quietStartRange.value)
                        ),
                        SimpleSpinnerListActivity.Items(
                            key = getString(R.string.silentModeEnd),
                            title = getString(R.string.silentModeEnd),
                            item = DateHelper.convertToString(mModel.quietEnd.value, "HH:mm"),
                            list = createQuietTimeList(mModel.quietEndRange.value)
                        )
                    ),
                    defaultSwitch = true,
                    defaultSwitchValue = mModel.isQuiet.value
                )
            }

            else -> {
                // Without either feature, silent mode is only an on/off switch.
                quietMode = PlantSettingsViewModel.eQuietMode.Default
                intent = SettingsSwitchActivity.intentFor(
                    this, SettingsSwitchActivity.SwitchIntentParameters(
                        pageTitle = getString(R.string.silentModeTitle),
                        title = getString(R.string.silentModeTitle),
                        checked = mModel.isQuiet.value,
                        description = getString(R.string.silentModeDescription)
                    )
                )
            }
        }

        ActivityHelper.myStartActivityForResult(
            this,
            intent,
            ::silentModeCallback
        )

    }

    // Time entries from the lower to the upper bound, in 15-minute steps
    private fun createQuietTimeList(range: Range<TimeSpan>): List<String> {
        val res = ArrayList<String>()
        var start = range.lowerBound
        val step = TimeSpan(0, 15, 0)
        // The upper bound is included. For example, 22:00 to 23:00 yields 22:00, 22:15, 22:30,
        // 22:45 and 23:00. If the upper bound is not on the 15-minute grid from the lower bound,
        // the last entry is the last step below it. If the lower bound is after the upper bound,
        // the list is empty.
        while (start <= range.upperBound) {
            res.add(DateHelper.convertToString(start, "HH:mm"))
            start = start.add(step)
        }
        return res
    }

    private fun handleHybridModeClick() {

        // get may return null here. A missing entry counts as not hybrid and leads to the radio
        // list.
        val plantFeaturesEntry = database.plantFeaturesRealm.get(appState.currentGatewayId)
        val intent: Intent
        // Hybrid systems get their own page, and its result is handled by the same
        // hybridModeCallback.
        if (plantFeaturesEntry?.isHybridSystem() == true) {
            intent = Intent(
                this,
                HybridModeActivity::class.java
            )
        } else {
            // If no options have been loaded, the page opens with an empty list rather than
            // failing.
            val items = mModel.hybridModeOptions.value?.map {
                RadioButtonActivity.Item(
                    Pair(
                        it.key,
                        it.value
                    )
                )
            } ?: emptyList()
            intent = RadioButtonActivity.intentFor(
                this,
                RadioButtonActivity.RadioButtonIntentParameters().apply {
                    pageTitle = getString(R.string.hybridModeTitle)
                    header = ""
                    this.items = items
                    selectedItem = mModel.hybridMode.value
                    accessibilityPrefix = "hyb-mode-"
                }
            )
        }

        ActivityHelper.myStartActivityForResult(
            this,
            intent,
            ::hybridModeCallback
        )
    }

    private fun handleVmcImmediateBoostModeClick() {

        val switchActivityIntent = SettingsSwitchActivity.intentFor(
            this, SettingsSwitchActivity.SwitchIntentParameters(
                pageTitle = getString(R.string.silentModeTitle),
                title = getString(R.string.silentModeTitle),
                checked = mModel.isQuiet.value,
                description = getString(R.string.silentModeDescription)
            )
        )

        ActivityHelper.myStartActivityForResult(
            this,
            switchActivityIntent,
            ::vmcImmediateBoostModeCallback
        )
    }

    private fun handleVmcBoostModeClick() {

        val switchActivityIntent = SettingsSwitchActivity.intentFor(
            this, SettingsSwitchActivity.SwitchIntentParameters(
                pageTitle = getString(R.string.vmcBoostModeTitle),
                title = getString(R.string.plantItem_vmcBoostMode),
                checked = mModel.isVmcBoostModeOn.value,
                description = getString(R.string.vmcBoostModeDescription)
            )
        )

        ActivityHelper.myStartActivityForResult(
            this,
            switchActivityIntent,
            ::vmcBoostModeCallback
        )
    }

    private fun handleVmcHumidityClick() {

        val intent = SettingsChooseBottomSheetActivity.intentFor(
            this,
            SettingsChooseBottomSheetActivity.ChooseBottomSheetIntentParams().apply {
                pageTitle = getString(R.string.plantItem_vmcHumidity)
                title = getString(R.string.vmcHumiditySubtitle)
                description = getString(R.string.vmcHumidityDescription)
                cardTitle = getString(R.string.plantItem_vmcHumidity)
                // Humidity and COV use whole-number steps with no decimals. Their values are
                // truncated toward zero the same way as the legionella temperature.
                startValue = mModel.vmcHumidity.value.toDouble().toInt()
                maxValue = mModel.vmcHumidityRange.value.upperBound.toDouble().toInt()
                minValue = mModel.vmcHumidityRange.value.lowerBound.toDouble().toInt()
                stepValue = 1
                decimals = 0
                unit = " %"
            })
        ActivityHelper.myStartActivityForResult(this, intent, ::vmcHumidityCallback)
    }

    private fun handleVmcCovClick() {

        val intent = SettingsChooseBottomSheetActivity.intentFor(
            this,
            SettingsChooseBottomSheetActivity.ChooseBottomSheetIntentParams().apply {
                pageTitle = getString(R.string.plantItem_vmcCov)
                title = getString(R.string.vmcCovSubtitle)
                description = getString(R.string.vmcCovDescription)
                cardTitle = getString(R.string.plantItem_vmcCov)
                startValue = mModel.vmcCov.value.toDouble().toInt()
                maxValue = mModel.vmcCovRange.value.upperBound.toDouble().toInt()
                minValue = mModel.vmcCovRange.value.lowerBound.toDouble().toInt()
                stepValue = 1
                decimals = 0
                unit = " ppm"
            })
        ActivityHelper.myStartActivityForResult(this, intent, ::vmcCovCallback)
    }

    private fun handleResetStatisticsClick() {
        ResetStatisticsActivity.startMe(this)
    }

    private fun handleSendErrorReportClick() {
        SendErrorReportActivity.startMe(this)
    }

    private fun handleLytAdvancedSettingsClick() {
        // In demo mode the advanced settings page is not opened. An info box explains that the
        // function is unavailable.
        if (!appState.demoMode)
            startActivity(
                Intent(
                    this,
                    AdvancedSettingsListActivity::class.java
                )
            )
        else
            FragmentActivityBase.messageBox.showInfo(
                this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.advancedDiagnosticsTitle),
                getString(R.string.ok)
            )
    }

    companion object {
        // Which silent mode page was opened last
        private var quietMode = PlantSettingsViewModel.eQuietMode.Default

        /**
         * Opens this screen from any activity. No extras are passed.
         */
        fun startMe(activity: Activity) {
            val intent = Intent(activity, PlantSettingsActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
