/*
 * Koin definition function that builds the IDataItemProxy as a three-layer chain around the
 * concrete DataItemProxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.DataItemProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.DataItemProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IDataItemProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.DataItemProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DataItemProxyDefinition : Function2<Scope, ParametersHolder, IDataItemProxy> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IDataItemProxy {
		// The outermost layer is DataItemProxyWithAuthTokenRenewal, which wraps DataItemProxyDemo,
		// which wraps DataItemProxy. Calls pass through the layers in that order.
		return DataItemProxyWithAuthTokenRenewal(DataItemProxyDemo(DataItemProxy()))
	}
}
