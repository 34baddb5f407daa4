/*
 * Gathers the app's fixed flags, temperature ranges, night check and web addresses behind
 * IAppSettings. Each unit-dependent range goes through metricOrUs, which returns the US range only
 * for UsCustomary. page builds nearly every link on top of serverUrl, so the server property and
 * the backend options move them all together. The Wi-Fi config links use gatewayUrl instead, and
 * appPrivacyLink and chinaLink stay on the production host. The constructor's appId reaches the
 * accessory identifier, the registration links and the status client id. Nothing is cached: every
 * getter and URL is computed again on each call, so a system property set later is picked up at
 * the next call.
 */
package com.mimerio.aristonnet.core_portable.configuration

import com.mimerio.aristonnet.core_portable.IAppOptions
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan

/**
 * Settings shared by every platform. The cloud API and the Wi-Fi gateway are reached at the
 * addresses below; the system properties "app.serverUrl" and "app.gatewayUrl" replace them (for
 * example with a stand-in on localhost). Web pages and the status and ThermoVault services are
 * built on the same server address.
 */
open class AppSettings(override val isChina: Boolean, private val appId: String) : IAppSettings {

    /**
     * The property names are public, so callers can set them with System.setProperty. serverUrl
     * and gatewayUrl read them on every call.
     */
    companion object {
        const val SERVER_URL_PROPERTY = "app.serverUrl"
        const val GATEWAY_URL_PROPERTY = "app.gatewayUrl"

        private const val PRODUCTION_HOST = "www.heating-portal.example"
        private const val TEST_HOST = "test.heating-portal.example"
        private const val DEV_HOST = "dev.heating-portal.example"
        private const val GATEWAY_URL = "http://192.168.1.1"

        // The night window of water heaters, in the plant's local time.
        private val NIGHT_BEGIN = TimeSpan(22, 0, 0)
        /**
         * NIGHT_BEGIN is later in the day than NIGHT_END, so the window wraps past midnight. That
         * is why isNight joins its two tests with "or", not "and".
         */
        private val NIGHT_END = TimeSpan(6, 0, 0)

        /**
         * Any system other than UsCustomary, not only metric, gets the metric range.
         */
        private fun metricOrUs(system: eMeasurementSystem, metric: Range<Double>, us: Range<Double>) =
            if (system == eMeasurementSystem.UsCustomary) us else metric
    }

    override val secureLogin: Boolean get() = true
    override val serviceName: String get() = "Heating Control"
    override val customMessagePushNotificationsEnabled: Boolean get() = true
    /**
     * Every eWheType value except None.
     */
    override val supportedWheTypes: Iterable<eWheType> get() = eWheType.values().filter { it != eWheType.None }
    override val pilotEnabled: Boolean get() = false
    override val brand: eBrand get() = eBrand.Ariston
    override val geofencingEnabled: Boolean get() = false
    override val consumptionsAsCurrencyEnabled: Boolean get() = false
    /**
     * Built from the constructor's appId: appId "x" gives "x.remotegwthermo".
     */
    override val remoteGwThermoWiFiExternalAccessoryIdentifier: String get() = "$appId.remotegwthermo"
    override val autoReconnectDelay: TimeSpan get() = TimeSpan.fromSeconds(5.0)
    override val idleDelay: TimeSpan get() = TimeSpan.fromMinutes(5.0)
    override val useDevelopmentApns: Boolean? get() = null

    /**
     * Night runs from 22:00 to 06:00 of the plant's local time (UTC plus its offset).
     */
    override fun isNight(plant: WhePlant): Boolean {
        // utcOffset is applied as minutes. An offset of 120 adds two hours to the current UTC time
        // before the time of day is taken.
        val timeOfDay = DateHelper.timeOfDay(DateHelper.add(DateHelper.utcNow, TimeSpan.fromMinutes(plant.utcOffset)))
        // Worked cases: 23:30 passes the first test and 05:59 passes the second, so both are
        // night. 06:00 and 21:59 fail both tests, so neither is night.
        return timeOfDay >= NIGHT_BEGIN || timeOfDay < NIGHT_END
    }

