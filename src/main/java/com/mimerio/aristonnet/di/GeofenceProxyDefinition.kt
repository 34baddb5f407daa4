/*
 * Koin definition for the geofence proxy. Each call returns a new token-renewal wrapper around a
 * new GeofenceProxy and uses neither the scope nor the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.GeofenceProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeofenceProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.GeofenceProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GeofenceProxyDefinition : Function2<Scope, ParametersHolder, IGeofenceProxy> {
  /**
   * Renewal wraps the real geofence proxy with no demo layer in between.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): IGeofenceProxy =
      GeofenceProxyWithAuthTokenRenewal(GeofenceProxy())
}
