/*
 * Koin-style factory that ignores its scope and parameters and returns a new WizardViewModels on
 * each call, typed as IWizardVwModel.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.wizard.IWizardVwModel
import com.mimerio.aristonnet.wizard.WizardViewModels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WizardVwModelProvider : (Scope, ParametersHolder) -> IWizardVwModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWizardVwModel =
        WizardViewModels()
}