    /**
     * Each US value is the metric value in Fahrenheit, rounded: 20 °C is 68 °F, and 16 °C is 60.8
     * °F, given as 61.
     */
    override fun recommendedComfortTemp(measurementSystem: eMeasurementSystem): Double =
        if (measurementSystem == eMeasurementSystem.UsCustomary) 68.0 else 20.0
    override fun recommendedEconomyTemp(measurementSystem: eMeasurementSystem): Double =
        if (measurementSystem == eMeasurementSystem.UsCustomary) 61.0 else 16.0
    override fun recommendedWaterTemp(measurementSystem: eMeasurementSystem): Double =
        if (measurementSystem == eMeasurementSystem.UsCustomary) 118.0 else 48.0

    /**
     * humidityRange, covRange and outsideTempRange are the same for every measurement system.
     */
    override val humidityRange: Range<Double> get() = Range(30.0, 70.0)
    /**
     * Each US range is its metric range converted to Fahrenheit. For example, 5 to 35 °C gives 41
     * to 95 °F, and 60 to 75 °C gives 140 to 167 °F.
     */
    override fun chTempRange(measurementSystem: eMeasurementSystem) = metricOrUs(measurementSystem, Range(5.0, 35.0), Range(41.0, 95.0))
    override fun dhwTempRange(measurementSystem: eMeasurementSystem) = metricOrUs(measurementSystem, Range(35.0, 65.0), Range(95.0, 149.0))
    override fun slpMinTempRange(measurementSystem: eMeasurementSystem) = metricOrUs(measurementSystem, Range(40.0, 65.0), Range(104.0, 149.0))
    override fun slpMaxTempRange(measurementSystem: eMeasurementSystem) = metricOrUs(measurementSystem, Range(40.0, 65.0), Range(104.0, 149.0))
    override fun slpDhwTempRange(measurementSystem: eMeasurementSystem) = metricOrUs(measurementSystem, Range(40.0, 65.0), Range(104.0, 149.0))
    override val covRange: Range<Double> get() = Range(0.0, 100.0)
    // Wide enough for outside temperatures in either unit.
    override val outsideTempRange: Range<Double> get() = Range(-50.0, 150.0)
    override fun antilegionellaTempRange(measurementSystem: eMeasurementSystem) = metricOrUs(measurementSystem, Range(60.0, 75.0), Range(140.0, 167.0))
    // Days between two antilegionella cycles.
    override fun antilegionellaFreqRange(): Range<Double> = Range(1.0, 30.0)

    /**
     * BSB plants allow 3 active slices per program; all others allow 6.
     */
    override fun maxActiveTimeProgSlices(isBsb: Boolean): Int = if (isBsb) 3 else 6

    override val showVmcSeries: Boolean get() = true

    override fun bufferCoolingTempRange(measurementSystem: eMeasurementSystem) = metricOrUs(measurementSystem, Range(5.0, 25.0), Range(41.0, 77.0))
    override fun bufferHeatingTempRange(measurementSystem: eMeasurementSystem) = metricOrUs(measurementSystem, Range(20.0, 80.0), Range(68.0, 176.0))

    /**
     * The test and dev options pick their back end; without SSL the scheme is http.
     */
    override fun serverUrl(appOptions: IAppOptions): String {
        // A non-blank property wins over every option, including the SSL choice. Trailing slashes
        // are stripped so that page does not produce a double slash.
        System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.let { return it.trimEnd('/') }
        // The dev option is checked first, so when both dev and test are set, the dev host is
        // used.
        val host = when {
            appOptions.useDevBackend -> DEV_HOST
            appOptions.useTestBackend -> TEST_HOST
            else -> PRODUCTION_HOST
        }
        // The scheme is chosen apart from the host, so any of the three hosts can be reached over
        // http.
        val scheme = if (appOptions.notCommunicateWithBackendOverSsl) "http" else "https"
        return "$scheme://$host"
    }

