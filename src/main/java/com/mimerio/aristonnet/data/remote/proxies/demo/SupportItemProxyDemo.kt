/*
 * Serves support contact details: outside demo mode each call goes straight to the wrapped
 * ISupportItemProxy, while in demo mode it builds a SupportItemDto from the locally stored support
 * item, or a fixed fallback when none is stored, and returns it as a successful 200 result after a
 * short pause.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISupportItemProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class SupportItemProxyDemo(private val supportItemProxy: ISupportItemProxy): ProxyDemoBase(), ISupportItemProxy {
    override suspend fun getSupportItem(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SupportItemDto> {
        // Demo mode is read on every call, so switching it at runtime changes where the next
        // result comes from without rebuilding this object.
        if (!appState.demoMode) {
            return supportItemProxy.getSupportItem(authToken, gatewayId)
        }
        // The lookup key is the current gateway taken from appState; a null entity means nothing
        // is stored for it.
        val entity = database.wheSupportItemRealm.get(appState.currentGatewayId)
        var supportItemDto: SupportItemDto? = SupportItemDto()
        //fallback to phone number:
        supportItemDto!!.phone = "+3900000000000"
        supportItemDto.mail = ""

        //try to receive from the database:
        if (entity != null) {
            // A new DTO replaces the fallback, so its phone and mail are dropped and each listed
            // field is copied from the stored entity as it is, even when empty.
            supportItemDto = SupportItemDto()
            supportItemDto.url = entity.url
            supportItemDto.phone = entity.phone
            supportItemDto.mail = entity.mail
            supportItemDto.complainsUrl = entity.complainsUrl
            supportItemDto.discoverAppUrl = entity.discoverAppUrl
            supportItemDto.moreContactOptionsUrl = entity.moreContactOptionsUrl
            supportItemDto.videoProductUrl = entity.videoProductUrl
            supportItemDto.videoTutorialUrl = entity.videoTutorialUrl
            supportItemDto.whatsAppNumber = entity.whatsAppNumber
        }
        // Suspends for 100 ms without blocking the thread before answering.
        delay(100)
        // Always reported as success with code 200 in demo mode, whichever branch filled the DTO.
        return ProxyResultWithT(
            true,
            200,
            supportItemDto
        )
    }
}
