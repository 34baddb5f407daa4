/*
 * Gives WheRemoteControl the inherited gateway-keyed repository and datastore operations only,
 * declaring nothing further.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WheRemoteControl

interface IWheRemoteControlRealm: IDatastore, IRepositoryWithGatewayId<WheRemoteControl>