    /**
     * Uses the same override rule as serverUrl. The gateway address does not depend on appOptions
     * or the backend choice.
     */
    private fun gatewayUrl(): String =
        System.getProperty(GATEWAY_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: GATEWAY_URL

    /**
     * Joins with one slash. Each path carries its own query string, and values are inserted as
     * given.
     */
    private fun page(appOptions: IAppOptions, path: String) = "${serverUrl(appOptions)}/$path"

    override fun contactAssistanceUrl(appOptions: IAppOptions, gatewayId: String) = page(appOptions, "support/assistance?gatewayId=$gatewayId")
    override fun faqLink(appOptions: IAppOptions) = page(appOptions, "support/faq")
    override fun supportLink(appOptions: IAppOptions) = page(appOptions, "support")
    override fun servicePortal(appOptions: IAppOptions, currentGatewayId: String) = page(appOptions, "plants/$currentGatewayId")
    /**
     * isV3 only switches the path under the same server.
     */
    override fun thermoVaultUrl(appOptions: IAppOptions, isV3: Boolean) = page(appOptions, if (isV3) "thermovault/v3" else "thermovault")

    /**
     * Always on the production host over https, whatever the options or the server property say.
     */
    override val appPrivacyLink: String get() = "https://$PRODUCTION_HOST/privacy"
    override fun myTermsAndConditionsUrl(appOptions: IAppOptions) = page(appOptions, "account/terms")
    override fun myPrivacyNoticeUrl(appOptions: IAppOptions) = page(appOptions, "account/privacy")
    override fun passwordRecoveryUrl(appOptions: IAppOptions) = page(appOptions, "account/password-recovery")
    override fun wifiNetworkNotFoundUrl(appOptions: IAppOptions) = page(appOptions, "support/wifi-network-not-found")
    /**
     * The write and read links are the same gateway URL. Neither one uses appOptions.
     */
    override fun wifiConfigWriteUrl(appOptions: IAppOptions) = "${gatewayUrl()}/wificonfig.xml"
    override fun wifiConfigReadUrl(appOptions: IAppOptions) = "${gatewayUrl()}/wificonfig.xml"

    override fun userRegistrationUrl(appOptions: IAppOptions) = page(appOptions, "account/register?appId=$appId")

    override val chinaLink: String get() = "https://$PRODUCTION_HOST/cn"

    override fun termsAndConditionsUrl(appOptions: IAppOptions, countryCode: String) = page(appOptions, "terms?country=$countryCode")
    override fun privacyPolicyUrl(appOptions: IAppOptions, countryCode: String) = page(appOptions, "privacy?country=$countryCode")

    override fun newProductRegistrationUrl(options: IAppOptions) = page(options, "products/register")
    /**
     * The country, app id and auth token are passed as query parameters. The privacy variant below
     * is built the same way.
     */
    override fun r2D2TermsAndConditionsUrl(appOptions: IAppOptions, countryCode: String, authToken: String, appId: String) =
        page(appOptions, "demand-response/terms?country=$countryCode&appId=$appId&token=$authToken")
    override fun r2D2PrivacyPolicyUrl(appOptions: IAppOptions, countryCode: String, authToken: String, appId: String) =
        page(appOptions, "demand-response/privacy?country=$countryCode&appId=$appId&token=$authToken")

    override fun gwRegistrationUrl(appOptions: IAppOptions, appId: String, gatewaySerial: String) =
        page(appOptions, "gateways/register?appId=$appId&serial=$gatewaySerial")
    override fun gwRegistrationFailedUrl(appOptions: IAppOptions, failure: Int) = page(appOptions, "gateways/register/failed?reason=$failure")

    override fun managePlantUrl(appOptions: IAppOptions, gatewayId: String) = page(appOptions, "plants/$gatewayId/manage")
    /**
     * Only a true flag adds the acceptGdpr query.
     */
    override fun manageAccountUrl(appOptions: IAppOptions, acceptGdprTermsAndConds: Boolean) =
        page(appOptions, if (acceptGdprTermsAndConds) "account?acceptGdpr=true" else "account")

    override fun getPrivacyPolicyUrl(options: IAppOptions) = page(options, "privacy")

    override fun webAppLoginUrl(options: IAppOptions) = page(options, "login")

    override fun grantedThirdPartyAppListUrl(appOptions: IAppOptions) = page(appOptions, "account/third-party-apps")

    /**
     * The planned maintenance status and its OAuth2 token are served beside the API.
     */
    override fun getAPIStatus(appOptions: IAppOptions): APIStatus = APIStatus().apply {
        // The status and token URLs follow serverUrl, so the server property and the backend
        // options move them too. The client id is the constructor's appId, used with the
        // client_credentials grant.
        statusUrl = page(appOptions, "status")
        tokenUrl = page(appOptions, "oauth2/token")
        scope = "status"
        grantType = "client_credentials"
        clientId = appId
        clientSecret = ""
    }

    /**
     * optOut chooses the path segment. The country, gateway and token go into the query either
     * way.
     */
    override fun optSmartPlugUrl(appOptions: IAppOptions, countryCode: String, gatewayId: String, authToken: String, optOut: Boolean) =
        page(appOptions, "smart-plug/${if (optOut) "opt-out" else "opt-in"}?country=$countryCode&gatewayId=$gatewayId&token=$authToken")
}
