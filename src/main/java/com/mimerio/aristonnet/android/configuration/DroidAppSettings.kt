/*
 * Android settings that pass the China flag and app id to the shared base, keep its secure-login
 * value, and switch three features on.
 */
package com.mimerio.aristonnet.android.configuration

import com.mimerio.aristonnet.core_portable.configuration.AppSettings

class DroidAppSettings(isChina: Boolean, appId: String) : AppSettings(isChina, appId)
{
    override val secureLogin: Boolean
        get() = super.secureLogin

    override val consumptionsAsCurrencyEnabled: Boolean
        get() = true

    override val geofencingEnabled: Boolean
        get() = true

    override val pilotEnabled: Boolean
        get() = true
}
