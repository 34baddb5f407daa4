/*
 * Holds the editable state of a wizard step that sets up a gateway's Wi-Fi connection, and checks
 * that state before the step can go on. Each field is an observable property for the UI to bind
 * to. toWiFiConfig writes these values onto the WiFiConfig returned by the injected config
 * manager. doValidate calls toWiFiConfig first, then sets error texts from the injected text
 * provider on each property whose value fails a check.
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

import io.ktor.utils.io.core.toByteArray

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfigureWiFiNetworkStepModel :
    WizStepModel(),
    KoinComponent
{
    // Koin's inject() delegate resolves both dependencies lazily, on their first use.
    private val textProvider: IWiFiConfigTextProvider by inject()
    private val wiFiConfigManager: IWiFiConfigManager by inject()

    var gatewaySerial = ObservablePropertyEx("")
    var gatewayMacAddress = ObservablePropertyEx("")
    var isHiddenNetwork = ObservableProperty(false) { false }
    // A null SSID means no name has been entered; doValidate treats null and blank the same way.
    var ssid = ObservablePropertyEx<String?>(null)
    var ssidDisplay = ObservablePropertyEx("")
    var wiFiPassword = ObservablePropertyEx<String?>(null)
    var wiFiPasswordVisible = ObservableProperty(false) { false }
    var passwordMasked = ObservableProperty(false) { false }
    var auth = ObservableProperty(eWiFiAuth.Open) { eWiFiAuth.Open }
    // Each entry pairs an authentication mode with the text shown for it.
    var authList = ObservableProperty(listOf<Pair<eWiFiAuth, String>>()) { listOf() }
    var wepAuthVisible = ObservableProperty(false) { false }
    var wepAuth = ObservableProperty(eWepAuth.Open) { eWepAuth.Open }
    var wepAuthList = ObservableProperty(listOf<Pair<eWepAuth, String>>()) { listOf() }
    var dhcp = ObservableProperty(false) { false }
    var address = ObservablePropertyEx("")
    var networkMask = ObservablePropertyEx("")
    var gateway = ObservablePropertyEx("")
    var dns = ObservablePropertyEx("")
    var writingWiFiConfig = ObservablePropertyEx(false)
    var enterPasswordPromptVisible = ObservableProperty(false) { false }

    fun toWiFiConfig(): WiFiConfig
    {
        // With no current config, a new empty WiFiConfig comes back and none of the fields below
        // are copied into it.
        val config = wiFiConfigManager.currentConfig ?: return WiFiConfig()

        config.ssid?.value = ssid.value
        config.dhcp?.value = if (dhcp.value)
        {
            eWiFiDhcp.On
        }
        else
        {
            eWiFiDhcp.Off
        }
        // All four addresses are parsed even when DHCP is on; doValidate only checks them when
        // DHCP is off.
        config.ipConfig?.address = IpAddress.parse(address.value)
        config.ipConfig?.gateway = IpAddress.parse(gateway.value)
        config.ipConfig?.networkMask = IpAddress.parse(networkMask.value)
        config.ipConfig?.dns = IpAddress.parse(dns.value)
        config.password = wiFiPassword.value
        config.gatewaySerial = gatewaySerial.value

        // Only a hidden network adds its SSID to the SSID options, appends the chosen auth mode to
        // authList and sets the WEP auth mode.
        if (isHiddenNetwork.value)
        {
            val ssidOption = config.ssid
            if (ssidOption != null && ssidOption.isHexEncoded)
            {
                // Hex-encoded SSIDs are sent as the hex form of their UTF-8 bytes
                val bytes = ssid.value?.toByteArray()
                val hexStr = bytes.toHexString(false)
                config.ssid?.addOption(hexStr)
                config.ssid?.value = hexStr
            }
            else
            {
                // A null SSID is added as an empty option.
                config.ssid?.addOption(ssid.value ?: "")
            }

            config.authList?.add(auth.value)
            config.wepAuth?.value = wepAuth.value
        }

        return config
    }

    override fun doValidate()
    {
        // Validation works on the built config, so the IP checks below see the parsed addresses
        // rather than the raw text. Building it also writes the current values into the manager's
        // config.
        val wiFiConfig = toWiFiConfig()

        if (isHiddenNetwork.value)
        {
            if (ssid.value.isNullOrBlank())
            {
                ssid.errorText.value = textProvider.wiFiNetworkNameIsMandatory
            }
            else if (ssid.value != null && ssid.value!!.toByteArray().size > 32)
            {
                // The length counts UTF-8 bytes, not Kotlin chars, so 20 copies of "é" fail at 40 bytes
                // even though they are only 20 chars.
                ssid.errorText.value = textProvider.wiFiNetworkNameIsTooLong
            }
        }

        // A non-blank password with any non-ASCII character, such as "pässwort", gets the
        // invalid-password error and skips the per-mode checks below. Blank passwords skip this
        // test and fall through to those checks.
        if (!wiFiPassword.value.isNullOrBlank() && StringEx.run { wiFiPassword.value.isAscii() } == false)
        {
            wiFiPassword.errorText.value = textProvider.wiFiPasswordIsInvalid
        }
        else
        {
            // Any mode not listed here, such as Open, needs no password.
            when (auth.value)
            {
                eWiFiAuth.Wep ->
                {
                    if (wiFiPassword.value.isNullOrBlank())
                    {
                        wiFiPassword.errorText.value = textProvider.wiFiPasswordIsMandatory
                    }
                    else if (!WiFiConfig.isWepPasswordValid(wiFiPassword.value))
                    {
                        wiFiPassword.errorText.value = textProvider.wiFiPasswordIsInvalid
                    }
                }

                eWiFiAuth.Wpa,
                eWiFiAuth.Wpa2,
                eWiFiAuth.MixedWpaWpa2 ->
                {
                    if (wiFiPassword.value.isNullOrBlank())
                    {
                        wiFiPassword.errorText.value = textProvider.wiFiPasswordIsMandatory
                    }
                    else if (!WiFiConfig.isWpaPasswordValid(wiFiPassword.value))
                    {
                        // A WPA-family password that is present but fails isWpaPasswordValid gets
                        // the minimum-length message, not the generic invalid one.
                        wiFiPassword.errorText.value = textProvider.wiFiPasswordMustBeAtLeastEightCharacters
                    }
                }

                else -> {}
            }
        }

        // The DHCP state is read from the built config, not from the dhcp property. If that config
        // has no dhcp option, the comparison is false and none of the addresses are checked.
        if (wiFiConfig.dhcp?.value == eWiFiDhcp.Off)
        {
            // The comparison with false skips the check when ipConfig or the address is null. A
            // blank attempted value gives the mandatory message, and any other text that fails to
            // parse gives the invalid message. The same pattern repeats for the mask, gateway and
            // DNS below.
            if (wiFiConfig.ipConfig?.address?.isValid() == false)
            {
                if (wiFiConfig.ipConfig?.address?.attemptedValue.isNullOrBlank())
                {
                    address.errorText.value = textProvider.ipAddressIsMandatory
                }
                else
                {
                    address.errorText.value = textProvider.ipAddressIsInvalid
                }
            }
            if (wiFiConfig.ipConfig?.networkMask?.isValid() == false)
            {
                if (wiFiConfig.ipConfig?.networkMask?.attemptedValue.isNullOrBlank())
                {
                    networkMask.errorText.value = textProvider.networkMaskIsMandatory
                }
                else
                {
                    networkMask.errorText.value = textProvider.networkMaskIsInvalid
                }
            }
            if (wiFiConfig.ipConfig?.gateway?.isValid() == false)
            {
                if (wiFiConfig.ipConfig?.gateway?.attemptedValue.isNullOrBlank())
                {
                    gateway.errorText.value = textProvider.gatewayIsMandatory
                }
                else
                {
                    gateway.errorText.value = textProvider.gatewayIsInvalid
                }
            }
            if (wiFiConfig.ipConfig?.dns?.isValid() == false)
            {
                if (wiFiConfig.ipConfig?.dns?.attemptedValue.isNullOrBlank())
                {
                    dns.errorText.value = textProvider.dnsIsMandatory
                }
                else
                {
                    dns.errorText.value = textProvider.dnsIsInvalid
                }
            }
        }
    }

    // This is lateinit, so it must be assigned before it is read; reading it first throws
    // UninitializedPropertyAccessException.
    lateinit var abort: IMvvmCommand
}
