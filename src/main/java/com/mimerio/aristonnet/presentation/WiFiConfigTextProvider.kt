/*
 * Supplies the user-facing messages and authentication labels for Wi-Fi and gateway setup by
 * reading Android string resources through the given context. Nothing is cached: every property
 * getter calls getString again, so the text follows the context's current configuration, such as
 * its locale. The last four labels are fixed literals instead of resources.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider

/**
 * The context is held for the whole lifetime of this object and is its only source of localized
 * text.
 */
class WiFiConfigTextProvider(private val context: Context) : IWiFiConfigTextProvider {

    /**
     * Getters rather than stored values keep resource lookups out of construction; each read costs
     * one getString call.
     */
    override val serverError: String
        get() = context.getString(R.string.msgServerError)

    override val accessPointNotFound:String
        get() = context.getString(R.string.msgAccessPointNotFound)

    override val cannotRetrieveWiFiConfigFromGateway: String
        get() = context.getString(R.string.msgCannotRetrieveWiFiConfigFromGateway)

    /**
     * Validation messages for the Wi-Fi and IP fields come in pairs of mandatory and invalid, with
     * one resource for each case.
     */
    override val wiFiNetworkNameIsMandatory: String
        get() = context.getString(R.string.msgWifiNetworkNameIsMandatory)

    override val wiFiNetworkNameIsTooLong: String
        get() = context.getString(R.string.msgWifiNetworkNameIsTooLong)

    override val wiFiPasswordIsInvalid: String
        get() = context.getString(R.string.msgInvalidWiFiPassword)

    override val wiFiPasswordIsMandatory: String
        get() = context.getString(R.string.msgWiFiPasswordIsMandatory)

    override val ipAddressIsMandatory: String
        get() = context.getString(R.string.msgAddressIsMandatory)

    override val ipAddressIsInvalid: String
        get() = context.getString(R.string.msgIpAddressIsInvalid)

    override val networkMaskIsMandatory: String
        get() = context.getString(R.string.msgNetworkMaskIsMandatory)

    override val networkMaskIsInvalid: String
        get() = context.getString(R.string.msgNetworkMaskIsInvalid)

    override val gatewayIsMandatory: String
        get() = context.getString(R.string.msgGatewayIsMandatory)

    override val gatewayIsInvalid: String
        get() = context.getString(R.string.msgGatewayIsInvalid)

    override val dnsIsMandatory: String
        get() = context.getString(R.string.msgDnsIsMandatory)

    override val dnsIsInvalid: String
        get() = context.getString(R.string.msgDnsIsInvalid)

    override val wiFiPasswordMustBeAtLeastEightCharacters: String
        get() = context.getString(R.string.msgWiFiPasswordMustBeAtLeastEightCharacters)

    override val gatewaySerialIsInvalid: String
        get() = context.getString(R.string.msgGatewaySerialIsInvalid)

    override val countryIsMandatory: String
        get() = context.getString(R.string.msgCountryIsMandatory)

    override val admin1IsMandatory: String
        get() = context.getString(R.string.msgAdmin1IsMandatory)

    override val admin2IsMandatory: String
        get() = context.getString(R.string.msgAdmin2IsMandatory)

    override val cityIsMandatory: String
        get() = context.getString(R.string.msgCityIsMandatory)

    override val addressIsMandatory: String
        get() = context.getString(R.string.msgAddressIsMandatory)

    /**
     * Registration success and failure read separate resources, so the caller reports the outcome
     * by choosing which property to show.
     */
    override val gatewayRegisteredSuccessfully: String
        get() = context.getString(R.string.msgGatewayRegisteredSuccessfully)

    override val gatewayRegistrationFailed: String
        get() = context.getString(R.string.msgGatewayRegistrationFailed)

    override val nicknameIsMandatory: String
        get() = context.getString(R.string.msgNicknameIsMandatory)

    /**
     * Connectivity and discovery failures each have their own message, read on demand like the
     * rest.
     */
    override val internetUnreachableError: String
        get() = context.getString(R.string.msgInternetUnreachable)

    override val multicastDnsServiceNotFound: String
        get() = context.getString(R.string.msgMulticastDnsServiceNotFound)

    override val wiFiExternalAccessoryNotFound: String
        get() = context.getString(R.string.msgWiFiExternalAccessoryNotFound)

    /**
     * The WEP authentication labels come from resources, so they are translated along with the
     * other messages.
     */
    override val openWepAuth: String
        get() = context.getString(R.string.wepAuthOpen)

    override val sharedKeyWepAuth: String
        get() = context.getString(R.string.wepAuthSharedKey)

    override val openAuth: String
        get() = context.getString(R.string.wepAuthOpen)

    override val wiFiExternalAccessoryNotConfigured: String
        get() = context.getString(R.string.msgWifiExternalAccessoryNotConfigured)

    /**
     * The property name and its resource key differ; the text comes from
     * msgDisconnectedFromAccessPoint.
     */
    override val disconnectedFromRemoteGwThermoAccessPoint: String
        get() = context.getString(R.string.msgDisconnectedFromAccessPoint)

    override val countryNotSupported: String
        get() = context.getString(R.string.msgCountryNotSupported)

    /**
     * Longitude and latitude errors are kept apart, each read from its own resource.
     */
    override val invalidLongitude: String
        get() = context.getString(R.string.msgInvalidLongitude)

    override val invalidLatitude: String
        get() = context.getString(R.string.msgInvalidLatitude)

    /**
     * These four labels are hard-coded, so they stay the same in every locale and cannot be
     * overridden by resource qualifiers.
     */
    override val mixedWpaWpa2Auth: String
        get() = "WPA/WPA2"

    /**
     * Values are returned exactly as written, mixed casing included; for example, wpa2Auth yields
     * Wpa2 while mixedWpaWpa2Auth yields WPA/WPA2.
     */
    override val wepAuth: String
        get() = "Wep"

    override val wpa2Auth: String
        get() =  "Wpa2"

    override val wpaAuth: String
        get() =  "Wpa"

}
