/*
 * Builds a VMC synoptic for one gateway, returning the stored copy while the cache policy says it
 * is still valid and otherwise requesting a fixed list of menu items through the injected proxy.
 * Each returned item goes through a map of setter lambdas, keyed by item id and filled in the
 * constructor, onto a new VmcSynoptic. Per-zone humidity and COV values are then copied from the
 * two sensors, based on the sensor count and the zone energy sources. The result is written to the
 * database before it is returned.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.VmcSynoptic
import com.mimerio.aristonnet.data.local.models.eZoneEnergySource
import com.mimerio.aristonnet.data.remote.dto.MenuItemInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMenuItemProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IVmcService
import com.mimerio.aristonnet.domain.models.currentLocaleShared
import com.mimerio.aristonnet.helpers.VmcHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.core.component.inject

class VmcService : ServiceBase(), IVmcService {

    private val menuItemProxy: IMenuItemProxy by inject()

    /**
     * Maps each item id to a lambda that copies the item's value into the matching synoptic field.
     * Every id produced by items() has an entry here, and returned items whose id is absent are
     * skipped.
     */
    private val mDictionary: MutableMap<eMenuItemDto, (item: MenuItemInfoDto, result: VmcSynoptic) -> Unit> =
        mutableMapOf()

    init {
        addItem(eMenuItemDto.Zone1EnergySource) { item, synoptic ->
            synoptic.zone1EnergySource = eZoneEnergySource.values().first {
                // The energy source is picked by enum position, so a value of 2 selects the
                // constant with ordinal 2. Reordering eZoneEnergySource changes the mapping, and a
                // value with no matching ordinal makes first throw.
                it.ordinal == item.value.toInt()
            }
        }

        addItem(eMenuItemDto.Zone2EnergySource) { item, synoptic ->
            synoptic.zone2EnergySource = eZoneEnergySource.values().first {
                it.ordinal == item.value.toInt()
            }
        }

        addItem(eMenuItemDto.Zone3EnergySource) { item, synoptic ->
            synoptic.zone3EnergySource = eZoneEnergySource.values().first {
                it.ordinal == item.value.toInt()
            }
        }

        addItem(eMenuItemDto.Zone4EnergySource) { item, synoptic ->
            synoptic.zone4EnergySource = eZoneEnergySource.values().first {
                it.ordinal == item.value.toInt()
            }
        }

        addItem(eMenuItemDto.Zone5EnergySource) { item, synoptic ->
            synoptic.zone5EnergySource = eZoneEnergySource.values().first {
                it.ordinal == item.value.toInt()
            }
        }

        addItem(eMenuItemDto.Zone6EnergySource) { item, synoptic ->
            synoptic.zone6EnergySource = eZoneEnergySource.values().first {
                it.ordinal == item.value.toInt()
            }
        }

        addItem(eMenuItemDto.VmcExternalAirTemp) { item, synoptic ->
            synoptic.externalAirTemp = item.value
        }

        addItem(eMenuItemDto.VmcEjectedAirTemp) { item, synoptic ->
            synoptic.ejectedAirTemp = item.value
        }

        addItem(eMenuItemDto.VmcInletAirTemp) { item, synoptic ->
            synoptic.inletAirTemp = item.value
        }

        addItem(eMenuItemDto.VmcOutletAirTemp) { item, synoptic ->
            synoptic.outletAirTemp = item.value
        }

        addItem(eMenuItemDto.VmcHumiditySensor1) { item, synoptic ->
            synoptic.vmcHumiditySensor1 = item.value
        }

        addItem(eMenuItemDto.VmcHumiditySensor2) { item, synoptic ->
            synoptic.vmcHumiditySensor2 = item.value
        }

        addItem(eMenuItemDto.VmcCovSensor1) { item, synoptic ->
            synoptic.vmcCovSensor1 = item.value
        }

        addItem(eMenuItemDto.VmcCovSensor2) { item, synoptic ->
            synoptic.vmcCovSensor2 = item.value
        }

        // This count decides which branch of the sensor duplication in getSynopticData runs.
        addItem(eMenuItemDto.VmcAirPlusSensorNumber) { item, synoptic ->
            synoptic.airPlusSensorNumber = item.value.toInt()
        }
    }

    private fun addItem(
        item: eMenuItemDto,
        action: (item: MenuItemInfoDto, result: VmcSynoptic) -> Unit
    ) {
        // Registering the same id again replaces the earlier lambda.
        mDictionary[item] = action
    }

    override suspend fun getSynopticData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<VmcSynoptic> {
        // The value may be null when nothing is stored yet. The policy must then report it as
        // expired, or the !! below throws.
        val cached = database.vmcSynopticsRealm.get(gatewayId)

        if (!policy.isExpiredVmcSynoptic(cached)) {
            return ResultInfo.success(cached!!)
        }

        val zones = database.zoneRealm.where(gatewayId)
        // With no stored zones the set is empty, so all six zone energy source items are dropped
        // from the request.
        val zoneNumbers = zones?.map { it.zoneNumber }?.toHashSet() ?: HashSet<Int>()

        val items = items().toMutableList()
        // Only zone items whose zone exists are kept. If zones 1 and 3 are stored, Zone2, Zone4,
        // Zone5 and Zone6 are removed, which leaves 11 of the 15 items.
        items.removeAll { it == eMenuItemDto.Zone1EnergySource && !zoneNumbers.contains(1) }
        items.removeAll { it == eMenuItemDto.Zone2EnergySource && !zoneNumbers.contains(2) }
        items.removeAll { it == eMenuItemDto.Zone3EnergySource && !zoneNumbers.contains(3) }
        items.removeAll { it == eMenuItemDto.Zone4EnergySource && !zoneNumbers.contains(4) }
        items.removeAll { it == eMenuItemDto.Zone5EnergySource && !zoneNumbers.contains(5) }
        items.removeAll { it == eMenuItemDto.Zone6EnergySource && !zoneNumbers.contains(6) }

        val result = menuItemProxy.get(
            authToken,
            gatewayId,
            items,
            currentLocaleShared
        )

        // On failure nothing is written, so any older stored synoptic stays in the database.
        if (!result.success) {
            return ResultInfo.failureWithResult()
        }

        // Fields for items not returned or not requested keep VmcSynoptic's defaults.
        val resultItem = VmcSynoptic()
        resultItem.gatewayId = gatewayId

        // If the proxy returns a null list, the synoptic carries only gatewayId and is still
        // stored.
        result.result?.forEach { x ->
            mDictionary[x.id]?.invoke(x, resultItem)
        }

        // Set duplicate sensors
        if (resultItem.airPlusSensorNumber == 1) {
            // With exactly one sensor, all six zones get sensor 1 readings, whatever their energy
            // source.
            resultItem.zone1Cov = resultItem.vmcCovSensor1
            resultItem.zone1Humidity = resultItem.vmcHumiditySensor1

            resultItem.zone2Cov = resultItem.vmcCovSensor1
            resultItem.zone2Humidity = resultItem.vmcHumiditySensor1

            resultItem.zone3Cov = resultItem.vmcCovSensor1
            resultItem.zone3Humidity = resultItem.vmcHumiditySensor1

            resultItem.zone4Cov = resultItem.vmcCovSensor1
            resultItem.zone4Humidity = resultItem.vmcHumiditySensor1

            resultItem.zone5Cov = resultItem.vmcCovSensor1
            resultItem.zone5Humidity = resultItem.vmcHumiditySensor1

            resultItem.zone6Cov = resultItem.vmcCovSensor1
            resultItem.zone6Humidity = resultItem.vmcHumiditySensor1
        }

        // With two or more sensors, sensor 1 goes to zone 2 if that zone is VMC. Sensor 2 goes to
        // zone 1 if it is VMC, otherwise to zone 3 if that one is; zones 4 to 6 are left unset.
        // With zero sensors, neither branch runs.
        if (resultItem.airPlusSensorNumber > 1) {
            if (with(VmcHelper) { resultItem.zone2EnergySource.isVmcZone() }) {
                resultItem.zone2Cov = resultItem.vmcCovSensor1
                resultItem.zone2Humidity = resultItem.vmcHumiditySensor1
            }

            if (with(VmcHelper) { resultItem.zone1EnergySource.isVmcZone() }) {
                resultItem.zone1Cov = resultItem.vmcCovSensor2
                resultItem.zone1Humidity = resultItem.vmcHumiditySensor2
            } else if (with(VmcHelper) { resultItem.zone3EnergySource.isVmcZone() }) {
                resultItem.zone3Cov = resultItem.vmcCovSensor2
                resultItem.zone3Humidity = resultItem.vmcHumiditySensor2
            }
        }

        // Storing the result lets the next call inside the policy window return it without a
        // request.
        database.vmcSynopticsRealm.addOrUpdate(resultItem)
        return ResultInfo.success(resultItem)
    }

    companion object {
        /**
         * Builds a new lazy sequence on every call. Its order is the order in which items are sent
         * to the proxy, and the caller turns it into a list before removing zones.
         */
        private fun items(): Iterable<eMenuItemDto> = sequence {
            yield(eMenuItemDto.Zone1EnergySource)
            yield(eMenuItemDto.Zone2EnergySource)
            yield(eMenuItemDto.Zone3EnergySource)
            yield(eMenuItemDto.Zone4EnergySource)
            yield(eMenuItemDto.Zone5EnergySource)
            yield(eMenuItemDto.Zone6EnergySource)

            yield(eMenuItemDto.VmcExternalAirTemp)
            yield(eMenuItemDto.VmcEjectedAirTemp)

            yield(eMenuItemDto.VmcInletAirTemp)
            yield(eMenuItemDto.VmcOutletAirTemp)

            yield(eMenuItemDto.VmcAirPlusSensorNumber)

            yield(eMenuItemDto.VmcHumiditySensor1)
            yield(eMenuItemDto.VmcHumiditySensor2)

            yield(eMenuItemDto.VmcCovSensor1)
            yield(eMenuItemDto.VmcCovSensor2)
        }.asIterable()
    }
}
