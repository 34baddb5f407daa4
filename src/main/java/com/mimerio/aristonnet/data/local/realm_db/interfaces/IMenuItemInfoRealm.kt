/*
 * Gives MenuItemInfo the inherited gateway-keyed repository and datastore operations only, with no
 * extra members.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.MenuItemInfo

interface IMenuItemInfoRealm : IDatastore, IRepositoryWithGatewayId<MenuItemInfo>
