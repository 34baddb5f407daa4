/*
 * Supplies a new FakeWiFiExternalAccessoryBrowser on each call, typed as
 * IFakeWiFiExternalAccessoryBrowser.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.wificonfig_portable.FakeWiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IFakeWiFiExternalAccessoryBrowser

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FakeWiFiExternalAccessoryBrowserProvider :
    (Scope, ParametersHolder) -> IFakeWiFiExternalAccessoryBrowser {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IFakeWiFiExternalAccessoryBrowser =
        FakeWiFiExternalAccessoryBrowser()
}
