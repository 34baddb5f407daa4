/*
 * Declares read-only strings for a Wi-Fi and gateway setup flow. By name, they fall into three
 * groups: validation messages for missing or malformed form fields, outcomes of connection and
 * gateway registration, and labels for Wi-Fi authentication modes. The interface only exposes the
 * values. It checks nothing, and the implementation decides the text.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IWiFiConfigTextProvider {
    val accessPointNotFound: String
    val addressIsMandatory: String
    val admin1IsMandatory: String
    val admin2IsMandatory: String
    val cannotRetrieveWiFiConfigFromGateway: String
    val cityIsMandatory: String
    val countryIsMandatory: String
    val countryNotSupported: String
    val disconnectedFromRemoteGwThermoAccessPoint: String
    val dnsIsInvalid: String
    val dnsIsMandatory: String
    val gatewayIsInvalid: String
    val gatewayIsMandatory: String
    val gatewayRegisteredSuccessfully: String
    val gatewayRegistrationFailed: String
    val gatewaySerialIsInvalid: String
    val internetUnreachableError: String
    val invalidLatitude: String
    val invalidLongitude: String
    val ipAddressIsInvalid: String
    val ipAddressIsMandatory: String
    val mixedWpaWpa2Auth: String
    val multicastDnsServiceNotFound: String
    val networkMaskIsInvalid: String
    val networkMaskIsMandatory: String
    val nicknameIsMandatory: String
    val openAuth: String
    val openWepAuth: String
    val serverError: String
    val sharedKeyWepAuth: String
    val wepAuth: String
    val wiFiExternalAccessoryNotConfigured: String
    val wiFiExternalAccessoryNotFound: String
    val wiFiNetworkNameIsMandatory: String
    val wiFiNetworkNameIsTooLong: String
    val wiFiPasswordIsInvalid: String
    val wiFiPasswordIsMandatory: String
    val wiFiPasswordMustBeAtLeastEightCharacters: String
    val wpa2Auth: String
    val wpaAuth: String
}
