/*
 * Repository for SupportItem records; its class body is empty, so every operation comes from the
 * inherited gateway-id repository.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.SupportItem
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ISupportItemRealm

class SupportItemRealm : RepositoryWithGatewayId<SupportItem>(SupportItem::class), ISupportItemRealm
{
}
