/*
 * Stores typed values in a WizardContext through its indexed get and set operators, with each
 * value kept under its own private string key. Each getter converts the stored object back to its
 * expected type. When the key is absent it substitutes a default: an empty string, -1, false, an
 * empty list, null, a lambda returning false, or a loader yielding null. Some slots hold functions
 * rather than values, so permission checks, geolocation state and plant loading are evaluated only
 * when the caller invokes what the getter returns. The trailing block repeats the accessors as
 * plain functions that take the context as an argument.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.wizard.WizardContext

/**
 *  Typed accessors for values stored in a wizard context.
 */
object WizardContextHelper
{
    // Common values
    private const val kUserName = "userName"
    // Every key must stay distinct. If two accessors shared a key, each would overwrite the
    // other's value, and a getter's cast could then meet an object of the wrong type.
    private const val kCountryCode = "countryCode"
    private const val kUserDisplayName = "userDisplayName"
    private const val kWiFiConfigReadUrl = "wiFiConfigReadUrl"
    private const val kWiFiConfigWriteUrl = "wiFiConfigWriteUrl"
    private const val kRemoteGwThermoExternalAccessoryIdentifier = "remoteGwThermoExternalAccessoryIdentifier"
    private const val kRemoteGwThermoAccessPointSsid = "remoteGwThermoAccessPointSsid"
    private const val kMobileOperatingSystem = "mobileOperatingSystem"
    private const val kAndroidApiLevel = "androidApiLevel"
    // These are compared against androidApiLevel(). Its unset default of -1 therefore counts as
    // below both versions.
    private const val kAndroidMarshmallow = 23 // Build.VERSION_CODES.M
    private const val kAndroidPie = 28 // Build.VERSION_CODES.P
    private const val kIsGeolocationActive = "isGeolocationActive"
    private const val kMyPlants = "myPlants"
    private const val kWiFiScanPermissionsGranted = "wiFiScanPermissionsGranted"

    private const val kIsGoogleApiPresent = "isGoogleApiPresent"
    private const val kAppId = "appId"
    private const val kMySerials = "mySerials"
    private const val kDontSupportHomekit = "dontSupportHomekit"
    private const val kHomekitOnly = "homekitOnly"
    // Map settings
    private const val kMapCountryBounds = "mapCountryBounds"
    private const val kMapCountryMarker = "mapCountryMarker"
    // Location services
    private const val kAccessFineLocationPermissionsGranted = "accessFineLocationPermissionsGranted"

    // Common methods
    fun WizardContext.authenticated(): Boolean
    {
        // A user name made only of whitespace counts as not authenticated. So does a stored null,
        // because userName() turns it into an empty string.
        return !this.userName().isBlank()
    }

    // toString() is applied to whatever object is stored. A null written by the setter below reads
    // back as "".
    fun WizardContext.userName(): String = this[kUserName]?.toString() ?: ""

    // Passing null stores null rather than removing the need for a default, so the getter still
    // returns "".
    fun WizardContext.userName(value: String?)
    {
        this[kUserName] = value
    }

    fun WizardContext.countryCode(): String = this[kCountryCode]?.toString() ?: ""

    fun WizardContext.countryCode(value: String?)
    {
        this[kCountryCode] = value
    }

    // This gives the same result as the ?.toString() ?: "" form used by the other string getters.
    fun WizardContext.userDisplayName(): String = (this[kUserDisplayName] ?: "").toString()

    fun WizardContext.userDisplayName(value: String?)
    {
        this[kUserDisplayName] = value
    }

    fun WizardContext.wiFiConfigReadUrl(): String = this[kWiFiConfigReadUrl]?.toString() ?: ""

    fun WizardContext.wiFiConfigReadUrl(value: String)
    {
        this[kWiFiConfigReadUrl] = value
    }

    fun WizardContext.wiFiConfigWriteUrl(): String = this[kWiFiConfigWriteUrl]?.toString() ?: ""

    fun WizardContext.wiFiConfigWriteUrl(value: String) {
        this[kWiFiConfigWriteUrl] = value
    }

    fun WizardContext.remoteGwThermoExternalAccessoryIdentifier(): String =
        this[kRemoteGwThermoExternalAccessoryIdentifier]?.toString() ?: ""

    fun WizardContext.remoteGwThermoExternalAccessoryIdentifier(value: String)
    {
        this[kRemoteGwThermoExternalAccessoryIdentifier] = value
    }

