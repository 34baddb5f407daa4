/*
 * Sets up a wizard step that does no work and has no targets or timeout action: initialize picks a
 * model, gives it a next command that finishes the step, and publishes it on the shared wizard
 * view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.CompletedGatewayRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class CompletedGatewayRegistrationStep : WorkerWizStepBase<CompletedGatewayRegistrationStepModel>({
    CompletedGatewayRegistrationStepModel()
}, 0)
{
    private val viewModel by inject<IWizardVwModel>()
    
    override suspend fun performWork() {
        
    }

    override fun initialize(model: CompletedGatewayRegistrationStepModel) {
        // Prefers the step's existing modelOfT and falls back to the passed model, so a null
        // modelOfT does not throw here.
        val m = modelOfT ?: (model ?: CompletedGatewayRegistrationStepModel())
        m.next = MvvmCommand(
            { true },
            { finish() }
        )
        
        viewModel.completedGatewayRegistrationStepModel = m
    }

    override val isBackAllowed: Boolean get() {
        return true
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<CompletedGatewayRegistrationStepModel>) {
    }

    override fun onTimeout() {
        
    }
}
