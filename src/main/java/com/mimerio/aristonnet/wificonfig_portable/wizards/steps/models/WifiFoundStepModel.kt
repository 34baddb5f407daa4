/*
 * Holds the editable state of a Wi-Fi wizard step (network name, password, DHCP flag, static IP
 * fields, gateway serial) as observable properties. toWiFiConfig merges these onto a clone of the
 * injected manager's current configuration. doValidate resets errors, checks the SSID and
 * password, then builds that merged config and checks the four IP fields only when its DHCP value
 * is Off. Validation therefore depends on the manager's currentConfig at the time it runs.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.helpers.StringEx
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.IpAddress
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfig
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStepModelWithSerial
import com.mimerio.aristonnet.wificonfig_portable.wizards.NetworkListItem
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiDhcp

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WifiFoundStepModel : WizStepModel(), IWizStepModelWithSerial, KoinComponent {
    private val textProvider: IWiFiConfigTextProvider by inject()
    private val wiFiConfigManager: IWiFiConfigManager by inject()

    var selectedSSID = ObservablePropertyEx<String?>(null, this)
    override var gatewaySerial = ObservablePropertyEx("", this)
    var gatewayMacAddress = ObservablePropertyEx("", this)
    /**
     * Unlike the other fields this uses ObservableProperty with an operation that returns null.
     */
    var networkList = ObservableProperty<List<NetworkListItem>?>(null, this, operation = { null })
    var wiFiPassword = ObservablePropertyEx<String?>(null, this)
    var dhcp = ObservablePropertyEx(true, this)
    var address = ObservablePropertyEx("", this)
    var networkMask = ObservablePropertyEx("", this)
    var gateway = ObservablePropertyEx("", this)
    var dns = ObservablePropertyEx("", this)
    lateinit var enterHiddenNetwork: IMvvmCommand
    lateinit var wiFiNotInList: IMvvmCommand
    var droidLocPermissionDenied = false

    fun toWiFiConfig(): WiFiConfig {
        // Without a current config, a fresh WiFiConfig is returned and none of the user's values
        // are applied.
        if (wiFiConfigManager.currentConfig == null)
            return WiFiConfig()

        val config = wiFiConfigManager.currentConfig!!.clone();

        // Custom Values
        config.ssid?.value = selectedSSID.value
        config.dhcp?.value = if (dhcp.value) eWiFiDhcp.On else eWiFiDhcp.Off
        // Text is parsed even when DHCP is on, so validation can read attemptedValue whatever the
        // mode.
        config.ipConfig?.address = IpAddress.parse(address.value)
        config.ipConfig?.gateway = IpAddress.parse(gateway.value)
        config.ipConfig?.networkMask = IpAddress.parse(networkMask.value)
        config.ipConfig?.dns = IpAddress.parse(dns.value)

        // Dynamic Values -> Password
        config.password = wiFiPassword.value?.trim()

        // Dynamic Values -> Serial
        config.gatewaySerial = gatewaySerial.value

        return config
    }

    /// <summary>
    /// Validate wizard step
    /// </summary>
    override fun doValidate() {
        // Runs first so that the checks below start from a reset error state.
        resetErrors()
        if (selectedSSID.value.isNullOrBlank())
            selectedSSID.errorText.value = textProvider.wiFiNetworkNameIsMandatory

        // Null or blank passwords skip the ASCII check. For example, "   " passes, and trimming
        // then sends an empty password.
        if (!wiFiPassword.value.isNullOrBlank() && !StringEx.run { wiFiPassword.value.isAscii() })
            wiFiPassword.errorText.value = textProvider.wiFiPasswordIsInvalid

        // The IP checks read the merged config rather than the properties, so with no current
        // config they depend on WiFiConfig's defaults.
        val cfg = toWiFiConfig()

        if (cfg.dhcp?.value == eWiFiDhcp.Off) {
            // Comparing with false means a null ipConfig or address sets no error. Blank text
            // gives the mandatory message. Non-blank text that isValid rejects gives the invalid
            // one.
            if (cfg.ipConfig?.address?.isValid() == false) {
                if (cfg.ipConfig?.address?.attemptedValue.isNullOrBlank())
                    address.errorText.value = textProvider.ipAddressIsMandatory
                else
                    address.errorText.value = textProvider.ipAddressIsInvalid
            }
            if (cfg.ipConfig?.networkMask?.isValid() == false) {
                if (cfg.ipConfig?.networkMask?.attemptedValue.isNullOrBlank())
                    networkMask.errorText.value = textProvider.networkMaskIsMandatory
                else
                    networkMask.errorText.value = textProvider.networkMaskIsInvalid
            }
            if (cfg.ipConfig?.gateway?.isValid() == false) {
                if (cfg.ipConfig?.gateway?.attemptedValue.isNullOrBlank())
                    gateway.errorText.value = textProvider.gatewayIsMandatory
                else
                    gateway.errorText.value = textProvider.gatewayIsInvalid
            }
            // Same mandatory-or-invalid choice as for address, mask and gateway.
            if (cfg.ipConfig?.dns?.isValid() == false) {
                if (cfg.ipConfig?.dns?.attemptedValue.isNullOrBlank())
                    dns.errorText.value = textProvider.dnsIsMandatory
                else
                    dns.errorText.value = textProvider.dnsIsInvalid
            }
        }
    }
}
