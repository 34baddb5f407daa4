/*
 * Acts as a wizard step that moves forward to either EnterPlantGpsCoordsStep or
 * EnterPlantDataStep, chosen by WizardContextHelper.isGoogleApiPresent for the current context.
 * addTargets registers that same destination, and next creates it, copies gatewaySerial into its
 * model and calls goTo. initialize wires the next and abort commands, refreshes userName and
 * userDisplayName on each wizard change, and hands the step model to the injected IWizardVwModel.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmAssociationBetweenFinalUserAndGatewayStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.inject

class ConfirmAssociationBetweenFinalUserAndGatewayStep : WizStepBase<ConfirmAssociationBetweenFinalUserAndGatewayStepModel>({
    ConfirmAssociationBetweenFinalUserAndGatewayStepModel()
}) {

    private val viewModel by inject<IWizardVwModel>()

    override fun addTargets(targets: TargetsBuilder<ConfirmAssociationBetweenFinalUserAndGatewayStepModel>) {
        if (context != null && WizardContextHelper.isGoogleApiPresent(context!!)) {
            with(targets){
                val targetClass = EnterPlantGpsCoordsStep::class
                // The contains check keeps the target list free of duplicates if addTargets runs
                // more than once.
                if (!step.mTargets.contains(targetClass))
                    step.mTargets.add(targetClass)
            }

        } else {
            with(targets){
                val targetClass = EnterPlantDataStep::class
                if (!step.mTargets.contains(targetClass))
                    step.mTargets.add(targetClass)
            }
        }
    }

    override fun initialize(model: ConfirmAssociationBetweenFinalUserAndGatewayStepModel) {
        modelOfT?.next = MvvmCommand(enabled = {true}, action = { next() })
        modelOfT?.abort = MvvmCommand(enabled = {true}, action = { abort() })

        // The user names are reloaded from the context on every wizard change, not only once at
        // initialize.
        wizard.addChangeListener {
            modelOfT?.userName?.value = context?.let { WizardContextHelper.userName(it) }!!
            modelOfT?.userDisplayName?.value = context?.let { WizardContextHelper.userDisplayName(it) }!!
        }

        // Publishes this step's model on the shared view model; modelOfT is asserted non-null
        // here.
        viewModel.confirmAssociationBetweenFinalUserAndGatewayStepModel = modelOfT!!
    }

    private fun abort() {
        wizard.value?.abort()
    }

    private fun next() {

        if (context != null && WizardContextHelper.isGoogleApiPresent(context!!)) {
            val step =  EnterPlantGpsCoordsStep()

            // Only the gateway serial is carried over, and it is set on the new step's model
            // before goTo runs.
            step.modelOfT?.gatewaySerial?.value = modelOfT?.gatewaySerial?.value!!

            goTo(step)
        } else {
            val step =  EnterPlantDataStep()

            step.modelOfT?.gatewaySerial?.value = modelOfT?.gatewaySerial?.value!!

            goTo(step)
        }

    }

    override val isBackAllowed get() = false
}
