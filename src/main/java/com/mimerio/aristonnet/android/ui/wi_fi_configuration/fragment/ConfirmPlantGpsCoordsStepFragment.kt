/*
 * Binds one address and device-identification wizard step to its step model, which is taken from
 * an injected wizard view model. In onCreateView the binding is inflated, then coroutines tied to
 * the view's lifecycle collect each model property's flow and push values into the fields or
 * toggle their visibility. Serial, nickname, street and postal code also write user edits back to
 * the model, while country, admin1, admin2 and city only display model values. The two buttons
 * forward clicks to the model's next and back commands.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputLayout
import com.mimerio.aristonnet.android.databinding.WificfgConfirmPlantGpscoordsStepFragmentBinding
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class ConfirmPlantGpsCoordsStepFragment : WizStepFragmentBase(),
    IWizStepFragmentOfT<ConfirmPlantGpsCoordsStepModel> {

    // BINDINGS:
    private lateinit var binding: WificfgConfirmPlantGpscoordsStepFragmentBinding

    // VIEWS:
    internal val txtCountry: EditText get() = binding.txtCountry
    internal val txtAdmin1: EditText get() = binding.txtAdmin1
    internal val txtAdmin2: EditText get() = binding.txtAdmin2
    internal val txtCity: EditText get() = binding.txtCity
    /**
     * Maps to the layout's txtSerialNumber view. Like every accessor here, it reads the lateinit
     * binding, so it may only be used after onCreateView has run.
     */
    internal val txtGatewaySerial: EditText get() = binding.txtSerialNumber
    internal val txtAddress: EditText get() = binding.txtAddress
    internal val txtPostalCode: EditText get() = binding.txtPostalCode
    private val btnNext: Button get() = binding.btnNext
    private val btnAbort: Button get() = binding.btnAbort

    internal val txtNickname: EditText get() = binding.txtNickname
    internal val textInputSerialNumber: TextInputLayout get() = binding.textInputSerialNumber

    internal val textInputAdmin1: TextInputLayout get() = binding.textInputAdmin1
    internal val textInputAdmin2: TextInputLayout get() = binding.textInputAdmin2
    internal val textInputCity: TextInputLayout get() = binding.textInputCity


    // VIEW-MODEL:
    private val viewModel: IWizardVwModel by inject()
    /**
     * Read from the lazily injected view model while the fragment is being constructed, so the
     * view model is resolved at that point rather than on first use.
     */
    override var model: ConfirmPlantGpsCoordsStepModel = viewModel.confirmPlantGpsCoordsStepModel

    // LIFE-CYCLE:
    override val isProductRegistrationStep: Boolean get() = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the returned root is attached to the container by the
        // fragment machinery.
        binding = WificfgConfirmPlantGpscoordsStepFragmentBinding.inflate(
            inflater, container, false
        )

        // Collectors below are tied to the view's lifecycle, so they end when the view is destroyed.
        val lifecycleScope = viewLifecycleOwner.lifecycleScope

        lifecycleScope.launch {
            // If gatewaySerial is null, the safe-call chain yields null and this coroutine ends
            // without collecting. collectLatest cancels an unfinished update when a newer value
            // arrives.
            model.gatewaySerial?.mutableFlow?.collectLatest {
                ViewHelper.run { binding.txtSerialNumber.updateText(it) }
            }
        }
        // Together with the collector above, this forms a two-way binding: typing updates the
        // model property, and model changes are written back through updateText.
        ViewHelper.run { binding.txtSerialNumber.onTextChangedListenerPropNullable(model.gatewaySerial) }

        lifecycleScope.launch {
            model.nickname?.mutableFlow?.collectLatest {
                ViewHelper.run { binding.txtNickname.updateText(it) }
            }
        }
        ViewHelper.run { binding.txtNickname.onTextChangedListenerPropNullable(model.nickname) }

        lifecycleScope.launch {
            model.gatewaySerialEditable?.mutableFlow?.collectLatest {
                // One flag hides or shows both the input layout and its field, so the serial
                // number is entirely gone when the flag is false.
                binding.textInputSerialNumber.visibleOrGone(it)
                binding.txtSerialNumber.visibleOrGone(it)
            }
        }

        // The enabled states are read once, when the view is created, and are not observed
        // afterwards. The abort button is disabled when there is no back command.
        binding.btnNext.isEnabled = model.next.enabled()
        binding.btnAbort.isEnabled = model.back?.enabled?.invoke() ?: false

        lifecycleScope.launch {
            model.country?.mutableFlow?.collectLatest {
                // These fields are filled with setText and have no change listener, so edits made
                // in them never reach the model.
                binding.txtCountry.setText(it)
            }
        }
        lifecycleScope.launch {
            model.admin1?.mutableFlow?.collectLatest {
                binding.txtAdmin1.setText(it)
            }
        }
        lifecycleScope.launch {
            // Visibility comes from a flow separate from the value flow, so a field can hold text
            // while its layout is gone.
            model.admin1?.isVisible?.mutableFlow?.collectLatest {
                binding.textInputAdmin1.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            model.admin2?.mutableFlow?.collectLatest {
                binding.txtAdmin2.setText(it)
            }
        }
        lifecycleScope.launch {
            model.admin2?.isVisible?.mutableFlow?.collectLatest {
                binding.textInputAdmin2.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            model.city?.mutableFlow?.collectLatest {
                binding.txtCity.setText(it)
            }
        }
        lifecycleScope.launch {
            model.city?.isVisible?.mutableFlow?.collectLatest {
                binding.textInputCity.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            model.street?.mutableFlow?.collectLatest {
                ViewHelper.run { binding.txtAddress.updateText(it) }
            }
        }
        ViewHelper.run { binding.txtAddress.onTextChangedListenerPropNullable(model.street) }

        lifecycleScope.launch {
            model.postalCode?.mutableFlow?.collectLatest {
                ViewHelper.run { binding.txtPostalCode.updateText(it) }
            }
        }
        ViewHelper.run { binding.txtPostalCode.onTextChangedListenerPropNullable(model.postalCode) }

        // WIZARD COMMANDS:
        btnNext.setOnClickListener {
            model.next.execute()
        }
        btnAbort.setOnClickListener {
            // back is nullable, so a click does nothing when the step has no back command. next is
            // always present.
            model.back?.execute()
        }

        return binding.root
    }
}
