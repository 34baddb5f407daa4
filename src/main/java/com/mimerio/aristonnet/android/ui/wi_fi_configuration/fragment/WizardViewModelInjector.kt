/*
 * Supplies the wizard view model through a plain function type, so callers can hold it and resolve
 * lazily; every invocation looks the model up again through Koin.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the wizard view model from the component's own scope, or from Koin's root scope.
class WizardViewModelInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
) : () -> IWizardVwModel {
    override fun invoke(): IWizardVwModel {
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // With the default null qualifier and parameters, the unqualified IWizardVwModel
        // definition is requested; Koin's get throws if no matching definition exists in that
        // scope.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
