/*
 * Adds token renewal to an error notification settings proxy. Each call is forwarded to the
 * wrapped proxy, and any status other than 405 Method Not Allowed, errors included, passes
 * straight through. On a 405 the token is renewed via the inherited renewalService and the same
 * call is made once more.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ErrorNotificationSettingsDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IErrorNotificationSettingsProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

class ErrorNotificationSettingsProxyWithAuthTokenRenewal(
    private val errorNotificationSettingsProxy: IErrorNotificationSettingsProxy
) : ProxyWithAuthTokenRenewalBase(), IErrorNotificationSettingsProxy {

    override suspend fun getErrorNotificationSettings(authToken: AuthToken, gatewayId: String): ProxyResultWithT<ErrorNotificationSettingsDto> =
        errorNotificationSettingsProxy.getErrorNotificationSettings(authToken,gatewayId).let {
            // If tryRenewAsync returns false, the original 405 result is kept. Otherwise the
            // single retry's result is returned whatever its status.
            if (it.statusCode != HttpStatusCode.MethodNotAllowed) it else
                if (authToken.tryRenewAsync(renewalService.value)) errorNotificationSettingsProxy.getErrorNotificationSettings(authToken,gatewayId) else it
        }

    override suspend fun setErrorNotificationSettings(authToken: AuthToken, gatewayId: String, pushNotification: Boolean, emailNotification: Boolean): ProxyResultWithT<ErrorNotificationSettingsDto> =
        errorNotificationSettingsProxy.setErrorNotificationSettings(authToken,gatewayId,pushNotification, emailNotification).let {
            // The retry re-sends the same push and email flags, so after a 405 and a successful
            // renewal the set request goes out twice.
            if (it.statusCode != HttpStatusCode.MethodNotAllowed) it else
                if (authToken.tryRenewAsync(renewalService.value)) errorNotificationSettingsProxy.setErrorNotificationSettings(authToken,gatewayId,pushNotification, emailNotification) else it
        }
}
