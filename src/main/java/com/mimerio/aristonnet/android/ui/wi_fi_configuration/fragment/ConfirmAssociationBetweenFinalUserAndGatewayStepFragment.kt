/*
 * Shows a wizard step where the user confirms linking a gateway to a user name. The step model
 * comes from the injected wizard view model. onCreateView inflates the binding and starts
 * coroutines, tied to the view's lifecycle, that copy the model's serial and user-name flows into
 * the labels. It also wires the Abort and Next buttons to the model's commands.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.databinding.WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmAssociationBetweenFinalUserAndGatewayStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class ConfirmAssociationBetweenFinalUserAndGatewayStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<ConfirmAssociationBetweenFinalUserAndGatewayStepModel> {

    private lateinit var binding: WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding

    private val viewModel: IWizardVwModel by inject()

    /**
     * Reading viewModel here resolves the injection during construction, so viewModel must stay
     * declared above this property.
     */
    public override var model: ConfirmAssociationBetweenFinalUserAndGatewayStepModel = viewModel.confirmAssociationBetweenFinalUserAndGatewayStepModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBinding.inflate(inflater, container, false)

        // If gatewaySerial or its flow is null, the coroutine ends without touching the label.
        viewLifecycleOwner.lifecycleScope.launch { model.gatewaySerial?.mutableFlow?.collectLatest { gatewaySerial -> lblSerialNumber.text = gatewaySerial } }

        viewLifecycleOwner.lifecycleScope.launch {
            model.userName?.mutableFlow?.collectLatest { userName ->
                lblConfirmAssociation.text = lblConfirmAssociation.text.toString().formatMe(userName)
            }
        }
        // Read only once when the view is created; later changes to the model's state are not
        // reflected here.
        btnNext.isEnabled = model.next.enabled()

        btnAbort.setOnClickListener { handleBtnAbortClick() }
        btnNext.setOnClickListener { handleBtnNextClick() }

        return binding.root
    }

    private fun handleBtnNextClick() {
        model.next.execute()
    }

    private fun handleBtnAbortClick() {
        // If the model has no abort command, the click does nothing.
        model.abort?.execute()
    }

    /**
     * These getters read binding on every access, so they are only usable after onCreateView has
     * assigned it.
     */
    private val lblSerialNumber get() = binding.lblSerialNumber
    private val lblConfirmAssociation get() = binding.lblConfirmAssociation

    private val btnAbort get() = binding.btnAbort
    private val btnNext get() = binding.btnNext

    override val isProductRegistrationStep: Boolean get() = true
}
