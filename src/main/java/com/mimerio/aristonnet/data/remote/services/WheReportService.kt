/*
 * Fetches kWh consumption sequences for a water heater gateway and keeps them in the local
 * database as a cache. Each public entry point builds its own lists of requested energy usages and
 * sequence kinds, then follows the same path. It reads the stored sequences and returns them while
 * the cache expiration policy says they are fresh. Otherwise it calls the report proxy, keeps six
 * known kinds, maps them, dates them from the plant's local time, stores them, and for two plant
 * types adds summed Dhw sequences. An empty remote answer replaces the stored rows with empty
 * placeholders and returns an empty list.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.data.remote.dto.eSequenceKindDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheReportProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.infrastructures.enumerate

import io.realm.kotlin.ext.realmListOf

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.inject

import kotlin.math.max

class WheReportService : ServiceBase(), IWheReportService {

    /**
     * Resolved lazily through Koin on first access. Every remote call in this class, both the
     * sequence fetches and reset, goes through this proxy.
     */
    private val reportProxy: IWheReportProxy by this.inject()

    // region __ private methods...

    private suspend fun _getSequences(authToken: AuthToken, gatewayId: String, cacheExpirationPolicy: ICacheExpirationPolicy): IResultInfoWithT<out List<Sequence>> {

        // Declared as var because two plant types replace both lists below. They are mutable lists
        // so the HEM kinds can be appended afterwards.
        var energyUsageDtoList = eEnergyUsageDto.Dhw.enumerate().toMutableList()
        var sequenceKindList = eSequenceKind.Dhw.enumerate().toMutableList()

        val whePlant = database.whePlantRealm.get(gatewayId)
        // When no plant is stored for the gateway, whePlant is null, neither check matches, and
        // the default lists stay in place.
        if (whePlant?.wheType == eWheType.SuperEfficient || whePlant?.wheType == eWheType.SplitLongPipe) {
            energyUsageDtoList = mutableListOf(eEnergyUsageDto.DhwHeatingPumpElec, eEnergyUsageDto.DhwResistorElec)
            sequenceKindList = mutableListOf(eSequenceKind.Dhw, eSequenceKind.DhwHeatingPumpElec, eSequenceKind.DhwResistorElec)
        }

        // A missing plant or a missing flag counts as 0. Any positive value adds three usages and
        // the three matching kinds, so each list grows by exactly three.
        if ((whePlant?.hemPeakMgmtAndSelfConsSupported ?: 0) > 0) {
            energyUsageDtoList.add(eEnergyUsageDto.HemSelfConsumption)
            energyUsageDtoList.add(eEnergyUsageDto.HemPeakManagementLowPowerMode)
            energyUsageDtoList.add(eEnergyUsageDto.HemPeakManagementShutdowns)
            sequenceKindList.add(eSequenceKind.HemSelfConsumption)
            sequenceKindList.add(eSequenceKind.HemPeakManagementLowPowerMode)
            sequenceKindList.add(eSequenceKind.HemPeakManagementShutdowns)
        }

        // These are the cached sequences for every requested kind, and the result may be null.
        var sequenceList = database.sequenceRealm.where(gatewayId, sequenceKindList)

        // The !! below holds only if the policy reports a null list as expired. A non-expired
        // answer returns the stored rows as they are, with no remote call.
        if (!cacheExpirationPolicy.isExpiredSequence(sequenceList)) {
            return ResultInfo.success(sequenceList!!)
        }

        // With no stored plant, the proxy is asked in pre-version-8 mode.
        val mqttApiV8 = whePlant != null && whePlant.mqttApiVersion >= 8
        val respResult = reportProxy.consKwhSequences(authToken, gatewayId, energyUsageDtoList, mqttApiV8)
        if (!respResult.success) {
            // The HTTP status code is turned into a failure reason by the HttpStatusCodeHelper
            // extension brought into scope by with. On failure the cache is left untouched.
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { ((respResult.statusCode)).toFailureReason() })
        }

        // This is null when the plant is missing. In that case none of the period branches below
        // set firstXValue, and the mapper's value stays.
        var localTime = whePlant?.localTime()

        // From here the result holds only what this response produced, never the earlier cached
        // rows.
        sequenceList = arrayListOf()

        if (!respResult.result.isNullOrEmpty()) {

            val sequenceDtoList = arrayListOf<SequenceDto>()
            // Only Dhw, its two electric parts and the three HEM kinds pass this filter. Any other
            // kind in the response is neither returned nor stored.
            respResult.result!!.forEach { sequenceDto ->
                if (sequenceDto.kind == eSequenceKindDto.Dhw || sequenceDto.kind == eSequenceKindDto.DhwHeatingPumpElec || sequenceDto.kind == eSequenceKindDto.DhwResistorElec || sequenceDto.kind == eSequenceKindDto.HemSelfConsumption || sequenceDto.kind == eSequenceKindDto.HemPeakManagementShutdowns || sequenceDto.kind == eSequenceKindDto.HemPeakManagementLowPowerMode) {
                    sequenceDtoList.add(sequenceDto)
                }
            }

            sequenceDtoList.forEach { sequenceDto ->

                val sequence = this.coreObjMapper.map(sequenceDto, Sequence())
                // The gateway is stamped on each mapped sequence so later where(gatewayId, ...)
                // lookups and reset can find the stored row.
                sequence.gatewayId = gatewayId

                // firstXValue is derived backwards from the plant's current local time using the
                // number of values. This fixes where the series starts on the time axis.
                when (sequence.period) {
                    eSequencePeriod.Last24Hours -> {
                        var lastXValue: LocalDateTime? = null
                        localTime?.let { lastXValue = DateHelper.roundToHours(it) }
                        // Points are two hours apart and the anchor is forced to an even hour. For
                        // example, if rounding gives 15:00, the odd hour becomes 14:00.
                        lastXValue?.let { if (DateHelper.timeOfDay(it).hours % 2 != 0) {lastXValue = DateHelper.addHours(it, -1.0)} }
                        // An empty series gives 0 here instead of -1.
                        val position = max(sequence.yValues.size - 1, 0)
                        // Worked example: with anchor 14:00 and 12 values, position is 11, so
                        // 14:00 minus 22 hours minus 2 hours gives 14:00 on the previous day.
                        lastXValue?.let { sequence.firstXValue = DateHelper.addHours(DateHelper.addHours(it, -(2*position).toDouble()), -2.0)}
                    }
                    // The start date moves back one day per value. For 7 values and a local date
                    // of the 10th, it becomes the 3rd.
                    eSequencePeriod.Last7Days -> {
                        localTime?.let { sequence.firstXValue = DateHelper.addDays(
                            DateHelper.date(it),
                            -sequence.yValues.size
                        )
                        }
                    }
                    // This period counts back from yesterday and needs a stored plant, because the
                    // step depends on its MQTT API version.
                    eSequencePeriod.Last30Days -> {
                        if (whePlant != null) {
                            localTime?.let {
                                var date = DateHelper.addDays(DateHelper.date(it), -1)
                                val step = if (whePlant.mqttApiVersion < 8) 2 else 1
                                // Worked example: with API version 7 and 15 values, the start is
                                // 28 days before yesterday. With version 8 and 30 values, it is 29
                                // days before. With no values the offset becomes +step, which puts
                                // the start after yesterday.
                                sequence.firstXValue = DateHelper.addDays(date, -(step * (sequence.yValues.size - 1)))
                            }
                        }
                    }
                    // The start moves back one month per value, so 12 values give the same date a
                    // year earlier.
                    eSequencePeriod.Last12Months -> {
                        localTime?.let { sequence.firstXValue = DateHelper.addMonths(DateHelper.date(it), -sequence.yValues.size) }
                    }
                    else -> {}
                }

                sequenceList.add(sequence)
                // Each part is stored as soon as it is mapped, before any aggregation below.
                this.database.sequenceRealm.addOrUpdate(sequence)
            }

            // For these two plant types, the heat pump and resistor parts are also combined into
            // an overall Dhw series.
            if (whePlant?.wheType == eWheType.SuperEfficient || whePlant?.wheType == eWheType.SplitLongPipe) {

                // Grouping by period produces one combined series per period, built from whichever
                // parts arrived for that period.
                val groupings = sequenceList.filter { it.kind == eSequenceKind.DhwHeatingPumpElec || it.kind == eSequenceKind.DhwResistorElec }.groupBy { it.period }
                groupings.forEach { groups ->

                    var sequence: Sequence = groups.value.first()
                    // When a period has only one part, nothing is summed. That same sequence
                    // object, already in the list and stored, is relabelled below.
                    var groupsRest = groups.value.drop(1)
                    groupsRest.forEach { x ->
                        sequence = sequence.sum(x)
                    }

                    // The result is relabelled Dhw so it is stored and returned as the total, next
                    // to its parts.
                    sequence.kind = eSequenceKind.Dhw
                    sequenceList.add(sequence)
                    this.database.sequenceRealm.addOrUpdate((sequence))
                }
            }

        } else {

            // With an empty response, the stored rows of the requested kinds are removed first.
            // The safe call skips this step when the lookup returns null.
            this.database.sequenceRealm.where(gatewayId, sequenceKindList)?.forEach{ x ->
                    this.database.sequenceRealm.remove(x)
            }

            // One empty placeholder is written per requested kind and per period. For the three
            // default Dhw kinds that is three rows for every period, so later cache reads find
            // rows instead of nothing.
            sequenceKindList.forEach { sequenceKind ->
                eSequencePeriod.entries.forEach {sequencePeriod ->
                    this.database.sequenceRealm.addOrUpdate(
                        Sequence().apply {
                            this.gatewayId = gatewayId
                            // The UTC date is used because the plant, and so its local time, may
                            // be absent here.
                            this.firstXValue = DateHelper.date(DateHelper.utcNow)
                            this.kind = sequenceKind
                            this.period = sequencePeriod
                            this.yValues = realmListOf()
                        })
                }
            }

        }

        // Placeholders are stored but not returned, so an empty response yields an empty list.
        return ResultInfo.success(sequenceList)
    }

    // endregion

    // region -- public methods...

    override suspend fun consKwhSequences(authToken: AuthToken, gatewayId: String, cacheExpirationPolicy: ICacheExpirationPolicy): IResultInfoWithT<out List<Sequence>> {
        // This public entry point uses the kind lists derived from the stored plant in
        // _getSequences.
        return this._getSequences(authToken, gatewayId, cacheExpirationPolicy)
    }

    override suspend fun reset(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit> {
        // The remote reset runs first. Local rows are deleted only after it succeeds, so a failure
        // leaves the cache intact.
        val respResult = this.reportProxy.reset(authToken, gatewayId)
        if (!respResult.success)
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { ((respResult.statusCode)).toFailureReason() })

        // This removes every stored sequence of the gateway, whatever its kind or period.
        this.database.sequenceRealm.where(gatewayId)?.forEach{ x -> this.database.sequenceRealm.remove(x) }
        return ResultInfo.success()
    }

    override suspend fun getSequences(authToken: AuthToken, gatewayId: String, energyUsageMapSequenceKind: Map<eEnergyUsage, eSequenceKind>, cacheExpirationPolicy: ICacheExpirationPolicy): IResultInfoWithT<out List<Sequence>> {

        // The requested kinds are the map's values. Duplicate values are passed through as they
        // are.
        val sequenceKindList = energyUsageMapSequenceKind.values;

        val energyUsageDtoList = arrayListOf<eEnergyUsageDto>()
        // Conversion is by enum name. valueOf throws IllegalArgumentException if an eEnergyUsage
        // name has no eEnergyUsageDto counterpart.
        energyUsageMapSequenceKind.keys.forEach { energyUsageDtoList.add(eEnergyUsageDto.valueOf(it.name));}

        // Unlike _getSequences, this requires a stored plant, and !! throws when none exists.
        val whePlant = this.database.whePlantRealm.get(gatewayId)!!

        var sequenceList = this.database.sequenceRealm.where(gatewayId, sequenceKindList)

        if (!cacheExpirationPolicy.isExpiredSequence(sequenceList)) {
            return ResultInfo.success(sequenceList!!)
        }

        val mqttApiV8 = whePlant.mqttApiVersion >= 8
        val respResult = reportProxy.consKwhSequences(authToken, gatewayId, energyUsageDtoList, mqttApiV8)
        if (!respResult.success) {
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { ((respResult.statusCode)).toFailureReason() })
        }

        var localTime = whePlant.localTime()

        sequenceList = arrayListOf()
        if (!respResult.result.isNullOrEmpty()) {
            val sequenceDtoList = arrayListOf<SequenceDto>()
            respResult.result!!.forEach { sequenceDto ->
                if (sequenceDto.kind == eSequenceKindDto.Dhw || sequenceDto.kind == eSequenceKindDto.DhwHeatingPumpElec || sequenceDto.kind == eSequenceKindDto.DhwResistorElec || sequenceDto.kind == eSequenceKindDto.HemSelfConsumption || sequenceDto.kind == eSequenceKindDto.HemPeakManagementLowPowerMode || sequenceDto.kind == eSequenceKindDto.HemPeakManagementShutdowns) {
                    sequenceDtoList.add(sequenceDto)
                }
            }

            sequenceDtoList.forEach { sequenceDto ->
                var sequence = this.coreObjMapper.map(sequenceDto, Sequence())
                sequence.gatewayId = gatewayId

                when (sequence.period) {
                    eSequencePeriod.Last24Hours -> {
                        // This uses the same even-hour anchoring as _getSequences, but without
                        // null checks, because whePlant is known to exist here.
                        var lastXValue = DateHelper.roundToHours(localTime)
                        if (DateHelper.timeOfDay(lastXValue).hours % 2 != 0) {lastXValue = DateHelper.addHours(lastXValue, -1.0)}
                        val position = max(sequence.yValues.size - 1, 0)
                        sequence.firstXValue = DateHelper.addHours(DateHelper.addHours(lastXValue, -(2*position).toDouble()), -2.0)
                    }
                    eSequencePeriod.Last7Days -> {
                        sequence.firstXValue = DateHelper.addDays(DateHelper.date(localTime), -sequence.yValues.size)
                    }
                    eSequencePeriod.Last30Days -> {
                        var date = DateHelper.addDays(DateHelper.date(localTime), -1)
                        val step = if (whePlant.mqttApiVersion < 8) 2 else 1
                        sequence.firstXValue = DateHelper.addDays(date, -(step * (sequence.yValues.size - 1)))
                    }
                    eSequencePeriod.Last12Months -> {
                        sequence.firstXValue = DateHelper.addMonths(DateHelper.date(localTime), -sequence.yValues.size)
                    }
                    else -> {}
                }

                sequenceList.add(sequence)
                this.database.sequenceRealm.addOrUpdate(sequence)
            }

            // Aggregation depends only on the plant type. It produces nothing unless the response
            // actually contained heat pump or resistor parts.
            if (whePlant.wheType == eWheType.SuperEfficient || whePlant.wheType == eWheType.SplitLongPipe) {

                val groupings = sequenceList.filter { it.kind == eSequenceKind.DhwHeatingPumpElec || it.kind == eSequenceKind.DhwResistorElec }.groupBy { it.period }
                groupings.forEach { groups ->

                    var sequence: Sequence = groups.value.first()
                    val groupsRest = groups.value.drop(1)
                    groupsRest.forEach { x ->
                        sequence = sequence.sum(x)
                    }

                    sequence.kind = eSequenceKind.Dhw
                    sequenceList.add(sequence)
                    this.database.sequenceRealm.addOrUpdate((sequence))
                }
            }
        } else {
            // This !! requires the lookup to return a list, even an empty one, whenever the
            // response is empty.
            database.sequenceRealm.where(gatewayId, sequenceKindList)!!.forEach{ x -> database.sequenceRealm.remove(x);}
            sequenceKindList.forEach{sequenceKind ->
                eSequencePeriod.entries.forEach { sequencePeriod ->
                    database.sequenceRealm.addOrUpdate(
                        Sequence().apply {
                            this.gatewayId = gatewayId
                            this.firstXValue = DateHelper.date(DateHelper.utcNow)
                            this.kind = sequenceKind
                            this.period = sequencePeriod
                            this.yValues = realmListOf()
                        })
                }
            }
        }

        return ResultInfo.success(sequenceList)
    }

    override suspend fun getSequences(authToken: AuthToken, gatewayId: String, energyUsage: eEnergyUsage, sequenceKind: eSequenceKind, cacheExpirationPolicy: ICacheExpirationPolicy): IResultInfoWithT<out List<Sequence>> {

        // The kind list comes from enumerate() on the single requested kind.
        var sequenceKindList = sequenceKind.enumerate()

        // The usage is converted by name, and an unmatched name makes valueOf throw.
        var energyUsageDtoList = eEnergyUsageDto.valueOf(energyUsage.name).enumerate()
        // This copy, not energyUsageDtoList, is what the proxy receives.
        val array = energyUsageDtoList.toList()

        // As in the map overload, a missing plant throws here.
        val whePlant = this.database.whePlantRealm.get(gatewayId)!!

        var sequenceList = this.database.sequenceRealm.where(gatewayId, sequenceKindList)
        if (!cacheExpirationPolicy.isExpiredSequence(sequenceList)) {
            return ResultInfo.success(sequenceList!!)
        }

        val mqttApiV8 = whePlant.mqttApiVersion >= 8
        // The remote request is sent only after the cached rows for the single kind list are found
        // expired.
        val respResult = reportProxy.consKwhSequences(authToken, gatewayId, array, mqttApiV8)
        if (!respResult.success) {
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { ((respResult.statusCode)).toFailureReason() })
        }

        var localTime = whePlant.localTime()

        sequenceList = arrayListOf()
        if (!respResult.result.isNullOrEmpty()) {
            val sequenceDtoList = arrayListOf<SequenceDto>()
            respResult.result!!.forEach { sequenceDto ->
                if (sequenceDto.kind == eSequenceKindDto.Dhw || sequenceDto.kind == eSequenceKindDto.DhwHeatingPumpElec || sequenceDto.kind == eSequenceKindDto.DhwResistorElec || sequenceDto.kind == eSequenceKindDto.HemSelfConsumption || sequenceDto.kind == eSequenceKindDto.HemPeakManagementLowPowerMode || sequenceDto.kind == eSequenceKindDto.HemPeakManagementShutdowns) {
                    sequenceDtoList.add(sequenceDto)
                }
            }

            sequenceDtoList.forEach { sequenceDto ->
                var sequence = this.coreObjMapper.map(sequenceDto, Sequence())
                sequence.gatewayId = gatewayId

                when (sequence.period) {
                    eSequencePeriod.Last24Hours -> {
                        var lastXValue = DateHelper.roundToHours(localTime)
                        if (DateHelper.timeOfDay(lastXValue).hours % 2 != 0) {lastXValue = DateHelper.addHours(lastXValue, -1.0)}
                        val position = max(sequence.yValues.size - 1, 0)
                        sequence.firstXValue = DateHelper.addHours(DateHelper.addHours(lastXValue, -(2*position).toDouble()), -2.0)
                    }
                    eSequencePeriod.Last7Days -> {
                        sequence.firstXValue = DateHelper.addDays(DateHelper.date(localTime), -sequence.yValues.size)
                    }
                    eSequencePeriod.Last30Days -> {
                        var date = DateHelper.addDays(DateHelper.date(localTime), -1)
                        // For API versions below 8, the 30-day points are two days apart. From
                        // version 8 on, they are one day apart.
                        val step = if (whePlant.mqttApiVersion < 8) 2 else 1
                        sequence.firstXValue = DateHelper.addDays(date, -(step * (sequence.yValues.size - 1)))
                    }
                    eSequencePeriod.Last12Months -> {
                        sequence.firstXValue = DateHelper.addMonths(DateHelper.date(localTime), -sequence.yValues.size)
                    }
                    else -> {}
                }

                sequenceList.add(sequence)
                this.database.sequenceRealm.addOrUpdate(sequence)
            }

            if (whePlant.wheType == eWheType.SuperEfficient || whePlant.wheType == eWheType.SplitLongPipe) {

                // Even when only one electric part was requested, the grouped result for these
                // plant types is relabelled Dhw and added.
                val groupings = sequenceList.filter { it.kind == eSequenceKind.DhwHeatingPumpElec || it.kind == eSequenceKind.DhwResistorElec }.groupBy { it.period }
                groupings.forEach { groups ->

                    var sequence: Sequence = groups.value.first()
                    val groupsRest = groups.value.drop(1)
                    groupsRest.forEach { x ->
                        sequence = sequence.sum(x)
                    }

                    sequence.kind = eSequenceKind.Dhw
                    sequenceList.add(sequence)
                    this.database.sequenceRealm.addOrUpdate((sequence))
                }
            }
        } else {
            // Only rows of the single requested kind list are cleared before placeholders are
            // written.
            this.database.sequenceRealm.where(gatewayId, sequenceKindList)!!.forEach{ x ->
                this.database.sequenceRealm.remove(x)
            }

            sequenceKindList.forEach{ sequenceKind ->
                eSequencePeriod.entries.forEach { sequencePeriod ->
                    this.database.sequenceRealm.addOrUpdate(
                        Sequence().apply {
                            this.gatewayId = gatewayId
                            this.firstXValue = DateHelper.date(DateHelper.utcNow)
                            this.kind = sequenceKind
                            this.period = sequencePeriod
                            this.yValues = realmListOf()
                        })
                }
            }
        }

        // This is either the freshly mapped and aggregated sequences, or an empty list when the
        // response had none.
        return ResultInfo.success(sequenceList)
    }

    // endregion
}
