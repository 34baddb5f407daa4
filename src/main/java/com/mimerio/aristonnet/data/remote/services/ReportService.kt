/*
 * Serves report data for a gateway: consumption and production kWh sequences, energy accounts and
 * CO2 savings. Each read returns the stored copy when the given cache policy says it has not
 * expired; otherwise it calls the report proxy and rewrites the stored rows. Sequence fetching
 * chooses the expected sequence kinds from the plant's features and MQTT API version, then anchors
 * each returned series on a start time derived from the plant's local time. From API version 8, it
 * also derives current-month energy accounts and appends a current-month total to each 12-month
 * series. Reset calls the proxy and then clears the gateway's stored sequences, energy accounts
 * and CO2 report.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.CO2Report
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyKind
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.data.remote.proxies.ReportProxyContext
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IReportProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IReportService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnergyKindHelper
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.mapSequenceKindToEnergyUsage
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList

import kotlin.math.max

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.inject

/**
 * A failed proxy call is returned as a failure result carrying the proxy's failure reason. This
 * check always comes before any stored row is removed or written.
 */
internal class ReportService : ServiceBase(), IReportService {
    private val reportProxy by inject<IReportProxy>()

    // region ---- Shared data ----

    // region - private : Computed properties -

    private fun expectedSequences(features: PlantFeatures) : HashSet<eSequenceKind> {
        // This set serves plants below MQTT API version 8. Heating, hot water and cooling are
        // always added here; getSequences removes Cool again when the plant mode does not support
        // cooling. The two VMC electric kinds are added only for an R2 VMC.
        val expectedSequences = hashSetOf(eSequenceKind.Ch, eSequenceKind.Dhw)
        if (features.hasVmc && features.isVmcR2)
        {
            expectedSequences.add(eSequenceKind.ChVmcElec)
            expectedSequences.add(eSequenceKind.CoolVmcElec)
        }
        expectedSequences.add(eSequenceKind.Cool)

        return expectedSequences
    }

    private fun expectedSequencesApi8(features: PlantFeatures) : HashSet<eSequenceKind> {
        // The checks run in this order and the first match wins. A plant with a GAHP therefore
        // uses the GAHP kinds even if it also has a VMC, and the boiler set is the fallback.
        if (features.hasGahp) return gahpUsages().toHashSet()
        if (features.hasVmc && features.isVmcR2) return vmcUsages(features.hasEm30).toHashSet()
        if (HpCascadeHelper.isHpSystemForConsumptions(features)) return hpUsages(features.hasEm30).toHashSet()
        if (HpCascadeHelper.isHybridSystemForConsumptions(features)) return hybridUsages(features.hasEm30).toHashSet()

        return boilerUsages().toHashSet()
    }

    // endregion

    // region - companion : sequence kinds per system type -

    companion object {

        /**
         * The VMC set is the heat-pump set plus the two VMC electric kinds. For example, with
         * hasEm30 true it yields Cool, ChHpResAggr, DhwHpResAggr, StandbyElec, ChVmcElec and
         * CoolVmcElec.
         */
        private fun vmcUsages(hasEm30: Boolean): Iterable<eSequenceKind> {
            return sequence {
                yieldAll(hpUsages(hasEm30))
                yield(eSequenceKind.ChVmcElec)
                yield(eSequenceKind.CoolVmcElec)
            }.asIterable()
        }

        /**
         * StandbyElec is yielded only when hasEm30 is true, so the heat-pump set has either three
         * or four kinds.
         */
        internal fun hpUsages(hasEm30: Boolean): Iterable<eSequenceKind> {
            return sequence {
                yield(eSequenceKind.Cool)
                yield(eSequenceKind.ChHpResAggr)
                yield(eSequenceKind.DhwHpResAggr)
                if (hasEm30) {
                    yield(eSequenceKind.StandbyElec)
                }
            }.asIterable()
        }

        private fun gahpUsages(): Iterable<eSequenceKind> {
            return sequence {
                yield(eSequenceKind.ChGahpBoilerAggr)
                yield(eSequenceKind.DhwGahpBoilerAggr)
            }.asIterable()
        }

        /**
         * The hybrid set is the heat-pump kinds followed by the four boiler kinds: seven kinds, or
         * eight with hasEm30.
         */
        private fun hybridUsages(hasEm30: Boolean): Iterable<eSequenceKind> {
            return sequence {
                yieldAll(hpUsages(hasEm30))
                yieldAll(boilerUsages())
            }.asIterable()
        }

        internal fun boilerUsages(): Iterable<eSequenceKind> {
            return sequence {
                yield(eSequenceKind.ChBoilerGas)
                yield(eSequenceKind.DhwBoilerGas)
                yield(eSequenceKind.ChBoilerElec)
                yield(eSequenceKind.DhwBoilerElec)
            }.asIterable()
        }
    }

