/*
 * Shows the progress of a gateway registration step. It collects the step model's state flow and
 * shows one of three layouts: one for Pending, one for Success and one for Failure. The next and
 * retry buttons appear only if their commands report themselves enabled when the view is created,
 * and a click runs the matching command. The fragment also marks itself as a product registration
 * step and sets the toolbar title.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgGatewayRegistrationStepFragmentBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelWithState
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.GatewayRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class GatewayRegistrationStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<GatewayRegistrationStepModel> {
    private lateinit var binding: WificfgGatewayRegistrationStepFragmentBinding

    private val viewModel : IWizardVwModel by inject()
    override var model : GatewayRegistrationStepModel = viewModel.gatewayRegistrationStepModel

    internal val gwRegistrationLayout: LinearLayout get() = binding.gwRegistrationLayout
    internal val gwRegistrationSuccessLayout: LinearLayout get() = binding.gwRegistrationSuccessLayout
    internal val gwRegistrationFailLayout: LinearLayout get() = binding.gwRegistrationFailLayout
    private val btnNext: Button get() = binding.btnNext
    private val btnRetry: Button get() = binding.btnRetry

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WificfgGatewayRegistrationStepFragmentBinding.inflate(inflater, container, false)

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // never touches a stale binding. collectLatest drops the handling of a previous state when
        // a newer one arrives. If state is null, nothing is collected and the layouts keep their
        // inflated visibility.
        viewLifecycleOwner.lifecycleScope.launch {
            model.state?.mutableFlow?.collectLatest {
                // Each of the three states shows exactly one layout, and any other state value
                // hides all three.
                gwRegistrationLayout.visibility =
                    if (it == WizStepModelWithState.eState.Pending) View.VISIBLE else View.GONE
                gwRegistrationSuccessLayout.visibility =
                    if (it == WizStepModelWithState.eState.Success) View.VISIBLE else View.GONE
                gwRegistrationFailLayout.visibility =
                    if (it == WizStepModelWithState.eState.Failure) View.VISIBLE else View.GONE
            }
        }

        // Enabled is read only once, here, so later changes to either command do not update the
        // buttons. A missing retry command hides its button.
        btnRetry.visibleOrGone(model.retry?.enabled?.invoke() ?: false)
        btnNext.visibleOrGone(model.next.enabled.invoke())
        btnNext.setOnClickListener {
            handleNextClick()
        }
        btnRetry.setOnClickListener {
            handleRetryClick()
        }
        setToolbarTitle(getString(R.string.wificfgRegistration))
        return binding.root
    }

    /**
     * Always true for this fragment.
     */
    override val isProductRegistrationStep: Boolean
        get() = true

    private fun handleRetryClick() {
        model.retry?.execute()
    }
    private fun handleNextClick() {
        model.next.execute()
    }
}
