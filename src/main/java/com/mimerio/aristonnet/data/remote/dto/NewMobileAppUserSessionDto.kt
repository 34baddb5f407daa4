/*
 * Holds a new mobile app user session for kotlinx serialization, with JSON keys set by the
 * SerialName annotations. Each field has a default, so the empty constructor serves
 * deserialization, while the full constructor sets every field. The operating system is stored as
 * an Int and mapped to the enum on access.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NewMobileAppUserSessionDto {
    
    @SerialName("TimeZoneOffsetAsSeconds")
    var timeZoneOffsetAsSeconds: Int = 0
    
    @SerialName("UserId")
    var userId: String = ""
    
    @SerialName("UserCountry")
    var userCountry: String = ""
    
    // Serialized as the raw enum value; exposed through mobileOperatingSystem
    @SerialName("MobileOperatingSystem")
    private var mMobileOperatingSystem: Int = eMobileOperatingSystemDto.Android.value
    /**
     * Has no backing field, so only the Int is serialized; the getter throws
     * NoSuchElementException if the stored number matches no enum entry.
     */
    var mobileOperatingSystem: eMobileOperatingSystemDto
        get() = eMobileOperatingSystemDto.values().first { it.value == mMobileOperatingSystem }
        set(value) {
            mMobileOperatingSystem = value.value
        }
    
    @SerialName("AppId")
    var appId: String = ""
    
    @SerialName("AppVersion")
    var appVersion: String = ""
    
    @SerialName("MobileOperatingSystemVersion")
    var mobileOperatingSystemVersion: String = ""
    
    @SerialName("DeviceUuid")
    var deviceUuid: String = ""
    
    constructor() {}
    
    constructor(
        appId: String,
        appVersion: String,
        mobileOperatingSystem: eMobileOperatingSystemDto,
        mobileOperatingSystemVersion: String,
        userCountry: String,
        userId: String,
        timeZoneOffsetAsSeconds: Int,
        deviceUuid: String
    ) : this() {
        this.appId = appId
        this.appVersion = appVersion
        // Goes through the setter, storing the enum's Int value.
        this.mobileOperatingSystem = mobileOperatingSystem
        this.mobileOperatingSystemVersion = mobileOperatingSystemVersion
        this.userCountry = userCountry
        this.userId = userId
        this.timeZoneOffsetAsSeconds = timeZoneOffsetAsSeconds
        this.deviceUuid = deviceUuid
    }
}
