/*
 * Resolves IWizardVwModel through Koin each time it is invoked, so it can stand in wherever a ()
 * -> IWizardVwModel supplier is needed.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WizardVwModelProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IWizardVwModel {
    override fun invoke(): IWizardVwModel {
        // A scoped component looks in its own scope. Any other component falls back to the root
        // scope of the Koin instance it reports.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<IWizardVwModel>(qualifier = qualifier, parameters = parameters)
    }
}
