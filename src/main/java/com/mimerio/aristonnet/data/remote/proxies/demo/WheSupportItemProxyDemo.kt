/*
 * Serves support contact details for a gateway, either from the wrapped real proxy or, when demo
 * mode is on, from the local database. In demo mode a stored record is copied field by field into
 * a SupportItemDto, with an empty string for each null field. A missing record instead yields a
 * DTO holding only a fixed phone number and an empty mail. Either way the demo reply reports
 * success with status 200 after a 100 ms pause.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSupportItemProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class WheSupportItemProxyDemo(
    private val wheSupportItemProxy: IWheSupportItemProxy
) : ProxyDemoBase(), IWheSupportItemProxy {
    override suspend fun getSupportItem(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SupportItemDto> {
        // Outside demo mode the call goes straight to the wrapped proxy and no local data is read.
        if (appState.demoMode.not()) return wheSupportItemProxy.getSupportItem(authToken, gatewayId)
        // The demo record is looked up by appState.currentGatewayId, not by the gatewayId
        // argument.
        val wheSupportItem = database.wheSupportItemRealm.get(appState.currentGatewayId)
        val supportItemDto = SupportItemDto().apply {
            url = wheSupportItem?.url ?: ""
            phone = wheSupportItem?.phone ?: ""
            mail = wheSupportItem?.mail ?: ""
            complainsUrl = wheSupportItem?.complainsUrl ?: ""
            discoverAppUrl = wheSupportItem?.discoverAppUrl ?: ""
            moreContactOptionsUrl = wheSupportItem?.moreContactOptionsUrl ?: ""
            videoProductUrl = wheSupportItem?.videoProductUrl ?: ""
            videoTutorialUrl = wheSupportItem?.videoTutorialUrl ?: ""
            whatsAppNumber = wheSupportItem?.whatsAppNumber ?: ""
        }.let {
            // With no record the DTO built above is replaced. With a record, any of its null
            // fields still become empty strings.
            return@let if (wheSupportItem == null) {
                SupportItemDto().apply {
                    phone = "+3907112345678"
                    mail = ""
                }
            } else {
                it
            }
        }
        delay(100L)
        return ProxyResultWithT(success = true, statusCode = 200, result = supportItemDto)
    }
}
