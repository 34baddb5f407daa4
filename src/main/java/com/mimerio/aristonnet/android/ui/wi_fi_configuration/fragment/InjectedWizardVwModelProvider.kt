/*
 * Resolves an IWizardVwModel from Koin each time it is invoked, passing along the stored qualifier
 * and the optional parameters supplier.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectedWizardVwModelProvider(
    private val component : KoinComponent,
    private val qualifier : Qualifier?,
    private val parameters: (() -> ParametersHolder)?)
    : () -> IWizardVwModel
{
    // Every call performs a new lookup, so whether callers share one instance depends on how the
    // definition is registered.
    override fun invoke(): IWizardVwModel =
        if (component is KoinScopeComponent)
        {
            // A scope-aware component resolves from its own scope, so definitions scoped to it can
            // be found.
            component.scope.get(IWizardVwModel::class, qualifier, parameters)
        }
        else
        {
            // Any other component falls back to the root scope of the Koin instance it is attached
            // to.
            val registry = component.getKoin().scopeRegistry
            registry.rootScope.get(IWizardVwModel::class, qualifier, parameters)
        }
}
