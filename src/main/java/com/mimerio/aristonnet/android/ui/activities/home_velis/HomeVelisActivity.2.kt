package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HomeVelisActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Home screen activity that wires HomeWheViewModel flows and button clicks to the views of
 * home_velis_activity, inside the drawer base typed on HomeZoneFragmentState.
 */
class HomeVelisActivity : ActivityWithDrawerStateBase<HomeZoneFragmentState>() {

    /**
     * Assigned at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeVelisActivityBinding

    /**
     * Koin resolves this lazily on first use, here when the knob is built, and keeps the same
     * instance across configuration changes.
     */
    private val viewModel: HomeWheViewModel by viewModel()

    private lateinit var homeVelisKnob: HomeVelisKnob
    private lateinit var homeVelisBottomSheet: HomeVelisBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so anything the base onCreate touches
        // already finds this layout inflated; moving this line below super changes that.
        binding = DataBindingUtil.setContentView(this, R.layout.home_velis_activity)
        super.onCreate(savedInstanceState)

        // Built only after binding exists, because both helpers receive it. getState() is read
        // after super.onCreate has run.
        homeVelisKnob = HomeVelisKnob(this, binding, viewModel, getState())
        homeVelisBottomSheet = HomeVelisBottomSheet(this, binding, viewModel)

        setToolbarWithDrawer()
        // These labels get their text here rather than only from the layout, so a layout edit
        // alone does not change them.
        binding.lbliMemory.text = getString(R.string.iMemory)
        binding.lblManualFirst.text = getString(R.string.manual)
        binding.lblProgramFirst.text = getString(R.string.planned)
        binding.lblNight.text = getString(R.string.night)
        binding.lblEco.text = getString(R.string.bsbDhwEcoMode)
        binding.lblAutoPowerOff.text = getString(R.string.autoPowerOff)

