/*
 * Closing step of the TOU flow whose next command calls finish. It copies the role flag, user
 * flag, psn and seasons it is given into its model. initialize picks a model, sets next, hands the
 * model to the injected IWizardVwModel and logs. It registers no targets, and isBackAllowed is
 * fixed at true.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SuccessTouStepViewModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every argument has a default, so SuccessTouStep() gives both flags false and psn and seasons
 * empty.
 */
class SuccessTouStep(isRoleTou: Boolean = false,
                     isTouUser: Boolean = false,
                     psn: String = "",
                     base64Seasons: String = ""
)
    : WorkerWizStepBase<SuccessTouStepViewModel>(
        modelFactory = { SuccessTouStepViewModel() }, 0
), KoinComponent {
    private val viewModel: IWizardVwModel by inject()

    // The constructor values go into the model at construction, before initialize runs. If
    // modelOfT returns null, they are dropped.
    init {
        modelOfT?.isRoleTou = isRoleTou
        modelOfT?.isTouUser = isTouUser
        modelOfT?.psn = psn
        modelOfT?.base64Seasons = base64Seasons
    }

    override suspend fun performWork() {

    }

    // Registers no targets, since next only finishes.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<SuccessTouStepViewModel>) {
    }

    override fun initialize(model: SuccessTouStepViewModel) {
        // Falls back from modelOfT to the given model and then to a new one, so vm is never null.
        // A new model lacks the values set in init.
        val vm = modelOfT ?: model ?: SuccessTouStepViewModel()
        vm.next = MvvmCommand({ true }, { finish() })

        viewModel.successTouStepViewModel = vm

        LoggerUtils.info("SuccessTouStep", "Init SuccessTouStep")
    }

    // Constant true, whatever the model holds.
    override val isBackAllowed: Boolean get() {
        return true
    }

    override fun onTimeout() {}
}
