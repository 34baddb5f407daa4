/*
 * Koin definition that constructs a WheReportService with no arguments and returns it as
 * IWheReportService, without reading the scope or parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.WheReportService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheReportServiceDefinition : Function2<Scope, ParametersHolder, IWheReportService> {
  override fun invoke(p1: Scope, p2: ParametersHolder): IWheReportService = WheReportService()
}
