/*
 * Works out which menu entries to show for the current gateway, as public boolean flags, and also
 * exposes the plant name, zone count and first zone. The init block runs refresh once; callers
 * must call refresh again to update the values, because the fields are plain vars and notify no
 * one. refresh reads one app-state snapshot and the most recent login, then loads the stored Hea
 * or Whe records for the gateway. It derives whether a gateway counts as selected, then assigns
 * the flags in order, because the aggregate flags read flags set earlier. getPlants and
 * getMasterPlants build the user's plant list from the Hea store and then the Whe store.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.BasePlant
import dev.icerock.moko.mvvm.viewmodel.ViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DrawerViewModel : ViewModel(), KoinComponent {

    /**
     * Koin's inject delegates resolve each dependency lazily, on first access, which is during the
     * refresh call in init.
     */
    private val database: IRealmDatabase by inject()
    private val appSettings: IAppSettings by inject()
    private val appState: IReadOnlyAppState by inject()
    private val whePlantService: IWhePlantService by inject()

    /**
     * Every flag keeps the result of the last refresh; a value set from outside is overwritten the
     * next time refresh runs.
     */
    var homeItemVisible = false
    private var programItemVisible = false
    private var smartProgramItemVisible = false
    var bsbHolidaysItemVisible = false
    var operativeModeItemVisible = false
    var smartFunctionsItemVisible = false
    var vmcSummaryItemVisible = false
    private var plantSettingsItemVisible = false
    var bsbPlantSettingsItemVisible = false
    private var whePlantSettingsItemVisible = false
    var anyPlantSettingsItemVisible = false
    private var dhwItemVisible = false
    var dhwProgSupported = false
    var zcwProgSupported = false
    var bufferProgSupported = false
    var bsbDhwItemVisible = false
    var slpDhwItemVisible = false
    var anyDhwItemVisible = false
    var anyProgramItemVisible = false
    var assistanceItemVisible = false
    var consumptionsItemVisible = false

    var guestItemVisible = false
    var supportItemVisible = false
    var discoverBrandItemVisible = false

    var profileSettingsItemVisible = false

    var plantName: String? = null

    var pacmanType = com.mimerio.aristonnet.data.local.models.ePacmanType.None
    var zones = 0
    var hasZoneManagerStandAlone = false
    var hasVirtualZones = false
    var firstZone: Zone? = null
    private var reducedControlCapabilities = false

    var isBsb = false
    var isTou = false

    private var plantsList = emptyList<BasePlant>()

    /**
     * refresh runs during construction, so all four injected dependencies must be registered
     * before the view model is created.
     */
    init {
        pacmanType = com.mimerio.aristonnet.data.local.models.ePacmanType.None
        plantsList = emptyList()
        refresh()
    }

    fun refresh() {

        // The plant reset happens before the snapshot, so the snapshot taken next reflects the
        // state after it.
        if(getPlants().isEmpty()) {
            appState.resetPlants()
        }

        // The gateway, product type and connection checks below read this one snapshot, but the
        // Whe remote-control lookups further down read appState directly.
        val snapshot = appState.takeSnapshot(0)

        /**
         * Retrieve Data
         */

        var features = PlantFeatures()
        // These defaults stand in when no record is stored, so the flag expressions below read
        // default feature values rather than nulls.
        var plant = Plant()
        var whePlant = WhePlant()
        isBsb = false

        // With no stored login, isNotCat is false, because null == false is false; nearly every
        // flag then ends up false, and isChn and isTou are false too.
        val login = database.loginRealm.tryGetMostRecent()
        val isNotCat = login?.isCat() == false
        val isChn = login?.countryCode == "CN" || login?.countryCode == "CNH"
        isTou = login?.isTou() ?: false
        // This stays true unless the branch for the snapshot's product type finds the needed
        // records; any other product type leaves the plant counted as missing.
        var isPlantMissing = true
        profileSettingsItemVisible = true

        if (snapshot.hasCurrentGateway) {
            if (snapshot.productType == eProductType.Hea) {
                val storedFeatures = database.plantFeaturesRealm[snapshot.currentGatewayId]
                storedFeatures?.let { data ->
                    hasZoneManagerStandAlone = data.hasZoneManagerStandAlone ?: false
                    pacmanType = data.pacmanType
                    features = data
                }

                val storedPlant = database.plantRealm[snapshot.currentGatewayId]
                storedPlant?.let { data ->
                    plant = data
                }

                plantName = plant.nameOrDefault()
                isBsb = plant.isBsb
                if (plant.isBsb) {
                    val bsbPlantData = database.bsbPlantDataRealm[plant.gatewayId]
                    // A BSB plant needs its features, plant and BSB data to be stored, and any
                    // other Hea plant needs features, plant and plant data; one absent record
                    // marks the plant missing.
                    isPlantMissing = storedFeatures == null || storedPlant == null || bsbPlantData == null
                } else {
                    val plantData = database.plantDataRealm
                        .tryGet(plant.gatewayId)
                    isPlantMissing = storedFeatures == null || storedPlant == null || plantData == null
                }
            }
            else if (snapshot.productType == eProductType.Whe) {
                // A Whe gateway needs only its plant record; zones and plantName are still set
                // when the record is absent, using the default WhePlant.
                database.whePlantRealm[snapshot.currentGatewayId]?.let { data ->
                    whePlant = data
                    isPlantMissing = false
                }

                zones = 1

                plantName = whePlant.nameOrDefault()
            }
        }

        // A gateway counts as selected only when the snapshot shows a connection and all the
        // records it needs were found.
        val isGatewaySelected =
            !snapshot.notConnectedWithGateway && (!isPlantMissing)

        // A default WheMedPlantData stands in when none is stored, so medPlantData.mode can be
        // read below without a null check.
        val medPlantData = database.wheMedPlantDataRealm[appState.currentGatewayId]
            ?: WheMedPlantData()
        val wmPlantPreference = database.whePlantPreferenceRealm[appState.currentGatewayId]
        val wmRemoteControl = database.wheRemoteControlRealm[appState.currentGatewayId]

        var optStatus = eOptStatus.ConsentNotFound

        // The pair is built while optStatus is still ConsentNotFound and is rebuilt only when a
        // remote-control record exists. So the preference's opt status reaches the second element
        // only if both records are stored; without a remote-control record the pair stays (false,
        // ConsentNotFound).
        var remoteControlStripSupported = Pair(false, optStatus)
        wmPlantPreference?.let {
            optStatus = it.smartPlugOptStatus
        }

        wmRemoteControl?.let {
            remoteControlStripSupported = Pair(it.isEnabled, optStatus)
        }


        var isRemoteControlOn = false
        // The remote-control state is asked for only for Whe gateways; for any other product it
        // stays false.
        if (appState.productType == eProductType.Whe)
            isRemoteControlOn = whePlantService.isRemoteControlOn(
                appState
                    .currentGatewayId
            )

        /**
         * Calculate Items Visibility
         */

        if (appState.productType == eProductType.Whe)
            // Remote control counts as on only if the stored plant's demand response is not DrV2.
            // The !! throws if no Whe plant record is stored for the gateway.
            if (isRemoteControlOn) {
                isRemoteControlOn = (database.whePlantRealm[appState
                    .currentGatewayId]!!
                        ).demandResponseType != eDemandResponseKind.DrV2
            }

        homeItemVisible = isNotCat && isGatewaySelected

        // Three cases can show the program entry: a Hea plant without pilot support; a Whe plant
        // with remote control off that is either DrV2, or not in ExternalControl mode with consent
        // not found; or Pilot demand response with the strip disabled and a consent status stored.
        // Example: Whe, remote control off, normal mode, no stored preference gives
        // ConsentNotFound, so the entry shows.
        programItemVisible =
            isNotCat && isGatewaySelected && (
                    (
                            snapshot.productType == eProductType.Hea &&
                                    !features.isPilotSupported) ||
                            (snapshot.productType == eProductType.Whe && !isRemoteControlOn
                                    &&
                                    (
                                            (medPlantData.mode !=
                                                    eMedPlantMode.ExternalControl &&
                                                    remoteControlStripSupported.second ==
                                                    eOptStatus.ConsentNotFound) ||
                                                    whePlant.demandResponseType ==
                                                    eDemandResponseKind.DrV2)) ||
                            (whePlant.demandResponseType ==
                                    eDemandResponseKind.Pilot &&
                                    !remoteControlStripSupported.first &&
                                    remoteControlStripSupported.second != eOptStatus.ConsentNotFound


                            )
                    )

        // For a selected Hea gateway with isNotCat true, exactly one of programItemVisible and
        // smartProgramItemVisible is true, split on pilot support.
        smartProgramItemVisible =
            isNotCat &&
                    isGatewaySelected &&
                    snapshot.productType == eProductType.Hea &&
                    features.isPilotSupported

        // For Hea, the combined program entry is also hidden when BMS or Zigbee is active; a null
        // bmsActive counts as inactive.
        anyProgramItemVisible =
            isNotCat && (programItemVisible || smartProgramItemVisible) && (
                    (snapshot.productType == eProductType.Hea &&
                            !(features.bmsActive ?: false) && !features.zigbeeActive) || (
                            snapshot.productType == eProductType.Whe
                            ))

        bsbHolidaysItemVisible =
            isNotCat && isGatewaySelected &&
                    snapshot.productType == eProductType.Hea && isBsb

        // Smart functions are hidden when the login's country code is CN or CNH.
        smartFunctionsItemVisible =
            isNotCat && !isChn && isGatewaySelected &&
                    snapshot.productType == eProductType.Hea &&
                    !features.zigbeeActive &&
                    !(features.bmsActive ?: false) &&
                    (features.preHeatingSupported || features.isPilotSupported)

        operativeModeItemVisible =
            isNotCat && isGatewaySelected &&
                    snapshot.productType == eProductType.Hea &&
                    !isBsb &&
                    !(features.bmsActive ?: false) &&
                    !(features.isGSWHCommercialAloneOnBus)

        consumptionsItemVisible =
            isNotCat && isGatewaySelected

        plantSettingsItemVisible =
            isNotCat && isGatewaySelected &&
                    snapshot.productType == eProductType.Hea && !isBsb

        bsbPlantSettingsItemVisible =
            isNotCat && isGatewaySelected &&
                    snapshot.productType == eProductType.Hea && isBsb

        whePlantSettingsItemVisible =
            isNotCat && isGatewaySelected &&
                    snapshot.productType == eProductType.Whe

        anyPlantSettingsItemVisible =
            isNotCat && (plantSettingsItemVisible ||
                    bsbPlantSettingsItemVisible || whePlantSettingsItemVisible)

        vmcSummaryItemVisible =
            isNotCat && isGatewaySelected &&
                    snapshot.productType == eProductType.Hea &&
                    features.hasVmc && features.isVmcR2 &&
                    appSettings.brand == eBrand.Elco

        // The DHW entry is hidden for the DhwOnly, HeatingOnly, CoolingOnly and HeatingAndCooling
        // layouts, so it shows only for other pacman types such as None.
        dhwItemVisible =
            isNotCat && isGatewaySelected &&
                    snapshot.productType == eProductType.Hea &&
                    !(features.isDhwHidden ?: false) && !isBsb &&
                    pacmanType != com.mimerio.aristonnet.data.local.models.ePacmanType.DhwOnly &&
                    pacmanType != com.mimerio.aristonnet.data.local.models.ePacmanType.HeatingOnly &&
                    pacmanType != com.mimerio.aristonnet.data.local.models.ePacmanType.CoolingOnly &&
                    pacmanType != com.mimerio.aristonnet.data.local.models.ePacmanType.HeatingAndCooling

        dhwProgSupported =
            dhwItemVisible &&
                    snapshot.productType == eProductType.Hea &&
                    (features.isDhwProgSupported ?: false)

        // Zero-cold-water programming is offered only when DHW programming is not. This flag and
        // bufferProgSupported do not check the product type; for Whe they read the default
        // PlantFeatures.
        zcwProgSupported =
            !dhwProgSupported &&
                    features.hasZeroColdWaterProg

        bufferProgSupported = features.bufferTimeProgAvailable

        dhwProgSupported =
            dhwItemVisible &&
                    snapshot.productType == eProductType.Hea &&
                    (features.isDhwProgSupported ?: false)

        bsbDhwItemVisible =
            isNotCat && isGatewaySelected &&
                    snapshot.productType == eProductType.Hea &&
                    !(features.isDhwHidden ?: false) && isBsb

        // Unlike the other DHW flags, this one does not check isNotCat; anyDhwItemVisible below
        // applies that check.
        slpDhwItemVisible =
            isGatewaySelected &&
                    snapshot.productType == eProductType.Hea &&
                    (features.hasSlp ?: false) && !isBsb

        anyDhwItemVisible =
            isNotCat && snapshot.productType == eProductType.Hea &&
                    !(features.isGSWHCommercialAloneOnBus) &&
                    (dhwItemVisible || bsbDhwItemVisible || slpDhwItemVisible)

        // Assistance, guest and support need only a current gateway, not a connection or stored
        // plant data.
        assistanceItemVisible =
            isNotCat && snapshot.hasCurrentGateway

        guestItemVisible =
            isNotCat && snapshot.hasCurrentGateway

        supportItemVisible =
            isNotCat && snapshot.hasCurrentGateway

        // The brand-discovery entry is also hidden in demo mode and for the Htp brand.
        discoverBrandItemVisible =
            isNotCat && snapshot.hasCurrentGateway &&
                    (!snapshot.demoMode) &&
                    appSettings.brand != eBrand.Htp

        reducedControlCapabilities =
            snapshot.productType == eProductType.Hea &&
                    (features.bmsActive ?: false)

        // getPlants reads both stores again here, after the read made at the top of refresh.
        plantsList = getPlants()

        if (snapshot.hasCurrentGateway &&
            snapshot.productType == eProductType.Hea
        ) {
            // Example: three zones with one hidden, virtual zones on and DHW programming supported
            // gives 2 + 1 = 3. A null list gives 0 before the DHW term is added.
            val list = database.zoneRealm
                .where(snapshot.currentGatewayId)

            zones = list?.let { zones ->
                if (features.hasVirtualZones) {
                    zones.count { zone: Zone -> !zone.isHidden }
                } else {
                    zones.size
                }
            } ?: 0
            zones += (if (features.isDhwProgSupported ?: false) 1 else 0)
            hasVirtualZones = features.hasVirtualZones

            // firstZone comes from the unfiltered list, so it can be a hidden zone. An empty or
            // null list leaves the value from the previous refresh.
            list?.firstOrNull()?.let { zone ->
                firstZone = zone
            }

        } else {
            // This branch also runs for Whe gateways, so the zones = 1 set in the Whe lookup is
            // replaced by 0 before refresh returns.
            zones = 0
            hasVirtualZones = false
            firstZone = null
        }
    }

    /**
     * The result is Hea plants first, then Whe plants. Each group is sorted on its own by
     * lowercased name, so the two groups are not interleaved. Whe plants of the SlpStandAlone
     * model are left out by comparing the raw model value.
     */
    fun getPlants(): List<BasePlant> {
        var plantsList: MutableList<BasePlant> = mutableListOf()

        plantsList.addAll(
            database.plantRealm.ownedBy(
                appState.authToken.username
            ).map { obj -> obj.toBasePlant() }
                .sortedBy { element -> element.nameOrDefault().lowercase() }
        )
        plantsList.addAll(
            database.whePlantRealm.ownedBy(
                appState.authToken.username
            )
                .filter { plant ->
                    plant.eWheModelType != eWheModel.SlpStandAlone.value
                }
                .map { obj -> obj.toBasePlant() }
                .sortedBy { element -> element.nameOrDefault().lowercase() }
        )

        return plantsList
    }

    /**
     * Unlike getPlants, this list also drops plants marked teleControlledByGuest. It sorts names
     * case-sensitively by character code, so "Zeta" comes before "beta".
     */
    fun getMasterPlants(): List<BasePlant> {
        var plantsList: MutableList<BasePlant> = mutableListOf()

        plantsList.addAll(
            database.plantRealm.ownedBy(
                appState.authToken.username
            )
                .filter { plant -> !plant.teleControlledByGuest }
                .map { obj -> obj.toBasePlant() }
                .sortedBy { element -> element.nameOrDefault() }
        )
        plantsList.addAll(
            database.whePlantRealm.ownedBy(appState.authToken.username)
                .filter { plant -> plant.wheModelType != eWheModel.SlpStandAlone && !plant.teleControlledByGuest }
                .map { obj -> obj.toBasePlant() }
                .sortedBy { element -> element.nameOrDefault() }
        )

        return plantsList
    }
}
