/*
 * A wizard step built on a model with admin1, admin2 and city fields, whose next command leads to
 * GatewayRegistrationStep. initialize wires the next and back commands, ties each field's
 * visibility to its own value, and hands the model to the injected wizard view model. Next runs
 * validate and then moves to a new GatewayRegistrationStep, while back hands off to the wizard's
 * own back command. addTargets registers GatewayRegistrationStep as a forward target.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IValidatableWizStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.inject

class ConfirmPlantGpsCoordsStep :
    WizStepBase<ConfirmPlantGpsCoordsStepModel>({ ConfirmPlantGpsCoordsStepModel() }),
    IValidatableWizStep {

    private val viewModel: IWizardVwModel by inject()

    override fun initialize(model: ConfirmPlantGpsCoordsStepModel) {

        modelOfT?.next =
            MvvmCommand(
                enabled = ::nextEnabled,
                action = { next() }
            )

        // Each address field is only shown while it has no value
        modelOfT?.admin1?.isVisible = ObservableProperty(false) {
            modelOfT?.admin1?.value.isNullOrBlank()
        }.dependsOn(modelOfT?.admin1!!)

        modelOfT?.admin2?.isVisible = ObservableProperty(false) {
            modelOfT?.admin2?.value.isNullOrBlank()
        }.dependsOn(modelOfT?.admin2!!)

        modelOfT?.city?.isVisible = ObservableProperty(false) {
            modelOfT?.city?.value.isNullOrBlank()
        }.dependsOn(modelOfT?.city!!)

        modelOfT?.back = MvvmCommand(enabled = { true }, { back() })

        // The !! throws if no model was created; otherwise the shared view model gets this step's
        // model instance.
        viewModel.confirmPlantGpsCoordsStepModel = modelOfT!!

    }

    private fun next() {

        // On failure the model is logged, or "empty model" if it is null, error properties are
        // marked dirty, and the step stays put.
        if (!validate()) {
            LoggerUtils.warning("ConfirmPlantGpsCoordsStep", modelOfT?.let {
                WizStepModelHelper.dumpMe(it)
            } ?: "empty model")

            modelOfT?.markPropertiesHavingErrorAsDirty()

            return
        }

        goTo(GatewayRegistrationStep())
    }

    private fun back() {
        // If the wizard holds no value, nothing happens.
        wizard.value?.back?.execute()
    }


    override val isBackAllowed: Boolean get() {
        return true
    }

    override fun validate(): Boolean {
        return true
    }

    private fun nextEnabled(): Boolean {
        return true
    }

    override fun addTargets(targets: TargetsBuilder<ConfirmPlantGpsCoordsStepModel>) {
        val target = GatewayRegistrationStep::class
        // The contains check keeps repeated calls from adding the same target twice.
        if (!targets.step.mTargets.contains(target)) {
            targets.step.mTargets.add(target)
        }
    }
}
