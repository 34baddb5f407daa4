/*
 * Stores WheSlpTimeProg per gateway, adding removal by gateway identifier and getOrDefault, whose
 * non-null return means callers never get null.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg

interface IWheSlpTimeProgRealm : IDatastore, IRepositoryWithGatewayId<WheSlpTimeProg> {
    fun remove(gatewayId: String)
    fun getOrDefault(gatewayId: String): WheSlpTimeProg
}
