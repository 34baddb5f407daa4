/*
 * Collects three consent checkboxes into a derived "Next" flag and runs opt-in and opt-out
 * requests for a gateway through injected remote services. After a successful remote call, it
 * writes the result into the local plant preference and med plant data records. refresh reads the
 * current gateway's stored plant, preference and remote-control records and publishes the opt
 * status, whether demand response is supported, and a pair combining the two. The instance
 * registers itself as an entity change listener on construction, but its change handler is empty.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantPreference
import com.mimerio.aristonnet.data.local.models.WheRemoteControl
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IOptFrProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.whe.IMedPredictor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OptInViewModel : VwModelBase(), KoinComponent {
    private val optFrProxy: IOptFrProxy by inject()

    private val plantService: IWhePlantService by inject()

    private val medPredictor: IMedPredictor by inject()

    var termsCondsSelected = ObservableProperty<Boolean>(false) { false }
    var dataEquipmentSelected = ObservableProperty<Boolean>(false) { false }
    var dataProcessedSelected = ObservableProperty<Boolean>(false) { false }

    var isNextEnabled = ObservableProperty<Boolean>(false) { false }

    var optStatus = ObservableProperty<eOptStatus?>(eOptStatus.ConsentNotFound) { eOptStatus.ConsentNotFound }
    var isDemandResponseSupported = ObservableProperty<Boolean>(false) { false }
    var matrixDemandResponse = ObservableProperty<Pair<Boolean, eOptStatus?>?>(null) { null }

    init {
        // Registers before the derived observables are built; onEntityAddedOrUpdated ignores every
        // notification.
        this.database.addEntityChangeListener(this)

        this.doInitObservables()
    }

    private fun doInitObservables() {

        // "Next" is enabled only when all three consents are selected
        this.isNextEnabled = ObservableProperty<Boolean>(false) {
            this.termsCondsSelected.value && this.dataEquipmentSelected.value && this.dataProcessedSelected.value
        }.dependsOn(this.termsCondsSelected, this.dataEquipmentSelected, this.dataProcessedSelected)

    }


    // Method to disable and deactivate OptIn
    suspend fun disableAndDeactiveOptInAsync(gatewayId: String): Boolean {
        return try {
            // Yields the server's success flag; any exception is logged and turned into false.
            val result = this.plantService.disableRemoteControl(this.appState.authToken, gatewayId)
            return result.success
        } catch (ex: Exception) {
            LoggerUtils.error(TAG, "Exception in disableAndDeactiveOptInAsync: ${ex.message}")
            false
        }
    }

    // Method to enable and activate OptIn
    suspend fun enableAndActiveOptInAsync(gatewayId: String): Boolean {
        return try {
            // On success the med plant mode is changed only in memory and passed to the predictor,
            // with no addOrUpdate here, unlike performOptInFr.
            val result = this.plantService.enableRemoteControl(this.appState.authToken, gatewayId, "", true, true)
            if (!result.success) return false

            // get MedPlantData and set ExternalControl
            val medPlantData = this.database.wheMedPlantDataRealm.get(gatewayId)!!
            medPlantData.mode = eMedPlantMode.ExternalControl
            this.medPredictor.predict(medPlantData)
            return result.success
        } catch (ex: Exception) {
            LoggerUtils.error(TAG, "Exception in enableAndActiveOptInAsync: ${ex.message}")
            false
        }
    }

    // Method to skip OptIn
    fun skipOptIn(gatewayId: String) {
        this.plantService.skipOptIn(gatewayId)
    }

    // Method to perform OptIn FR
    suspend fun performOptInFr(gatewayId: String): Boolean {
        // This call and the preference lookup sit outside the try, so their exceptions reach the
        // caller instead of producing false.
        val result = optFrProxy.optIn(this.appState.authToken, gatewayId)
        if (result.success) {
            val whePlantPreference: WhePlantPreference = this.database.whePlantPreferenceRealm.get(gatewayId)!!
            whePlantPreference.optInFrActive = true
            // Marks opt-in as active and resets the denial counter to 0.
            whePlantPreference.optInFrTrackDenial = 0
            this.database.whePlantPreferenceRealm.addOrUpdate(whePlantPreference)

            // Only the med plant update is guarded, so a failure here returns false after the
            // preference has already been saved.
            try {
                // get MedPlantData and set ExternalControl
                val medPlantData = this.database.wheMedPlantDataRealm.get(gatewayId)!!
                medPlantData.mode = eMedPlantMode.ExternalControl
                this.database.wheMedPlantDataRealm.addOrUpdate(medPlantData)

            } catch (ex: Exception) {
                LoggerUtils.error(TAG, "Exception in performOptInFr: ${ex.message}")
                return false
            }

            return true
        }


        return false
    }

    // Method to perform OptOut FR
    suspend fun performOptOutFr(gatewayId: String): Boolean {
        // Opting out uses the same remote call as disableAndDeactiveOptInAsync, then clears the
        // cached opt status read and switches the mode back to Manual.
        val result = this.plantService.disableRemoteControl(this.appState.authToken, gatewayId)
        if (result.success) {
            val whePlantPreference: WhePlantPreference = this.database.whePlantPreferenceRealm.get(gatewayId)!!
            whePlantPreference.lastSmartPlugOptStatusReaded = null
            whePlantPreference.optInFrActive = false
            this.database.whePlantPreferenceRealm.addOrUpdate(whePlantPreference)

            try {
                // get MedPlantData and set Manual
                val medPlantData = this.database.wheMedPlantDataRealm.get(gatewayId)!!
                medPlantData.mode = eMedPlantMode.Manual
                this.database.wheMedPlantDataRealm.addOrUpdate(medPlantData)

            } catch (ex: Exception) {
                LoggerUtils.error(TAG, "Exception in performOptOutFr: ${ex.message}")
                return false
            }

            return true
        }


        return false
    }

    // Method to get the status
    suspend fun getStatus(gatewayId: String): eOptStatus {
        // A null result from the service is reported as NotValid.
        return this.plantService.getSmartPlugOptStatus(this.appState.authToken, gatewayId).result ?: eOptStatus.NotValid
    }


    suspend fun drTvOptOut(gatewayId: String): Boolean {
        try {
            val result = this.plantService.drTvOptOut(this.appState.authToken, gatewayId)
            return result.success
        } catch (ex: Exception) {
            // Logs under a literal tag instead of TAG; failure falls through to return false.
            LoggerUtils.error("OptOut", "Exception in drTvOptOut: ${ex.message}")
        }
        return false
    }

    // Method to get the country code
    fun getCountryCode(): String {
        try {
            // Uses the most recent login's country. If that is null or blank, it falls back to the
            // current plant's location code, or "it" when the plant has no location; for example,
            // a blank login code with no location gives "it".
            val login = this.database.loginRealm.tryGetMostRecent()!!
            var countryCode = login.countryCode

            if (countryCode.isNullOrBlank()) {
                val plant: WhePlant = this.database.whePlantRealm.get(this.appState.currentGatewayId)!!
                countryCode = if (plant.location != null) plant.location!!.countryCode!!.lowercase() else "it"
            }

            return countryCode!!.lowercase()
        } catch (ex: Exception) {
            // Any failure, including a missing login or plant, is rethrown as a plain Exception
            // carrying the original message.
            throw Exception("Exception in getCountryCode: ${ex.message}")
        }
    }


    override fun refresh() {

        // Both lookups may be null and are checked below; the plant lookup uses !! and throws if
        // the plant is absent.
        val whePlantRemoteControl: WheRemoteControl? = this.database.wheRemoteControlRealm.get(this.appState.currentGatewayId)
        val whePlantPreference: WhePlantPreference? = this.database.whePlantPreferenceRealm.get(this.appState.currentGatewayId)
        val plant: WhePlant = this.database.whePlantRealm.get(this.appState.currentGatewayId)!!

        this.isDemandResponseSupported.value = this.plantService.isRemoteControlSupported(this.appState.currentGatewayId)
        if (whePlantPreference != null) {
            // Updated only when a preference exists. SmartPlug and DrV2 plants show the stored
            // smart plug status, and every other kind shows NotSmartPlug.
            this.optStatus.value =
                if (plant.demandResponseType == eDemandResponseKind.SmartPlug || plant.demandResponseType == eDemandResponseKind.DrV2) whePlantPreference.smartPlugOptStatus
                else eOptStatus.NotSmartPlug
        }

        if (whePlantRemoteControl != null) {
            // Reads optStatus after the update above, so the pair reflects this refresh; if no
            // preference exists, it keeps the previous status.
            this.matrixDemandResponse.value = Pair(whePlantRemoteControl.isEnabled, this.optStatus.value)
        }

    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {

    }

    companion object {
        private const val TAG = "OptInViewModel"
    }
}
