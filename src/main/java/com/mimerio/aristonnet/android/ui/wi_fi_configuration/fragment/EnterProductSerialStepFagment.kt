/*
 * Builds the wizard step where the user enters the gateway serial number. As the user types, the
 * text is written into model.gatewaySerial. When the view is created, the most recent stored login
 * sets model.noMap from its country code. The add button checks the trimmed text against
 * GwSerialNumberValidator. It either shows an error on the input layout or runs model.next.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgEnterProductSerialStepFragmentBinding
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterProductSerialStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

/**
 * Enter the serial number of the gateway
 */
class EnterProductSerialStepFagment : WizStepFragmentBase(),
    IWizStepFragmentOfT<EnterProductSerialStepModel> {

    //region data members
    private val viewModel: IWizardVwModel by inject()
    /**
     * Read once, when the fragment is constructed.
     */
    override var model = viewModel.enterProductSerialStepModel
    private lateinit var binding: WificfgEnterProductSerialStepFragmentBinding
    //endregion

    //region lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = WificfgEnterProductSerialStepFragmentBinding.inflate(inflater, container, false)

        val txtAddPlant = getString(R.string.addPlant)
        setToolbarTitle(txtAddPlant)

        //views initialize
        ViewHelper.run { txtSerialNumber.onTextChangedListenerPropNullable(model.gatewaySerial) }
        // If no login is stored, noMap keeps whatever value the model already held.
        val login = database.loginRealm.tryGetMostRecent()
        if (login != null) {
            // no map for accounts registered in China
            model.noMap = (login.countryCode == "CN"
                    || login.countryCode == "CNH")
        }
        val toolbarTitle = getString(R.string.drawerMenuEntry_addProduct)
        setToolbarTitle(toolbarTitle)

        //callbacks
        btnPlantSerialAddDevice.setOnClickListener { btnPlantSerialAddDeviceOnClick() }

        return binding.root
    }

    override fun getScreenName(): String {
        return "WiFiConfigProdRegistrationStart"
    }
    //endregion

    //region get views
    private val btnPlantSerialAddDevice get() = binding.btnPlantSerialAddDevice
    private val txtSerialNumber get() = binding.txtSerialNumber
    private val txtInputSerialNumber get() = binding.textInputSerialNumber
    //endregion

    //region callbacks
    private fun btnPlantSerialAddDeviceOnClick() {
        val serialNumber = txtSerialNumber.text.trim().toString()
        // The empty check runs first, so the validator never receives an empty string. On any
        // failure the error is shown on the input layout and focus moves to it.
        if (serialNumber.isEmpty() || !GwSerialNumberValidator.isValid(serialNumber)) {
            txtInputSerialNumber.isErrorEnabled = true
            txtInputSerialNumber.error = getString(R.string.msgGatewaySerialIsInvalid)
            txtInputSerialNumber.requestFocus()
        } else {
            // Clears an error left by an earlier failed attempt before advancing. The trimmed text
            // is used only for this check; model.gatewaySerial keeps whatever the text listener
            // stored.
            txtInputSerialNumber.isErrorEnabled = false
            model.next.execute()
        }
    }
    //endregion
}
