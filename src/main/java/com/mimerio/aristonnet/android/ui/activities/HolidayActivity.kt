/*
 * Shows a screen for picking the end date of holiday mode and, when confirmed, queues the
 * operations that apply it before returning to a home screen. onCreate loads the stored holiday
 * end, or today's date at the plant, into mHolidayDate. The date dialog can replace that value
 * through handleDateDialogOkClick. applyHoliday compares it with the stored value, enqueues
 * operations chosen by the plant's pacman type only when it changed, and then opens one of two
 * home activities.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HolidayActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.operations.heating.PacmanSetHolidayDate
import com.mimerio.aristonnet.operations.heating.PacmanTurnHolidayOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetHolidayAsyncOperation

import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.inject

class HolidayActivity : FragmentActivityBase() {
    val appEnvironment: IAppEnvironment by inject()
    private lateinit var mDateDialogFragment: DateDialogFragment
    private lateinit var binding: HolidayActivityBinding
    private lateinit var mTxtDate : TextView
    /**
     * Selected end date shared by onCreate, the dialog callback and applyHoliday; onCreate assigns
     * it before either click handler can run.
     */
    private lateinit var mHolidayDate:LocalDateTime

    companion object {
        fun startMe(context : Activity) {
            context.startActivity(Intent(context, HolidayActivity::class.java))
        }
    }

    override val screenName: String
        get() = screenClassName.holiday

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.holiday_activity)

        binding.btnOk.setOnClickListener {
            applyHoliday()
        }

        val plantDataTask = database.plantDataRealm.get(appState.currentGatewayId)
        val plantTask = database.plantRealm.get(appState.currentGatewayId)
        // Null when no plant record exists; the !! on the next line then throws only if
        // holidayUntil is also null.
        val nowLocal: LocalDateTime? = plantTask?.localTime(DateHelper.utcNow)
        mTxtDate = binding.txtDate
        mHolidayDate = plantDataTask.holidayUntil ?: DateHelper.date(nowLocal!!)
        mTxtDate.text = DateHelper.toLongDateString(mHolidayDate)
        mTxtDate.setOnClickListener {
            // The dialog is given the current selection and today's plant date, so reopening it
            // starts from the last chosen value.
            mDateDialogFragment = DateDialogFragment.newInstance(getString(R.string.holidayEndDateTitle), mHolidayDate, DateHelper.date(nowLocal!!))
            mDateDialogFragment.show(supportFragmentManager, "date_fragment")
            // The callback is attached after show and only runs later, when the dialog's OK is
            // pressed.
            mDateDialogFragment.okClick = {
                handleDateDialogOkClick()
            }
        }


        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.setOperativeModeHolidayPageTitle))
    }

    internal fun handleDateDialogOkClick() {
        // The result comes back through the dialog's arguments bundle; if arguments is null the
        // selection stays unchanged, and a missing key makes getLong return 0.
        mDateDialogFragment.arguments?.let {
            val time = it.getLong("ExpiresOnResult")
            mHolidayDate = DateHelper.toLocalDateTime(time)
            mTxtDate.text = DateHelper.toLongDateString(mHolidayDate)
        }
    }


    private fun applyHoliday() {
        lifecycleScope.launch {
            val plantDataTask = database.plantDataRealm.get(appState.currentGatewayId)
            val plantFeaturesTask = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
            val original = DateHelper.valueOrDefault(plantDataTask.holidayUntil)
            // An unchanged date queues nothing, but the screen still navigates home.
            if (original != mHolidayDate) {
                if (plantFeaturesTask.pacmanType != ePacmanType.DhwOnly) {
                    operationQueue.enqueue(SetHolidayAsyncOperation(appState.takeSnapshot(0), mHolidayDate))
                } else {
                    // DhwOnly plants need two steps, queued in this order: turn holiday on, then
                    // set its date, each with its own state snapshot.
                    operationQueue.enqueue(PacmanTurnHolidayOnAsyncOperation(appState.takeSnapshot(0)))
                    operationQueue.enqueue(PacmanSetHolidayDate(appState.takeSnapshot(0), mHolidayDate))
                }
            }

            val intent: Intent
            // HomeActivity is used only when the type is not DhwOnly and the commercial-alone flag
            // is false; for example, a non-DhwOnly plant with that flag set still goes to
            // HomePacmanActivity.
            if (plantFeaturesTask.pacmanType != ePacmanType.DhwOnly  && !plantFeaturesTask.isGSWHCommercialAloneOnBus) {
                intent = Intent(this@HolidayActivity, HomeActivity::class.java)
            } else {
                intent = Intent(this@HolidayActivity, HomePacmanActivity::class.java)
            }
            // Together with SINGLE_TOP, an existing home instance in the back stack is reused and
            // the activities above it, including this one, are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }

}
