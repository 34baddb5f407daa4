/*
 * Holds MenuItemInfo records, taking all storage behavior from the gateway-keyed repository base
 * class.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.MenuItemInfo
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IMenuItemInfoRealm

class MenuItemInfoRealm : RepositoryWithGatewayId<MenuItemInfo>(MenuItemInfo::class), IMenuItemInfoRealm
