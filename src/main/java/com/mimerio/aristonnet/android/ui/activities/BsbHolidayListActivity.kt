/*
 * Lists the zones of the current gateway as tappable rows, each titled with the zone name and
 * subtitled with its active holiday's end date or a default hint, and opens the per-zone holiday
 * screen on tap. The list is rebuilt in refresh on every onStart: zones are read from the local
 * database, each zone's active holiday is fetched from the holiday service, and a title/hint pair
 * is stored per zone number. Old row fragments are then removed and new ones are added to the
 * linear list container.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.BsbHolidayListActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.ui.fragment.ItemWithArrowFragment
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.formatMe
import org.koin.core.component.inject

class BsbHolidayListActivity : ActivityWithDrawerBase(), ItemWithArrowFragment.IItemClickListener {

    private lateinit var binding: BsbHolidayListActivityBinding

    // SERVICES INJECTION
    private val holidayService: IBsbHolidayService by inject()
    // END SERVICES INJECTION

    companion object {
        fun startMe(context: Context) {
            val intent = Intent(context, BsbHolidayListActivity::class.java)
            // Together with SINGLE_TOP, an instance already in the back stack is brought forward
            // with the activities above it cleared, instead of a new one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.bsb_holiday_list_activity)
        super.onCreate(savedInstanceState)
        setToolbarWithDrawer()
        setAndShowToolbarTitle(getString(R.string.bsbHolidayListPageTitle))
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart rather than onCreate means coming back from a zone's holiday screen
        // shows the updated hint.
        refresh()
    }

    override val screenName: String get() = screenClassName.bsbHolidayList

    private fun refresh() {
        // Keyed by zone number, so two zones with the same number leave only the later one's row.
        val zoneNumberToHolidayMap = mutableMapOf<Int?,Pair<String,String>>()
        val result =  database.zoneRealm.where(appState.currentGatewayId)
        // Throws if the zone query returns null.
        result!!.forEach {  zone ->
            var date = ""
            val holiday = holidayService.tryGetActiveHoliday(appState.currentGatewayId, zone.zoneNumber)
            var hint = getString(R.string.operativeMode_HolidaySubtitle)
            // Without a holiday the default subtitle stays; a holiday with no upper bound still
            // uses the holiday subtitle, formatted with an empty date.
            if (holiday != null) {
                holiday.period?.upperBound?.let {
                    date = DateHelper.toLongDateString(it) ?: ""
                }
                hint = getString(R.string.holidayModeSettingSubtitle)
                hint = hint.formatMe(date)
            }
            zoneNumberToHolidayMap[zone.zoneNumber] = Pair(getString(R.string.bsbHolidayTitle).formatMe(Zone.ZoneHelper.nameOrDefault(zone)), hint)
        }
        binding.run {
            with(linearList) {
                val ft = supportFragmentManager.beginTransaction()
                // Removes every existing row fragment first so repeated onStart calls do not stack
                // duplicate rows.
                val list = supportFragmentManager.fragments.filterIsInstance(ItemWithArrowFragment::class.java)
                list.forEach {
                    ft.remove(it)
                }
                ft.commit()

                val ft2 = supportFragmentManager.beginTransaction()
                for (item in zoneNumberToHolidayMap) {
                    // Throws if a zone number is null.
                    val r = ItemWithArrowFragment.newInstance(item.key!!, item.value.first, item.value.second)
                    // The id here is the linearList container's view id, so rows are added inside
                    // it.
                    ft2.add(id, r, item.toString())

                }
                ft2.commit()
            }
        }
    }

    /**
     * Forwards the id received from the row to the single-zone holiday screen.
     */
    override fun onClick(itemId: Int) {
        BsbHolidayActivity.startMe(this, itemId)
    }
}
