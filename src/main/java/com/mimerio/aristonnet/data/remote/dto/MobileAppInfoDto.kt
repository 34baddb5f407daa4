/*
 * Serializable app description whose operating system is stored as an integer and exposed through
 * an enum property that maps it both ways.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MobileAppInfoDto() {
    @SerialName("os")
    private var mOperatingSystem: Int = eMobileOperatingSystemDto.Android.value

     /**
      * Has no backing field, so it is not serialized; the getter throws if no enum entry matches
      * the stored integer.
      */
     var operatingSystem : eMobileOperatingSystemDto
        get() = eMobileOperatingSystemDto.values().first(){ it.value == mOperatingSystem }
        set(value){ mOperatingSystem = value.value }


    @SerialName("appVer")
    var appVersion = ""

    var appId = ""


    constructor(operatingSystemDto: eMobileOperatingSystemDto, appId: String, appVersion: String) : this() {
        this.operatingSystem = operatingSystemDto
        this.appId = appId
        this.appVersion = appVersion
    }

}
