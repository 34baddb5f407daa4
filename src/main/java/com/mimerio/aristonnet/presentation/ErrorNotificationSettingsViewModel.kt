/*
 * Keeps three notification switches (error push, error email and energy tips) in sync with the
 * server through two injected proxies. Each switch has a private baseline holding the last value
 * known to match the server. The refresh methods load the switches and their baselines. The set
 * methods send a request only when a switch differs from its baseline, then move the baseline on
 * success. refresh, which also runs on every entity add or update, launches only
 * refreshPreferences; the caller must run refreshEnergyTips and both set methods, and all four log
 * and swallow exceptions.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IErrorNotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.INotificationSettingsProxy
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorNotificationSettingsViewModel : VwModelBase(), KoinComponent {

    /**
     * Reads and writes the push and email error-notification flags together in one request.
     */
    private val errorNotificationSettingsProxy: IErrorNotificationSettingsProxy by inject()
    /**
     * Reads and writes the single engagement flag behind the energy-tips switch.
     */
    private val notificationSettingsProxy: com.mimerio.aristonnet.data.remote.proxies.interfaces.INotificationSettingsProxy by inject()

    val pushButtonSwitch: ObservableProperty<Boolean> =
        ObservableProperty(false) { false }

    val emailButtonSwitch: ObservableProperty<Boolean> =
        ObservableProperty(false) { false }

    val energyTipsButtonSwitch: ObservableProperty<Boolean> =
        ObservableProperty(false) { false }

    /**
     * Baselines that setPreferences and setEnergyTips compare against to decide whether any
     * request is needed at all.
     */
    private var initPushValue: Boolean = false
    private var initEmailValue: Boolean = false
    private var initEnergyTipsValue: Boolean = false

    /**
     * Runs without waiting for the result, and the energy-tips switch is not reloaded here.
     */
    override fun refresh() {
        viewModelScope.launch {
            refreshPreferences()
        }
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
        refresh()
    }

    suspend fun refreshPreferences() {
        try {
            val getResult = errorNotificationSettingsProxy.getErrorNotificationSettings(
                appState.authToken,
                appState.currentGatewayId
            )
            if (getResult.success) {
                // A null result or a missing field counts as off.
                initPushValue = getResult.result?.notifyErrorsByPush ?: false
                pushButtonSwitch.value = initPushValue
                initEmailValue = getResult.result?.notifyErrorsByEmail ?: false
                emailButtonSwitch.value = initEmailValue
                return
            }
        } catch (e: Exception) {
            LoggerUtils.error("ErrorNotificationSettingsViewModel", "Exception in refreshPreferences: ${e.message}")
        }
        // Reached on an unsuccessful result or an exception. Both switches fall back to off, and
        // the init values follow them.
        pushButtonSwitch.value = false
        emailButtonSwitch.value = false
        initPushValue = false
        initEmailValue = false
    }

    /**
     * Returns true with no network call when both switches equal their baselines, for example push
     * on with baseline on and email off with baseline off. Otherwise it sends both values; an
     * unsuccessful result or an exception returns false and leaves the baselines unchanged, so the
     * next call sends again.
     */
    suspend fun setPreferences(): Boolean {
        var modificationSuccess = false

        if ((pushButtonSwitch.value == initPushValue) && (emailButtonSwitch.value == initEmailValue)) {
            modificationSuccess = true
        } else {
            try {
                val setResult = errorNotificationSettingsProxy.setErrorNotificationSettings(
                    appState.authToken,
                    appState.currentGatewayId,
                    pushButtonSwitch.value,
                    emailButtonSwitch.value)
                if (setResult.success) {
                    // When the server echoes the settings, the switches take its values, so they
                    // show what was stored rather than what was requested; missing fields become
                    // off.
                    if (setResult.result != null) {
                        pushButtonSwitch.value = setResult.result?.notifyErrorsByPush ?: false
                        emailButtonSwitch.value = setResult.result?.notifyErrorsByEmail ?: false
                    }
                    initPushValue = pushButtonSwitch.value
                    initEmailValue = emailButtonSwitch.value
                    modificationSuccess = true
                }
            } catch (e: Exception) {
                LoggerUtils.error("ErrorNotificationSettingsViewModel", "Exception in setPreferences: ${e.message}")
            }
        }

        return modificationSuccess
    }

    /**
     * Uses the same change check as setPreferences for the energy-tips switch. The proxy's return
     * value is not inspected, so any call that does not throw counts as success and moves the
     * baseline.
     */
    suspend fun setEnergyTips(): Boolean {
        var modificationSuccess = false
        if (energyTipsButtonSwitch.value == initEnergyTipsValue) {
            modificationSuccess = true
        } else {
            try {
                notificationSettingsProxy.postEngagementNotificationSettings(
                    appState.authToken,
                    appState.currentGatewayId,
                    energyTipsButtonSwitch.value
                )
                initEnergyTipsValue = energyTipsButtonSwitch.value
                modificationSuccess = true
            } catch (e: Exception) {
                LoggerUtils.error("ErrorNotificationSettingsViewModel", "Exception in setEnergyTips: ${e.message}")
            }
        }
        return modificationSuccess
    }

    suspend fun refreshEnergyTips() {
        try {
            val getResult = notificationSettingsProxy.getEngagementNotificationSettings(
                appState.authToken,
                appState.currentGatewayId
            )
            // A missing field here counts as on, unlike the error flags. An unsuccessful or null
            // result returns without touching the switch or its baseline.
            if (getResult.success && getResult.result != null) {
                energyTipsButtonSwitch.value = getResult.result?.notifyEngagementByPush ?: true
                initEnergyTipsValue = energyTipsButtonSwitch.value
                return
            }
        } catch (e: Exception) {
            LoggerUtils.error("ErrorNotificationSettingsViewModel", "Exception in refreshEnergyTips: ${e.message}")
            // On an exception the switch shows on, and its baseline follows it.
            energyTipsButtonSwitch.value = true
            initEnergyTipsValue = energyTipsButtonSwitch.value
        }
    }
}
