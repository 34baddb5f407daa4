/*
 * Supplies the app's identity: the version name is read from the package manager once at
 * construction, and the application id is chosen from the brand taken from the injected settings.
 */
package com.mimerio.aristonnet.core_portable.infrastracture

import android.content.Context

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.eBrand

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AndroidAppInfo (
    context:Context
): IAppInfo, KoinComponent {

    override var appVersion: String
    override val appId: String
        get()     = when(brand) {
            eBrand.Ariston      -> "com.mimerio.aristonnet"
            eBrand.Chaffoteaux  -> "com.mimerio.chaffolink"
            eBrand.Elco         -> "com.mimerio.remoconnet"
            eBrand.Atag         -> "com.mimerio.atagzone";
            eBrand.Nti          -> "com.mimerio.nti"
            eBrand.Htp          -> "com.mimerio.htpnet"
            eBrand.Racold       -> "com.mimerio.racoldnet"
            eBrand.Calorex      -> "com.mimerio.calorexnet"
        };

    private val appSettings: IAppSettings by inject()
    /**
     * Read once during construction, which resolves the injected settings right away; a later
     * brand change in settings does not alter appId.
     */
    private val brand: eBrand = appSettings.brand

    init {
        var packageInfo = context.packageManager.getPackageInfo(context.packageName,0)
        appVersion = packageInfo.versionName
    }

}
