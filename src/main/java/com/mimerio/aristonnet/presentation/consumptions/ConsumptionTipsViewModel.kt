/*
 * Chooses consumption tips for the current gateway and publishes them through observable
 * properties. refresh() is the entry point. For Whe products it fills energyTips with text tips.
 * For other products it picks one default, one base and one advanced eTip from lists built by
 * defaultTips(), baseTips() and advancedTips(), using the same per-instance counter. Each list and
 * condition is read fresh from the database and appState on each call, so results follow whatever
 * gateway appState.currentGatewayId points at when refresh() runs.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.EnergyTipsHelper.addTips
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.ZoneModeHelper.isManual
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.interfaces.EnergyTipsText
import com.mimerio.aristonnet.presentation.interfaces.IConsumptionTipsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IEnergyTipsTextService
import kotlin.random.Random
import org.koin.core.component.inject

class ConsumptionTipsViewModel : VwModelBase(), IConsumptionTipsViewModel
{
    // Assigned only in doInitObservables(), which init runs first; reading any of these lateinit
    // fields before that throws UninitializedPropertyAccessException.
    override lateinit var advancedTip  : ObservableProperty<eTip>
    override lateinit var baseTip  : ObservableProperty<eTip>
    override lateinit var defaultTip: ObservableProperty<eTip>
    override lateinit var fixedTip: ObservableProperty<eTip>
    override lateinit var tips: ObservableProperty<List<eTip>>
    private val appSettings: IAppSettings by inject()
    override var energyTips = ObservableProperty<List<EnergyTipsText>>( initialValue = emptyList()) { emptyList() }
    private val energyTipsTextService: IEnergyTipsTextService by inject()
    private val whePlantService : IWhePlantService by inject()

    // region Properties
    private var mTipsCounter = Random.nextInt(0, 10)

    // endregion

    // region Constructor(s)
    init
    {
        // Must precede the tips assignment below, because tips is lateinit until
        // doInitObservables() has set it; energyTips is already built by its declaration, which
        // runs before this init block.
        doInitObservables()
        energyTips.value =  emptyList()
        tips.value = emptyList()
    }
    // endregion

    // region Method(s)
    fun doInitObservables()
    {
        // Calling this again replaces every ObservableProperty instance, so anything still holding
        // an earlier instance keeps the old object rather than seeing later values.
        defaultTip = ObservableProperty(eTip.None) { eTip.None }
        baseTip = ObservableProperty(eTip.None) { eTip.None }
        advancedTip = ObservableProperty(eTip.None) { eTip.None }
        fixedTip = ObservableProperty(eTip.None) { eTip.None }
        tips = ObservableProperty(emptyList()) { emptyList() }
    }

    // Entity changes are ignored here; the tip values only change when refresh() is called.
    override fun onEntityAddedOrUpdated(entity: IEntity)
    {
    }

    override fun refresh()
    {
        // Whe products get the Ariston text tips directly, whatever the brand, and leave the eTip
        // observables at their previous values.
        if ( appState.productType == eProductType.Whe)
        {
            energyTips.value = fetchAristonEnergyTips()
            return
        }

        val currentGatewayId = appState.currentGatewayId
        val features = database.plantFeaturesRealm.get(currentGatewayId)

        val defaultTips = defaultTips()
        // mTipsCounter is drawn once per instance from 0..9, so every refresh picks the same
        // positions while the lists stay unchanged. Example: a non-BSB plant has 10 default tips,
        // and counter 7 selects index 7, the Default7_RoomSensor or Default7_NoRoomSensor entry.
        // defaultTips() always yields at least 10 items, so the modulo never divides by zero.
        defaultTip.value = defaultTips[mTipsCounter % defaultTips.size]

        // Separate copy so each fallback below takes the next default tip. With counter 7 and 10
        // defaults, an empty base list gives index 8 (Default8), and a following empty advanced
        // list gives index 9 (Default9). The stored counter is never changed.
        var counter = mTipsCounter
        val baseTips = baseTips()
        baseTip.value = 
                if ( baseTips.isNotEmpty())
                    baseTips[mTipsCounter % baseTips.size]
                else
                    defaultTips[++counter % defaultTips.size]
        

        // Falls back to the default plant features when none are stored for the current gateway.
        val advancedTips = advancedTips(features ?: database.plantFeaturesRealm.getOrDefault(currentGatewayId))
        advancedTip.value = 
                if ( advancedTips.isNotEmpty())
                    advancedTips[mTipsCounter % advancedTips.size]
                else
                    defaultTips[++counter % defaultTips.size]
        

        // fixedTip is published separately and is not part of the tips list below, which always
        // has exactly three entries.
        fixedTip.value = eTip.Fixed

        val tips = mutableListOf<eTip>()
        tips.add( defaultTip.value)
        tips.add( baseTip.value)
        tips.add( advancedTip.value)

        // "this" is needed because the local list shadows the tips property.
        this.tips.value = tips
    }
    // endregion

    // region Internal Method(s)
    private fun advancedTips(features: PlantFeatures): List<eTip>
    {
        val currentGatewayId = appState.currentGatewayId
        // items may be null, so every check below uses safe calls and compares with true; a null
        // list makes that condition false.
        var items: List<DataItem>? = database.dataItemRealm.where(currentGatewayId,
                listOf(
                        eDataItemId.DhwMode,
                        eDataItemId.IsZonePilotOn,
                        eDataItemId.AutomaticThermoregulation,
                ))

        // Tips are collected in the order they are yielded, which decides which one mTipsCounter
        // selects in refresh().
        return sequence {
            // #1
            if (items?.filter { it.itemId == eDataItemId.DhwMode }?.any { it.dhwGreenDisabled() } == true)
                yield(eTip.Advanced1)

            // #2
            yield(if (database.plantFeaturesRealm.getOrDefault(currentGatewayId).weatherProvider == eWeatherProvider.None)
                eTip.Advanced2_Probe
            else
                eTip.Advanced2_NoProbe)

            // #3 Zone Pilot
            if (features.isPilotSupported)
            {
                val zones = database.zoneRealm.where(currentGatewayId)
                // The zone with the lowest zoneNumber is treated as the main zone; with no zones
                // it is null and the pilot check below is false.
                val mainZone = zones?.sortedBy { it.zoneNumber }?.firstOrNull()
                // Only IsZonePilotOn items for the main zone count, and the tip is added when one
                // of them reads false.
                if (items?.filter { it.itemId == eDataItemId.IsZonePilotOn && (mainZone?.let { z -> it.zone == z.zoneNumber } == true) }?.any { it.valueAsBoolean() == false } == true)
                    yield(eTip.Advanced3)
            }

            // #4 GeoFencing
            val isGeofenceEnabledInGUI : Boolean = database.preferenceRealm.getDefault().plantsWithGeofencing.contains(currentGatewayId)
            val zones= database.zoneRealm.where(currentGatewayId)
            // A null zone list counts as not configured; one zone with geofenceDerogaEnabled set
            // is enough.
            val isGeofenceConfigured : Boolean = zones != null && zones.any { it.geofenceDerogaEnabled }
            // Advanced4 soll nur gezeigt werden, wenn GeoFencing in unserer App aktiviert UND konfiguriert ist.
            if(isGeofenceEnabledInGUI && isGeofenceConfigured)
                yield(eTip.Advanced4)

            // #5 AutoThermoregulation
            if (items?.filter { it.itemId == eDataItemId.AutomaticThermoregulation }?.any { it.valueAsBoolean() } == true)
                yield(eTip.Advanced5)
        }.toList()
    }

    fun defaultTips(): List<eTip>
    {
        return sequence{
            // BSB plant
            val plant = database.plantRealm.get(appState.currentGatewayId)
            // Without a stored plant the BSB tips are skipped; BSB plants get Bsb1 and Bsb2 ahead
            // of the defaults, making 12 entries instead of 10 and shifting every index.
            plant?.let{
                if (it.isBsb)
                {
                    yield(eTip.Bsb1)
                    yield(eTip.Bsb2)
                }
            }

            // #1
            yield(eTip.Default1_TcTd)

            // #2
            yield(eTip.Default2)

            // #3
            yield(eTip.Default3)

            // #4
            yield(eTip.Default4)

            // #5
            yield(eTip.Default5)

            // #6
            yield(eTip.Default6)

            // #7
            yield(eTip.Default7)
            val zones= database.zoneRealm.where(appState.currentGatewayId)
            // Exactly one Default7 variant follows Default7: the room-sensor variant when any zone
            // of the gateway has a room sensor, otherwise the no-sensor one.
            yield(if (zones != null && zones.any { it.hasRoomSensor }) eTip.Default7_RoomSensor
            else eTip.Default7_NoRoomSensor)

            // #8
            yield(eTip.Default8)

            // #9
            yield(eTip.Default9)
        }.toList()
    }

    fun baseTips(): List<eTip>
    {
        val currentGatewayId = appState.currentGatewayId
        // The result may be null, which makes every check below false, so the list comes back
        // empty and refresh() falls back to a default tip.
        val items = database.dataItemRealm.where(currentGatewayId,
        listOf( eDataItemId.ZoneMode
            ,eDataItemId.DhwTimeProgComfortTemp
            ,eDataItemId.DhwTimeProgEconomyTemp
            ,eDataItemId.DhwTemp
        ))

        return sequence {

            // Base2 is added when any ZoneMode item maps to a zone mode that isManual() accepts;
            // unusable items map to an empty variable whose null value fails the check.
            if ( items?.filter{ it.itemId == eDataItemId.ZoneMode}?.any{ it.toOptionVariable(eZoneMode.values()).value?.isManual()  == true} == true)
                yield(eTip.Base2)

            // Thresholds are strict: a comfort temperature of exactly 20 does not add Base3, and
            // an economy temperature of exactly 19 does not add Base1.
            if ( items?.filter{ it.itemId == eDataItemId.DhwTimeProgComfortTemp}?.any{ it.value > 20} == true)
                yield(eTip.Base3)

            if ( items?.filter{ it.itemId == eDataItemId.DhwTimeProgEconomyTemp}?.any{ it.value < 19} == true)
                yield(eTip.Base1)

            // Base4 is never produced for the Elco brand; for other brands a DHW temperature above
            // 48 is needed, so 48 itself does not count.
            if ( appSettings.brand != eBrand.Elco && items?.filter{ it.itemId == eDataItemId.DhwTemp}?.any{ it.value > 48} == true)
                yield(eTip.Base4)

        }.toList()
    }

    // Example: allowed options containing Green with current value Green gives false; allowed
    // options without Green give false whatever the current value.
    private fun DataItem.dhwGreenDisabled(): Boolean
    {
        val variable = toOptionVariable(eDhwMode.values())
        return variable.allowedOptions?.contains( eDhwMode.Green) == true && variable.value != eDhwMode.Green
    }

    // Maps the item's numeric value and options onto the given enum values; empty when the item is unusable
    private fun <T : Enum<T>> DataItem.toOptionVariable(modes: Array<T>): OptionVariable<T>
    {
        // Error, invalid, hidden or kind-less items give an empty variable instead of failing.
        if (isError || isInvalid || isHidden || kind == null)
            return OptionVariable()
        // Any other non-null kind throws IllegalArgumentException, which propagates out of the
        // sequence and out of refresh().
        require(kind == eDataItemKindDto.Enum) { "Expected Enum kind" }
        // The numeric value is truncated to an index into modes. Example: 2.0 selects modes[2],
        // while a value past the end gives an empty variable.
        val current = modes.getOrNull(value.toInt()) ?: return OptionVariable()
        // Option indices outside the enum are dropped silently. Example: with three modes, options
        // [0, 5] become [modes[0]].
        val allowed = options.mapNotNull { modes.getOrNull(it) }
        return OptionVariable(current, allowed)
    }
    // endregion

    // region IConsumptionTipsViewModel Method(s)
    override fun fetchEnergyTips(): List<EnergyTipsText>
    {
        // Ariston, Calorex and Htp share one list and Racold has its own; any other brand throws
        // IllegalArgumentException.
        return when (appSettings.brand)
        {
            eBrand.Ariston -> fetchAristonEnergyTips()
            eBrand.Calorex -> fetchAristonEnergyTips()
            eBrand.Htp -> fetchAristonEnergyTips()
            eBrand.Racold -> fetchRacoldEnergyTips()
            else -> throw IllegalArgumentException()
        }
    }

    private fun fetchRacoldEnergyTips(): List<EnergyTipsText>
    {
        val list = mutableListOf<EnergyTipsText>()

        list.addTips(energyTipsTextService.learnMoreAboutYourConsumption)

        list.addTips(energyTipsTextService.racoldNET)

        list.addTips(energyTipsTextService.smartBath)

        list.addTips(energyTipsTextService.planYourDays)

        // The ecoFunc tip is paired with !isECOMode(), so its condition holds only while the plant
        // is not in ECO mode.
        list.addTips(energyTipsTextService.ecoFunc) { !isECOMode() }

        list.addTips(energyTipsTextService.keepSystemClean)

        list.addTips(energyTipsTextService.findTipsUseful)

        return list
    }

    private fun fetchAristonEnergyTips(): List<EnergyTipsText>
    {
        // A missing plant gives a null wheType, which reaches the else branch below and throws.
        val whePlant = database.whePlantRealm.get(appState.currentGatewayId)
        val wheType = whePlant?.wheType
        val remoteControlSupported = whePlantService.isRemoteControlSupported(appState.currentGatewayId)
        val list = mutableListOf<EnergyTipsText>()

        // Built before the type switch so each branch can reuse it. The 48 °C or 118 °F text
        // matches the 48.0 threshold that highTemp() checks; any unit other than Metric gets the
        // Fahrenheit text.
        val highTemp = EnergyTipsText.create(
                energyTipsTextService.highTemp.title,

                formatMe( energyTipsTextService.highTemp.content,
                        if( whePlant?.umsys == eMeasurementSystem.Metric) "48 °C" else "118 °F"
                )
        )

        // Each plant type gets a fixed order of tips. Types not listed, including a null type,
        // throw IllegalArgumentException.
        when( wheType)
        {
            eWheType.Velis -> {
                list.addTips(energyTipsTextService.learnMoreAboutYourConsumption)

                list.addTips(energyTipsTextService.tryNightMode)

                list.addTips(energyTipsTextService.planYourDays)

                list.addTips(energyTipsTextService.monitoringYourConsumption)

                list.addTips(energyTipsTextService.ecoFunc) { !isECOMode() }

                list.addTips(highTemp) { highTemp() }

                list.addTips(energyTipsTextService.keepSystemClean)
            }

            eWheType.Med, eWheType.PowerRussis, eWheType.VelisThree, eWheType.VelisThreeUcraina -> {

                // With remote control supported, the list starts with keepSystemClean and swaps
                // the plan, ECO and high-temperature tips for externalControl, which is
                // conditioned on remoteControlTips().
                if (remoteControlSupported)
                {
                    list.addTips(energyTipsTextService.keepSystemClean)

                    list.addTips(energyTipsTextService.learnMoreAboutYourConsumption)

                    list.addTips(energyTipsTextService.monitoringYourConsumption)

                    list.addTips(energyTipsTextService.externalControl) { remoteControlTips() }
                }
                else
                {
                    list.addTips(energyTipsTextService.learnMoreAboutYourConsumption)

                    list.addTips(energyTipsTextService.planYourDays)

                    list.addTips(energyTipsTextService.monitoringYourConsumption)

                    list.addTips(energyTipsTextService.ecoFunc) { !isECOMode() }

                    list.addTips(highTemp) { highTemp() }

                    list.addTips(energyTipsTextService.keepSystemClean)
                }
            }

            eWheType.Andris -> {

                list.addTips( energyTipsTextService.learnMoreAboutYourConsumption)

                list.addTips( energyTipsTextService.planYourDays)

                list.addTips( energyTipsTextService.ecoFunc) { !isECOMode() }

                list.addTips( energyTipsTextService.keepSystemClean)
            }

            // These types use green and iMemory mode checks instead of ECO, both read through
            // isGreenMode() and isIMemoryMode().
            eWheType.SplitLongPipe, eWheType.SuperEfficient -> {

                list.addTips( energyTipsTextService.learnMoreAboutYourConsumption)

                list.addTips( energyTipsTextService.planYourDays)

                list.addTips( energyTipsTextService.monitoringYourConsumption)

                list.addTips( energyTipsTextService.greenFunc) { !isGreenMode() }

                list.addTips( energyTipsTextService.iMemoryFunc) { !isIMemoryMode() }

                list.addTips( energyTipsTextService.keepSystemClean)

            }

            else -> throw IllegalArgumentException()
        }

        return list
    }

    fun isECOMode() : Boolean
    {
        val whePlant = appState.currentGatewayId.let { database.whePlantRealm.get( it) }

        // Velis reads whePlantDataRealm, while Med, PowerRussis and Andris read
        // wheMedPlantDataRealm. Missing data and every other type give false.
        return when( whePlant?.wheType)
        {
            eWheType.Velis -> {
                val wherePlantData = database.whePlantDataRealm.get(appState.currentGatewayId)
                wherePlantData?.ecoActive ?: false
            }

            eWheType.Med, eWheType.PowerRussis, eWheType.Andris -> {
                val wherePlantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
                wherePlantData?.ecoActive ?: false
            }

            else -> false
        }
    }

    fun isGreenMode() : Boolean
    {
        val whePlant = appState.currentGatewayId.let { database.whePlantRealm.get( it) }
        // SplitLongPipe counts Green operative mode and SuperEfficient counts Green plant mode; a
        // missing record or any other type gives false.
        return when( whePlant?.wheType)
        {
            eWheType.SplitLongPipe -> {
                val slpData = appState.currentGatewayId.let{ database.wheSlpPlantDataRealm.get( it) }
                slpData?.operativeMode == eSlpOperativeMode.Green
            }

            eWheType.SuperEfficient -> {
                val seData = appState.currentGatewayId.let{ database.wheSePlantDataRealm.get( it) }
                seData?.mode == eSePlantMode.Green
            }

            else -> false
        }
    }

    fun isIMemoryMode() : Boolean
    {
        val whePlant = appState.currentGatewayId.let { database.whePlantRealm.get( it) }
        // SplitLongPipe's Auto operative mode is what counts as iMemory here, while SuperEfficient
        // uses its Imemory mode.
        return when( whePlant?.wheType)
        {
            eWheType.SplitLongPipe -> {
                val slpData = appState.currentGatewayId.let{ database.wheSlpPlantDataRealm.get( it) }
                slpData?.operativeMode == eSlpOperativeMode.Auto
            }

            eWheType.SuperEfficient -> {
                val seData = appState.currentGatewayId.let{ database.wheSePlantDataRealm.get( it) }
                seData?.mode == eSePlantMode.Imemory
            }

            else -> false
        }
    }

    fun remoteControlTips(): Boolean
    {
        // True only when remote control is supported but not yet enabled; unsupported plants never
        // get the external-control tip.
        return when(whePlantService.isRemoteControlSupported(appState.currentGatewayId))
        {
            true -> !whePlantService.isRemoteControlEnabled(appState.currentGatewayId)
            false -> false
        }
    }
    fun highTemp() : Boolean
    {
        val whePlant = appState.currentGatewayId.let { database.whePlantRealm.get( it) }
        // The limit is strict: 48.0 exactly gives false. Velis compares the measured water
        // temperature, Med and PowerRussis compare the processed requested temperature, and a
        // missing record or any other type gives false.
        return when( whePlant?.wheType)
        {
            eWheType.Velis -> {
                val whePlantData = database.whePlantDataRealm.get( appState.currentGatewayId)
                if( whePlantData == null)
                    false
                else
                    whePlantData.waterTemperature > 48.0
            }

            eWheType.Med, eWheType.PowerRussis -> {
                val wheMedPlantData = database.wheMedPlantDataRealm.get( appState.currentGatewayId)
                if( wheMedPlantData == null)
                    false
                else
                    wheMedPlantData.processedRequestedTemperature > 48.0
            }

            else -> false
        }
    }
    // endregion

    enum class eTip
    {
        // Selection never uses these ordinals; the position of a tip comes from the order in which
        // the builder methods above yield it.
        Default1_TcTd,
        Default1_Tc,
        Default2,
        Default3,
        Default4,
        Default5,
        Default6,
        Default7,
        Default7_RoomSensor,
        Default7_NoRoomSensor,
        Default8,
        Default9,
        Base1,
        Base2,
        Base3,
        Base4,
        Advanced1,
        Advanced2_Probe,
        Advanced2_NoProbe,
        Advanced3,
        Advanced4,
        Advanced5,
        Fixed,
        None,
        Bsb6,
        Bsb1,
        Bsb2,
        Bsb3,
        Bsb4,
        Bsb5
    }
}
