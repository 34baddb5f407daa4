/*
 * Gives Geofence only the inherited gateway-keyed repository and datastore operations, declaring
 * nothing extra.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.Geofence

interface IGeofenceRealm : IDatastore, IRepositoryWithGatewayId<Geofence>
