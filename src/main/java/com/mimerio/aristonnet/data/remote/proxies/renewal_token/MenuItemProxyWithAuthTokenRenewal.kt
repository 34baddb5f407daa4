/*
 * Decorates an IMenuItemProxy so that both reading and writing menu items get one
 * renewal-and-retry on a 405 status. Each method forwards the call and, when tryRenewAsync
 * succeeds, repeats it once with identical arguments.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.MenuItemInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMenuItemProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

internal class MenuItemProxyWithAuthTokenRenewal(
    private val menuItemProxy: IMenuItemProxy
): ProxyWithAuthTokenRenewalBase(), IMenuItemProxy {
    override suspend fun get(
        authToken: AuthToken,
        gatewayId: String,
        menuItems: Iterable<eMenuItemDto>,
        cultureInfo: LocaleShared
    ): ProxyResultWithT<List<MenuItemInfoDto>> {
        val result = menuItemProxy.get(authToken, gatewayId, menuItems, cultureInfo);
        // The retry passes the same AuthToken instance, and the same menuItems Iterable is handed
        // to the inner get a second time.
        if (result.statusCode == HttpStatusCode.MethodNotAllowed && authToken.tryRenewAsync(renewalService.value)) {
            return menuItemProxy.get(authToken, gatewayId, menuItems, cultureInfo);
        }

        return result;
    }

    override suspend fun set(
        authToken: AuthToken,
        gatewayId: String,
        values: Map<eMenuItemDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        val result = menuItemProxy.set(authToken, gatewayId, values);
        // A set that returned 405 is sent again with the same values map after renewal. Any other
        // status, including success, is returned without renewal.
        if (result.statusCode == HttpStatusCode.MethodNotAllowed && authToken.tryRenewAsync(renewalService.value)) {
            return menuItemProxy.set(authToken, gatewayId, values);
        }

        return result;
    }

}
