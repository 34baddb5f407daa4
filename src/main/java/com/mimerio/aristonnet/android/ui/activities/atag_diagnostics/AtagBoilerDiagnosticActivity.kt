/*
 * Shows a diagnostics screen of 39 labelled boiler and heat-pump readings, each in its own line
 * fragment. onCreate adds the fragments under tags "line_0" to "line_38" in label order. It then
 * calls addBinding once per view-model property in the same order, so each property's value,
 * visibility and unit flows update the fragment at its index. A state flow switches between
 * progress bar, scroll view and message text. onStart asks the view model to load, and a back
 * press cancels its token source.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SystemInfoActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.fragment.AtagDiagnosticsLineFragment
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.atag_diagnostics.AtagBoilerDiagnosticsViewModel
import com.mimerio.aristonnet.presentation.atag_diagnostics.AtagDiagnosticsViewModelBase

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AtagBoilerDiagnosticActivity : FragmentActivityBase() {
    /**
     * Prefix shared by fragment creation and addBinding; a line's tag is this plus its zero-based
     * index, so both sides must build it the same way.
     */
    private val kLineTag = "line_"
    private lateinit var binding: SystemInfoActivityBinding
    /**
     * Built directly as a field, so each activity instance constructs its own view model.
     */
    private val mViewModel = AtagBoilerDiagnosticsViewModel()


    //region internal properties

    internal val progressBar1 get() = binding.progressBar1
    internal val scrollView get() = binding.scrollView
    internal val txtMessage get() = binding.txtMessage

    //endregion

    private var mLineNumerBinding = 0

    //region startup code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.system_info_activity)

        setToolbarAsActionBar(binding.toolbar.toolbar)

        // A missing feature record gives null here, and both checks then fail, so the boiler title
        // is used.
        val plantFeature = database.plantFeaturesRealm.get(appState.currentGatewayId)

        // A plant flagged as hybrid or as heat pump gets the system title; only a plant with
        // neither flag set, or no record, gets the boiler title.
        if (plantFeature?.isHybridSystem == true || plantFeature?.isHpSystem == true)
            setActionBarTitle(getString(R.string.systemDiagnosticTitle))
        else
            setActionBarTitle(getString(R.string.boilerDiagnosticTitle))

        val transaction = supportFragmentManager.beginTransaction()

        for ((index, lineName) in arrayOf(
            getString(R.string.roomTemp) + "1",
            getString(R.string.roomTemp) + "2",
            getString(R.string.roomTemp) + "3",
            getString(R.string.roomTemp) + "4",
            getString(R.string.roomTemp) + "5",
            getString(R.string.roomTemp) + "6",
            getString(R.string.outdoorTemp),
            getString(R.string.outsideTempInternet),
            getString(R.string.chFlowSetpointTemp),
            getString(R.string.chFlowTemp),
            getString(R.string.chReturnTemp),
            getString(R.string.dhwSetTemp),
            getString(R.string.dhwFlowTemp),
            getString(R.string.dhwFlowRate),
            getString(R.string.dhwStorageTemperature),
            getString(R.string.heatingCircuitPressure),
            getString(R.string.flameSensor),
            getString(R.string.gasPower),
            getString(R.string.energyManagerStatus),
            getString(R.string.heatPumpMode),
            getString(R.string.hpActualCompressorFrequency),
            getString(R.string.diverterValvePos),
            getString(R.string.boilerPumpControl),
            getString(R.string.hpHeatingRunningHours),
            getString(R.string.hpBoilBothOnRunningHours),
            getString(R.string.hpRunningHours),
            getString(R.string.hpOnCycles),
            getString(R.string.hpDefrostHours),
            getString(R.string.hpCoolingRunningHours),
            getString(R.string.hoursBurnerOnCh),
            getString(R.string.hoursBurnerOnDhw),
            getString(R.string.chRunningHours),
            getString(R.string.dhwRunningHours),
            getString(R.string.emChRunningHours),
            getString(R.string.emDhwRunningHours),
            getString(R.string.resistorStageRunningHours).formatMe(1),
            getString(R.string.resistorStageRunningHours).formatMe(2),
            getString(R.string.resistorStageRunningHours).formatMe(3),
            getString(R.string.resistorStage1OnCycles)
        ).withIndex()) {
            // The label's position in the array fixes its tag, for example the outdoor temperature
            // label at index 6 gets "line_6", which the seventh addBinding call also targets.
            safeAddFragment(
                AtagDiagnosticsLineFragment.newInstance(lineName, true),
                kLineTag + index,
                transaction,
                R.id.hostLines
            )
        }

        // All 39 lines are added in a single transaction. commit() only schedules it; the line
        // collectors in addBinding start once the activity is started, when it has run.
        transaction.commit()

        // Each state shows at most one of the three views; Idle hides all of them, and any state
        // not listed throws.
        lifecycleScope.launch {
            mViewModel.state.mutableFlow.collectLatest { state ->
                when (state) {
                    AtagDiagnosticsViewModelBase.eState.Idle -> {
                        progressBar1.visibleOrGone(false)
                        scrollView.visibleOrGone(false)
                        txtMessage.visibleOrGone(false)
                    }

                    AtagDiagnosticsViewModelBase.eState.Loading -> {
                        progressBar1.visibleOrGone(true)
                        scrollView.visibleOrGone(false)
                        txtMessage.visibleOrGone(false)
                    }

                    AtagDiagnosticsViewModelBase.eState.Loaded -> {
                        progressBar1.visibleOrGone(false)
                        scrollView.visibleOrGone(true)
                        txtMessage.visibleOrGone(false)
                    }

                    AtagDiagnosticsViewModelBase.eState.Error -> {
                        progressBar1.visibleOrGone(false)
                        scrollView.visibleOrGone(false)
                        txtMessage.visibleOrGone(true)
                    }

                    else -> throw IllegalArgumentException("IllegalArgumentException: ${state.name}")
                }
            }
        }

        lifecycleScope.launch {
            // A null message is skipped, so the text keeps whatever was last set.
            mViewModel.userMessage.mutableFlow.collectLatest {
                it?.let { txtMessage.text = it.message }
            }
        }

        // Bindings are added in the same order as the lines above, so each one matches the line tag of its index
        addBinding(mViewModel.roomTemp1)
        addBinding(mViewModel.roomTemp2)
        addBinding(mViewModel.roomTemp3)
        addBinding(mViewModel.roomTemp4)
        addBinding(mViewModel.roomTemp5)
        addBinding(mViewModel.roomTemp6)
        addBinding(mViewModel.outsideTemp)
        addBinding(mViewModel.outsideTempInternet)
        addBinding(mViewModel.chFlowSetpointTemp)
        addBinding(mViewModel.chFlowTemp)
        addBinding(mViewModel.chReturnTemp)
        addBinding(mViewModel.dhwSetTemp)
        addBinding(mViewModel.dhwFlowTemp)
        addBinding(mViewModel.dhwFlowRate)
        addBinding(mViewModel.dhwStorageTemperature)
        addBinding(mViewModel.heatingCircuitPressure)
        addBinding(mViewModel.flameSensor)
        addBinding(mViewModel.gasPower)
        addBinding(mViewModel.hybridEnergyManagerStatus)
        addBinding(mViewModel.heatingPumpMode)
        addBinding(mViewModel.hpActualCompressorFrequency)
        addBinding(mViewModel.diverterValvePos)
        addBinding(mViewModel.boilerPumpControl)
        addBinding(mViewModel.hybridHpHeatingRunningHours)
        addBinding(mViewModel.hybridHpBoilBothOnRunningHours)
        addBinding(mViewModel.hpRunningHours)
        addBinding(mViewModel.hpOnCycles)
        addBinding(mViewModel.hpDefrostHours)
        addBinding(mViewModel.hpCoolingHours)
        addBinding(mViewModel.hoursBurnerOnCh)
        addBinding(mViewModel.hoursBurnerOnDhw)
        addBinding(mViewModel.hybridChRunningHours)
        addBinding(mViewModel.hybridDhwRunningHours)
        addBinding(mViewModel.hpEmChRunningHours)
        addBinding(mViewModel.hpEmDhwRunningHours)
        addBinding(mViewModel.hpResistorStage1RunningHours)
        addBinding(mViewModel.hpResistorStage2RunningHours)
        addBinding(mViewModel.hpResistorStage3RunningHours)
        addBinding(mViewModel.hpResistorStage1OnCycles)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The base back handling runs first, then any running view-model work is cancelled through
        // its token source.
        super.onBackPressed()
        mViewModel.cancellationTokenSource.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, including returns from the background, not only on first
        // creation.
        mViewModel.ensureLoaded()
    }


    //endregion


    //region Reusable interface code


    override val screenName: String get() = screenClassName.atagBoilerDiagnostic

    /**
     * Reads the tag from the counter before any collector starts, so each launched block keeps its
     * own index even though the counter moves on; e.g. the seventh call (outsideTemp) captures
     * "line_6". The three collectors run only while the activity is at least started, which is
     * after the fragment transaction has run.
     */
    private fun <T : Any> addBinding(prop: ObservablePropertyEx<T>) {
        val fragmentTag = "$kLineTag$mLineNumerBinding"
        lifecycleScope.launchWhenStarted {
            // Uses collect rather than collectLatest, so every emitted value is passed to
            // updateValue in order.
            prop.mutableFlow.collect {
                updateValue(fragmentTag, prop, it)
            }
        }

        lifecycleScope.launchWhenStarted {
            // Visibility changes show or hide the whole line fragment.
            prop.isVisible.mutableFlow.collectLatest {
                updateVisibility(fragmentTag, it)
            }
        }

        lifecycleScope.launchWhenStarted {
            // The label flow supplies the unit text shown next to the value.
            prop.label.sharedFlow.collect {
                updateUnit(fragmentTag, it)
            }
        }

        // Advancing after the launches keeps the next property on the next line; calling
        // addBinding out of label order would attach values to the wrong lines.
        mLineNumerBinding++
    }


    /**
     * Shared by all value collectors; the property is passed along so the view model can choose
     * its formatting.
     */
    private fun <T : Any> updateValue(tag: String, ex: ObservablePropertyEx<T>, v: T?) {
        // Returns without effect if no fragment has that tag yet or it is another type, so such an
        // update is dropped rather than retried.
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: return
        when (fragment) {
            is AtagDiagnosticsLineFragment -> {
                // A null value clears the line to an empty string; any other value is shown as the
                // view model formats it for this property.
                if (v != null) fragment.setValue(mViewModel.format(ex, v))
                else fragment.setValue("")
            }

            else -> return
        }
    }

    /**
     * Same lookup as updateValue; the Boolean is applied to the fragment as shown or gone.
     */
    private fun updateVisibility(tag: String, v: Boolean) {
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: return
        when (fragment) {
            is AtagDiagnosticsLineFragment -> fragment.visibleOrGone(v)
            else -> return
        }
    }

    /**
     * Same lookup as updateValue, applied to the unit text.
     */
    private fun updateUnit(tag: String, v: String?) {
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: return
        when (fragment) {
            is AtagDiagnosticsLineFragment -> {
                // A null label clears the unit to an empty string, so a line never keeps a stale
                // unit.
                if (v != null) fragment.setUnit(v)
                else fragment.setUnit("")
            }

            else -> return
        }
    }

    //endregion

}
