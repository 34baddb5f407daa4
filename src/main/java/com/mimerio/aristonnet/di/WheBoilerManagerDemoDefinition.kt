/*
 * Koin definition that builds a WheBoilerManagerDemo with its no-argument constructor and
 * registers it under its concrete type rather than an interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.WheBoilerManagerDemo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheBoilerManagerDemoDefinition : Function2<Scope, ParametersHolder, WheBoilerManagerDemo> {
  override fun invoke(p1: Scope, p2: ParametersHolder): WheBoilerManagerDemo = WheBoilerManagerDemo()
}
