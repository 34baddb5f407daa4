/*
 * Shows a menu of four buttons, each opening its own activity for system info, boiler diagnostics,
 * boiler settings or thermostat info. onCreate inflates the data-bound layout, sets the toolbar
 * and title, and wires the buttons. It then relabels the settings and diagnostic buttons with
 * system-wide titles when the stored plant features for the current gateway flag a hybrid or
 * heat-pump system.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.DiagnosticsSettingsActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

class AtagDiagnosticsSettingActivity : FragmentActivityBase() {
    private lateinit var binding : DiagnosticsSettingsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.diagnostics_settings_activity)

        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.advancedDiagnosticsTitle))

        binding.btnSystemInfo.setOnClickListener() { btnSystemInfoOnClick()}
        binding.btnBoilerDiagnostic.setOnClickListener() { btnBoilerDiagnosticClick()}
        binding.btnBoilerSettings.setOnClickListener { btnBoilerSettingsOnClick() }
        binding.btnThermostatInfo.setOnClickListener() { btnThermostatInfoOnClick()}

        // Plant features are looked up by the current gateway id. If none are stored, the layout's
        // default button labels stay.
        val plantFeature = database.plantFeaturesRealm.get(appState.currentGatewayId)
        // && binds tighter than ||, so this holds when the features exist and either flag is set.
        if (plantFeature != null && plantFeature.isHybridSystem || plantFeature != null && plantFeature.isHpSystem) {
            binding.btnBoilerSettings.setText(getString(R.string.systemSettingsTitle))
            binding.btnBoilerDiagnostic.setText(getString(R.string.systemDiagnosticTitle))
        }
    }

    override val screenName: String get() = screenClassName.atagDiagnosticsSetting

    private fun btnThermostatInfoOnClick() {
        val intent = Intent(this, ThermostatInfoActivity::class.java)
        startActivity(intent)
    }

    private fun btnBoilerSettingsOnClick() {
        val intent = Intent(this, AtagBoilerSettingsActivity::class.java)
        startActivity(intent)
    }

    private fun btnBoilerDiagnosticClick() {
        val intent = Intent(this, AtagBoilerDiagnosticActivity::class.java)
        startActivity(intent)
    }

    private fun btnSystemInfoOnClick() {
        val intent = Intent(this, AtagSystemInfoActivity::class.java)
        startActivity(intent)
    }
}
