/*
 * Creates Android device information from build values captured at construction, together with the
 * context taken from the Koin scope. Because it implements the scope-and-parameters function type,
 * it can be invoked like the lambda factories.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.core_portable.infrastracture.AndroidMobileDeviceInfo
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MobileDeviceInfoFactory(
    private val manufacturer: String,
    private val model: String,
    private val sdkVersion: Int
) : (Scope, ParametersHolder) -> IMobileDeviceInfo {
    /**
     * Parameters are unused. The SDK level is passed on as its decimal string, so 34 becomes "34".
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): IMobileDeviceInfo = AndroidMobileDeviceInfo(
        scope.androidContext(),
        manufacturer,
        model,
        sdkVersion.toString()
    )
}
