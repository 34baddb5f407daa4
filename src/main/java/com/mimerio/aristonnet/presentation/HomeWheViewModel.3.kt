package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantPreference
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IOptFrProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.operations.whe.MedTurnPowerOptionOffAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import com.mimerio.aristonnet.presentation.interfaces.IWheHomeTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeWheViewModel :
    VwModelBase(),
    KoinComponent,
    IHomeWheViewModel,
    IPercToTempStrategyContext {
    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe,
    }

    // region - services
    private val appSettingsLazy: Lazy<IAppSettings> = inject()
    /**
     * Services resolve lazily through Koin on first access by the getters below.
     */
    private val whePlantServiceLazy: Lazy<IWhePlantService> = inject()
    private val optFrServiceLazy: Lazy<IOptFrProxy> = inject()
    private val calculatorFactoryLazy: Lazy<IWheCalculatorFactory> = inject()
    private val textProviderLazy: Lazy<IWheHomeTextProvider> = inject()

    // endregion - services

    // region - props
    private var currentPlant: WhePlant? = null
    /**
     * This must be assigned before range is read, or reading range throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var whePlantType: ObservableProperty<eVelisPlantType>
    override lateinit var isMultiPowerModeOn: ObservableProperty<Boolean>
    override lateinit var showRejectedDemandResponse: ObservableProperty<Boolean>

    // endregion - props

    // region - commands
    override lateinit var reload: IMvvmCommand
    override lateinit var activationPendingNeverShowAgain: IMvvmCommand

    // endregion - commands

    // region - services getters
    private val whePlantService: IWhePlantService
        get() = whePlantServiceLazy.value
    private val optFrService: IOptFrProxy
        get() = optFrServiceLazy.value

    /**
     * Showers plants use a 0-based range capped at the shower maximum, for example 0.0 to 4.0 when
     * showers.max is 4. Other types use the temperature range, and 0.0..0.0 when either value is
     * missing.
     */
    override val range: Range<Double>
        get() =
            when (whePlantType.value) {
                eVelisPlantType.Showers ->
                    Range<Double>(
                        0.0,
                        showers.value?.max ?: 0.0,
                    )

                else ->
                    temperatureRange.value ?: Range<Double>(0.0, 0.0)
            }

    /**
     * This is false while no plant is loaded, so callers fall back to non-metric units.
     */
    override val isCelsius: Boolean
        get() =
            currentPlant?.umsys == eMeasurementSystem.Metric

    val appSettings: IAppSettings
        get() = appSettingsLazy.value

    private val calculatorFactory: IWheCalculatorFactory
        get() = calculatorFactoryLazy.value

    val textProvider: IWheHomeTextProvider
        get() = textProviderLazy.value

    /**
     * The flag is stored only if a preference row already exists for the current gateway.
     * Otherwise nothing is written.
     */
    override fun setActivationPendingNeverShowAgain() {
        val pref = database.whePlantPreferenceRealm.get(appState.currentGatewayId)
        if (pref != null) {
            pref.demandResponsePendingNeverShowAgain = true
            database.whePlantPreferenceRealm.addOrUpdate(pref)
        }
    }

    override fun turnPowerOff() {
        // The operation receives a snapshot of the app state taken at enqueue time, not a live
        // reference.
        operationQueue.enqueue(
            MedTurnPowerOptionOffAsyncOperation(
                appState.takeSnapshot(),
            ),
        )
    }

    /**
     * This is true only when the status is InReview or Ok, the first flag is explicitly false, and
     * the user has not chosen to hide the prompt. A null pair or a null flag gives false.
     */
    private fun computeCompleteCancellationNeverShowAgain(): Boolean {
        val pref =
            database.whePlantPreferenceRealm.get(
                appState.currentGatewayId,
            )
        return when {
            matrixDemandResponse.value == null -> false
            matrixDemandResponse.value?.first == null -> false
            (matrixDemandResponse.value?.second == eOptStatus.InReview ||
                matrixDemandResponse.value?.second == eOptStatus.Ok) &&
                matrixDemandResponse.value?.first == false &&
                (pref == null || !pref.demandResponsePendingNeverShowAgain) -> true
            else -> false
        }
    }

    /**
     * This differs from the complete-cancellation check: it requires InReview alone and the first
     * flag set to true.
     */
    private fun computeNeverShowAgain(): Boolean {
        val pref =
            database.whePlantPreferenceRealm.get(
                appState.currentGatewayId,
            )
        return when {
            matrixDemandResponse.value == null -> false
            matrixDemandResponse.value?.first == null -> false
            matrixDemandResponse.value?.second == eOptStatus.InReview &&
                matrixDemandResponse.value?.first == true &&
                (pref == null || !pref.demandResponsePendingNeverShowAgain) -> true
            else -> false
        }
    }

    override suspend fun disableAndDeactiveOptInAsync(gatewayId: String): Boolean {
        // Any exception is logged and reported as false, so callers never see a throw.
        return try {
            val result: IResultInfoWithT<*> =
                whePlantService.disableRemoteControl(
                    appState.authToken,
                    gatewayId,
                )
            result.success
        } catch (e: Exception) {
            LoggerUtils.error("HomeWheViewModel", "Exception in disableAndDeactiveOptInAsync ${e.stackTraceToString()}")
            false
        }
    }

    override suspend fun performOptOutFr(gatewayId: String): Boolean {
        val optFrResult: ProxyResultWithT<*> =
            optFrService.optIn(appState.authToken, gatewayId) as ProxyResultWithT<*>
        // Local preference and Med data change only after the remote call succeeds. On failure
        // both stay untouched.
        return if (optFrResult.success) {
            var whePlantPref: WhePlantPreference? = null
            database.whePlantPreferenceRealm.get(
                gatewayId,
            ).also {
                whePlantPref = it
                whePlantPref?.lastSmartPlugOptStatusReaded = null
                whePlantPref?.optInFrActive = false
                database.whePlantPreferenceRealm.addOrUpdate(whePlantPref)
            }
            // switches the Med plant back to manual mode
            try {
                // The preference changes above are already saved. A failure here returns false
                // without undoing them.
                var medPlantData: WheMedPlantData? = null
                database.wheMedPlantDataRealm.get(gatewayId).also {
                    medPlantData = it
                    medPlantData?.mode = eMedPlantMode.Manual
                }
                database.wheMedPlantDataRealm.addOrUpdate(medPlantData)
            } catch (e: Exception) {
                LoggerUtils.error("HomeWheViewModel", "Exception generated in performOptOutFr ${e.printStackTrace()}")
                return false
            }
            true
        } else {
            false
        }
    }
}
