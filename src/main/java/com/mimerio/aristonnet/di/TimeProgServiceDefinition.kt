/*
 * Koin definition that constructs a TimeProgService with no arguments and returns it as
 * ITimeProgService; the scope and parameters are unused.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.TimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimeProgServiceDefinition : Function2<Scope, ParametersHolder, ITimeProgService> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ITimeProgService = TimeProgService()
}
