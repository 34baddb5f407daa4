/*
 * Holds device details: manufacturer, model and OS version come from the caller, while the device
 * id is read once from the Android secure ANDROID_ID setting at construction.
 */
package com.mimerio.aristonnet.core_portable.infrastracture

import android.content.Context
import android.provider.Settings

import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo

class AndroidMobileDeviceInfo(
    context:Context,
    override val manufacturer: String,
    override val model: String,
    override val operatingSystemVersion: String
): IMobileDeviceInfo {
    override val mobileDeviceId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
