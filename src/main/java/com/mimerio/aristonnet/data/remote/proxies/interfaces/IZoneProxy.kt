/*
 * Declares the suspending remote calls for a gateway's zones. Each call takes an AuthToken and a
 * gateway id, and all but nameOptions also take a zone number. Every result comes wrapped in
 * ProxyResultWithT, including the Unit results of the commands, so callers must unwrap it rather
 * than expect bare data.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.DerogaDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDataDto
import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.datetime.LocalDateTime

interface IZoneProxy {
    /**
     * Held on the proxy itself rather than passed to each call like the token and gateway id.
     */
    val brand: SettableOnce<String>
    suspend fun enableOrDisableGeofenceDeroga(authToken: AuthToken, gatewayId: String, zoneNumber: Int, enabled: Boolean): ProxyResultWithT<Unit>
    suspend fun getData(authToken: AuthToken, gatewayId: String, zoneNumber: Int): ProxyResultWithT<ZoneDataDto>
    /**
     * Scoped by gateway and locale only, with no zone number, and yields a list of strings.
     */
    suspend fun nameOptions(authToken: AuthToken, gatewayId: String, locale: LocaleShared): ProxyResultWithT<List<String>>
    suspend fun renameZone(authToken: AuthToken, gatewayId: String, zoneNumber: Int, zoneName: String): ProxyResultWithT<Unit>
    /**
     * Takes both the requested and the current DerogaDto; setFireplace, setMode and
     * setTemperatures use the same new/old pairing.
     */
    suspend fun setDeroga(authToken: AuthToken, gatewayId: String, zoneNumber: Int, newDeroga: DerogaDto, oldDeroga: DerogaDto): ProxyResultWithT<Unit>
    /**
     * Either expiry time may be null.
     */
    suspend fun setFireplace(authToken: AuthToken, gatewayId: String, zoneNumber: Int, newExpiresOn: LocalDateTime?, oldExpiresOn: LocalDateTime?): ProxyResultWithT<Unit>
    suspend fun setMode(authToken: AuthToken, gatewayId: String, zoneNumber: Int, newMode: eZoneMode, oldMode: eZoneMode): ProxyResultWithT<Unit>
    /**
     * Unlike the new/old setters, takes only the target on/off state.
     */
    suspend fun setPilot(authToken: AuthToken, gatewayId: String, zoneNumber: Int, on: Boolean): ProxyResultWithT<Unit>
    suspend fun setTemperatures(authToken: AuthToken, gatewayId: String, zoneNumber: Int, newTemperatures: TemperaturesDto, oldTemperatures: TemperaturesDto): ProxyResultWithT<Unit>
}
