/*
 * Binds WheRemoteControl to the generic gateway-id repository without adding behaviour of its own.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WheRemoteControl
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheRemoteControlRealm

class WheRemoteControlRealm : RepositoryWithGatewayId<WheRemoteControl>(WheRemoteControl::class), IWheRemoteControlRealm
