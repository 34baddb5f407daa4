/*
 * Registers device information as a Koin singleton, using a factory built from the running
 * device's build values.
 */
package com.mimerio.aristonnet.di

import android.os.Build
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import org.koin.core.module.Module
import org.koin.dsl.module

fun getMobileDeviceInfoByPlatform(): Module = module {
    // Device values are read once, when the module is built.
    val mobileDeviceInfoFactory = MobileDeviceInfoFactory(
        Build.MANUFACTURER,
        Build.MODEL,
        Build.VERSION.SDK_INT
    )
    // Koin creates the instance on first lookup and reuses it for later lookups.
    single<IMobileDeviceInfo> {
        mobileDeviceInfoFactory.invoke(this, it)
    }
}
