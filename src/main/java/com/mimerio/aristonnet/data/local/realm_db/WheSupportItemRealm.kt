/*
 * Binds WheSupportItem to the generic gateway-id repository without adding behaviour of its own.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSupportItemRealm

class WheSupportItemRealm : RepositoryWithGatewayId<WheSupportItem>(WheSupportItem::class), IWheSupportItemRealm
