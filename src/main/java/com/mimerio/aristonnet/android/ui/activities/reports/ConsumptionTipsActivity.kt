/*
 * Shows a vertical list of energy-saving tips, with a toolbar chosen from an intent extra.
 * onCreate binds an adapter to the RecyclerView and then collects one of two view model flows,
 * picked by product type. Each emitted list is converted to TipData by setTips or setWheTips,
 * stored in the tips field, handed to the adapter and scrolled to the top. Both collectors are
 * launched before viewModel.refresh() is called. getTipTitle maps each tip enum to localized
 * strings, and some bodies are filled with units from the current plant.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionTipsViewModel
import com.mimerio.aristonnet.presentation.interfaces.EnergyTipsText
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConsumptionTipsActivity : ActivityWithDrawerBase() {
    companion object {
        /**
         * Launches the screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is
         * brought forward and activities above it are cleared. withDrawer defaults to false here,
         * but onCreate reads a missing "DRAWER" extra as true, so a launch that does not go
         * through startMe shows the drawer toolbar.
         */
        fun startMe(context: Context, withDrawer: Boolean = false) {
            val i = Intent(context, ConsumptionTipsActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.putExtra("DRAWER", withDrawer)
            context.startActivity(i)
        }
    }

    // ViewModels
    private val viewModel = ConsumptionTipsViewModel()

    // Data
    private var tips: List<TipData> = ArrayList()

    // Controls
    val tipsListView: RecyclerView get() = findViewById(R.id.tipsListView)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the base class's onCreate runs with
        // this layout already in place.
        setContentView(R.layout.consumption_energy_tips_activity)

        super.onCreate(savedInstanceState)

        // Setup Toolbar
        val hasDrawer = intent.getBooleanExtra("DRAWER", true)
        // The layout holds both toolbars. The chosen one is made visible and given R.id.toolbar as
        // its id, so later lookups by that id resolve to it; the other toolbar keeps its own id
        // and visibility.
        if (hasDrawer) {
            val toolbar: Toolbar = findViewById(R.id.toolbar_drawer)
            toolbar.visibility = View.VISIBLE
            toolbar.id = R.id.toolbar
            setToolbarWithDrawer()
            setAndShowToolbarTitle(getString(R.string.consumptionsTipsTitle))
        } else {
            val toolbar: Toolbar = findViewById(R.id.toolbar_empty)
            toolbar.visibility = View.VISIBLE
            toolbar.id = R.id.toolbar
            setToolbarAsActionBar(toolbar)
            setActionBarTitle(getString(R.string.consumptionsTipsTitle))
        }

        // Setup tips list view
        val a = Adapter(this.tips)
        tipsListView.adapter = a
        tipsListView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Whe products take free-text tips (title and content) from energyTips. All other product
        // types take enum tips from tips, which getTipTitle turns into string resources.
        if (appState.productType == eProductType.Whe) {
            // Observe energy tips for whe
            lifecycleScope.launch {
                // Every emission replaces the whole adapter list and scrolls back to the first
                // row. collectLatest cancels a block still running when a newer value arrives.
                viewModel.energyTips.mutableFlow.collectLatest {
                    a.update(setWheTips(it))
                    tipsListView.smoothScrollToPosition(0)
                }
            }
        } else {
            // Observe tips
            lifecycleScope.launch {
                viewModel.tips.mutableFlow.collectLatest {
                    a.update(setTips(it))
                    tipsListView.smoothScrollToPosition(0)
                }
            }
        }

        // refresh runs only after the collector matching the product type has been launched.
        viewModel.refresh()
    }

    /**
     * Drops None entries and maps the rest in order, so [Base1, None, Fixed] gives two TipData
     * items. The result is stored in this.tips and that same list is returned, so the field and
     * the adapter hold the same list object.
     */
    fun setTips(tips: List<ConsumptionTipsViewModel.eTip>): List<TipData> {
        val tipsList = tips.filter { it != ConsumptionTipsViewModel.eTip.None }.map { x -> getTipTitle(x) }
        this.tips = tipsList.toMutableList()
        return this.tips
    }

    /**
     * Copies title and content one to one, with no filtering. An empty input gives an empty list,
     * and the adapter then reports zero items.
     */
    fun setWheTips(tips: List<EnergyTipsText>): List<TipData> {
        val tipsList = tips.map { x ->
            val t = TipData()
            t.title = x.title
            t.body = x.content
            t
        }
        this.tips = tipsList.toMutableList()
        return this.tips
    }

    private fun getTipTitle(tip: ConsumptionTipsViewModel.eTip): ConsumptionTipsActivity.TipData {
        // The plant is looked up once per tip by the current gateway id. A null plant does not
        // match UsCustomary, so it falls through to the Celsius values.
        val currentPlant: Plant? = database.plantRealm.get(appState.currentGatewayId)
        // Any enum value not listed below, None included, falls to the else branch, which builds
        // placeholder text from the enum's toString, for example "Title of X" and "Body of X".
        return when (tip) {
            ConsumptionTipsViewModel.eTip.Default1_TcTd -> TipData(
                getString(R.string.energyTipsDefault1TcTdTitle),
                getString(R.string.energyTipsDefault1TcTdBody))

            ConsumptionTipsViewModel.eTip.Default1_Tc -> TipData(
                getString(R.string.energyTipsDefault1TcTitle),
                getString(R.string.energyTipsDefault1TcBody))

            ConsumptionTipsViewModel.eTip.Default2 -> TipData(
                getString(R.string.energyTipsDefault2Title),
                getString(R.string.energyTipsDefault2Body))

            ConsumptionTipsViewModel.eTip.Default3 -> TipData(
                getString(R.string.energyTipsDefault3Title),
                getString(R.string.energyTipsDefault3Body))

            ConsumptionTipsViewModel.eTip.Default4 -> TipData(
                getString(R.string.energyTipsDefault4Title),
                getString(R.string.energyTipsDefault4Body))

            ConsumptionTipsViewModel.eTip.Default5 -> TipData(
                getString(R.string.energyTipsDefault5Title),
                getString(R.string.energyTipsDefault5Body))

            ConsumptionTipsViewModel.eTip.Default6 -> TipData(
                getString(R.string.energyTipsDefault6Title),
                getString(R.string.energyTipsDefault6Body))

            ConsumptionTipsViewModel.eTip.Default7 -> TipData(
                getString(R.string.energyTipsDefault7Title),
                getString(R.string.energyTipsDefault7Body))

            // The room-sensor body has the configured brand name formatted into it.
            ConsumptionTipsViewModel.eTip.Default7_RoomSensor -> TipData(
                getString(R.string.energyTipsDefault7RoomSensorTitle),
                getString(R.string.energyTipsDefault7RoomSensorBody).formatMe(appSettings.brand.name))

            ConsumptionTipsViewModel.eTip.Default7_NoRoomSensor -> TipData(
                getString(R.string.energyTipsDefault7NoRoomSensorTitle),
                getString(R.string.energyTipsDefault7NoRoomSensorBody))

            ConsumptionTipsViewModel.eTip.Default8 -> TipData(
                getString(R.string.energyTipsDefault8Title),
                getString(R.string.energyTipsDefault8Body))

            ConsumptionTipsViewModel.eTip.Default9 -> TipData(
                getString(R.string.energyTipsDefault9Title),
                getString(R.string.energyTipsDefault9Body))

            ConsumptionTipsViewModel.eTip.Base1 -> TipData(
                getString(R.string.energyTipsBase1Title),
                getString(R.string.energyTipsBase1Body))

            ConsumptionTipsViewModel.eTip.Base2 -> TipData(
                getString(R.string.energyTipsBase2Title),
                getString(R.string.energyTipsBase2Body))

            // The Base3 body takes three values. For a US customary plant these are "68", "°F" and
            // "66"; otherwise, including when no plant is found, they are "20", "°C" and "19".
            ConsumptionTipsViewModel.eTip.Base3 -> TipData(
                getString(R.string.energyTipsBase3Title),
                if (currentPlant?.measurementSystem == eMeasurementSystem.UsCustomary)
                    getString(R.string.energyTipsBase3Body).formatMe("68", "°F", "66")
                else
                    getString(R.string.energyTipsBase3Body).formatMe("20", "°C", "19")
            )

            ConsumptionTipsViewModel.eTip.Base4 -> TipData(
                getString(R.string.energyTipsBase4Title),
                getString(R.string.energyTipsBase4Body))

            ConsumptionTipsViewModel.eTip.Advanced1 -> TipData(
                getString(R.string.energyTipsAdvanced1Title),
                getString(R.string.energyTipsAdvanced1Body))

            ConsumptionTipsViewModel.eTip.Advanced2_Probe -> TipData(
                getString(R.string.energyTipsAdvanced2ProbeTitle),
                getString(R.string.energyTipsAdvanced2ProbeBody))

            ConsumptionTipsViewModel.eTip.Advanced2_NoProbe -> TipData(
                getString(R.string.energyTipsAdvanced2NoProbeTitle),
                getString(R.string.energyTipsAdvanced2NoProbeBody))

            ConsumptionTipsViewModel.eTip.Advanced3 -> TipData(
                getString(R.string.energyTipsAdvanced3Title),
                getString(R.string.energyTipsAdvanced3Body))

            ConsumptionTipsViewModel.eTip.Advanced4 -> TipData(
                getString(R.string.energyTipsAdvanced4Title),
                getString(R.string.energyTipsAdvanced4Body))

            ConsumptionTipsViewModel.eTip.Advanced5 -> TipData(
                getString(R.string.energyTipsAdvanced5Title),
                getString(R.string.energyTipsAdvanced5Body))

            ConsumptionTipsViewModel.eTip.Fixed -> TipData(
                getString(R.string.energyTipsFixedTitle),
                getString(R.string.energyTipsFixedBody))

            // The Bsb tips reuse other resources. Bsb1 pairs the Default4 title with the Bsb6
            // body, Bsb2 repeats the Base3 text and unit choice, and Bsb3 through Bsb6 show the
            // Default5 through Default8 texts.
            ConsumptionTipsViewModel.eTip.Bsb1 -> TipData(
                getString(R.string.energyTipsDefault4Title),
                getString(R.string.energyTipsBsb6Body))

            ConsumptionTipsViewModel.eTip.Bsb2 -> TipData(
                getString(R.string.energyTipsBase3Title),
                if (currentPlant?.measurementSystem == eMeasurementSystem.UsCustomary)
                    getString(R.string.energyTipsBase3Body).formatMe("68", "°F", "66")
                else
                    getString(R.string.energyTipsBase3Body).formatMe("20", "°C", "19"))

            ConsumptionTipsViewModel.eTip.Bsb3 -> TipData(
                getString(R.string.energyTipsDefault5Title),
                getString(R.string.energyTipsDefault5Body))

            ConsumptionTipsViewModel.eTip.Bsb4 -> TipData(
                getString(R.string.energyTipsDefault6Title),
                getString(R.string.energyTipsDefault6Body))

            ConsumptionTipsViewModel.eTip.Bsb5 -> TipData(
                getString(R.string.energyTipsDefault7Title),
                getString(R.string.energyTipsDefault7Body))

            ConsumptionTipsViewModel.eTip.Bsb6 -> TipData(
                getString(R.string.energyTipsDefault8Title),
                getString(R.string.energyTipsDefault8Body))

            else -> TipData(
                "Title of $tip",
                "Body of $tip"
            )
        }
    }

    // Adapters
    class Adapter(var list: List<TipData>?) : RecyclerView.Adapter<DataHolder>() {

        /**
         * The card is inflated with attachToRoot false, because the RecyclerView attaches the
         * returned holder itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            val v = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.consumption_energy_tips_card, parent, false)
            return DataHolder(v)
        }

        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            // Binding runs inside lock on the current list. It is skipped when the list is null or
            // empty or when position is outside 0 until size. return@lock leaves only the lambda,
            // so a missing item leaves the holder's previous text unchanged.
            this.list?.lock {
                if (!this.list!!.none()) {
                    if (position in 0..this.list!!.size - 1) {
                        val item = this.list!!.getOrNull(position) ?: return@lock
                        holder.title.text = item.title
                        holder.body.text = item.body
                    }
                }
            }
        }

        /**
         * A null list counts as zero items.
         */
        override fun getItemCount() = this.list?.size ?: 0

        /**
         * The new list is assigned inside lock on the incoming list, not on the one being
         * replaced. notifyDataSetChanged then rebinds every visible row.
         */
        fun update(list: List<TipData>) {
            list.lock {
                this.list = list
            }
            this.notifyDataSetChanged()
        }
    }

    // Tip
    class TipData {
        /**
         * Both fields default to empty strings. setWheTips uses the no-argument constructor and
         * assigns the fields afterwards.
         */
        var title: String = ""
        var body: String = ""

        constructor()
        constructor(title: String, body: String) {
            this.title = title
            this.body = body
        }
    }

    // Holders
    class DataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both getters call findViewById on every access rather than caching the view, so each
         * bind looks up the two TextViews again.
         */
        val title: TextView get() = itemView.findViewById(R.id.lblTipTitle)
        val body: TextView get() = itemView.findViewById(R.id.lblTipBody)
    }
}
