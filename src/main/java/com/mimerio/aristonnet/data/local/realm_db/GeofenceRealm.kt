package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Geofence
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IGeofenceRealm

/**
 * Realm repository for Geofence, keyed by gatewayId.
 */
class GeofenceRealm :
    RepositoryWithGatewayId<Geofence>(Geofence::class),
    IGeofenceRealm
