/*
 * Shows one Wi-Fi configuration wizard step for time of use: onCreateView inflates the layout,
 * titles the toolbar and wires the Next button to the step model's next command. The model comes
 * from the shared wizard view model injected through Koin.
 */
package com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WiFiCfgStartScanForApStepTouFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.StartScanForApTouStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class StartScanForApStepTouFragment : WizStepFragmentBase(),
    IWizStepFragmentOfT<StartScanForApTouStepModel> {
    /**
     * The getter reads the lateinit binding, so it works only after onCreateView has inflated it;
     * earlier use throws.
     */
    private val btnStartScanNext: Button get() = binding.btnStartScanNext
    override fun getScreenName(): String = "WiFiConfigAPStartTou"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Passing false leaves attaching the root to the fragment system, which adds the returned
        // view itself.
        binding = WiFiCfgStartScanForApStepTouFragmentBinding.inflate(
            inflater,
            container,
            false
        )

        btnStartScanNext.setOnClickListener { next() }
        val title = getString(R.string.touPopupSuccessTitle)
        setToolbarTitle(title)

        return binding.root
    }

    private val viewModel: IWizardVwModel by inject()
    /**
     * The initializer runs when the fragment is constructed, which resolves the lazy injected
     * viewModel declared just above.
     */
    override var model: StartScanForApTouStepModel = viewModel.startScanForApTouStepModel
    private fun next() = model.next.execute()
    private lateinit var binding: WiFiCfgStartScanForApStepTouFragmentBinding
}
