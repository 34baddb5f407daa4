/*
 * Resolves an IWizardVwModel from Koin on each invoke with the qualifier and parameters held here.
 * It prefers the component's own scope and uses the root scope when the component is not
 * scope-aware.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WizardVwModelLookup(
    private val component : KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
  ) : () -> IWizardVwModel {
    /**
     * Nothing is cached here, so each call asks Koin again. A missing definition makes get throw
     * rather than return null.
     */
    override fun invoke() : IWizardVwModel =
      (
        if (component is KoinScopeComponent)
          component.scope
        else
          component.getKoin().scopeRegistry.rootScope
      ).get(IWizardVwModel::class, qualifier, parameters)
  }
