/*
 * Koin definition that constructs an EnergyConverterRepository and exposes it only through
 * IEnergyConverterRepository.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.unit_of_measurement.EnergyConverterRepository
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EnergyConverterRepositoryDefinition : Function2<Scope, ParametersHolder, IEnergyConverterRepository> {
  /**
   * Takes no dependencies from the scope or parameters, and each invocation returns a new
   * instance.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): IEnergyConverterRepository =
      EnergyConverterRepository()
}
