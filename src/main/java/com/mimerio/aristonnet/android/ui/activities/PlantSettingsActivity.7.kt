package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.atag_diagnostics.ThermostatInfoActivity
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel

import kotlinx.coroutines.launch

class PlantSettingsActivity : ActivityWithDrawerBase() {

    private val mModel: PlantSettingsViewModel by viewModels()

    private fun handleLytAdvancedInfoClick(){
        // In demo mode an explanation is shown instead of opening the diagnostics screen.
        if(appState.demoMode)
        {
            FragmentActivityBase.messageBox.showInfo(
                this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.advancedDiagnosticsTitle),
                getString(R.string.ok)
            )
            return
        }
        startActivity(android.content.Intent(this, ThermostatInfoActivity::class.java))
    }

    private fun handleLytErrorHistoryClick(){
        ErrorHistoryActivity.startMe(this)
    }

    private fun handleErrorNotificationSettingsClick() {
        ErrorNotificationSettingsActivity.startMe(this)
    }

    //---------------------------- Virtual Zones & Offset Temp -------------------------------

    private fun lytVirtualZonesSettingsClick() {
        // Expects hasVirtualZones to be loaded, since a null value throws here.
        if(mModel.hasVirtualZones.value!!)
        {
            val gwId = appState.currentGatewayId
            // Only visible zones whose operating mode uses a flow offset temperature
            val sortedZones = database.zoneRealm.where(gwId)
                ?.filter {
                    !it.isHidden
                            && virtualZonesHelper.isOpModeFlowOffsetTemp(gwId, it.zoneNumber)
                }
                ?: return
            // Exactly one matching zone opens its temperature sheet directly. No match, or
            // several, opens the zone list.
            if (sortedZones.size == 1)
            {
                DesiredVirtualTemperatureBottomSheetActivity.startMe(this, sortedZones.first().zoneNumber)
            }
            else
            {
                ZoneListActivity.startMe(this, ZoneListActivity.eZoneList.ChangeVirtTemp)
            }
        }
    }

    private fun lytVirtualZonesManagementClick() {
        if(mModel.hasVirtualZones.value!!)
        {
            ZoneListActivity.startMe(this, ZoneListActivity.eZoneList.ManageVirtZones)
        }
    }

    //---------------------------- Auto Thermo Temp -------------------------------

    private fun lytAutoThermoTempSettingsClick() {
        if(mModel.showAutoThermoTemp.value!!)
        {
            // Unlike virtual zones, hidden zones are counted here, so a single hidden zone still
            // opens its sheet directly.
            database.zoneRealm
                .where(appState.currentGatewayId)
                ?.let { zones ->
                    if (zones.size == 1) {
                        DesiredAutoThermoTempBottomSheetActivity.startMe(
                            this,
                            zones.first().zoneNumber
                        )
                    } else {
                        ZoneListActivity.startMe(this, ZoneListActivity.eZoneList.ChangeAutoThermoTemp)
                    }
                }
        }
    }

    //---------------------------- Plant Position -------------------------------

    private fun handlePlantPositionClick() {
        // Demo mode ignores this click silently, whereas advanced diagnostics shows a message.
        if(appState.demoMode) return
        // The maps-based editor needs Google Play Services. Without them, the Geonames editor is
        // used.
        if(googlePlayServicesHelper.isGooglePlayServicesAvailable())
            EditGmapsLocationActivity.startMe(this, false,  appState.currentGatewayId, false, false, 0)
        else EditGeonamesLocationActivity.startMe(this, false,  appState.currentGatewayId)
    }

    //---------------------------- Buffer Mode -------------------------------

    private fun handleBufferModeClick() {
        // Each option becomes a (key, label) pair. If no options are loaded, the list is empty.
        val items = mModel.bufferModeOptions.value?.map { RadioButtonActivity.Item(Pair(it.key, it.value ))} ?: emptyList()
        ActivityHelper.myStartActivityForResult(
            this,
            RadioButtonActivity.intentFor(this, RadioButtonActivity.RadioButtonIntentParameters().apply {
                pageTitle = getString(R.string.bufferModeTitle)
                header = ""
                this.items = items
                // The current mode is preselected and is expected to be loaded before the click.
                selectedItem = mModel.bufferMode.value!!.toInt()
            }),
            Companion::onBufferModeChanged
        )
    }

    /**
     * Callbacks live in the companion so they can be passed as function references. Each one gets
     * the screen back by casting sender, so it must only be registered from a
     * PlantSettingsActivity.
     */
    companion object{
        /**
         * This value is shared by every instance and decides how onSilentModeChanged reads the
         * result, so it has to be set before the quiet-mode screen is started.
         */
        var quietMode: PlantSettingsViewModel.eQuietMode = PlantSettingsViewModel.eQuietMode.Default

        fun onFreqAntilegionellaChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // Integer results are read under "result", while boolean and text results use "Result".
        // Each key must match the child screen's casing exactly. A missing value saves 0.
        val result = data?.getIntExtra("result", 0) ?: 0
        self.mModel.saveAntilegionellaFreq.execute(result.toDouble())
    }

        fun onTempAntilegionellaChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getIntExtra("result", 0) ?: 0
        self.mModel.saveAntilegionellaTemp.execute(result.toDouble())
    }

        fun onPlantNameChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getStringExtra("Result")?: ""
        self.mModel.savePlantName.execute(result)
    }

        fun onAntilegionellaChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // A missing extra defaults to the current state, so the save writes no change. False is
        // used only when no Intent comes back at all.
        val result = data?.getBooleanExtra("Result", self.mModel.antilegionellaOnOff.value!!) ?: false
        // While the save command is disabled, the chosen value is dropped rather than queued.
        if(self.mModel.saveAntilegionellaOnOff.enabled().not())
            return;
        self.lifecycleScope.launch { self.antilegionellaOnOffUpdate(result) }
    }
        fun onAutoThermoChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getBooleanExtra("Result", self.mModel.isAutomaticThermoregulation.value!!) ?: false
        if(self.mModel.saveAutomaticThermoregulation.enabled().not())
            return;
        self.lifecycleScope.launch { self.autoThermoUpdate(result) }
    }


        fun onSilentModeChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return

        when(quietMode) {
            PlantSettingsViewModel.eQuietMode.Default -> {
                val result = data?.getBooleanExtra("Result", self.mModel.isQuiet.value!!) ?: false
                if(self.mModel.saveQuiet.enabled().not())
                    return
                self.lifecycleScope.launch { self.silentModeDefaultUpdate(result) }
            }
            PlantSettingsViewModel.eQuietMode.Em30 -> {
                // List values: level label, start time, end time
                val list = data?.getStringArrayListExtra("LIST_VALUES")?: arrayListOf()
                // The level label is mapped back to its option key. It must equal one of the
                // quietLevelOptions values exactly, or first() throws.
                val key = self.mModel.quietLevelOptions.value!!.entries.first { it.value == list[0] }.key
                val span1 = TimeSpan.parseWoSeconds(list[1])
                val span2 = TimeSpan.parseWoSeconds(list[2])
                self.lifecycleScope.launch { self.silentModeEm30Update(key, span1, span2) }
            }
            PlantSettingsViewModel.eQuietMode.Em20 -> {
                // List values: start time, end time
                val switch = data?.getBooleanExtra("SWITCH_STATE_RESULT", self.mModel.isQuiet.value!!) ?: false
                val list = data?.getStringArrayListExtra("LIST_VALUES")?: arrayListOf()
                val span1 = TimeSpan.parseWoSeconds(list[0])
                val span2 = TimeSpan.parseWoSeconds(list[1])
                self.lifecycleScope.launch { self.silentModeEm20Update(switch, span1, span2) }
            }
            else -> {}
        }
    }

        fun onHybridModeChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // This is -1 when nothing was returned, and it is passed to the save command unchanged.
        val selectedItem = data?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, -1) ?: -1
        self.mModel.saveHybridMode.execute(selectedItem)
    }
        fun onVmcImmBoostChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // Unlike the other toggles, a missing Intent keeps the current boost state instead of
        // falling back to false.
        val result = data?.getBooleanExtra("Result", self.mModel.isVmcImmediateBoostOn.value!!) ?: self.mModel.isVmcImmediateBoostOn.value!!
        if(self.mModel.saveVmcImmediateBoost.enabled().not())
            return
        self.lifecycleScope.launch { self.vmcImmediateBoostUpdate(result) }
    }
        fun onVmcBoostChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getBooleanExtra("Result", self.mModel.isVmcBoostModeOn.value!!) ?: self.mModel.isVmcBoostModeOn.value!!
        if(self.mModel.saveVmcBoost.enabled().not())
            return
        self.lifecycleScope.launch { self.vmcBoostUpdate(result) }
    }
        fun onVmcHumidityChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getIntExtra("result", 0) ?: 0
        self.mModel.saveVmcHumidity.execute(result.toDouble())
    }
        fun onVmcCovChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getIntExtra("result", 0) ?: 0
            self.mModel.saveVmcCov.execute(result.toDouble())
    }

        fun onBufferModeChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // This is null when no Intent returns and -1 when the extra is missing. Both reach
        // saveBufferMode unchanged.
        val bufferMode = data?.getIntExtra(RadioButtonActivity.ResultIntentKey.result,-1)

        self.mModel.saveBufferMode.execute(bufferMode)
    }
    }

    enum class eStateTypes{
        Resistor,	//Electric heating resistor
        Flame,		//Burner flame
        HeatingPump,
        Vmc
    }
}
