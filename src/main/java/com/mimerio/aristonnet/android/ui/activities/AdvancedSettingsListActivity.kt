/*
 * Builds a diagnostics menu. On creation it sets the layout and toolbar, then adds three row
 * fragments into one container, each carrying an id. Tapping a row calls onClick with that id,
 * which starts the matching diagnostic activity. The state object holds the locale name and a flag
 * that stops the rows from being added twice.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.AdvancedSettingsListActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.ui.activities.atag_diagnostics.AtagBoilerDiagnosticActivity
import com.mimerio.aristonnet.android.ui.activities.atag_diagnostics.AtagSystemInfoActivity
import com.mimerio.aristonnet.android.ui.activities.atag_diagnostics.ThermostatInfoActivity
import com.mimerio.aristonnet.android.ui.fragment.ItemWithArrowFragment
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import org.koin.core.component.inject

/**
 * Keeps its own state type so the first-run flag below can survive between calls to onCreate
 * through state.
 */
class AdvancedSettingsListActivity : FragmentActivityBaseWithState<AdvancedSettingsListActivity.AdvancedSettingsListState>(
	AdvancedSettingsListState::class
), ItemWithArrowFragment.IItemClickListener {

	/**
	 * Both fields start as false and empty. onCreate overwrites culture on every call but sets
	 * runOnce only once.
	 */
	class AdvancedSettingsListState {
		var runOnce: Boolean = false
		/**
		 * Stays empty when the environment reports no locale name.
		 */
		var culture: String = ""
	}

	/**
	 * Binding object reference.
	 */
	private lateinit var binding: AdvancedSettingsListActivityBinding

	private val appEnvironment: IAppEnvironment by inject()

	/**
	 * The ids match those passed to newInstance below. Any other id, for example 4, matches no
	 * branch and does nothing.
	 */
	override fun onClick(itemId: Int) {
		when (itemId) {
			BOILER_DIAG_ITEM_ID -> {
				val intent = Intent(this, AtagBoilerDiagnosticActivity::class.java)
				startActivity(intent)
			}
			INFO_ITEM_ID -> {
				val intent = Intent(this, AtagSystemInfoActivity::class.java)
				startActivity(intent)
			}
			THERMO_INFO_ITEM_ID -> {
				val intent = Intent(this, ThermostatInfoActivity::class.java)
				startActivity(intent)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// This must run first, because the binding's toolbar and the container lookup read views
		// from this layout.
		binding = DataBindingUtil.setContentView(this, R.layout.advanced_settings_list_activity)

		// set culture
		state.culture = appEnvironment.localeName ?: ""

		// container for the item fragments
		val lytZoneNames = findViewById<LinearLayout>(R.id.lytZoneNames)

		setToolbarAsActionBar(binding.toolbar.toolbar)
		setActionBarTitle(getString(R.string.advancedDiagnosticsTitle))

		// if the fragments are added for the first time
		if (!state.runOnce) {
			// Once runOnce is true, later calls skip this block. The fragment manager restores
			// fragments it already holds, so adding them again would show each row twice.
			state.runOnce = true

			val ft = this.supportFragmentManager.beginTransaction()
			// The id as a string, for example "1", is also the fragment tag. Rows appear in add
			// order: boiler, system, then thermostat.
			ft.add(lytZoneNames.id,
				   ItemWithArrowFragment.newInstance(BOILER_DIAG_ITEM_ID,
													 getString(R.string.boilerDiagnosticTitle),
													 null),
				   BOILER_DIAG_ITEM_ID.toString())
			ft.add(lytZoneNames.id,
				   ItemWithArrowFragment.newInstance(INFO_ITEM_ID,
													 getString(R.string.systemInfoTitle),
													 null),
				   INFO_ITEM_ID.toString())
			ft.add(lytZoneNames.id,
				   ItemWithArrowFragment.newInstance(THERMO_INFO_ITEM_ID,
													 getString(R.string.thermostatInfoTitle),
													 null),
				   THERMO_INFO_ITEM_ID.toString())
			// commit only schedules the transaction, so the rows attach after onCreate returns.
			ft.commit()
		}
	}

	override val screenName: String
	    get() = screenClassName.advancedSettingsList

	companion object {
		private const val BOILER_DIAG_ITEM_ID: Int = 1
		private const val INFO_ITEM_ID: Int = 2
		private const val THERMO_INFO_ITEM_ID: Int = 3
	}
}
