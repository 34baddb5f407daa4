/*
 * Resolves an IWizardVwModel from Koin on every invocation, choosing the lookup scope from the
 * component's kind.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WizardVwModelInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : () -> IWizardVwModel {
    // <editor-fold defaultstate="collapsed" desc="override">

    override fun invoke(): IWizardVwModel {
        // A KoinScopeComponent resolves from its own scope; any other component uses the global
        // root scope.
        val scopeRegistry = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope

        // Koin fails here when no definition matches the type and qualifier.
        return scopeRegistry.get(IWizardVwModel::class, qualifier, parameters)
    }

    // </editor-fold>
}
