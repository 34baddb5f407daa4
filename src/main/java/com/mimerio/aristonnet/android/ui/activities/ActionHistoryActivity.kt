/*
 * Shows the user's recorded actions as a scrolling list. Each row has a localized label and an
 * icon picked by action kind, plus the local time of the action written as day/month/year. The
 * activity builds the adapter from the view model's current items. It then collects the view
 * model's flow and passes each new list to the adapter, which redraws only when the item keys
 * differ. onStart and onStop turn the view model's database listening on and off, and startMe
 * opens the screen from any Context.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HistoryActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.ActionHistoryItem
import com.mimerio.aristonnet.data.local.models.eActionKind
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.presentation.ActionHistoryViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ActionHistoryActivity : FragmentActivityBase()  {

    /**
     * Created as a plain field, so each activity instance gets its own view model. Nothing here
     * carries it across a recreation of the activity.
     */
    private val viewModel: ActionHistoryViewModel = ActionHistoryViewModel()
    private lateinit var binding: HistoryActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is bound before super.onCreate, so binding is already set when the base
        // class's onCreate runs.
        binding = DataBindingUtil.setContentView(this, R.layout.history_activity)
        super.onCreate(savedInstanceState)

        //region ACTION BAR

        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.plantItem_operationHistory))

        //endregion

        //region List build

        val adapter = Adapter(viewModel.items.value!!, this)


        // The adapter is seeded with viewModel.items.value. That value must be non-null at this
        // point, otherwise the !! throws before the list is built.
        val recyclerViewFavorites = binding.actionList
        recyclerViewFavorites.layoutManager = LinearLayoutManager(this)
        recyclerViewFavorites.adapter = adapter

        // The collection runs in lifecycleScope and is cancelled when the activity is destroyed.
        // If the first emission holds the same keys as the seed list, setDataSource leaves the
        // adapter untouched.
        lifecycleScope.launch {
            viewModel.items.mutableFlow.collectLatest {
                adapter.setDataSource(it, this@ActionHistoryActivity)
            }
        }
        //endregion
    }

    /**
     * The screen name is the actionHistory constant from screenClassName, read on every access
     * through this getter.
     */
    override val screenName: String get() {
        return screenClassName.actionHistory
    }

    /**
     * Both fields are var because setDataSource swaps in a new list and context. The context is
     * used only to resolve the label strings in getSubtitle.
     */
    class Adapter(private var mActions: List<ActionHistoryItem>, private var mContext: Context)
        : RecyclerView.Adapter<Adapter.DataHolder>() {

        /**
         * Looks up the three row views once per inflated row, so rebinding a recycled row does not
         * repeat findViewById.
         */
        class DataHolder(view: View) : RecyclerView.ViewHolder(view) {

            val txtTitle: TextView = view.findViewById(R.id.txtTitle)
            val txtSubtitle: TextView = view.findViewById(R.id.txtSubtitle)
            val imgItemIcon: ImageView = view.findViewById(R.id.imgItemIcon)
        }

        /**
         * Fills one row: the label from getSubtitle, the reformatted local timestamp, and the icon
         * from getIcon. All three are read from the item at the same position.
         */
        override fun onBindViewHolder(dataHolder: DataHolder, position: Int) {

            val action = mActions[position].actionKind

            dataHolder.txtTitle.text = getSubtitle(action)
            // Reformat the ISO local time "yyyy-MM-ddTHH:mm:ss.SSS" as "dd/MM/yyyy HH:mm:ss"
            val localTime = DateHelper.toLocalTime(mActions[position].utcTimestamp).toString()
            // The string must contain a "T", three date parts split by "-", and at least two
            // time parts split by ":"; missing seconds are shown as "00". Anything after "." in
            // the seconds (the milliseconds) is dropped.
            val date = localTime.split("T")[0].split("-")
            // Everything after the "T" is the time. split("T")[1] throws if the string has no "T".
            val time = localTime.split("T")[1].split(":")
            // Date parts are reversed as date[2]/date[1]/date[0]. For example, a time part "14:05"
            // splits into ["14","05"], and getOrElse(2) supplies "00", giving "14:05:00". A time
            // part "09:30:15.250" keeps only "15" before the dot, giving "09:30:15".
            val hour = "${date[2]}/${date[1]}/${date[0]} ${time[0]}:${time[1]}:${time.getOrElse(2) { "00" }.split(".")[0]}"
            dataHolder.txtSubtitle.text = hour

            // Some kinds share a drawable. For example, SwitchSummer, SwitchDhwOff and SwitchDhwOn
            // all show operation_dhw.
            dataHolder.imgItemIcon.setImageResource(getIcon(mActions[position].actionKind))
        }

        /**
         * Maps each of the 24 listed kinds to its string resource through mContext. Any other kind
         * reaches else and throws IllegalArgumentException, which happens while the row is being
         * bound.
         */
        private fun getSubtitle(operationType: eActionKind): String {
            return when(operationType) {
                eActionKind.SwitchOff -> {
                    mContext.getString(R.string.switchOffItemHistory)
                }
                eActionKind.SwitchWinter -> {
                    mContext.getString(R.string.switchWinterItemHistory)
                }
                eActionKind.SwitchSummer -> {
                    mContext.getString(R.string.switchSummerItemHistory)
                }

                eActionKind.SwitchProg -> {
                    mContext.getString(R.string.switchProgItemHistory)
                }
                eActionKind.SwitchZoneAuto -> {
                    mContext.getString(R.string.switchZoneAutoItemHistory)
                }
                eActionKind.SwitchZoneOff -> {
                    mContext.getString(R.string.switchZoneOffItemHistory)
                }
                eActionKind.SwitchZoneReduced -> {
                    mContext.getString(R.string.switchZoneReducedItemHistory)
                }
                eActionKind.SwitchZoneComfort -> {
                    mContext.getString(R.string.switchZoneComfortItemHistory)
                }
                eActionKind.SwitchDhwOff -> {
                    mContext.getString(R.string.switchDhwOffItemHistory)
                }
                eActionKind.SwitchDhwOn -> {
                    mContext.getString(R.string.switchDhwOnItemHistory)
                }
                eActionKind.SwitchManu -> {
                    mContext.getString(R.string.switchManuItemHistory)
                }
                eActionKind.ActivateHoliday -> {
                    mContext.getString(R.string.activateHolidayItemHistory)
                }
                eActionKind.ActivateDeroga -> {
                      mContext.getString(R.string.activateDerogaItemHistory)
                }
                eActionKind.ChangeTimeProg -> {
                    mContext.getString(R.string.changeTimeProgItemHistory)
                }
                eActionKind.ChangeDhwTimeProg -> {
                    mContext.getString(R.string.changeDhwTimeProgItemHistory)
                }
                eActionKind.ResetStats -> {
                    mContext.getString(R.string.resetStatsItemHistory)
                }
                eActionKind.ChangeChTemp -> {
                    mContext.getString(R.string.changeChTempItemHistory)
                }
                eActionKind.ChangeChReducedTemp -> {
                    mContext.getString(R.string.changeChReducedTempItemHistory)
                }
                eActionKind.ChangeDhwTemp -> {
                    mContext.getString(R.string.changeDhwTempItemHistory)
                }
                eActionKind.ChangeCoolTemp -> {
                    mContext.getString(R.string.changeCoolTempItemHistory)
                }
                eActionKind.ChangeCoolReducedTemp -> {
                    mContext.getString(R.string.changeCoolReducedTempItemHistory)
                }
                eActionKind.ActivateFireplace -> {
                    mContext.getString(R.string.activateFireplaceItemHistory)
                }
                eActionKind.SwitchCooling -> {
                    mContext.getString(R.string.switchCoolingItemHistory)
                }
                eActionKind.DeactivateHoliday -> {
                    mContext.getString(R.string.deactivateHolidayItemHistory)
                }
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * Returns a drawable resource id for the same 24 kinds that getSubtitle handles, and
         * throws for any other kind. A new kind shown in this list has to be added to both when
         * blocks.
         */
        private fun getIcon(operationType: eActionKind): Int{
            return when(operationType) {
                eActionKind.SwitchOff -> R.drawable.operation_off_mode
                eActionKind.SwitchWinter -> R.drawable.operation_heating
                eActionKind.SwitchSummer -> R.drawable.operation_dhw
                eActionKind.SwitchProg -> R.drawable.operation_prog_mode
                eActionKind.SwitchZoneAuto -> R.drawable.operation_prog_mode
                eActionKind.SwitchZoneOff -> R.drawable.operation_off_mode
                eActionKind.SwitchZoneComfort -> R.drawable.operation_manual_mode
                eActionKind.SwitchZoneReduced -> R.drawable.operation_moon
                eActionKind.SwitchDhwOff -> R.drawable.operation_dhw
                eActionKind.SwitchDhwOn -> R.drawable.operation_dhw
                eActionKind.SwitchManu -> R.drawable.operation_manual_mode
                eActionKind.ActivateHoliday -> R.drawable.operation_holiday
                eActionKind.ActivateDeroga -> R.drawable.operation_deroga
                eActionKind.ChangeTimeProg -> R.drawable.operation_time_prog
                eActionKind.ChangeDhwTimeProg -> R.drawable.operation_settings
                eActionKind.ResetStats -> R.drawable.operation_reset_consumption
                eActionKind.ChangeChTemp -> R.drawable.operation_temperature_change
                eActionKind.ChangeChReducedTemp -> R.drawable.operation_temperature_change
                eActionKind.ChangeDhwTemp -> R.drawable.operation_settings
                eActionKind.ChangeCoolTemp -> R.drawable.operation_temperature_change
                eActionKind.ChangeCoolReducedTemp -> R.drawable.operation_temperature_change
                eActionKind.ActivateFireplace -> R.drawable.operation_fireplace
                eActionKind.DeactivateHoliday -> R.drawable.operation_holiday
                eActionKind.SwitchCooling -> R.drawable.operation_cooling
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
         * viewType is ignored, since all rows share one layout.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DataHolder {
            val view: View = LayoutInflater
                .from(viewGroup.context)
                .inflate(R.layout.history_item, viewGroup, false)
            return DataHolder(view)
        }

        /**
         * The count always follows the current mActions, so it changes only when setDataSource
         * swaps in a new list.
         */
        override fun getItemCount(): Int {
            return mActions.size
        }

        // Refreshes only when the list of item keys has changed
        fun setDataSource(actions: List<ActionHistoryItem>, context: Context) {
            // Keys are compared as ordered lists. A reorder such as [a,b] to [b,a] counts as a
            // change and triggers a redraw. The same keys with changed fields do not: mActions and
            // mContext keep the old values, and the rows stay as drawn. On a change,
            // notifyDataSetChanged rebinds every visible row.
            val newKeys = actions.map { it.key }
            val currentKeys = mActions.map { it.key }

            if(newKeys != currentKeys) {
                mActions = actions
                mContext = context
                notifyDataSetChanged()
            }
        }
    }
    companion object {
        /**
         * Opens this activity with an explicit intent that carries no extras, so the screen needs
         * no arguments.
         */
        fun startMe(context: Context) {
            context.startActivity(Intent(context, ActionHistoryActivity::class.java))
        }
    }

    /**
     * Database listening starts each time the activity becomes visible and is paired with the stop
     * in onStop.
     */
    override fun onStart() {
        super.onStart()
        viewModel.startListeningDbEvents()
    }

    /**
     * Stops the listening begun in onStart, so the view model follows database events only between
     * start and stop.
     */
    override fun onStop() {
        super.onStop()
        viewModel.stopListeningDbEvents()
    }
}
