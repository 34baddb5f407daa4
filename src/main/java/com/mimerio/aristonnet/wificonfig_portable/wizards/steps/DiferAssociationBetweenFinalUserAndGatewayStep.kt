/*
 * A wizard step that hands its model to the shared wizard view model injected by Koin, and gives
 * the model a next command that ends the step.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.DiferAssociationBetweenFinalUserAndGatewayStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DiferAssociationBetweenFinalUserAndGatewayStep : WizStepBase<DiferAssociationBetweenFinalUserAndGatewayStepModel>({ DiferAssociationBetweenFinalUserAndGatewayStepModel() }), KoinComponent {

    private val viewModel: IWizardVwModel by inject()

    override fun initialize(model: DiferAssociationBetweenFinalUserAndGatewayStepModel) {
        modelOfT?.apply {
            // The can-execute lambda always returns true, so next is never disabled; the qualified
            // this calls the step's private next, not the model's next property.
            next = MvvmCommand({ true }, { this@DiferAssociationBetweenFinalUserAndGatewayStep.next() })
        }
        // Reads modelOfT, not the model parameter; modelOfT must be non-null here or this line
        // throws.
        viewModel.diferAssociationBetweenFinalUserAndGatewayStepModel = modelOfT!!
    }

    override fun addTargets(targets: TargetsBuilder<DiferAssociationBetweenFinalUserAndGatewayStepModel>) {
    }

    private fun next() { finish() }

}
