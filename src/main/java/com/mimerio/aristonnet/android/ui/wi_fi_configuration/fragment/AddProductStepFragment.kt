/*
 * Wizard step screen with two tappable layouts, connect-now and product-online; each runs the
 * matching command of the add-product step model taken from the injected wizard view model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgAddProductStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AddProductStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddProductStepFragment: WizStepFragmentBase(), IWizStepFragmentOfT<AddProductStepModel>, KoinComponent {

    private val viewModel: IWizardVwModel by inject()
    override val model = viewModel.addProductStepModel

    private lateinit var binding: WificfgAddProductStepFragmentBinding
    private val lytConnectNow get() = binding.lytConnectNow
    private val lytProductOnline get() = binding.lytProductOnline

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Uses attachToRoot false because the fragment manager attaches the returned root itself.
        binding = WificfgAddProductStepFragmentBinding.inflate(inflater, container, false)

        setToolbarTitle(getString(R.string.addPlant))

        // Only a recent login with isCat true turns on assistance; no login, or false, leaves
        // isAssistance as it was.
        val login = database.loginRealm.tryGetMostRecent()
        if(login?.isCat() == true)
            model.isAssistance = true

        lytConnectNow.setOnClickListener {
            model.connectProduct.execute()
        }

        lytProductOnline.setOnClickListener{
            model.productOnline.execute()
        }

        // Replaces the title set above, so this is the title left on the toolbar.
        setToolbarTitle(getString(R.string.drawerMenuEntry_addProduct))
        setBackButtonVisible(true)

        return binding.root
    }
}
