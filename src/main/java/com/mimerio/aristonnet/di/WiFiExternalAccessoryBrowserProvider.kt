/*
 * Supplies a new FakeWiFiExternalAccessoryBrowser on each call for the
 * IWiFiExternalAccessoryBrowser type.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.wificonfig_portable.FakeWiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessoryBrowser

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WiFiExternalAccessoryBrowserProvider :
    (Scope, ParametersHolder) -> IWiFiExternalAccessoryBrowser {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWiFiExternalAccessoryBrowser =
        FakeWiFiExternalAccessoryBrowser()
}
