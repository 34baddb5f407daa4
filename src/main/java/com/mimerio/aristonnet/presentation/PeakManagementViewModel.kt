/*
 * Keeps the peak management screen state for the current gateway, reading and posting through an
 * injected proxy and copying the enabled flag into the local plant database. The UI observes
 * isPeakMgmtEnabled, hemPeakStateResponse and hemPeakMgmtAndSelfConsSupported.
 * getHemPeakManagementState fills these from the server and falls back to the stored flag on
 * failure. postPeakManagementState saves a confirmed change to the Med or Slp record chosen by
 * getPlantType, so a later failed read shows the last value that was posted successfully.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementRequestDto
import com.mimerio.aristonnet.data.remote.dto.NumericVariableBaseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPeakManagementProxy
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PeakManagementViewModel : VwModelBase(), KoinComponent {

    private val peakManagementProxy: IPeakManagementProxy by inject()
    /**
     * Returns None when no plant record exists for the gateway; every caller treats any non-Med
     * type, None included, as the Slp case.
     */
    private fun getPlantType(): eWheType {
        var plantDataView = database.whePlantRealm[appState.currentGatewayId]
        return plantDataView?.wheType ?: eWheType.None
    }

    /**
     * Set only by a successful getHemPeakManagementState, from its argument.
     */
    var maxMeterPowerUpdated: Double = 0.0
    /**
     * Slider model built from the last successful state read, with server values divided by 1000;
     * it stays null until the server returns a maxMeterPower.
     */
    var maxMeterPowerNR: NumericVariable? = null

    val hemPeakMgmtAndSelfConsSupported = ObservableProperty<Int?>(null)

    val isPeakMgmtEnabled = ObservableProperty(false)


    /** Pair<maxMeterPower, powerGridConsumption>  */
    val hemPeakStateResponse = ObservableProperty<Pair<NumericVariableBaseDto?, Double?>>(
        null to null
    )

    /**
     * Needs a plant record for the current gateway; the !! throws NullPointerException otherwise.
     */
    override fun refresh() {
        val plant = database.whePlantRealm[appState.currentGatewayId]!!
        hemPeakMgmtAndSelfConsSupported.value = plant.hemPeakMgmtAndSelfConsSupported
    }

    /** True when the gateway reports one of the peak management fault codes. */
    suspend fun hasError():Boolean {
        // Any exception is logged and reported as no error, including one from a successful
        // response whose result list is null.
        try {
            val getErrorsResult = peakManagementProxy.getPeakManagementBusError(
                appState.authToken,
                appState.currentGatewayId
            )
            var result = false
            if (getErrorsResult.success) {
                getErrorsResult.let {
                    for (dtoError in it.result!!) {
                        // Exact string match against the three codes in the companion object; the
                        // first match ends the loop.
                        if ((dtoError.faultCode == PEAK_MANAGEMENT_ERROR_CODE_1)
                            || (dtoError.faultCode == PEAK_MANAGEMENT_ERROR_CODE_2)
                            || (dtoError.faultCode == PEAK_MANAGEMENT_ERROR_CODE_3)
                        ) {
                            result = true
                            break
                        }
                    }
                }
            }
            return result
        }catch (ex: Exception){
            LoggerUtils.error("PeakManagementActivity","getHemPeakManagementBusError exception: ${ex.message}")
            return false
        }
    }

    /**
     * Posts the requested state. On success it stores the raw request.enabled in the plant-type
     * record and publishes it. On a failed or throwing post it publishes the opposite of the
     * request, so a switch the user just flipped goes back. When enabled is null, the flag becomes
     * false on success and true on failure.
     */
    suspend fun postPeakManagementState(request: HemPeakManagementRequestDto)
    {
        try {
            val postEnabledResult = peakManagementProxy.postPeakManagementEnabled(
                appState.authToken,
                appState.currentGatewayId,
                request
            )
            if (postEnabledResult.success) {
                if(getPlantType()== eWheType.Med)
                {
                    // Throws if the plant-data record is missing; the catch then publishes the
                    // opposite of the request even though the post succeeded.
                    val medPlantData = database.wheMedPlantDataRealm[appState.currentGatewayId]!!
                    medPlantData.hemPeakManagementEnabled = request.enabled
                    database.wheMedPlantDataRealm.addOrUpdate(medPlantData)
                }else {
                    val slpPlantData = database.wheSlpPlantDataRealm[appState.currentGatewayId]!!
                    slpPlantData.isHemPeakManagementEnabled = request.enabled
                    database.wheSlpPlantDataRealm.addOrUpdate(slpPlantData)
                }
                LoggerUtils.debug(TAG, "Status callback post check is success")
                isPeakMgmtEnabled.value = request.enabled ?:false
            } else {
                isPeakMgmtEnabled.value = (!(request.enabled ?:false))
            }
        }catch (ex: Exception){
            isPeakMgmtEnabled.value = (!(request.enabled ?:false))
        }
    }

    /**
     * On success it publishes enabled. Only when maxMeterPower is present does it rebuild
     * maxMeterPowerNR and the pair; otherwise the earlier values remain. On a failed result, a
     * null result or an exception, it publishes the stored flag instead.
     */
    suspend fun getHemPeakManagementState(maxMeterPowerUpdated: Double){
        try {
            val getStateResult = peakManagementProxy.getPeakManagementState(
                appState.authToken,
                appState.currentGatewayId
            )

            val data = getStateResult.result
            if (getStateResult.success && data != null) {
                this.maxMeterPowerUpdated = maxMeterPowerUpdated
                isPeakMgmtEnabled.value = data.enabled ?: false
                if (data.maxMeterPower != null) {
                    // Example: min 1000, max 6000 and value 3500 become 1.0, 6.0 and 3.5 with step
                    // 0.1; a missing field becomes 0.0.
                    maxMeterPowerNR = NumericVariable().apply {
                        min = (data.maxMeterPower?.min ?: 0.0)/1000.0
                        max = (data.maxMeterPower?.max ?: 0.0)/1000.0
                        step = 0.1
                        value = (data.maxMeterPower?.value ?: 0.0)/1000.0
                    }
                    // Keeps the unscaled DTO, unlike maxMeterPowerNR.
                    hemPeakStateResponse.value = Pair(data.maxMeterPower, data.powerGridConsumption)
                }
            }else{
                // Falls back to the flag saved by postPeakManagementState; if no record is stored,
                // the flag is false.
                if(getPlantType()== eWheType.Med) {
                    val medPlantData = database.wheMedPlantDataRealm[appState.currentGatewayId]
                    isPeakMgmtEnabled.value = medPlantData?.hemPeakManagementEnabled ?: false
                }else {
                    val slpPlantData = database.wheSlpPlantDataRealm[appState.currentGatewayId]
                    isPeakMgmtEnabled.value = slpPlantData?.isHemPeakManagementEnabled ?: false
                }
            }
        }
        catch (ex:Exception) {
            LoggerUtils.error("PeakManagementActivity", "Exception in getHemPeakManagementState: ${ex.message}")
            if(getPlantType()== eWheType.Med) {
                val medPlantData = database.wheMedPlantDataRealm[appState.currentGatewayId]
                isPeakMgmtEnabled.value = medPlantData?.hemPeakManagementEnabled ?: false
            }else {
                val slpPlantData = database.wheSlpPlantDataRealm[appState.currentGatewayId]
                isPeakMgmtEnabled.value = slpPlantData?.isHemPeakManagementEnabled ?: false
            }
        }

    }
    /**
     * The three codes are the faults that hasError looks for; TAG labels the success log in
     * postPeakManagementState.
     */
    companion object {
        private const val PEAK_MANAGEMENT_ERROR_CODE_1 = "E64"
        private const val PEAK_MANAGEMENT_ERROR_CODE_2 = "E68"
        private const val PEAK_MANAGEMENT_ERROR_CODE_3 = "E69"
        const val TAG: String = "PeakManagementViewModel"
    }
}