        // Every flow gets its own coroutine because collecting suspends that coroutine
        // indefinitely. lifecycleScope cancels all of them when the activity is destroyed.
        // collectLatest cancels a collector call still running when a newer value arrives, so only
        // the latest value is guaranteed to be handled fully.
        lifecycleScope.launch { viewModel.isOn.mutableFlow.collectLatest(isOnCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.holidayState.mutableFlow.collectLatest(holidayStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.powerState.mutableFlow.collectLatest(powerStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.boostState.mutableFlow.collectLatest(boostStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.iMemoryState.mutableFlow.collectLatest(iMemoryStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.manualState.mutableFlow.collectLatest(manualStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.progState.mutableFlow.collectLatest(progStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.whePlantType.mutableFlow.collectLatest(whePlantTypeCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.ecoState.mutableFlow.collectLatest(ecoStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.nightState.mutableFlow.collectLatest(nightStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.autoPowerOffState.mutableFlow.collectLatest(autoPowerOffStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.autoPowerOffTime.mutableFlow.collectLatest(autoPowerOffTimeCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.smartOffState.mutableFlow.collectLatest(smartOffStateCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch { viewModel.temperatureWater.mutableFlow.collectLatest(temperatureWaterCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch {
            viewModel.temperatureReachedIn.mutableFlow.collectLatest(temperatureReachedInCollector(this@HomeVelisActivity))
        }
        lifecycleScope.launch { viewModel.showers.mutableFlow.collectLatest(showersCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch {
            // This one collects sharedFlow instead of mutableFlow, unlike the surrounding flows.
            viewModel.slpOperativeModeActive.sharedFlow.collectLatest(
                slpOperativeModeActiveCollector(
                    this@HomeVelisActivity
                )
            )
        }
        lifecycleScope.launch { viewModel.showInfoLabels.mutableFlow.collectLatest(showInfoLabelsCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch {
            viewModel.currentTimeProgSliceUntil.mutableFlow.collectLatest(
                currentTimeProgSliceUntilCollector(
                    this@HomeVelisActivity
                )
            )
        }
        lifecycleScope.launch { viewModel.comfortTemperature.mutableFlow.collectLatest(comfortTemperatureCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch {
            viewModel.reducedTemperature.mutableFlow.collectLatest(
                reducedTemperatureCollector(
                    this@HomeVelisActivity
                )
            )
        }
        lifecycleScope.launch { viewModel.wheModelType.mutableFlow.collectLatest(wheModelTypeCollector(this@HomeVelisActivity)) }

        lifecycleScope.launch {
            viewModel.currentTimeProgSliceTemperature.mutableFlow.collectLatest(
                currentTimeProgSliceTemperatureCollector(
                    this@HomeVelisActivity
                )
            )
        }

        lifecycleScope.launch { viewModel.hemTouEnabled.mutableFlow.collectLatest(hemTouEnabledCollector(this@HomeVelisActivity)) }
        lifecycleScope.launch {
            viewModel.showToUPopup.mutableFlow.collectLatest(
                showToUPopupCollector(
                    this@HomeVelisActivity
                )
            )
        }

        lifecycleScope.launch {
            viewModel.showFirstAccessDemandResponse.mutableFlow.collectLatest(
                showFirstAccessDemandResponseCollector(
                    this@HomeVelisActivity
                )
            )
        }

        lifecycleScope.launch {
            viewModel.showInPendingDemandResponse.mutableFlow.collectLatest(
                showInPendingDemandResponseCollector(
                    this@HomeVelisActivity
                )
            )
        }

        lifecycleScope.launch {
            viewModel.showCompleteCancellationDemandResponse.mutableFlow.collectLatest(
                showCompleteCancellationDemandResponseCollector(
                    this@HomeVelisActivity
                )
            )
        }
        lifecycleScope.launch {
            viewModel.matrixDemandResponse.mutableFlow.collectLatest(
                matrixDemandResponseCollector(
                    this@HomeVelisActivity
                )
            )
        }

        lifecycleScope.launch {
            viewModel.wheType.mutableFlow.collectLatest(wheTypeCollector(this@HomeVelisActivity))
        }

        lifecycleScope.launch {
            viewModel.hemSelfConsumptionKnob.mutableFlow.collectLatest(
                hemSelfConsumptionKnobCollector(
                    this@HomeVelisActivity
                )
            )
        }

        lifecycleScope.launch {
            viewModel.hemPeakMgmtKnob.mutableFlow.collectLatest(hemPeakMgmtKnobCollector(this@HomeVelisActivity))
        }

        lifecycleScope.launch {
            viewModel.heatRequest.mutableFlow.collectLatest(heatRequestCollector(this@HomeVelisActivity))
        }

        lifecycleScope.launch {
            viewModel.multiPowerOption.mutableFlow.collectLatest(multiPowerOptionCollector(this@HomeVelisActivity))
        }

        lifecycleScope.launch {
            viewModel.hasMultiPower.mutableFlow.collectLatest(hasMultiPowerCollector(this@HomeVelisActivity))
        }

        lifecycleScope.launch { viewModel.userMessage.mutableFlow.collectLatest(userMessageCollector(this@HomeVelisActivity)) }

        // Pull-to-refresh only starts the reload; its progress is observed separately through
        // reload.running below.
        binding.swipeGesture.setOnRefreshListener {
            viewModel.reload.execute()
        }

        lifecycleScope.launch {
            viewModel.reload.running.collectLatest(reloadRunningCollector(this@HomeVelisActivity))
        }

        // Listeners are attached after the collectors have been launched, so every button is wired
        // by the time onCreate returns.
        binding.btnOnOff.setOnClickListener { btnOnOffClick() }
        binding.btnBoost.setOnClickListener { btnBoostClick() }
        binding.btnPower.setOnClickListener { btnPowerClick() }
        binding.btnSmartOff.setOnClickListener { btnSmartOffClick() }
        binding.btnMultiPower.setOnClickListener { btnMultiPowerClick() }
        binding.btnHoliday.setOnClickListener { btnHolidayClick() }
        binding.btniMemory.setOnClickListener { btniMemoryClick() }
        binding.btnManual.setOnClickListener { btnManualClick() }
        binding.btnProgram.setOnClickListener { btnProgramClick() }
        binding.btnEco.setOnClickListener { btnEcoClick() }
        binding.btnNight.setOnClickListener { btnNightClick() }
        binding.btnAutoPowerOff.setOnClickListener { btnAutoPowerOffClick() }

        // The bottom sheet and the knob are set up last, after the labels, collectors and
        // listeners are in place.
        homeVelisBottomSheet.onCreateBottomSheet()
        homeVelisKnob.onCreateKnob()
    }

}
