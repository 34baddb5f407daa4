/*
 * Holds one mobile device event for serialization under the name "MobileDevEvent". The event kind
 * and operating system are serialized as plain integers in private fields and read or written
 * through enum-typed properties.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MobileDevEvent")
class MobileDeviceEventDto {

    @SerialName("uniqueId")
    var mobileDeviceId: String = ""

    /**
     * Only this integer goes into the serialized form, because eEvent has no backing field.
     */
    @SerialName("event")
    private var event: Int = 0
    /**
     * Reading returns the first enum constant whose value equals the stored number; if none
     * matches, first throws NoSuchElementException.
     */
    var eEvent: eMobileDeviceEventDto
        get() = eMobileDeviceEventDto.values().first {
            (it as EnumWithValue).value == event
        }
        set(eEvent) {
            event = eEvent.value
        }

    @SerialName("args")
    var eventArgs = ""

    @SerialName("appId")
    var appId: String = ""

    @SerialName("appVersion")
    var appVersion: String = ""

    @SerialName("os")
    private var mobileOperatingSystem = 0
    /**
     * Reading matches the stored number against each constant's value, in the same way as eEvent.
     */
    var eMobileOpratingSystem: eMobileOperatingSystemDto
        get() = eMobileOperatingSystemDto.values().first {
            (it as EnumWithValue).value == mobileOperatingSystem
        }
        set(value) {
            mobileOperatingSystem = value.ordinal
        }

    @SerialName("deviceInfo")
    var mobileDeviceInfo: MobileDeviceInfoDto = MobileDeviceInfoDto()

    @SerialName("userName")
    var userName: String = ""

    constructor()

    /**
     * Leaves event and mobileOperatingSystem at 0, so callers set eEvent and eMobileOpratingSystem
     * afterwards.
     */
    constructor(eventArgs: String, appId: String, appVersion: String, mobileDeviceId: String, mobileDeviceInfo: MobileDeviceInfoDto, userName: String) : this() {
        this.eventArgs = eventArgs
        this.appId = appId
        this.appVersion = appVersion
        this.mobileDeviceId = mobileDeviceId
        this.mobileDeviceInfo = mobileDeviceInfo
        this.userName = userName
    }
}
