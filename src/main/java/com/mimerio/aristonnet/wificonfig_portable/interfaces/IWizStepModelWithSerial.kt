/*
 * Exposes the gateway serial as an observable property; both the property and its value may be
 * null.
 */
package com.mimerio.aristonnet.wificonfig_portable.interfaces

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx

interface IWizStepModelWithSerial {

    /**
     * The serial of the gateway.
     */
    val gatewaySerial: ObservablePropertyEx<out String?>?
}
