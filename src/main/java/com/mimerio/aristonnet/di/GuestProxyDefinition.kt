/*
 * Koin definition that returns a new GuestProxy as IGuestProxy on each call, ignoring scope and
 * parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.GuestProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGuestProxy

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GuestProxyDefinition: Function2<Scope, ParametersHolder, IGuestProxy>
    = { _, _ ->  GuestProxy() }