    fun WizardContext.remoteGwThermoAccessPointSsid(): String = this[kRemoteGwThermoAccessPointSsid]?.toString() ?: ""

    fun WizardContext.remoteGwThermoAccessPointSsid(value: String)
    {
        this[kRemoteGwThermoAccessPointSsid] = value
    }

    // The value is stored as the enum constant's name and parsed back with valueOf, which matches
    // names exactly and is case-sensitive. An absent key returns invalid silently. An unrecognised
    // name is logged and also returns invalid.
    fun WizardContext.mobileOperatingSystem(): eMobileOperatingSystemDto
    {
        val mobileOperatingSystem = this[kMobileOperatingSystem] ?: return eMobileOperatingSystemDto.invalid
        return try
        {
            eMobileOperatingSystemDto.valueOf(mobileOperatingSystem.toString())
        }
        catch (e: Exception)
        {
            LoggerUtils.error("WizardContextHelper", "Exception in mobileOperatingSystem: ${e.message}")
            eMobileOperatingSystemDto.invalid
        }
    }

    // Storing name rather than the constant itself is what lets the getter parse it with valueOf.
    fun WizardContext.mobileOperatingSystem(value: eMobileOperatingSystemDto)
    {
        this[kMobileOperatingSystem] = value.name
    }

    // Only the setter below writes this key. Anything other than an Int stored here would make the
    // cast throw, because nothing here catches that case.
    fun WizardContext.androidApiLevel(): Int = this[kAndroidApiLevel] as Int? ?: -1

    fun WizardContext.androidApiLevel(value: Int)
    {
        this[kAndroidApiLevel] = value
    }

    // For example, level 26 gives true here and false for isAndroidPieOrAbove. Level 28 gives true
    // for both, and an unset level of -1 gives false for both.
    fun WizardContext.isAndroidMarshmallowOrAbove(): Boolean
    {
        return this.androidApiLevel() >= kAndroidMarshmallow
    }

    fun WizardContext.isAndroidPieOrAbove(): Boolean
    {
        return this.androidApiLevel() >= kAndroidPie
    }

    // A function is stored instead of a Boolean, so each invocation reports the state at call time
    // rather than at the time of the set. Generic function types are erased, so the cast cannot
    // confirm the return type.
    @Suppress("UNCHECKED_CAST")
    fun WizardContext.isGeolocationActive(): () -> Boolean =
        this[kIsGeolocationActive] as (() -> Boolean)? ?: { false }

    // The lambda is held by the context and invoked later. Whatever it captures lives as long as
    // the context keeps it.
    fun WizardContext.isGeolocationActive(value: () -> Boolean)
    {
        this[kIsGeolocationActive] = value
    }

    // Default plant loader when none has been set: always yields null
    fun Null(): suspend (forced: Boolean) -> List<String>? = { null }

    // The loader is a suspend function, so callers must invoke it from a coroutine. The forced
    // flag is passed straight through. With no loader set, the result comes from Null() and every
    // call yields null.
    @Suppress("UNCHECKED_CAST")
    fun WizardContext.myPlants(): suspend (forced: Boolean) -> List<String>? =
        this[kMyPlants] as (suspend (Boolean) -> List<String>?)? ?: Null()

    fun WizardContext.myPlants(func: suspend (forced: Boolean) -> List<String>?)
    {
        this[kMyPlants] = func
    }

    // This follows the same deferred pattern as isGeolocationActive: nothing set means the
    // returned lambda answers false.
    @Suppress("UNCHECKED_CAST")
    fun WizardContext.wiFiScanPermissionsGranted(): () -> Boolean =
        this[kWiFiScanPermissionsGranted] as (() -> Boolean)? ?: { false }

    fun WizardContext.wiFiScanPermissionsGranted(value: () -> Boolean)
    {
        this[kWiFiScanPermissionsGranted] = value
    }

    // A non-Boolean value stored under this key would make the cast throw. An absent key reads as
    // false.
    fun WizardContext.isGoogleApiPresent(): Boolean = this[kIsGoogleApiPresent] as Boolean? ?: false

    fun WizardContext.isGoogleApiPresent(value: Boolean)
    {
        this[kIsGoogleApiPresent] = value
    }

    // An unset or unparseable operating system maps to invalid, so this returns false in both
    // cases.
    fun WizardContext.isAndroid(): Boolean
    {
        return this.mobileOperatingSystem() == eMobileOperatingSystemDto.Android
    }