    // endregion

    // endregion

    // region ---- IReportService ----

    override suspend fun prodKwhSequences(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<List<Sequence>> {
        // Production sequences take the solar path of getSequences, which asks only for the Solar
        // kind, plus SLP kinds when present.
        return getSequences(authToken, gatewayId, policy, true)
    }

    override suspend fun consKwhSequences(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<List<Sequence>> {
        // Consumption sequences take the non-solar path, which also adds RoomTemp and so triggers
        // the daily room-temperature call.
        return getSequences(authToken, gatewayId, policy, false)
    }

    override suspend fun energyAccount(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<List<EnergyAccount>> {
        // The !! on the cached list requires that the policy never reports a null list as
        // unexpired.
        val energyAccountDB = database.energyAccountRealm.where(gatewayId)
        if (!policy.isExpiredEnergyAccount(energyAccountDB)) {
            return ResultInfo.success(energyAccountDB!!)
        }

        val apiResult = reportProxy.energyAccount(authToken, gatewayId)
        if (!apiResult.success) return ResultInfo.failureWithFailureReasonAndNull(apiResult.failureReason())

        val energyAccount: MutableList<EnergyAccount> = arrayListOf()

        // Only the LastMonth rows for this gateway are removed up front. Rows of the other periods
        // are written back through addOrUpdate below.
        database.energyAccountRealm.removeWhere {
            it.gatewayId == gatewayId
            && it.period == eEnergyAccountPeriod.LastMonth
        }

        // Cooling is excluded, so with P periods and U usages this branch writes P × (U − 1) zero
        // rows, and the caller still gets one entry per period and usage.
        if (apiResult.result.isNullOrEmpty()) {
            // Dummy usage support: zero-valued accounts for every period and usage
            eEnergyAccountPeriod.entries.forEach { period ->
                eEnergyUsage.entries
                    .filter { it != eEnergyUsage.Cooling }
                    .forEach { usage ->
                        val accountEntry = EnergyAccount()

                        accountEntry.gatewayId = gatewayId
                        accountEntry.period = period
                        accountEntry.electric = 0.0
                        accountEntry.gas = 0.0
                        accountEntry.usage = usage

                        database.energyAccountRealm.addOrUpdate(accountEntry)

                        energyAccount.add(accountEntry)
                    }
            }
        } else {
            // Periods and usages are converted by enum name. A DTO name with no matching entry in
            // eEnergyAccountPeriod or eEnergyUsage makes valueOf throw IllegalArgumentException.
            apiResult.result!!.entries.forEach { apiResultEntry ->
                apiResultEntry.value.forEach { e ->
                    val accountEntry = EnergyAccount()

                    accountEntry.gatewayId = gatewayId
                    accountEntry.period = eEnergyAccountPeriod.valueOf(apiResultEntry.key.name)
                    accountEntry.electric = e.electric.toDouble()
                    accountEntry.gas = e.gas.toDouble()
                    accountEntry.usage = eEnergyUsage.valueOf(e.getUsage().name)

                    database.energyAccountRealm.addOrUpdate(accountEntry)

                    energyAccount.add(accountEntry)
                }
            }
        }

        return ResultInfo.success(energyAccount)
    }

    override suspend fun CO2Report(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<CO2Report> {
        // A missing or expired report triggers the proxy call. The !! depends on the policy never
        // treating a null report as fresh.
        val cacheableCO2Report = database.co2ReportRealm.get(gatewayId)
        if (!policy.isExpiredCO2Report(cacheableCO2Report)) {
            return ResultInfo.success(cacheableCO2Report!!)
        }

        val apiResult = reportProxy.CO2Report(authToken, gatewayId)
        if (!apiResult.success) return ResultInfo.failureWithFailureReasonAndNull(apiResult.failureReason())

        val c = CO2Report()
        c.gatewayId = gatewayId
        // Null fields in the result fall back to 0, so a successful call with no body still stores
        // and returns a zero report.
        c.savedAsKilograms = apiResult.result?.savedAsKilograms ?: 0
        c.savedCarKilometers = apiResult.result?.savedCarKilometers ?: 0

        database.co2ReportRealm.addOrUpdate(c)

        return ResultInfo.success(c)
    }

    override suspend fun reset(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Boolean> {

        // Whe products use the Velis reset endpoint, and its boolean result is not checked. For
        // other products, a false result returns success(false) and leaves all stored data in
        // place.
        if (appState.productType != eProductType.Whe) {
            val apiResult = reportProxy.reset(authToken, gatewayId)
            if (!apiResult.success) return ResultInfo.failureWithFailureReasonAndNull(apiResult.failureReason())

            if (apiResult.result == false) return ResultInfo.success(false)
        }
        else {
            val apiResult = reportProxy.resetVelis(authToken, gatewayId)
            if (!apiResult.success) return ResultInfo.failureWithFailureReasonAndNull(apiResult.failureReason())
        }

        // Stored data is cleared only after the remote reset has succeeded. A failed call keeps
        // the sequences, energy accounts and CO2 report.
        database.sequenceRealm.removeWhere { it.gatewayId == gatewayId }
        database.energyAccountRealm.removeWhere { it.gatewayId == gatewayId }
        database.co2ReportRealm.remove(gatewayId)

        return ResultInfo.success(true)
    }

    // endregion

    // region ---- private ----

    private suspend fun getSequences(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        isSolar: Boolean
    ): IResultInfoWithT<List<Sequence>> {
        // region - Support code -

        val coolingSupported = PlantModeHelper.isCoolingSupported(
            database.plantDataRealm[gatewayId]!!.plantMode
        )
        // The plant data and plant features must exist for the gateway, or the !! throws. The
        // plant row is asserted non-null later, where it is first used.
        val plant = database.plantRealm[gatewayId]
        val plantFeatures = database.plantFeaturesRealm[gatewayId]!!

        // endregion

        // region - Database check -

        val sequencesTypes: HashSet<eSequenceKind>

        // Only the consumption path adds RoomTemp, and its presence in this set is what later
        // triggers the room-temperature request.
        if (isSolar) {
            sequencesTypes = hashSetOf(eSequenceKind.Solar)
        } else {
            sequencesTypes = if (plant!!.mqttApiVersion < 8) {
                expectedSequences(plantFeatures)
            }
            else {
                expectedSequencesApi8(plantFeatures)
            }

            sequencesTypes.add(eSequenceKind.RoomTemp)
        }

        // SLP kinds are added for solar and consumption requests alike, and a null hasSlp counts
        // as false.
        if (plantFeatures.hasSlp ?: false)
        {
            sequencesTypes.add(eSequenceKind.DhwHeatingPumpElec)
            sequencesTypes.add(eSequenceKind.DhwResistorElec)
        }

        // The cooling kinds are removed after the set is built, so they never reach the cache
        // lookup. For example, a version-8 heat-pump plant without cooling or EM30 looks up
        // ChHpResAggr, DhwHpResAggr and RoomTemp.
        if (!coolingSupported)
        {
            sequencesTypes.remove(eSequenceKind.Cool)
            sequencesTypes.remove(eSequenceKind.CoolVmcElec)
        }

        // The cache lookup uses the same kind set that is deleted and rewritten below, so
        // freshness is judged for exactly the requested kinds.
        val previousSequencesDB = database.sequenceRealm.where(gatewayId, sequencesTypes)
        if (!policy.isExpiredSequence(previousSequencesDB)) {
            return ResultInfo.success(previousSequencesDB!!)
        }

        // endregion

        // region - API call -

        val apiResult: ProxyResultWithT<out List<SequenceDto>>
        if (!isSolar)
        {
            // The default usage list is heating and hot water, plus cooling when the plant mode
            // supports it.
            var usages = mutableListOf(
                eEnergyUsageDto.Ch,
                eEnergyUsageDto.Dhw
            )
            if (coolingSupported) usages.add(eEnergyUsageDto.Cooling)

            // A pacman type replaces the default list outright, without consulting the cooling
            // check above. Pacman types not listed keep the default list.
            if (plantFeatures.pacmanType != ePacmanType.None)
            {
                usages = when (plantFeatures.pacmanType) {
                    ePacmanType.DhwOnly -> mutableListOf(eEnergyUsageDto.Dhw)
                    ePacmanType.HeatingOnly -> mutableListOf(eEnergyUsageDto.Ch)
                    ePacmanType.CoolingOnly -> mutableListOf(eEnergyUsageDto.Cooling)
                    ePacmanType.CoolingAndDhw -> mutableListOf(eEnergyUsageDto.Cooling, eEnergyUsageDto.Dhw)
                    ePacmanType.HeatingAndCooling -> mutableListOf(eEnergyUsageDto.Ch, eEnergyUsageDto.Cooling)
                    else -> usages
                }
            }



            // A commercial GSWH alone on the bus overrides every list above and requests hot water
            // only.
            if (plantFeatures.isGSWHCommercialAloneOnBus)
            {
                usages = mutableListOf(
                    eEnergyUsageDto.Dhw
                )
            }

            val ctx = ReportProxyContext()
            ctx.hasSlp = plantFeatures.hasSlp ?: false

            apiResult = reportProxy.consKwhSequences(authToken, gatewayId, usages, ctx)
        }
        else
        {
            apiResult = reportProxy.prodKwhSequences(authToken, gatewayId)
        }

        // A failed sequence call returns before anything is deleted, so the previously stored
        // sequences remain.
        if (!apiResult.success) return ResultInfo.failureWithFailureReasonAndNull(apiResult.failureReason())

        // A null apiRoomTemp means room temperature was not requested. It then skips both the
        // failure check below and the room-temperature series.
        var apiRoomTemp: ProxyResultWithT<out List<Double>>? = null
        if (sequencesTypes.contains(eSequenceKind.RoomTemp))
            apiRoomTemp = reportProxy.dailyRoomTemp(authToken, gatewayId)

        if (apiRoomTemp?.success == false) return ResultInfo.failureWithFailureReasonAndNull(apiRoomTemp.failureReason())

        // endregion

        // region - Save to database and return -

        val plantLocalTime = plant!!.localTime(DateHelper.utcNow)
        // In the empty-response branch, this list stays empty and the caller receives no
        // sequences, even though placeholders are stored.
        val sequences = arrayListOf<Sequence>()

        // Old rows for the requested kinds are deleted before writing, so a kind absent from the
        // new response leaves no stale row behind.
        database.sequenceRealm.where(gatewayId, sequencesTypes)?.forEach {
            database.sequenceRealm.remove(it)
        }

        // An empty response stores one placeholder per expected kind and period, starting today
        // with no values. The placeholders go straight to the database and are not added to the
        // returned list.
        if (apiResult.result.isNullOrEmpty()) {
            sequencesTypes.forEach { sequenceKind ->
                eSequencePeriod.entries.forEach { sequencePeriod ->
                    database.sequenceRealm.addOrUpdate(Sequence().apply {
                        this.gatewayId = gatewayId
                        firstXValue = DateHelper.date(DateHelper.utcNow)
                        kind = sequenceKind
                        period = sequencePeriod
                        yValues = realmListOf()
                    })
                }
            }
        } else {
            // Each DTO is mapped onto a fresh Sequence. Its start time is then derived from the
            // plant's local time and its number of values.
            apiResult.result!!.forEach {
                val sequence = coreObjMapper.map(it, Sequence())
                sequence.gatewayId = gatewayId

                when (sequence.period) {
                    // Example: at 15:40 local time with 12 values, truncation gives 15:00. Because
                    // 15 is odd, it steps back to 14:00. Stepping back 22 hours gives 16:00 the
                    // previous day, and the final 2-hour step sets firstXValue to 14:00 the
                    // previous day.
                    eSequencePeriod.Last24Hours -> {
                        // Points are spaced 2 hours apart and aligned to an even hour of day

                        // 1. Truncate to the top of the hour
                        var firstXValue = DateHelper.roundToHours(plantLocalTime)

                        // 2. Check the even/odd time of day
                        if (DateHelper.timeOfDay(firstXValue).hours % 2 != 0) {
                            firstXValue = DateHelper.addHours(firstXValue, -1.0)
                        }

                        // 3. Go to the first point of the plot
                        firstXValue = DateHelper.addHours(
                            firstXValue,
                            -max(sequence.yValues.size - 1, 0) * 2.0
                        )

                        // 4. Go back another 2 hours
                        sequence.firstXValue = DateHelper.addHours(firstXValue, -2.0)
                    }
                    // The series starts size days before today's date. For example, 7 values on
                    // the 10th start on the 3rd.
                    eSequencePeriod.Last7Days ->
                        sequence.firstXValue =
                            DateHelper.addDays(DateHelper.date(plantLocalTime), -sequence.yValues.size)
                    // Both branches step back from yesterday. Below version 8 they step two days
                    // per value, otherwise one day. For example, with 15 values on the 20th:
                    // version 7 starts 28 days before the 19th, and version 8 starts on the 5th.
                    eSequencePeriod.Last30Days -> {
                        val values = sequence.yValues.size - 1
                        sequence.firstXValue =
                            if (plant.mqttApiVersion < 8)
                                DateHelper.addDays(DateHelper.addDays(DateHelper.date(plantLocalTime), -1), -(2 * values))
                            else
                                DateHelper.addDays(DateHelper.addDays(DateHelper.date(plantLocalTime), -1), -values)
                    }
                    // The start is computed before the current-month total is appended below. For
                    // example, 12 values in May start the previous May, so the appended value
                    // lands on this May.
                    eSequencePeriod.Last12Months -> {
                        val plantCurrentMonth = LocalDateTime(
                            plantLocalTime.year,
                            plantLocalTime.monthNumber,
                            1,
                            0,
                            0
                        )
                        sequence.firstXValue =
                            DateHelper.addMonths(plantCurrentMonth, -sequence.yValues.size)
                    }
                }

                sequences.add(sequence)
            }

            // The room-temperature series uses the Last24Hours alignment without the final 2-hour
            // step back. It is built only when the consumption response was non-empty.
            apiRoomTemp?.let { apiRoomTemp ->
                // 1. Truncate to the top of the hour
                var firstXValue = DateHelper.roundToHours(plant.localTime(DateHelper.utcNow))

                // 2. Check the even/odd time of day
                if (DateHelper.timeOfDay(firstXValue).hours % 2 != 0) {
                    firstXValue = DateHelper.addHours(firstXValue, -1.0)
                }

                // 3. Go to the first point of the plot
                firstXValue = DateHelper.addHours(
                    firstXValue,
                    -max(apiRoomTemp.result!!.size - 1, 0) * 2.0
                )

                val s = Sequence()

                s.gatewayId = gatewayId
                s.firstXValue = firstXValue
                s.period = eSequencePeriod.Last24Hours
                s.kind = eSequenceKind.RoomTemp
                s.yValues = apiRoomTemp.result?.toRealmList() ?: realmListOf()

                sequences.add(s)
            }
        }

        // This reads the Last30Days series already in the sequences list, so it must run after the
        // mapping loop.
        if (plant.mqttApiVersion >= 8 && !isSolar)
        {
            computeEnergyAccounts(sequences, plant, plantLocalTime)
        }
        // This runs for solar and consumption requests alike. If several non-empty 30-day series
        // share a kind, associate keeps the last one. A kind with no non-empty 30-day series gets
        // no value appended to its 12-month series.
        if (plant.mqttApiVersion >= 8)
        {
            // Append the current month total (summed from the last 30 days) to the 12 months sequences
            val startDate = LocalDateTime(plantLocalTime.year, plantLocalTime.month, 1, 0, 0)
            val endDate = plantLocalTime
            val range = Range<LocalDateTime>(startDate, endDate)

            val last30Days = sequences
                .filter {
                    it.period == eSequencePeriod.Last30Days
                    && it.yValues.isNotEmpty()
                }
                .associate {
                    it.kind to it.sumYValues(plant.mqttApiVersion, range)
                }

            sequences
                .filter { it.period == eSequencePeriod.Last12Months }
                .forEach {
                    last30Days[it.kind]?.let { sum ->
                        it.yValues.add(sum)
                    }
                }
        }

        // Sequences are persisted only after every adjustment, so the stored rows include the
        // room-temperature series and the extended 12-month values that are returned.
        sequences.forEach {
            database.sequenceRealm.addOrUpdate(it)
        }

        // endregion

        return ResultInfo.success(sequences)
    }

    /**
     * Current-month accounts are rebuilt from scratch: the old CurrentMonth rows for the plant are
     * removed first, so a usage that yields no sum this run leaves no row.
     */
    private fun computeEnergyAccounts(sequences: List<Sequence>, plant: Plant, plantLocalTime: LocalDateTime)
    {
        val startDate = LocalDateTime(plantLocalTime.year, plantLocalTime.monthNumber, 1, 0, 0)

        // Last period (current month) is Gas + Electrical kWh divided by usage between 1st day of current month and now
        database.energyAccountRealm.removeWhere {
            it.gatewayId == plant.gatewayId
                    && it.period == eEnergyAccountPeriod.CurrentMonth
        }

        val usages = mutableMapOf<eEnergyUsage, Double>()
        sequences
            .filter { it.period == eSequencePeriod.Last30Days }
            .forEach {
                // Kinds are mapped to usages by name. Invalid, the plain Ch and Dhw usages, and
                // usages whose energy kind is Undefined are skipped.
                val usage = mapSequenceKindToEnergyUsage(it.kind.name)
                if (usage == eEnergyUsage.Invalid
                    || usage == eEnergyUsage.Ch
                    || usage == eEnergyUsage.Dhw
                    || EnergyKindHelper.fromUsage(usage) == eEnergyKind.Undefined)
                    return@forEach//continue

                var sum = 0.0
                // Only historic values stamped at or after midnight on the 1st of the current
                // month are summed, and each value is cast to Double.
                it.historicValues(plant.mqttApiVersion).filter { hv -> hv.timestamp >= startDate }
                    .forEach { hv -> sum += hv.valueOfT as Double }

                // If two 30-day series map to the same usage, the later one overwrites the earlier
                // sum.
                usages[usage] = sum
            }

        usages.forEach { (usage, value) ->
            val kind = EnergyKindHelper.fromUsage(usage)
            val accountEntry = EnergyAccount()

            accountEntry.period = eEnergyAccountPeriod.CurrentMonth
            accountEntry.gatewayId = plant.gatewayId
            accountEntry.usage = usage

            // Each entry fills gas or electric according to the usage's energy kind and leaves the
            // other at 0.0.
            accountEntry.gas = if (kind == eEnergyKind.Gas) value else 0.0
            accountEntry.electric = if (kind == eEnergyKind.Electricity) value else 0.0

            database.energyAccountRealm.addOrUpdate(accountEntry)
        }
    }

    // endregion
}
