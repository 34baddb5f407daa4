package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class ProxyWithAuthTokenRenewalBase {

    /**
     * inject returns a Lazy, so renewalService is itself a Lazy and callers read .value.
     */
    companion object : KoinComponent {

        // Renewal service resolved lazily from Koin, shared by all proxies.
        val renewalService by lazy { inject<IAuthTokenRenewalService>() }
    }
}
