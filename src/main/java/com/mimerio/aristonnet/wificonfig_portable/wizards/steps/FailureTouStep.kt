/*
 * Shows a failure screen that lets the user try the scan again. The constructor copies its four
 * arguments into the step's model. initialize publishes that model to the shared wizard view model
 * and gives it a retry command. retry goes to ScanningForApTouStep with the stored ssidPsw and
 * base64Seasons. performWork and onTimeout do nothing, and going back is allowed.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.FailureTouStepViewModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.inject

class FailureTouStep(
    ssidPsw: String = "",
    base64Seasons: String = "",
    isRoleTou: Boolean = false,
    isTouUser: Boolean = false
) : WorkerWizStepBase<FailureTouStepViewModel>({ FailureTouStepViewModel() }, 0) {

    // The safe calls mean nothing is stored when modelOfT is null.
    init {
        modelOfT?.ssidPsw = ssidPsw
        modelOfT?.base64Seasons = base64Seasons
        modelOfT?.isRoleTou = isRoleTou
        modelOfT?.isTouUser = isTouUser
    }

    private val viewModel by inject<IWizardVwModel>()
    override suspend fun performWork() {
    }

    override fun initialize(model: FailureTouStepViewModel) {
        // Prefer the step's own model, then the given one, else a fresh model
        val m = modelOfT ?: model ?: FailureTouStepViewModel()
        m.apply {
            // The first lambda always returns true. The second passes the stored ssidPsw and
            // base64Seasons to a new ScanningForApTouStep, so a retry rescans with the same
            // inputs.
            retry = MvvmCommand(
                {
                    true
                },
                {
                    goTo(ScanningForApTouStep(m.ssidPsw, m.base64Seasons))
                }
            )
        }
        // The shared view model receives the same instance that retry reads from.
        viewModel.failureTouStepViewModel = m
        LoggerUtils.info("FailureTouStep", "Init FailureTouStep")
    }


    override fun onTimeout() {
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<FailureTouStepViewModel>) {
        with(targets) {
            with(step) {
                // The contains check stops duplicates if addTargets runs more than once.
                if (!mTargets.contains(ScanningForApTouStep::class)) {
                    mTargets.add(ScanningForApTouStep::class)
                }
            }
        }
    }

    override val isBackAllowed get() = true


}
