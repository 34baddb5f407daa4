/*
 * Lets the user choose an end date for a holiday on one heating zone and submit it. onCreate reads
 * the plant's local time and any active holiday for the zone. It shows that holiday's end, or a
 * date taken from local now, and tapping the date opens a dialog whose OK callback replaces
 * mHolidayDate. The OK button runs applyHoliday, which reloads the same stored state, may ask for
 * confirmation, enqueues a SetBsbHolidayAsyncOperation and leaves the screen. The zone number
 * arrives in the intent extra written by startMe.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HolidayActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.heating.SetBsbHolidayAsyncOperation

import kotlinx.datetime.LocalDateTime

class BsbHolidayActivity : FragmentActivityBase() {

    private lateinit var binding: HolidayActivityBinding

    object IntentKeys {
        const val zoneNumber = "zoneNumber"
    }

    lateinit var mHolidayDate: LocalDateTime
    private lateinit var mDateDialogFragment: DateDialogFragment
    private lateinit var mTxtDate: TextView

    /**
     * A missing extra yields zone 0; startMe always writes it.
     */
    val zoneNumber: Int
        get() = intent.getIntExtra(IntentKeys.zoneNumber, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.holiday_activity)
        super.onCreate(savedInstanceState)
        binding.btnOk.setOnClickListener{
            applyHoliday()
        }

        val plant = database.plantRealm.get(appState.currentGatewayId)
        val localNow = plant!!.localTime(DateHelper.utcNow)
        val currentHoliday =
            database.bsbHolidayRealm.tryGetActiveHoliday(appState.currentGatewayId, zoneNumber, localNow)
        mTxtDate = binding.txtDate

        // An active holiday's upper bound becomes the starting value, so reopening the screen
        // shows the end date already set.
        mHolidayDate = currentHoliday?.period?.upperBound ?: DateHelper.date(localNow)
        mTxtDate.text = DateHelper.toLongDateString(mHolidayDate)

        mTxtDate.setOnClickListener {
            val minDate = DateHelper.date(mHolidayDate)
            val title = getString(R.string.holidayEndDateTitle)
            // A new fragment is built on every tap, using the current choice and the plant's local
            // date.
            mDateDialogFragment = DateDialogFragment.newInstance(title, minDate, DateHelper.date(localNow));
            mDateDialogFragment.show(supportFragmentManager, "date_fragment");
            // The handler is attached after show and reads its result back from this same fragment
            // instance.
            mDateDialogFragment.okClick = ::handleDateDialogOkClick
        }

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        setActionBarTitle(getString(R.string.setOperativeModeHolidayPageTitle))
    }

    override val screenName: String get() = screenClassName.bsbHoliday

    fun handleDateDialogOkClick() {
        // Expects the dialog to have stored its chosen time as a Long under "ExpiresOnResult" in
        // its own arguments; calling this before any tap on the date would hit an uninitialised
        // lateinit field.
        val expiresOnTime = mDateDialogFragment.requireArguments().getLong("ExpiresOnResult")
        mHolidayDate = DateHelper.toLocalDateTime(expiresOnTime)
        mTxtDate.text = DateHelper.toLongDateString(mHolidayDate)
    }

    private fun applyHoliday() {
        // Stored state is read again at click time, so the comparison below uses the holiday that
        // is active now, not the one seen in onCreate.
        val plant = database.plantRealm.get(appState.currentGatewayId)
        val localNow = plant!!.localTime(DateHelper.utcNow)
        val currentHoliday =
            database.bsbHolidayRealm.tryGetActiveHoliday(appState.currentGatewayId, zoneNumber, localNow)
        // Both this lookup and the zone lookup below throw if the zone has no stored record.
        val bsbZoneData = database.bsbZoneDataRealm.get(appState.currentGatewayId, zoneNumber)!!

        val zone = database.zoneRealm.get(appState.currentGatewayId, zoneNumber)
        val txtMsg: String = formatMe(
            getString(R.string.msgBsbComfirmToSetHoliday),
            Zone.ZoneHelper.nameOrDefault(zone!!, getString(R.string.defaultZoneName))
        )

        // Only enqueue the operation when the end date differs from the active holiday
        fun setHoliday() {
            if(currentHoliday != null) {
                // If a holiday ending on mHolidayDate is already active, the user kept the same
                // date, so nothing is enqueued, yet the screen still closes.
                if (currentHoliday.period?.upperBound != mHolidayDate) {
                    operationQueue.enqueue(
                        SetBsbHolidayAsyncOperation(
                            appState.takeSnapshot(zoneNumber),
                            mHolidayDate
                        )
                    )
                    }
                }
            else {
                operationQueue.enqueue(
                    SetBsbHolidayAsyncOperation(
                        appState.takeSnapshot(zoneNumber),
                        mHolidayDate
                    )
                )
            }
            // Runs on both paths, whether or not an operation was enqueued.
            onBackPressed()
        }

        // A zone in Auto mode is set straight away; any other mode first shows a confirmation
        // whose cancel action is a no-op and leaves the screen open.
        if (bsbZoneData.mode.value != eBsbZoneMode.Auto) {
            messageBox.showConfirm(this, txtMsg, ::setHoliday, {},
                getString(R.string.setOperativeModeHolidayPageTitle),
                getString(R.string.ok),
                getString(R.string.cancel)
            )
            }
        else setHoliday()
    }

    companion object {

        fun startMe(context: Activity, zoneNumber: Int) {
            val intent = Intent(context, BsbHolidayActivity::class.java)
            intent.putExtra(IntentKeys.zoneNumber, zoneNumber)
            context.startActivity(intent)
        }
    }
}
