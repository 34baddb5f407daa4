/*
 * Shows a wizard step that displays the gateway serial number and has a Next button that runs the
 * model's next command. The step model is taken from the injected wizard view model at
 * construction. While the view exists, a coroutine tied to the view lifecycle collects the serial
 * flow and writes each value into the text view. If gatewaySerial or its flow is null, nothing is
 * collected and the text keeps its layout value.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.databinding.WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.DiferAssociationBetweenFinalUserAndGatewayStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class DiferAssociationBetweenFinalUserAndGatewayStepFragment:
    WizStepFragmentBase(),
    IWizStepFragmentOfT<DiferAssociationBetweenFinalUserAndGatewayStepModel> {
    private lateinit var binding: WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding
    private val viewModel: IWizardVwModel by inject()
    /**
     * Reading viewModel here resolves the lazy Koin injection during construction.
     */
    override var model: DiferAssociationBetweenFinalUserAndGatewayStepModel = viewModel.diferAssociationBetweenFinalUserAndGatewayStepModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This assignment must come before the coroutine and the button setup, because
        // serialNumber and btnNext read through binding.
        binding = WificfgDiferAssociationBetweenFinalUserAndGatewayStepBinding.inflate(inflater, container, false)

        // Keep the displayed serial number in sync with the gateway serial
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels handling of an older value when a newer one arrives, and the
            // view lifecycle scope stops collection when the view is destroyed.
            model.gatewaySerial?.mutableFlow?.collectLatest {
                serialNumber.text = it
            }
        }

        // Enabled is read once here, and nothing in this fragment updates it later.
        btnNext.isEnabled = model.next.enabled()
        btnNext.setOnClickListener {
            handleBtnClick()
        }

        return binding.root
    }

    private fun handleBtnClick() {
        model.next.execute()
    }

    /**
     * The getter reads the current binding, so accessing it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    internal val serialNumber: TextView
        get() = binding.serialNumber

    private val btnNext: Button
        get() = binding.btnNext

}