    fun WizardContext.appId(): String = (this[kAppId] ?: "").toString()

    fun WizardContext.appId(value: String)
    {
        this[kAppId] = value
    }

    // The safe cast as? turns a missing value or any non-List value into an empty list. The
    // element type cannot be checked because of erasure.
    fun WizardContext.mySerials(): List<String>
    {
        @Suppress("UNCHECKED_CAST")
        return this[kMySerials] as? List<String> ?: listOf()
    }

    // Storing null is allowed and reads back through the getter as an empty list.
    fun WizardContext.mySerials(value: List<String>?)
    {
        this[kMySerials] = value
    }

    // dontSupportHomeKit and homeKitOnly are independent keys. Nothing here prevents both from
    // being true at once.
    fun WizardContext.dontSupportHomeKit(): Boolean = this[kDontSupportHomekit] as Boolean? ?: false

    fun WizardContext.dontSupportHomeKit(value: Boolean)
    {
        this[kDontSupportHomekit] = value
    }

    fun WizardContext.homeKitOnly(): Boolean = this[kHomekitOnly] as Boolean? ?: false

    fun WizardContext.homeKitOnly(value: Boolean)
    {
        this[kHomekitOnly] = value
    }

    // Unlike most getters this one has no default, so callers must handle null when bounds were
    // never set.
    fun WizardContext.mapCountryBounds(): MapCameraBounds? = this[kMapCountryBounds] as MapCameraBounds?

    fun WizardContext.mapCountryBounds(value: MapCameraBounds)
    {
        this[kMapCountryBounds] = value
    }

    // This also returns null when unset. A value of another type would make the cast throw.
    fun WizardContext.mapCountryMarker(): MapCircle? = this[kMapCountryMarker] as MapCircle?

    fun WizardContext.mapCountryMarker(value: MapCircle)
    {
        this[kMapCountryMarker] = value
    }

    // This follows the same deferred pattern as the other permission slot: an unset check reports
    // false.
    @Suppress("UNCHECKED_CAST")
    fun WizardContext.accessFineLocationPermissionsGranted(): () -> Boolean =
        this[kAccessFineLocationPermissionsGranted] as (() -> Boolean)? ?: { false }

    fun WizardContext.accessFineLocationPermissionsGranted(value: () -> Boolean)
    {
        this[kAccessFineLocationPermissionsGranted] = value
    }

