/*
 * Koin definition that builds a WheWaterTempProbeDemo with its no-argument constructor and exposes
 * it by its concrete class rather than an interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.WheWaterTempProbeDemo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheWaterTempProbeDemoDefinition : Function2<Scope, ParametersHolder, WheWaterTempProbeDemo> {
  override fun invoke(p1: Scope, p2: ParametersHolder): WheWaterTempProbeDemo = WheWaterTempProbeDemo()
}
