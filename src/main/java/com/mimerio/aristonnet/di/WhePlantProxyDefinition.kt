/*
 * Koin definition that builds the plant proxy chain: WhePlantProxy innermost, wrapped by
 * WhePlantProxyDemo, then by WhePlantProxyWithAuthTokenRenewal, the outermost object handed to
 * callers as IWhePlantProxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WhePlantProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WhePlantProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WhePlantProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WhePlantProxyDefinition : Function2<Scope, ParametersHolder, IWhePlantProxy> {
  override fun invoke(p1: Scope, p2: ParametersHolder): IWhePlantProxy =
      WhePlantProxyWithAuthTokenRenewal(WhePlantProxyDemo(WhePlantProxy()))
}