    // The same accessors called with the context as first argument
    @JvmName("accessFineLocationPermissionsGrantedOf") fun accessFineLocationPermissionsGranted(context: WizardContext) = context.accessFineLocationPermissionsGranted()
    // The extension getters compile on the JVM to a method with this same WizardContext parameter.
    // Each @JvmName gives the plain form a distinct JVM name so the two declarations do not clash.
    @JvmName("appIdOf") fun appId(context: WizardContext) = context.appId()
    @JvmName("authenticatedOf") fun authenticated(context: WizardContext) = context.authenticated()
    @JvmName("countryCodeOf") fun countryCode(context: WizardContext) = context.countryCode()
    @JvmName("dontSupportHomeKitOf") fun dontSupportHomeKit(context: WizardContext) = context.dontSupportHomeKit()
    @JvmName("homeKitOnlyOf") fun homeKitOnly(context: WizardContext) = context.homeKitOnly()
    @JvmName("isAndroidOf") fun isAndroid(context: WizardContext) = context.isAndroid()
    @JvmName("isAndroidMarshmallowOrAboveOf") fun isAndroidMarshmallowOrAbove(context: WizardContext) = context.isAndroidMarshmallowOrAbove()
    @JvmName("isAndroidPieOrAboveOf") fun isAndroidPieOrAbove(context: WizardContext) = context.isAndroidPieOrAbove()
    @JvmName("isGeolocationActiveOf") fun isGeolocationActive(context: WizardContext) = context.isGeolocationActive()
    @JvmName("isGoogleApiPresentOf") fun isGoogleApiPresent(context: WizardContext) = context.isGoogleApiPresent()
    @JvmName("mapCountryBoundsOf") fun mapCountryBounds(context: WizardContext) = context.mapCountryBounds()
    @JvmName("mapCountryMarkerOf") fun mapCountryMarker(context: WizardContext) = context.mapCountryMarker()
    @JvmName("mobileOperatingSystemOf") fun mobileOperatingSystem(context: WizardContext) = context.mobileOperatingSystem()
    @JvmName("myPlantsOf") fun myPlants(context: WizardContext) = context.myPlants()
    @JvmName("mySerialsOf") fun mySerials(context: WizardContext) = context.mySerials()
    @JvmName("remoteGwThermoAccessPointSsidOf") fun remoteGwThermoAccessPointSsid(context: WizardContext) = context.remoteGwThermoAccessPointSsid()
    @JvmName("remoteGwThermoExternalAccessoryIdentifierOf") fun remoteGwThermoExternalAccessoryIdentifier(context: WizardContext) = context.remoteGwThermoExternalAccessoryIdentifier()
    @JvmName("userDisplayNameOf") fun userDisplayName(context: WizardContext) = context.userDisplayName()
    @JvmName("userNameOf") fun userName(context: WizardContext) = context.userName()
    @JvmName("wiFiConfigReadUrlOf") fun wiFiConfigReadUrl(context: WizardContext) = context.wiFiConfigReadUrl()
    @JvmName("wiFiConfigWriteUrlOf") fun wiFiConfigWriteUrl(context: WizardContext) = context.wiFiConfigWriteUrl()
    @JvmName("wiFiScanPermissionsGrantedOf") fun wiFiScanPermissionsGranted(context: WizardContext) = context.wiFiScanPermissionsGranted()
    // The setter forms reuse the getters' JvmName values. Their extra value parameter gives them a
    // different JVM signature, so the shared names still compile.
    @JvmName("accessFineLocationPermissionsGrantedOf") fun accessFineLocationPermissionsGranted(context: WizardContext, value: () -> Boolean) = context.accessFineLocationPermissionsGranted(value)
    // androidApiLevel appears only as a setter in this block. Reading it still goes through the
    // extension getter.
    @JvmName("androidApiLevelOf") fun androidApiLevel(context: WizardContext, value: Int) = context.androidApiLevel(value)
    @JvmName("appIdOf") fun appId(context: WizardContext, value: String) = context.appId(value)
    @JvmName("countryCodeOf") fun countryCode(context: WizardContext, value: String?) = context.countryCode(value)
    @JvmName("isGeolocationActiveOf") fun isGeolocationActive(context: WizardContext, value: () -> Boolean) = context.isGeolocationActive(value)
    @JvmName("isGoogleApiPresentOf") fun isGoogleApiPresent(context: WizardContext, value: Boolean) = context.isGoogleApiPresent(value)
    @JvmName("mapCountryBoundsOf") fun mapCountryBounds(context: WizardContext, value: MapCameraBounds) = context.mapCountryBounds(value)
    @JvmName("mapCountryMarkerOf") fun mapCountryMarker(context: WizardContext, value: MapCircle) = context.mapCountryMarker(value)
    @JvmName("mobileOperatingSystemOf") fun mobileOperatingSystem(context: WizardContext, value: eMobileOperatingSystemDto) = context.mobileOperatingSystem(value)
    // This keeps the suspend modifier of the loader type, so a loader passed from here must itself
    // be a suspend function.
    @JvmName("myPlantsOf") fun myPlants(context: WizardContext, value: suspend (forced: Boolean) -> List<String>?) = context.myPlants(value)
    @JvmName("mySerialsOf") fun mySerials(context: WizardContext, value: List<String>?) = context.mySerials(value)
    @JvmName("remoteGwThermoAccessPointSsidOf") fun remoteGwThermoAccessPointSsid(context: WizardContext, value: String) = context.remoteGwThermoAccessPointSsid(value)
    @JvmName("userDisplayNameOf") fun userDisplayName(context: WizardContext, value: String?) = context.userDisplayName(value)
    @JvmName("userNameOf") fun userName(context: WizardContext, value: String?) = context.userName(value)
    @JvmName("wiFiConfigReadUrlOf") fun wiFiConfigReadUrl(context: WizardContext, value: String) = context.wiFiConfigReadUrl(value)
    @JvmName("wiFiConfigWriteUrlOf") fun wiFiConfigWriteUrl(context: WizardContext, value: String) = context.wiFiConfigWriteUrl(value)
    // Each plain form delegates to its extension and adds no checks of its own. Defaults and casts
    // behave exactly as described above.
    @JvmName("wiFiScanPermissionsGrantedOf") fun wiFiScanPermissionsGranted(context: WizardContext, value: () -> Boolean) = context.wiFiScanPermissionsGranted(value)
}
