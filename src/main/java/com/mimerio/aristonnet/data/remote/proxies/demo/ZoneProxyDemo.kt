/*
 * Routes each zone operation either to the wrapped real zone proxy or, in demo mode, to local
 * canned responses. Every method checks the inherited appState.demoMode first and, when it is off,
 * forwards the call unchanged. When it is on, the method suspends 100 ms and returns a success
 * result with status 200. Only getData and enableOrDisableGeofenceDeroga read the local database,
 * and getData also merges in values from the demo heat request manager.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.DerogaDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDataDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.demo_portable.HeatRequestManagerDemo
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoTextProvider
import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.inject

class ZoneProxyDemo(private val zoneProxy: IZoneProxy) : ProxyDemoBase(), IZoneProxy {
    private val demoTextProvider: IDemoTextProvider by inject()
    private val heatRequestManager: HeatRequestManagerDemo by inject()

    /**
     * The brand is taken from the wrapped proxy in both modes, so callers see one value whether
     * demo mode is on or off.
     */
    override val brand: SettableOnce<String> get() = zoneProxy.brand

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int
    ): ProxyResultWithT<ZoneDataDto> {

        // The demo check comes before the delay, so forwarded calls are not slowed by the 100 ms
        // pause.
        if (!appState.demoMode) return zoneProxy.getData(authToken, gatewayId, zoneNumber)

        delay(100)

        // An expired deroga is switched off before the data is returned
        val data = database.zoneDataRealm.get(gatewayId, zoneNumber)?.also {
            // The elvis operator binds tighter than >=, so the test is now >= (expiresOn ?: now).
            // With expiresOn 10:00 and now 10:05, the deroga is disabled. A missing expiresOn
            // compares now with now, so an enabled deroga with no expiry is also disabled.
            if (it.deroga?.enabled == true && DateHelper.getNow() >= it.deroga?.expiresOn ?: DateHelper.getNow()) {
                it.deroga?.enabled = false
            }
        }

        // The mapped result can be null, for example when no zone data is stored, which is why the
        // property writes below use safe calls.
        return ProxyResultWithT(true, 200, demoObjMapper.map(data, ZoneDataDto()).apply {
            // The heat request and desired room temperature come from the demo heat request
            // manager, replacing whatever the stored data held.
            val (heatRequest, desiredRoomTemp) = heatRequestManager.heatRequestFor(gatewayId, zoneNumber)
            this?.heatRequest = heatRequest
            this?.desiredRoomTemp = desiredRoomTemp
        })
    }

    override suspend fun setTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto
    ): ProxyResultWithT<Unit> {

        if (!appState.demoMode) return zoneProxy.setTemperatures(authToken, gatewayId, zoneNumber, newTemperatures, oldTemperatures)

        delay(100)

        // In demo mode the new temperatures are not stored; only success is reported.
        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setMode(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newMode: eZoneMode,
        oldMode: eZoneMode
    ): ProxyResultWithT<Unit> {

        if (!appState.demoMode) return zoneProxy.setMode(authToken, gatewayId, zoneNumber, newMode, oldMode)

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun nameOptions(
        authToken: AuthToken,
        gatewayId: String,
        locale: LocaleShared
    ): ProxyResultWithT<List<String>> {

        if (!appState.demoMode) return zoneProxy.nameOptions(authToken, gatewayId, locale)

        delay(100)

        // Zone names come from the demo text provider, and the locale argument is not used in this
        // branch.
        return ProxyResultWithT(true, 200, demoTextProvider.zoneNames())
    }

    override suspend fun setDeroga(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newDeroga: DerogaDto,
        oldDeroga: DerogaDto
    ): ProxyResultWithT<Unit> {

        if (!appState.demoMode) return zoneProxy.setDeroga(authToken, gatewayId, zoneNumber, newDeroga, oldDeroga)

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setPilot(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        on: Boolean
    ): ProxyResultWithT<Unit> {

        if (!appState.demoMode) return zoneProxy.setPilot(authToken, gatewayId, zoneNumber, on)

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun renameZone(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        zoneName: String
    ): ProxyResultWithT<Unit> {

        if (!appState.demoMode) return zoneProxy.renameZone(authToken, gatewayId, zoneNumber, zoneName)

        delay(100)

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun enableOrDisableGeofenceDeroga(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        enabled: Boolean
    ): ProxyResultWithT<Unit> {

        if (!appState.demoMode) return zoneProxy.enableOrDisableGeofenceDeroga(authToken, gatewayId, zoneNumber, enabled)

        delay(100)

        // This is the only demo setter that persists its change: it updates the stored zone's
        // geofenceDerogaEnabled flag and writes the zone back with addOrUpdate.
        database.zoneRealm.get(gatewayId, zoneNumber)?.apply {
            this.geofenceDerogaEnabled = enabled
        }.also { database.zoneRealm.addOrUpdate(it) }

        return ProxyResultWithT(true, 200, null)
    }

    override suspend fun setFireplace(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newExpiresOn: LocalDateTime?,
        oldExpiresOn: LocalDateTime?
    ): ProxyResultWithT<Unit> {

        if (!appState.demoMode) return zoneProxy.setFireplace(authToken, gatewayId, zoneNumber, newExpiresOn, oldExpiresOn)

        delay(100)

        // The fireplace expiry is not recorded in demo mode; the call only reports success.
        return ProxyResultWithT(true, 200, null)
    }
}
