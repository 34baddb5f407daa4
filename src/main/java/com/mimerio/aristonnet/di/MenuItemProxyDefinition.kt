/*
 * Koin definition function that supplies IMenuItemProxy as MenuItemProxy wrapped in
 * MenuItemProxyWithAuthTokenRenewal.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.MenuItemProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMenuItemProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.MenuItemProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MenuItemProxyDefinition : Function2<Scope, ParametersHolder, IMenuItemProxy> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IMenuItemProxy {
		// Unlike the data-item and zone proxies, this chain has no demo layer, so calls go from
		// the renewal wrapper straight to MenuItemProxy.
		return MenuItemProxyWithAuthTokenRenewal(MenuItemProxy())
	}
}
