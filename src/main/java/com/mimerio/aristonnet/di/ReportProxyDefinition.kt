/*
 * Koin definition for the report proxy: a plain ReportProxy wrapped directly in
 * ReportProxyWithAuthTokenRenewal and returned as IReportProxy, with no demo layer.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.ReportProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IReportProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.ReportProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportProxyDefinition : Function2<Scope, ParametersHolder, IReportProxy> {
  override fun invoke(p1: Scope, p2: ParametersHolder): IReportProxy =
      ReportProxyWithAuthTokenRenewal(ReportProxy())
}
