/*
 * Resolves an IDataItemService from Koin only when invoked, not at construction. The stored
 * qualifier and parameter factory, either of which may be null, go unchanged to the scope's get.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SlpDhwSettingsViewModelInjectDataItemService(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<IDataItemService> {
  /**
   * A component that owns a Koin scope resolves from that scope. Any other component falls back to
   * the Koin root scope.
   */
  override fun invoke(): IDataItemService =
      (if (this.component is KoinScopeComponent) this.component.scope else
      this.component.getKoin().scopeRegistry.rootScope).get(IDataItemService::class, this.qualifier, this.parameters)
}
