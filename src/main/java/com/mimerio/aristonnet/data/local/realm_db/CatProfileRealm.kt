package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ICatProfileRealm

/**
 * Realm repository for CatProfile, keyed by gatewayId.
 */
class CatProfileRealm :
    RepositoryWithGatewayId<CatProfile>(CatProfile::class),
    ICatProfileRealm
