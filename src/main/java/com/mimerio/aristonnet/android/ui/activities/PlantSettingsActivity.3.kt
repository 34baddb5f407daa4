package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PlantActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlantSettingsActivity : ActivityWithDrawerBase() {

    private lateinit var binding: PlantActivityBinding

    internal val mModel: PlantSettingsViewModel by viewModel()

    internal lateinit var waitDialog: WaitDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the layout's views already exist while
        // the base class's onCreate runs.
        binding = DataBindingUtil.setContentView(this, R.layout.plant_activity)

        super.onCreate(savedInstanceState)

        // to init the drawer
        setToolbarWithDrawer()

        // set the title of the toolbar (status bar)
        setAndShowToolbarTitle(getString(R.string.plantSettingsTitle))

        // to show the wait dialog the first time
        waitDialog = FragmentActivityBase.messageBox.showWait(this, CancellationTokenSource())

        // features of the current plant
        val db = database.plantFeaturesRealm
        // Features are read once, for the gateway current at creation. The flags below and the
        // quiet branch are not re-evaluated while this activity lives.
        val allFeatures = db.getOrDefault(appState.currentGatewayId)
        // Decides which quiet flow is observed further down: the level selection with an EM30, the
        // on/off flag without.
        val isAtPlant = allFeatures.hasEm30
        // Used only to hide the advanced info rows below.
        val isLS11 = allFeatures.isGSWHCommercialAloneOnBus

        // Each flow gets its own coroutine because collectLatest suspends until the scope is
        // cancelled. Sharing one launch would leave every later collector unstarted. collectLatest
        // also cancels a handler still running when a newer value arrives.
        lifecycleScope.launch {
            mModel.userMessage.mutableFlow.collectLatest { onUserMessage(it) }
        }

        lifecycleScope.launch {
            mModel.isResistorOn.isVisible.mutableFlow.collectLatest { onResistorOnVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.iconCount.mutableFlow.collectLatest { onIconCountChanged(it) }
        }

        lifecycleScope.launch {
            mModel.vmcState.isVisible.mutableFlow.collectLatest { onVmcStateVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.vmcState.mutableFlow.collectLatest { onVmcStateChanged(it) }
        }

        lifecycleScope.launch {
            mModel.vmcCov.isVisible.mutableFlow.collectLatest { onVmcCovVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.vmcCov.mutableFlow.collectLatest {
                onVmcCovChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.vmcHumidity.isVisible.mutableFlow.collectLatest { onVmcHumidityVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.vmcHumidity.mutableFlow.collectLatest {
                onVmcHumidityChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.isVmcBoostModeOn.mutableFlow.collectLatest { onVmcBoostModeOnChanged(it) }
        }

        lifecycleScope.launch {
            mModel.isVmcBoostModeOn.isVisible.mutableFlow.collectLatest {
                onVmcBoostModeOnVisibleChanged(
                    it
                )
            }
        }

        lifecycleScope.launch {
            mModel.isVmcImmediateBoostOn.mutableFlow.collectLatest {
                onVmcImmediateBoostOnChanged(
                    it
                )
            }
        }

        lifecycleScope.launch {
            mModel.isVmcImmediateBoostOn.isVisible.mutableFlow.collectLatest {
                onVmcImmediateBoostOnVisibleChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.isResistorOn.mutableFlow.collectLatest { onResistorOnChanged(it) }
        }

        lifecycleScope.launch {
            mModel.isFlameOn.isVisible.mutableFlow.collectLatest { onFlameOnVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.isFlameOn.mutableFlow.collectLatest { onFlameOnChanged(it) }
        }

        lifecycleScope.launch {
            mModel.isHeatingPumpOn.isVisible.mutableFlow.collectLatest { onHeatingPumpOnVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.isAutomaticThermoregulation.isVisible.mutableFlow.collectLatest {
                onAutomaticThermoregulationVisibleChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.hybridMode.isVisible.mutableFlow.collectLatest { onHybridModeVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.isHeatingPumpOn.mutableFlow.collectLatest { onHeatingPumpOnChanged(it) }
        }

        lifecycleScope.launch {
            mModel.isQuiet.isVisible.mutableFlow.collectLatest { onQuietVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.antilegionellaOnOff.isVisible.mutableFlow.collectLatest {
                onAntilegionellaOnOffVisibleChanged(
                    it
                )
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaTemp.isVisible.mutableFlow.collectLatest {
                onAntilegionellaTempVisibleChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaFreq.isVisible.mutableFlow.collectLatest {
                onAntilegionellaFreqVisibleChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.bufferMode.isVisible.mutableFlow.collectLatest {
                onBufferModeVisibleChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.isAutomaticThermoregulation.mutableFlow.collectLatest {
                onAutomaticThermoregulationChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.plantName.mutableFlow.collectLatest { onPlantNameChanged(it) }
        }

        lifecycleScope.launch {
            mModel.hybridModeText.mutableFlow.collectLatest { onHybridModeTextChanged(it) }
        }

        lifecycleScope.launch {
            mModel.bufferModeText.mutableFlow.collectLatest { onBufferModeTextChanged(it) }
        }

        // Exactly one of the two quiet flows is collected, chosen by the EM30 flag; the other is
        // never observed.
        if (!isAtPlant) {
            lifecycleScope.launch {
                mModel.isQuiet.mutableFlow.collectLatest { onQuietChanged(it) }
            }
        } else {
            lifecycleScope.launch {
                mModel.quietLevelSelected.mutableFlow.collectLatest {
                    onQuietLevelSelectedChanged(it)
                }
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaOnOff.mutableFlow.collectLatest {
                onAntilegionellaOnOffChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaTemp.mutableFlow.collectLatest {
                onAntilegionellaTempChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaFreq.mutableFlow.collectLatest {
                onAntilegionellaFreqChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.pressure.mutableFlow.collectLatest { onPressureChanged(it) }
        }

        lifecycleScope.launch {
            mModel.measurementSystem.mutableFlow.collectLatest { onMeasurementSystemChanged(it) }
        }

        lifecycleScope.launch {
            mModel.pressure.isVisible.mutableFlow.collectLatest { onPressureVisibleChanged(it) }
        }

        lifecycleScope.launch {
            mModel.reload.running.collectLatest { onReloadRunningChanged(it) }
        }

        lifecycleScope.launch {
            mModel.hasVirtualZones.mutableFlow.collectLatest { onHasVirtualZonesChanged(it) }
        }

        lifecycleScope.launch {
            mModel.firstVirtFlowOffZoneOpMode.mutableFlow.collectLatest {
                onFirstVirtFlowOffZoneOpModeChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.firstVirtFlowOffZoneTemp.mutableFlow.collectLatest {
                onFirstVirtFlowOffZoneTempChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.showAutoThermoTemp.mutableFlow.collectLatest { onShowAutoThermoTempChanged(it) }
        }

        lifecycleScope.launch {
            mModel.chFlowTemp.mutableFlow.collectLatest { onChFlowTempChanged(it) }
        }

        lifecycleScope.launch {
            mModel.chFlowTemp.isVisible.mutableFlow.collectLatest { onChFlowTempVisibleChanged(it) }
        }

        // This flow is already collected above. The two collectors each receive every value
        // independently, with no guaranteed order between their handlers.
        lifecycleScope.launch {
            mModel.isAutomaticThermoregulation.mutableFlow.collectLatest {
                onAutomaticThermoregulationChangedAgain(it)
            }
        }

        lifecycleScope.launch {
            mModel.unitOfMeasure.mutableFlow.collectLatest {
                // Uses the features snapshot taken at creation, not a fresh database read.
                updateUnitOfMeasure(it, allFeatures)
            }
        }

        lifecycleScope.launch {
            mModel.hasZoneManagerStandAlone.mutableFlow.collectLatest {
                onZoneManagerStandAloneChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.opHistoryVisible.mutableFlow.collectLatest {
                onOpHistoryVisibleChanged(it)
            }
        }

        //****************************
        // initialize the layout code
        //****************************

        // show/hide spinner
        mModel.isLoading.setOnChangedCallback {
            // Reads the current value from the model rather than using anything passed to the
            // callback.
            isLoading(mModel.isLoading.value)
        }

        // Everything from here on wires listeners only; the collectors above already fill in the
        // values.
        getLytOpHistory().setOnClickListener {
            ActionHistoryActivity.startMe(this)
        }

        getLytPlantName().setOnClickListener { handlePlantNameClick() }

        getLytAutoThermoregulation().setOnClickListener { handleAutoThermoregulationClick() }

        getLytHybridMode().setOnClickListener { handleHybridModeClick() }

        getLytBufferMode().setOnClickListener { handleBufferModeClick() }

        getLytSilentMode().setOnClickListener { handleSilentModeClick() }

        getLytAntilegionella().setOnClickListener { handleAntilegionellaClick() }

        getLytTempAntilegionella().setOnClickListener { handleTempAntilegionellaClick() }

        getLytFreqAntilegionella().setOnClickListener { handleFreqAntilegionellaClick() }

        getLytZonesName().setOnClickListener { handleZoneNameClick() }

        getLytPlantPosition().setOnClickListener { handlePlantPositionClick() }

        // Advanced settings and error history are shown only for the Atag brand.
        getLytAdvancedSettings().visibleOrGone(appSettings.brand == eBrand.Atag)

        // hidden for commercial GSWH alone on bus
        getLytAdvancedInfo().visibleOrGone(!isLS11 && (appSettings.brand != eBrand.Atag))

        // The overlay depends on the LS11 flag only, not on the brand, so it can stay visible
        // while advanced info is gone.
        getLytAdvancedInfoOverlay().visibleOrGone(!isLS11)

        getLytErrorHistory().visibleOrGone(appSettings.brand == eBrand.Atag)

        getLytVmcBoostMode().setOnClickListener { handleVmcBoostModeClick() }

        getLytVmcImmediateBoostMode().setOnClickListener { handleVmcImmediateBoostModeClick() }

        getLytVmcCov().setOnClickListener { handleVmcCovClick() }

        getLytVmcHumidity().setOnClickListener { handleVmcHumidityClick() }

        getLytErrorNotificationSettings().setOnClickListener { handleErrorNotificationSettingsClick() }

        getLytResetStatistics().setOnClickListener { handleResetStatisticsClick() }

        getLytSendErrorReport().setOnClickListener { handleSendErrorReportClick() }

        getSingleCardState().setOnClickListener {
            handleSingleCardStateClick()
        }

        getCardFlameState().setOnClickListener {
            handleCardFlameStateClick()
        }

        getCardResistanceState().setOnClickListener {
            handleCardResistanceStateClick()
        }

        getCardHeatingPumpState().setOnClickListener {
            handleCardHeatingPumpStateClick()
        }

        getCardVmcState().setOnClickListener {
            handleCardVmcStateClick()
        }

        // The listener is attached even when the row is gone; a gone view takes no clicks, so it
        // only fires for Atag.
        getLytAdvancedSettings().setOnClickListener {
            handleLytAdvancedSettingsClick()
        }

        // Attached regardless of brand or LS11; it only fires while the row is visible.
        getLytAdvancedInfo().setOnClickListener {
            handleLytAdvancedInfoClick()
        }

        getLytErrorHistory().setOnClickListener {
            handleLytErrorHistoryClick()
        }

        getLytVirtualZonesSettings().setOnClickListener {
            lytVirtualZonesSettingsClick()
        }

        getLytVirtualZonesManagement().setOnClickListener {
            lytVirtualZonesManagementClick()
        }

        getLytAutoThermoTempSettings().setOnClickListener {
            lytAutoThermoTempSettingsClick()
        }

        // Pull to refresh starts the reload. Its progress comes back through reload.running and
        // onReloadRunningChanged.
        getSwipeGesture().setOnRefreshListener {
            mModel.reload.execute()
        }

        getLytUnitOfMeasurement().setOnClickListener {
            lytUnitOfMeasurementClick()
        }
    }

}
