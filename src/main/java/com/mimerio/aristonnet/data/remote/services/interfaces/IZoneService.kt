/*
 * Declares zone operations for a gateway: loading zone data, reading and changing the hidden
 * state, fetching localized name options, renaming a zone, and enabling or disabling a geofence
 * setting per zone. Every call suspends and returns a result object, and only nameOptions carries
 * data in that result; the others return Unit.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase

interface IZoneService {
    /**
     * Nullable, so callers must handle the case where no names are available.
     */
    val zoneNames: List<String>?

    suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        policy: ICacheExpirationPolicy,
        requestingOperation: AsyncOperationBase,
    ): IResultInfoWithT<Unit>

    suspend fun getIsHidden(
        authToken: AuthToken,
        gatewayId: String
    ): IResultInfoWithT<Unit>

    /**
     * Along with the hidden flag, the caller passes the number of the zone to show next.
     */
    suspend fun setIsHidden(
        authToken: AuthToken,
        gatewayId: String,
        nextZoneToShow: Int,
        isHidden: Boolean
    ): IResultInfoWithT<Unit>

    suspend fun nameOptions(
        authToken: AuthToken,
        gatewayId: String,
        localeShared: LocaleShared,
    ): IResultInfoWithT<List<String>>

    suspend fun renameZone(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        zoneName: String,
    ): IResultInfoWithT<Unit>

    suspend fun enableOrDisableGeofenceDeroga(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        enabled: Boolean,
    ): IResultInfoWithT<Unit>
}
