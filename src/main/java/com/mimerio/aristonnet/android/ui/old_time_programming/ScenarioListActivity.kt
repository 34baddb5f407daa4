/*
 * Shows the standard and user-defined scenarios from the local database as a list of cards. The
 * activity is started through startMe, which passes the program id as an ordinal extra. onCreate
 * reads that id back, builds the adapter and attaches it to the RecyclerView, and onStart reloads
 * the list each time the screen becomes visible. A card click goes from DataHolder through
 * Adapter.onClick to the activity's itemClick, carrying the scenario name and whether the scenario
 * is user-defined.
 */
package com.mimerio.aristonnet.android.ui.old_time_programming

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.ScenarioHelper
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.eProgId

class ScenarioListActivity : FragmentActivityBase() {

	object IntentKey {
		const val ProgId = "ProgId"
	}

	private lateinit var progId: eProgId
	private lateinit var adapter: Adapter

	override val screenName: String
	    get() = screenClassName.scenarioList


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.scenario_list_activity)
		setToolbarAsActionBar(findViewById(R.id.toolbarEmpty), false)
		setActionBarTitle(getString(R.string.scenarioPreviewTitle))

		// The extra holds an enum ordinal, defaulting to 0 when absent; an ordinal outside
		// eProgId.entries makes the index lookup throw.
		progId = eProgId.entries[intent.getIntExtra(IntentKey.ProgId, 0)]
		val items = database.scenarioRealm.standardAndUserDefined()
		adapter = Adapter(items, ::itemClick)

		with(findViewById<RecyclerView>(R.id.recyclerView)) {
			adapter = this@ScenarioListActivity.adapter
			layoutManager = LinearLayoutManager(this@ScenarioListActivity)
		}

	}

	override fun onStart() {
		super.onStart()

		// Runs after onCreate too, but then the freshly loaded names match and setDataSource skips
		// the redraw.
		adapter.setDataSource(database.scenarioRealm.standardAndUserDefined())
	}

	private fun itemClick(scenarioId: String, isRemovable: Boolean) {
	}

	inner class DataHolder(itemView: View, action: (String, Boolean) -> Unit) : RecyclerView.ViewHolder(itemView) {
		val txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
		val txtSubtitle: TextView = itemView.findViewById(R.id.txtSubtitle)

		/**
		 * Written in onBindViewHolder and read by the click listener set once in init, so a
		 * recycled holder reports the item it currently shows.
		 */
		var scenarioName = ""
		var isDelettable = false

		init {
			itemView.findViewById<ViewGroup>(R.id.lytCard).setOnClickListener { action(scenarioName, isDelettable) }
		}
	}

	inner class Adapter(private var scenarios: List<Scenario>, private val itemClick: (String, Boolean) -> Unit) : RecyclerView.Adapter<DataHolder>() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
			val view = LayoutInflater.from(parent.context).inflate(R.layout.scenario_card, parent, false)
			return DataHolder(view) { scenario, isDelettable -> onClick(scenario, isDelettable) }
		}

		override fun onBindViewHolder(holder: DataHolder, position: Int) {
			val scenario = scenarios[position]

			holder.itemView.contentDescription = ScenarioHelper.nameAsContentDesc(scenario)
			holder.txtTitle.text = ScenarioHelper.nameAsLabel(scenario, this@ScenarioListActivity)
			holder.scenarioName = scenario.name
			holder.isDelettable = scenario.userDefined
			holder.txtSubtitle.visibility = View.GONE
		}

		override fun getItemCount(): Int = scenarios.size

		fun setDataSource(newScenarios: List<Scenario>) {
			// Only names and their order are compared: ["A","B"] against ["A","B"] keeps the old
			// list and skips the redraw even if other fields changed.
			if (newScenarios.map { it.name } != scenarios.map { it.name }) {
				scenarios = newScenarios
				notifyDataSetChanged()
			}
		}

		internal fun onClick(scenarioName: String, isDelettable: Boolean) {
			itemClick(scenarioName, isDelettable)
		}
	}

	companion object {
		fun startMe(context: Context, progId: eProgId) {
			val intent = Intent(context, ScenarioListActivity::class.java)
			// With both flags, an existing instance in the task is brought to the top and reused
			// instead of a new one being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
			intent.putExtra(IntentKey.ProgId, progId.ordinal)
			context.startActivity(intent)
		}
	}

}
