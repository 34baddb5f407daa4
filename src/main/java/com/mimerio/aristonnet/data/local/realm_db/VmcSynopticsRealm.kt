/*
 * Repository for VmcSynoptic records; its class body is empty, so all behaviour comes from the
 * inherited gateway-id repository.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.VmcSynoptic
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IVmcSynopticsRealm

class VmcSynopticsRealm : RepositoryWithGatewayId<VmcSynoptic>(VmcSynoptic::class), IVmcSynopticsRealm
{
}
