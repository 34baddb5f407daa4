/*
 * Koin definition that constructs a ReportService with no arguments and returns it as
 * IReportService, ignoring the scope and parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.ReportService
import com.mimerio.aristonnet.data.remote.services.interfaces.IReportService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportServiceDefinition : Function2<Scope, ParametersHolder, IReportService> {
  override fun invoke(p1: Scope, p2: ParametersHolder): IReportService = ReportService()
}
