/*
 * Gives VmcSynoptic records the inherited gateway-keyed repository and datastore operations,
 * declaring no extra members.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.VmcSynoptic

interface IVmcSynopticsRealm : IDatastore, IRepositoryWithGatewayId<VmcSynoptic>
