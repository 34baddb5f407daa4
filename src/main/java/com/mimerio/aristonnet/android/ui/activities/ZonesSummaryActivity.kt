/*
 * Shows a list of programmable items with their current program state, and opens the
 * time-programming screen for whichever row is tapped. The view model listens to database events
 * from onStart to onStop. Separately, a coroutine launched in onResume and cancelled in onPause
 * collects the model's item flow. The first list it receives creates the adapter, and every list,
 * including that first one, then passes through updateZoneItems, which may drop hidden zones
 * before the adapter rebinds. Each row's holder turns the item's mode into a localized label,
 * chosen by the kind of item.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ZoneSummaryActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.presentation.ZoneSummaryViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

class ZonesSummaryActivity : ActivityWithDrawerBase() {

    lateinit var binding: ZoneSummaryActivityBinding
    private lateinit var adapter: Adapter
    private val model: ZoneSummaryViewModel = ZoneSummaryViewModel()

    private lateinit var layoutManager: LinearLayoutManager
    private var zoneItemsJob: Job? = null

    override val screenName: String
        get() = screenClassName.zonesSummary

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.zone_summary_activity)
        super.onCreate(savedInstanceState)
        setToolbarWithDrawer()
        setAndShowToolbarTitle(getString(R.string.drawerMenuEntry_program))
        eventsAndModelBindings()
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopListeningDbEvents in onStop, so the model listens only while the
        // activity is started.
        model.startListeningDbEvents()
    }

    override fun onResume() {
        super.onResume()

        // The job is kept so onPause can cancel it; collectLatest drops handling of an older list
        // when a newer one arrives.
        zoneItemsJob = lifecycleScope.launch {
            model.zoneItems.mutableFlow.collectLatest { list ->
                if ( binding.recyclerView.adapter == null) {
                    // Runs only for the first list, while no adapter is attached; the same list
                    // still goes through updateZoneItems, so the first display is filtered too.
                    initRecyclerViewAdapter(list)
                }
                updateZoneItems(list)
            }
        }
    }

    override fun onPause() {
        // Cancelling and clearing the job here leaves at most one collector, because onResume
        // launches a new one on every resume.
        zoneItemsJob?.cancel()
        zoneItemsJob = null
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        model.stopListeningDbEvents()
    }

    private fun eventsAndModelBindings() {
        layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
    }

    /**
     * adapter is lateinit, so updateZoneItems must not run before this has set it; the collector
     * in onResume calls this first.
     */
    internal fun initRecyclerViewAdapter(items: List<ZoneSummaryViewModel.Item>) {
        adapter = Adapter(items)
        binding.recyclerView.adapter = adapter
        adapter.itemClick = {handleItemClick(it)}
    }

    internal fun updateZoneItems(zoneItems: List<ZoneSummaryViewModel.Item>) {

        var filteredItems = zoneItems

        // An empty list skips the database lookups and simply empties the adapter.
        if (filteredItems.isNotEmpty()) {
            val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)

            // Filtering happens only when the current gateway's plant features report virtual
            // zones; a null record or false leaves the list unchanged.
            if (plantFeatures?.hasVirtualZones == true) {
                // Zone numbers of the gateway's non-hidden zones, or null when the query gives
                // null.
                val zones = database.zoneRealm.where(appState.currentGatewayId)?.filter { !it.isHidden }?.map { it.zoneNumber }
                // An item stays if its zone number is visible, or if it is a DHW, buffer or
                // zero-cold-water item. Example: visible zones 1 and 3 keep zone items 1 and 3,
                // drop zone 2, and keep the DHW item. With zones null, only DHW, buffer and
                // zero-cold-water items remain.
                filteredItems = filteredItems.filter { zones?.contains(it.zoneNumber) == true || it.isDhw || it.isBuffer || it.hasZeroColdWaterProg }
            }

        }
        adapter.notifyDataSetChanged(filteredItems)
    }

    private fun handleItemClick(item: ZoneSummaryViewModel.Item) {
        // Subtypes are matched first; any other item opens zone programming by its zone number and
        // name.
        when (item) {
            is ZoneSummaryViewModel.BufferItem -> TimeProgrammingActivity.startMeForBuffer(this, item.name)
            is ZoneSummaryViewModel.DhwItem -> TimeProgrammingActivity.startMeForDhw(this, item.name)
            is ZoneSummaryViewModel.ZcwItem -> TimeProgrammingActivity.startMeForZcw(this, item.name)
            else -> TimeProgrammingActivity.startMeForZone(this, item.zoneNumber, item.name)
        }
    }

    /**
     * Holds a replaceable list; notifyDataSetChanged(list) swaps it in and rebinds every row.
     */
    private class Adapter(private var items: List<ZoneSummaryViewModel.Item>) : RecyclerView.Adapter<DataHolder>() {
        var itemClick: ((ZoneSummaryViewModel.Item) -> Unit)? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            // The holder keeps the bound item so its click listener reports the row's current item
            // after recycling.
            holder.item = items[position]
            holder.mPosition = position
            holder.refresh()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.zone_summary_card, parent, false)
            // Each click reads itemClick at click time, so a listener set after the holders were
            // created still receives it; with none set, the click is ignored.
            return DataHolder(itemView) { item -> itemClick?.invoke(item)}
        }

        fun notifyDataSetChanged(list: List<ZoneSummaryViewModel.Item>) {
            this.items = list
            notifyDataSetChanged()
        }
    }

    private class DataHolder(itemView: View, listener: (ZoneSummaryViewModel.Item) -> Unit) : RecyclerView.ViewHolder(itemView) {
        lateinit var item: ZoneSummaryViewModel.Item
        var mPosition: Int = 0

        private var txtZoneName: TextView = itemView.findViewById(R.id.txtZoneName)
        private var txtZoneProgState: TextView = itemView.findViewById(R.id.txtZoneProgState)

        init {
            // item is read only when clicked, so onBindViewHolder must set it before the row can
            // be tapped.
            this.itemView.setOnClickListener {listener(item)}
        }

        fun refresh() {
            // An Invalid mode shows the name with a placeholder state, whatever the kind of item.
            if (item.mode == ZoneSummaryViewModel.eMode.Invalid) {
                this.txtZoneName.text = item.name
                this.txtZoneProgState.text = "--"
                return
            }

            this.txtZoneName.text = item.name
            // The kind is tested in this order: DHW, buffer, zero cold water, then ordinary zone.
            // Each kind accepts its own set of modes, and any other mode throws
            // IllegalArgumentException while binding; for example, a buffer item in Eco mode
            // throws.
            if (item.isDhw) {
                this.txtZoneProgState.text = when (item.mode) {
                    ZoneSummaryViewModel.eMode.Off -> itemView.context.getString(R.string.zoneProgStateDescriptionOff)
                    ZoneSummaryViewModel.eMode.Manual -> itemView.context.getString(R.string.zoneProgStateDescriptionManual)
                    ZoneSummaryViewModel.eMode.Program -> itemView.context.getString(R.string.zoneProgStateDescriptionProgram)
                    ZoneSummaryViewModel.eMode.On -> itemView.context.getString(R.string.bsbDhwOnMode)
                    ZoneSummaryViewModel.eMode.Eco -> itemView.context.getString(R.string.bsbDhwEcoMode)
                    else -> throw IllegalArgumentException()
                }
            } else if (item.isBuffer) {
                this.txtZoneProgState.text = when (item.mode) {
                    ZoneSummaryViewModel.eMode.Off -> itemView.context.getString(R.string.zoneProgStateDescriptionOff)
                    ZoneSummaryViewModel.eMode.Manual -> itemView.context.getString(R.string.zoneProgStateDescriptionManual)
                    ZoneSummaryViewModel.eMode.Program -> itemView.context.getString(R.string.zoneProgStateDescriptionProgram)
                    else -> throw IllegalArgumentException()
                }
            } else if (item.hasZeroColdWaterProg) {
                this.txtZoneProgState.text = when (item.mode) {
                    ZoneSummaryViewModel.eMode.Off -> itemView.context.getString(R.string.zoneProgStateDescriptionOff)
                    // Zero-cold-water items use their own labels for Manual, Program, On and Auto
                    // rather than the zone labels.
                    ZoneSummaryViewModel.eMode.Manual -> itemView.context.getString(R.string.manualMode)
                    ZoneSummaryViewModel.eMode.Program -> itemView.context.getString(R.string.dhwModeTimeBased)
                    ZoneSummaryViewModel.eMode.On -> itemView.context.getString(R.string.dhwModeAlwaysActive)
                    ZoneSummaryViewModel.eMode.Auto -> itemView.context.getString(R.string.zeroColdSelf)
                    else -> throw IllegalArgumentException()
                }
            } else {
                this.txtZoneProgState.text = when (item.mode) {
                    ZoneSummaryViewModel.eMode.Off -> itemView.context.getString(R.string.zoneProgStateDescriptionOff)
                    ZoneSummaryViewModel.eMode.Manual -> itemView.context.getString(R.string.zoneProgStateDescriptionManual)
                    ZoneSummaryViewModel.eMode.Program -> itemView.context.getString(R.string.zoneProgStateDescriptionProgram)
                    ZoneSummaryViewModel.eMode.Auto -> itemView.context.getString(R.string.bsbAutoMode)
                    ZoneSummaryViewModel.eMode.Smart -> itemView.context.getString(R.string.zoneProgStateDescriptionSmartProgram)
                    ZoneSummaryViewModel.eMode.Reduced -> itemView.context.getString(R.string.bsbReducedMode)
                    ZoneSummaryViewModel.eMode.Comfort -> itemView.context.getString(R.string.bsbComfortMode)
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }
}
