/*
 * Declares internal, module-only reads and writes of menu items on a gateway.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.MenuItemInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

internal interface IMenuItemProxy {
    /**
     * get accepts any Iterable of eMenuItemDto and returns a List of MenuItemInfoDto, with
     * cultureInfo passed alongside the request.
     */
    suspend fun get(authToken: AuthToken, gatewayId: String, menuItems: Iterable<eMenuItemDto>, cultureInfo: LocaleShared): ProxyResultWithT<List<MenuItemInfoDto>>
    /**
     * Because values is a Map, each eMenuItemDto appears at most once per call, paired with a
     * ChangeValueDto over Double.
     */
    suspend fun set(authToken: AuthToken, gatewayId: String, values: Map<eMenuItemDto, ChangeValueDto<Double>>): ProxyResultWithT<Unit>
}
