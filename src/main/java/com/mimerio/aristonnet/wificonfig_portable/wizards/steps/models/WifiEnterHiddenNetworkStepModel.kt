/*
 * Holds the editable state of a wizard step where the user enters a hidden network's name,
 * security mode, password and optional static IP settings, each as an observable property owned by
 * this step model. Flags that control which fields show are recomputed from auth through
 * dependsOn. toWiFiConfig builds a config from the injected manager's current config with the form
 * values laid over it. doValidate first clears errors and checks the name and password text, then
 * calls toWiFiConfig to check the IP fields.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.helpers.StringEx
import com.mimerio.aristonnet.helpers.toHexString
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.IpAddress
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfig
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWepAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiDhcp

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WifiEnterHiddenNetworkStepModel :

    WizStepModel(),

    KoinComponent {

    /**
     * Supplies every error message that doValidate assigns; resolved lazily through Koin on first
     * use.
     */
    private val textProvider: IWiFiConfigTextProvider by inject()

    /**
     * Provides currentConfig, the base that toWiFiConfig builds on.
     */
    private val wiFiConfigManager: IWiFiConfigManager by inject()

    lateinit var abort: IMvvmCommand

    var gatewaySerial: ObservablePropertyEx<String> = ObservablePropertyEx("", this)

    var gatewayMacAddress: ObservablePropertyEx<String> = ObservablePropertyEx("", this)

    var ssid: ObservablePropertyEx<String?> = ObservablePropertyEx(null, this)

    var ssidDisplay: ObservablePropertyEx<String> = ObservablePropertyEx("", this)

    var wiFiPassword: ObservablePropertyEx<String?> = ObservablePropertyEx(null, this)

    var passwordMasked: ObservableProperty<Boolean> = ObservableProperty(false, this) { false }

    var auth: ObservableProperty<eWiFiAuth> = ObservableProperty(eWiFiAuth.Open, this) { eWiFiAuth.Open }

    /**
     * Recomputed whenever auth changes and true for every mode except Open, so choosing Wpa2 shows
     * the password field.
     */
    var wiFiPasswordVisible: ObservableProperty<Boolean> =
        ObservableProperty(false, this) { auth.value != eWiFiAuth.Open }.dependsOn(auth).compute()

    var authList: ObservableProperty<List<Pair<eWiFiAuth, String>>> =
        ObservableProperty(
            listOf(Pair(eWiFiAuth.Open, "")),
            this
        ) { listOf(Pair(eWiFiAuth.Open, "")) }

    /**
     * True only for Wep, where a WEP sub-mode from wepAuthList also has to be chosen.
     */
    var wepAuthVisible: ObservableProperty<Boolean> =
        ObservableProperty(false, this) { auth.value == eWiFiAuth.Wep }.dependsOn(auth).compute()

    var wepAuth: ObservableProperty<eWepAuth> = ObservableProperty(eWepAuth.Open, this) { eWepAuth.Open }

    var wepAuthList: ObservableProperty<List<Pair<eWepAuth, String>>> =
        ObservableProperty(
            listOf(Pair(eWepAuth.Open, "")),
            this
        ) { listOf(Pair(eWepAuth.Open, "")) }

    var dhcp: ObservableProperty<Boolean> = ObservableProperty(false, this) { false }

    var address: ObservablePropertyEx<String> = ObservablePropertyEx("", this)

    var networkMask: ObservablePropertyEx<String> = ObservablePropertyEx("", this)

    var gateway: ObservablePropertyEx<String> = ObservablePropertyEx("", this)

    var dns: ObservablePropertyEx<String> = ObservablePropertyEx("", this)

    var writingWiFiConfig: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, this)

    /**
     * Mirrors wiFiPasswordVisible, so it follows auth through that dependency.
     */
    var enterPasswordPromptVisible: ObservableProperty<Boolean> = ObservableProperty(false, this) {
        wiFiPasswordVisible.value
    }.dependsOn(wiFiPasswordVisible).compute()

    /**
     * Returns a bare WiFiConfig when the manager has no current config. Otherwise it edits the
     * result of clone(). Parts of the config that are null, such as ssid, dhcp or ipConfig, are
     * skipped through ?. without any error.
     */
    fun toWiFiConfig(): WiFiConfig {
        if (wiFiConfigManager.currentConfig == null)
            return WiFiConfig()
        val config = wiFiConfigManager.currentConfig!!.clone()
        config.ssid?.value = ssid.value
        // The !! throws if dhcp holds null; the property starts as false.
        config.dhcp?.value = if (dhcp.value!!) eWiFiDhcp.On else eWiFiDhcp.Off
        // The raw text is parsed as typed. doValidate later judges each parsed value through
        // isValid and attemptedValue.
        config.ipConfig?.address = IpAddress.parse(address.value)
        config.ipConfig?.gateway = IpAddress.parse(gateway.value)
        config.ipConfig?.networkMask = IpAddress.parse(networkMask.value)
        config.ipConfig?.dns = IpAddress.parse(dns.value)
        // Trims surrounding spaces, so " secret12 " becomes "secret12"; doValidate checks the
        // untrimmed text.
        config.password = if (wiFiPassword.value != null) wiFiPassword.value!!.trim() else null
        config.gatewaySerial = gatewaySerial.value
        // With a hex-encoded SSID, the typed name "AB" is replaced by the hex text of its bytes
        // 0x41 and 0x42. That text is added as an option and then set as the value.
        if (config.ssid != null && config.ssid!!.isHexEncoded) {
            // the SSID is stored as the hex string of its UTF-8 bytes
            val hexSsid = (ssid.value ?: "").toByteArray().toHexString(false)
            config.ssid?.addOption(hexSsid)
            config.ssid?.value = hexSsid
        } else {
            // Adds the typed name as an option; a null name adds nothing.
            ssid.value?.let { config.ssid?.addOption(it) }

        }

        // Appends the chosen mode to authList and leaves any existing entries in place.
        config.authList.add(this.auth.value!!)
        config.wepAuth.value = this.wepAuth.value

        return config

    }

    /**
     * Clears earlier errors first, so only the current problems stay set; each field keeps at most
     * its last assigned message.
     */
    override fun doValidate() {
        resetErrors()

        if (ssid.value.isNullOrBlank()) {
            ssid.errorText.value = textProvider.wiFiNetworkNameIsMandatory
        } else {
            // The limit counts the UTF-8 bytes that 802.11 counts toward its 32-octet SSID limit.
            if ((ssid.value?.toByteArray()?.size ?: 0) > 32) ssid.errorText.value = textProvider.wiFiNetworkNameIsTooLong
        }

        // A non-ASCII password fails here, and the mode-specific checks below run only when this
        // check passes.
        if (!wiFiPassword.value.isNullOrBlank() && !StringEx.run { wiFiPassword.value.isAscii() }) {
            wiFiPassword.errorText.value = textProvider.wiFiPasswordIsInvalid
        } else {
            // Open and any mode not listed need no password, so a blank password is accepted for
            // them.
            when (auth.value) {
                (eWiFiAuth.Wep) -> {
                    if (wiFiPassword.value.isNullOrBlank())
                        wiFiPassword.errorText.value = textProvider.wiFiPasswordIsMandatory
                    else {
                        // WEP rules come from WiFiConfig.isWepPasswordValid.
                        if (!WiFiConfig.isWepPasswordValid(wiFiPassword.value))
                            wiFiPassword.errorText.value = textProvider.wiFiPasswordIsInvalid

                    }

                }

                (eWiFiAuth.Wpa), (eWiFiAuth.Wpa2), eWiFiAuth.MixedWpaWpa2 -> {

                    if (wiFiPassword.value.isNullOrBlank())
                        wiFiPassword.errorText.value = textProvider.wiFiPasswordIsMandatory
                    else {
                        // The message assigned on failure says the password needs at least eight
                        // characters.
                        if (!WiFiConfig.isWpaPasswordValid(wiFiPassword.value))
                            wiFiPassword.errorText.value = textProvider.wiFiPasswordMustBeAtLeastEightCharacters
                    }

                }

                else -> {}
            }
        }

        // IP fields are checked on the parsed config, so they count only when DHCP is Off.
        val config = toWiFiConfig()
        if (config.dhcp?.value == eWiFiDhcp.Off) {
            if (config.ipConfig?.address?.isValid() == false) {
                // A blank entry gets the "mandatory" message; any other invalid text gets the
                // "invalid" message. The mask, gateway and DNS checks below follow the same
                // pattern.
                if (config.ipConfig?.address?.attemptedValue.isNullOrBlank())
                    address.errorText.value = textProvider.ipAddressIsMandatory
                else address.errorText.value = textProvider.ipAddressIsInvalid
            }

            if (config.ipConfig?.networkMask?.isValid() == false) {
                if (config.ipConfig?.networkMask?.attemptedValue.isNullOrBlank())
                    networkMask.errorText.value = textProvider.networkMaskIsMandatory
                else networkMask.errorText.value = textProvider.networkMaskIsInvalid
            }

            if (config.ipConfig?.gateway?.isValid() == false) {
                if (config.ipConfig?.gateway?.attemptedValue.isNullOrBlank())
                    gateway.errorText.value = textProvider.gatewayIsMandatory
                else gateway.errorText.value = textProvider.gatewayIsInvalid
            }

            if (config.ipConfig?.dns?.isValid() == false) {
                if (config.ipConfig?.dns?.attemptedValue.isNullOrBlank())
                    dns.errorText.value = textProvider.dnsIsMandatory
                else dns.errorText.value = textProvider.dnsIsInvalid
            }
        }
    }

}
