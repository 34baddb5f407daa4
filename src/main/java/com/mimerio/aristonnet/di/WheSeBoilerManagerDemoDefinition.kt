/*
 * Koin definition that builds a WheSeBoilerManagerDemo with its no-argument constructor and
 * provides it under the concrete type, not an interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.WheSeBoilerManagerDemo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheSeBoilerManagerDemoDefinition : Function2<Scope, ParametersHolder, WheSeBoilerManagerDemo> {
  override fun invoke(p1: Scope, p2: ParametersHolder): WheSeBoilerManagerDemo = WheSeBoilerManagerDemo()
}
