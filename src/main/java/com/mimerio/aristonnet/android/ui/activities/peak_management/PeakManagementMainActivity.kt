/*
 * Shows the peak-management state: a switch for whether it is enabled, the configured maximum
 * meter power, and the current grid consumption, which is colored by how close it is to that
 * maximum. onCreate first subscribes to two view-model flows that drive these views. It then, in a
 * coroutine, either shows the error layout or loads the state, wires the click listeners and
 * starts a 30-second polling timer. User changes from the switch or the capacity popup post a
 * request DTO to the view model while a wait dialog is shown. The timer is cancelled in onStop and
 * rebuilt in onStart.
 */
package com.mimerio.aristonnet.android.ui.activities.peak_management

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PeakManagementOverviewBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.time_programming.ChooseValuePopup
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementRequestDto
import com.mimerio.aristonnet.helpers.MathEx
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.PeakManagementViewModel
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PeakManagementMainActivity : FragmentActivityBase() {

    val mViewModel = PeakManagementViewModel()
    private lateinit var binding: PeakManagementOverviewBinding
    /**
     * These getters read the lateinit binding on every access, so touching any of them before
     * onCreate assigns it throws.
     */
    val switchPeakManagement get() = binding.headerSwitch.switchPlan
    val tvPeakManagementState get() = binding.headerSwitch.tvHemStatus
    val tvMaxMeterPowerValue get() = binding.settings.settingSubtitle
    private val cardMaxMeterPower get() = binding.settings.settingsItem
    private val cardPeakManagement get() = binding.card.peakManagementCard
    private val ivPowerGridConsumption get() = binding.card.icon
    private val tvPowerGridConsumption get() = binding.card.consumptionValue
    private val buttonPeakManagementReport get() = binding.btnDetail
    private val mainLyt get() = binding.mainLyt
    private val errorLyt get() = binding.errorLyt.root
    /**
     * Stays null until the first successful load reaches initTimer, so onStart does nothing on the
     * first start or after the error path.
     */
    private var timer: Timer? = null

    companion object {

        /**
         * Launches this screen from the given activity with a plain intent that carries no extras.
         */
        fun startMe(context: Activity) {
            val intent = Intent(context, PeakManagementMainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val screenName: String
        get() = screenClassName.peakManagementMainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view and binding are created before super.onCreate runs, so the binding
        // already exists during the base class's setup.
        binding = DataBindingUtil.setContentView(this, R.layout.peak_management_overview)
        super.onCreate(savedInstanceState)
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.peakmTitle))

        lifecycleScope.launch {
            mViewModel.isPeakMgmtEnabled.mutableFlow.collectLatest {
                tvPeakManagementState.text =
                    if (it) getString(R.string.hemStatusOn) else getString(R.string.hemStatusOff)

                // The guard skips assigning the same value again; an actual change still reaches
                // the checked-change listener once it is registered.
                if (switchPeakManagement.isChecked != it) {
                    switchPeakManagement.isChecked = it
                }
            }
        }

        lifecycleScope.launch {
            // The pair holds the maximum meter power variable first and the grid consumption
            // second, both in watts; each is divided by 1000 for display, so a value of 6000 shows
            // as 6.0 (kW).
            mViewModel.hemPeakStateResponse.mutableFlow.collectLatest {
                if (it.first != null) {
                    tvMaxMeterPowerValue.text =
                        "${MathEx.round(it.first!!.value / 1000.0, 1)} (kW)"

                    if (it.second != null) {
                        // A value of 0.0 means no locally updated maximum, so the reported maximum
                        // is the threshold base; any other value replaces it.
                        if (mViewModel.maxMeterPowerUpdated == 0.0) {
                            setPowerGridConsumption(
                                it.second!! / 1000.0,
                                it.first!!.value / 1000.0
                            )
                        } else {
                            setPowerGridConsumption(
                                it.second!! / 1000.0,
                                mViewModel.maxMeterPowerUpdated / 1000.0
                            )
                        }
                    }
                } else {
                    // Without a maximum, only the label is reset and the consumption view keeps
                    // its previous look.
                    tvMaxMeterPowerValue.text = "0 (kW)"
                }
            }
        }

        lifecycleScope.launch {
            AnalyticsService.current.logScreenClass("PeakManagementMainActivity", emptyMap())
            LoadingActivity.showOrHide(this@PeakManagementMainActivity, true)

            // On error no listeners are wired and no timer is started, so the switch stays
            // disabled and polling never begins.
            if (mViewModel.hasError()) {
                errorLyt.visibility = View.VISIBLE
                switchPeakManagement.isEnabled = false
                LoadingActivity.showOrHide(this@PeakManagementMainActivity, false)
                return@launch
            }

            mainLyt.visibility = View.VISIBLE
            // Passing 0.0 requests the state without a new maximum, which matches the timer's
            // poll; only a capacity change passes a non-zero value.
            mViewModel.getHemPeakManagementState(0.0)

            // enable peak mgmt settings
            cardPeakManagement.visibility = View.VISIBLE

            // Each toggle launches its own coroutine, because the listener itself cannot suspend
            // while the state is posted.
            switchPeakManagement.setOnCheckedChangeListener { e, _ ->
                lifecycleScope.launch {
                    switchPeakManagementCheckedChange(e)
                }
            }

            buttonPeakManagementReport.setOnClickListener {
                buttonPeakManagementReportClick()
            }

            cardMaxMeterPower.setOnClickListener {
                cardMaxMeterPowerClick()
            }

            mViewModel.refresh()
            initTimer()

            LoadingActivity.showOrHide(this@PeakManagementMainActivity, false)
        }
    }

    override fun onStop() {
        super.onStop()
        // A cancelled Timer cannot be rescheduled, so onStart creates a new one.
        timer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Only a timer that was started once is recreated here.
        if (timer != null) {
            timer?.cancel()
            initTimer()
        }
    }

    private fun initTimer() {
        timer = Timer()
        // The first run is immediate and repeats every 30000 ms. The task runs on the Timer's own
        // thread, which is why it only launches a coroutine.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    onTimedEvent()
                }
            }
        }, 0, TimeSpan.fromSeconds(30.0).totalMilliseconds.toLong())
    }

    fun onTimedEvent() {
        // The request is moved to the UI thread before it is launched, because the caller may be
        // on the Timer thread.
        runOnUiThread {
            lifecycleScope.launch {
                mViewModel.getHemPeakManagementState(0.0)
            }
        }
    }

    /**
     * Both values are in kW. With a maximum of 6, consumption below 2 is green, 2 up to 4 is
     * orange, and 4 or more is red. A maximum of 0 always lands in red.
     */
    fun setPowerGridConsumption(powerGridConsumption: Double, maxMeterPower: Double) {
        tvPowerGridConsumption.text = "$powerGridConsumption (kW)"

        if (powerGridConsumption < maxMeterPower / 3) {
            tvPowerGridConsumption.background =
                AppCompatResources.getDrawable(this, R.drawable.green_solid_bg)

            tvPowerGridConsumption.setTextColor(
                ContextCompat.getColor(this, R.color.solidWhite)
            )

            ivPowerGridConsumption.setImageResource(R.drawable.ic_plug_green)
        } else if (powerGridConsumption >= maxMeterPower / 3
            && powerGridConsumption < (2 * maxMeterPower / 3)
        ) {
            tvPowerGridConsumption.background =
                AppCompatResources.getDrawable(this, R.drawable.orange_solid_bg)

            tvPowerGridConsumption.setTextColor(
                ContextCompat.getColor(this, R.color.solidBlack)
            )

            ivPowerGridConsumption.setImageResource(R.drawable.ic_plug_yellow)
        } else if (powerGridConsumption >= (2 * maxMeterPower / 3)) {
            tvPowerGridConsumption.background =
                AppCompatResources.getDrawable(this, R.drawable.red_solid_bg)

            tvPowerGridConsumption.setTextColor(
                ContextCompat.getColor(this, R.color.solidWhite)
            )

            ivPowerGridConsumption.setImageResource(R.drawable.ic_plug_red)
        }
    }

    suspend fun switchPeakManagementCheckedChange(e: CompoundButton) {
        // Analytics is logged in a separate coroutine, so the post below does not wait for it.
        lifecycleScope.launch {
            AnalyticsService.current.logEvent(
                if (e.isChecked) "peak_management_enable_on" else "peak_management_enable_off",
                emptyMap()
            )
        }

        val newState = HemPeakManagementRequestDto()
        newState.enabled = e.isChecked

        // The dialog must be dismissed only after postPeakManagementState returns, so it covers
        // the whole request.
        val mb = messageBox.showWait(
            this@PeakManagementMainActivity,
            CancellationTokenSource()
        )

        runOnUiThread {
            mb.show()
        }

        mViewModel.postPeakManagementState(newState)
        runOnUiThread {
            mb.dismiss()
        }
    }

    private fun buttonPeakManagementReportClick() {
        lifecycleScope.launch {
            AnalyticsService.current.logEvent(
                "peak_management_report_button",
                emptyMap()
            )
        }
        PeakManagementReportActivity.startMe(this)
    }

    private fun cardMaxMeterPowerClick() {
        lifecycleScope.launch {
            AnalyticsService.current.logEvent(
                "peak_management_mcapacity_modify",
                emptyMap()
            )
        }

        val v = mViewModel.maxMeterPowerNR
        if (v != null) {
            setMaxMeterPower(v)
        }
    }

    private fun setMaxMeterPower(maxMeterPower: NumericVariable) {
        val allowedValues = arrayListOf<Double>()
        // Candidate values are spaced 0.1 apart no matter what step says. Example: min 3.0 and max
        // 4.0 give (1.0/0.1).roundToInt() = 10, so the indexes run 0..10 for 11 values.
        // MathEx.round removes the drift in sums such as 3.0 + 3 * 0.1.
        for (it in 0..(((maxMeterPower.max - maxMeterPower.min) / 0.1).roundToInt())) {
            allowedValues.add(MathEx.round(maxMeterPower.min + it * 0.1, 1))
        }

        // The popup's bounds come from the rounded list ends, not the raw min and max, while step
        // and the current value carry over.
        val nnv = NumericVariable(
            maxMeterPower.step,
            allowedValues.first(),
            allowedValues.last(),
            maxMeterPower.value
        )

        ChooseValuePopup(
            nnv, "(kW)", ChooseValuePopup.eType.Peak,
            getString(R.string.meterCapacityTitle),
            getString(R.string.meterCapacityBody) + " (kW)",
            getString(R.string.peakmPageMeterCapacity),
            getString(R.string.peakmPageMeterCapacity) + " (kW)",

            )
            .showPopup(this, { value, _ -> onChooseMaxMeterPowerCompleted(value) }) {
            }
    }

    /**
     * newValue is in kW. The label and the cached variable are updated before the server call, and
     * the DTO and the follow-up request both take watts.
     */
    private fun onChooseMaxMeterPowerCompleted(newValue: Double) {
        val mb = messageBox
            .showWait(this@PeakManagementMainActivity, CancellationTokenSource())
        mb.show()

        lifecycleScope.launch {
            tvMaxMeterPowerValue.text =
                "${MathEx.round(newValue, 1)} (kW)"
            val v = mViewModel.maxMeterPowerNR
            if (v != null) {
                v.value = newValue
            }
            mViewModel.postPeakManagementState(
                HemPeakManagementRequestDto().apply {
                    // The current enabled flag is sent again so that changing the capacity does
                    // not change the on/off state.
                    enabled = mViewModel.isPeakMgmtEnabled.value
                    maxMeterPower = newValue * 1000
                }
            )

            mViewModel.getHemPeakManagementState(newValue * 1000)
            mb.dismiss()
        }
    }
}
