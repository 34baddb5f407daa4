/*
 * Shows the wizard's "not in list" step by inflating a view-bound layout and exposing the step
 * model held by the shared wizard view model, with no listeners or other setup.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.databinding.WificfgNotInListStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.NotInListStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

/**
 * Step wrapper for "NotInList"
 */
class NotInListStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<NotInListStepModel> {

    private lateinit var binding: WificfgNotInListStepFragmentBinding

    private val viewModel: IWizardVwModel by inject()

    /**
     * Reading viewModel here resolves the injected wizard view model as soon as the fragment is
     * constructed. The field then points to the step model the view model holds at that moment.
     */
    override var model: NotInListStepModel = viewModel.notInListStepModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Calls the base implementation first, but its returned view is discarded and the bound
        // layout's root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        binding = WificfgNotInListStepFragmentBinding.inflate(inflater, container, false)

        return binding.root

    }

}
