/*
 * Declares the app-wide settings contract: feature switches, brand and timing values, temperature
 * and other numeric ranges, and builders of web and service URLs. Most unit-dependent values are
 * methods that take an eMeasurementSystem. The URL builders take IAppOptions plus any per-call
 * identifiers, such as a gateway id, country code or auth token.
 */
package com.mimerio.aristonnet.core_portable.configuration.interfaces

import com.mimerio.aristonnet.core_portable.IAppOptions
import com.mimerio.aristonnet.core_portable.configuration.APIStatus
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan

interface IAppSettings
{
    val secureLogin : Boolean

    val serviceName: String

    val customMessagePushNotificationsEnabled : Boolean
    val supportedWheTypes: Iterable<eWheType>
    val pilotEnabled : Boolean

    val brand: eBrand

    val geofencingEnabled : Boolean
    val consumptionsAsCurrencyEnabled : Boolean

    val remoteGwThermoWiFiExternalAccessoryIdentifier : String
    val autoReconnectDelay : TimeSpan
    val idleDelay : TimeSpan
    // This is nullable, so callers must handle a missing value as well as true and false.
    val useDevelopmentApns : Boolean?

    fun isNight(plant: WhePlant) : Boolean

    // Each recommendation is requested with a measurement system, so callers must pass the one in
    // use.
    fun recommendedComfortTemp(measurementSystem: eMeasurementSystem): Double
    fun recommendedEconomyTemp(measurementSystem: eMeasurementSystem): Double
    fun recommendedWaterTemp(measurementSystem: eMeasurementSystem): Double

    // humidityRange, covRange and outsideTempRange are properties with no measurement-system
    // argument, unlike the temperature range methods around them.
    val humidityRange : Range<Double>
    fun chTempRange(measurementSystem: eMeasurementSystem) : Range<Double>
    fun dhwTempRange(measurementSystem: eMeasurementSystem) : Range<Double>
    fun slpMinTempRange(measurementSystem: eMeasurementSystem) : Range<Double>
    fun slpMaxTempRange(measurementSystem: eMeasurementSystem) : Range<Double>
    fun slpDhwTempRange(measurementSystem: eMeasurementSystem) : Range<Double>
    val covRange : Range<Double>
    val outsideTempRange : Range<Double>
    fun antilegionellaTempRange(measurementSystem: eMeasurementSystem) : Range<Double>
    // This takes no measurement system, unlike the temperature range methods.
    fun antilegionellaFreqRange() : Range<Double>

    // The limit depends on the isBsb flag that the caller passes.
    fun maxActiveTimeProgSlices(isBsb: Boolean): Int

    val showVmcSeries: Boolean

    fun bufferCoolingTempRange(measurementSystem: eMeasurementSystem) : Range<Double>
    fun bufferHeatingTempRange(measurementSystem: eMeasurementSystem) : Range<Double>

    fun contactAssistanceUrl(appOptions: IAppOptions, gatewayId: String): String
    fun faqLink(appOptions: IAppOptions): String
    fun supportLink(appOptions: IAppOptions): String
    fun serverUrl(appOptions: IAppOptions): String
    fun servicePortal(appOptions: IAppOptions, currentGatewayId: String): String
    // Default arguments in an interface apply to calls made through IAppSettings, and Kotlin
    // forbids overriding implementations from redeclaring them, so isV3 is false unless a caller
    // passes it.
    fun thermoVaultUrl(appOptions: IAppOptions, isV3: Boolean = false): String

    val appPrivacyLink: String
    fun myTermsAndConditionsUrl(appOptions: IAppOptions): String
    fun myPrivacyNoticeUrl(appOptions: IAppOptions): String
    fun passwordRecoveryUrl(appOptions: IAppOptions): String
    fun wifiNetworkNotFoundUrl(appOptions: IAppOptions) : String
    fun wifiConfigWriteUrl(appOptions: IAppOptions) : String
    fun wifiConfigReadUrl(appOptions: IAppOptions) : String

    fun userRegistrationUrl(appOptions: IAppOptions) : String

    val isChina: Boolean
    val chinaLink: String

    fun termsAndConditionsUrl(appOptions: IAppOptions, countryCode: String) : String
    fun privacyPolicyUrl(appOptions: IAppOptions, countryCode: String) : String

    fun newProductRegistrationUrl(options: IAppOptions) : String
    fun r2D2TermsAndConditionsUrl(appOptions: IAppOptions, countryCode: String, authToken: String, appId: String) : String
    fun r2D2PrivacyPolicyUrl(appOptions: IAppOptions, countryCode: String, authToken: String, appId: String) : String

    fun gwRegistrationUrl(appOptions: IAppOptions, appId: String, gatewaySerial: String) : String
    fun gwRegistrationFailedUrl(appOptions: IAppOptions, failure: Int) : String

    fun managePlantUrl(appOptions: IAppOptions, gatewayId: String) : String
    // acceptGdprTermsAndConds defaults to false for callers that omit it.
    fun manageAccountUrl(appOptions: IAppOptions, acceptGdprTermsAndConds: Boolean = false) : String

    fun getPrivacyPolicyUrl(options: IAppOptions) : String

    // Suppresses the IDE inspection that flags a parameter which always receives the same value;
    // it changes no behaviour.
    @Suppress("SameParameterValue")
    fun webAppLoginUrl(options: IAppOptions) : String

    fun grantedThirdPartyAppListUrl(appOptions: IAppOptions) : String

    fun getAPIStatus(appOptions: IAppOptions): APIStatus

    // optOut defaults to false when omitted, while the other four arguments are required.
    fun optSmartPlugUrl(appOptions: IAppOptions, countryCode: String, gatewayId: String, authToken: String, optOut: Boolean = false) : String
}
