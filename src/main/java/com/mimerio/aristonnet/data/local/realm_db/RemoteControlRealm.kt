/*
 * Reuses RepositoryWithGatewayId for RemoteControl, adding nothing, and exposes it as
 * IRemoteControlRealm.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRemoteControlRealm

class RemoteControlRealm : RepositoryWithGatewayId<RemoteControl>(RemoteControl::class),
    IRemoteControlRealm
