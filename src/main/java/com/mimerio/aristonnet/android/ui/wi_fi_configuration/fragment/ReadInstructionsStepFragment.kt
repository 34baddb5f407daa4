/*
 * Shows the read-instructions step of the Wi-Fi setup wizard. Its button moves the wizard forward
 * by running the step model's next command. The toolbar gets the add-product title and a visible
 * back button.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgReadInstructionsStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ReadInstructionsStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

/**
 * Step wrapper for "ReadInstructions"
 */
class ReadInstructionsStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<ReadInstructionsStepModel> {

    private lateinit var binding: WificfgReadInstructionsStepFragmentBinding

    private val viewModel: IWizardVwModel by inject()

    /**
     * Taken from the injected wizard view model at construction. The click handler below reads
     * this property on each click, so it uses whatever model is assigned at that time.
     */
    override var model: ReadInstructionsStepModel = viewModel.readInstructionsStepModel

    private val btnReadInstructionsNext: Button get() = binding.btnReadInstructionsNext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = WificfgReadInstructionsStepFragmentBinding.inflate(inflater, container, false)

        btnReadInstructionsNext.setOnClickListener {
            // Runs the model's next command; the fragment does no navigation of its own.
            model.next.execute()
        }

        setToolbarTitle(getString(R.string.drawerMenuEntry_addProduct))
        setBackButtonVisible(true)

        return binding.root

    }

}
