/*
 * Builds a frozen WizardContext for the Wi-Fi configuration wizard. It gathers values from
 * Koin-injected services, device state and the most recent stored login, and writes each one
 * through a WizardContextHelper setter. Geolocation state, location permission and the remote
 * plant list are handed over as lambdas rather than as fixed values. User-specific data is filled
 * in only when that login has rememberMe set; otherwise the user fields are written as null.
 * myPlants is the suspend fetch behind the plant-list lambda and picks one of two remote plant
 * services.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import android.content.Context
import android.os.Build
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings
import com.mimerio.aristonnet.wizard.WizardContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WiFiConfigWizardHelper(
    private val context: Context
) : KoinComponent {
    /**
     * Each dependency is resolved lazily through Koin's inject(), so it is only looked up the
     * first time createContext or myPlants reads it.
     */
    private val appSettings: IAppSettings by inject()
    private val appState: IReadOnlyAppState by inject()
    private val database: IRealmDatabase by inject()
    private val geolocationManager: GeolocationManager by inject()
    private val wiFiConfigSettings: IWiFiConfigSettings by inject()
    private val googlePlayServicesHelper: GooglePlayServicesHelper by inject()
    private val plantService: IPlantService by inject()
    private val whePlantService: IWhePlantService by inject()
    private val appInfo: IAppInfo by inject()


    fun createContext(): WizardContext {
        // This may be null when no login is stored; the null-safe rememberMe check below then
        // sends control to the logged-out branch.
        val login = database.loginRealm.tryGetMostRecent()

        val wizardContext = WizardContext()
        with(wizardContext) {
            //////////////
            // App
            //////////////
            WizardContextHelper.isGoogleApiPresent(this,
                googlePlayServicesHelper.isGooglePlayServicesAvailable()
            )

            WizardContextHelper.mobileOperatingSystem(this,
                eMobileOperatingSystemDto.Android
            )

            WizardContextHelper.remoteGwThermoAccessPointSsid(this,
                wiFiConfigSettings.remoteGwThermoAccessPointSsid
            )

            WizardContextHelper.wiFiConfigReadUrl(this,
                appSettings.wifiConfigReadUrl(appState.appOptions)
            )

            WizardContextHelper.wiFiConfigWriteUrl(this,
                appSettings.wifiConfigWriteUrl(appState.appOptions)
            )

            WizardContextHelper.appId(this,
                appInfo.appId
            )

            //////////////
            // Android specific
            //////////////
            WizardContextHelper.androidApiLevel(this,
                Build.VERSION.SDK_INT
            )

            WizardContextHelper.isGeolocationActive(this) {
                geolocationManager.isGeolocationActive()
            }

            WizardContextHelper.accessFineLocationPermissionsGranted(this) {
                RuntimePermissionsHelper.run { context.hasAccessFineLocationRuntimePermissions() }
            }

            // The Wi-Fi scan permission entry is registered only when the Marshmallow check on the
            // context passes. It reuses the same fine-location check as the entry above.
            if (WizardContextHelper.isAndroidMarshmallowOrAbove(this)) {
                WizardContextHelper.wiFiScanPermissionsGranted(this) {
                    RuntimePermissionsHelper.run { context.hasAccessFineLocationRuntimePermissions() }
                }
            }

            //////////////
            // User
            //////////////
            if (login?.rememberMe() == true) {

                // The stored username may carry app options, so only the stripped name is exposed
                // to the wizard.
                val strippedUsername = AppOptions.stripOptionsFromUser(
                    login.username
                )

                WizardContextHelper.userName(this,
                    strippedUsername
                )

                WizardContextHelper.userDisplayName(this,
                    login.userDisplayName()
                )

                // A missing country code becomes an empty string here, while the logged-out branch
                // passes null, so the two cases stay distinguishable.
                WizardContextHelper.countryCode(this,
                    login.countryCode ?: ""
                )

                //////////////
                // Data that should be set only when a user is logged in
                //////////////
                WizardContextHelper.mySerials(this,
                    database.plantRealm.getAll().filter {
                        // Locally stored heat plants are kept only when their owner is not the
                        // "__NOBODY__" marker, and their gateway serials are collected into a
                        // mutable list.
                        it.owner != "__NOBODY__"
                    }.map {
                        it.gatewaySerial
                    }.toMutableList().apply {
                        // Serials of WHE plants are appended after the heat serials, and nulls are
                        // removed only after the merge. For example, heat [A, null] plus WHE [B]
                        // gives [A, null, B], then [A, B]. Duplicates are not removed.
                        val list = database.whePlantRealm.getAll().filter {
                            it.owner != "__NOBODY__"
                        }.map {
                            it.gatewaySerial
                        }


                        addAll(list)
                    }.filterNotNull()
                )

                // The wizard supplies isHea, and the lambda forwards it to myPlants, which decides
                // which remote service to query.
                WizardContextHelper.myPlants(this) { isHea ->
                    myPlants(isHea)
                }

                //////////////
                // Google Maps
                //////////////
                login.countryBounds?.let {
                    // Map bounds and the marker are set only when the login carries countryBounds;
                    // otherwise neither map entry is written.
                    WizardContextHelper.mapCountryBounds(this, MapCameraBounds().apply {
                        neLatitude  = it.neLatitude
                        neLongitude = it.neLongitude
                        swLatitude  = it.swLatitude
                        swLongitude = it.swLongitude
                    })

                    // The marker is centred on the login's marker coordinates with a fixed radius
                    // of 100.
                    WizardContextHelper.mapCountryMarker(this, MapCircle().apply {
                        latitude  = it.markerLatitude
                        longitude = it.markerLongitude
                        radius    = 100
                    })
                }
            }
            else {
                // Without a remembered login, only name, display name and country code are
                // written, as null. Serials, plant lists and map data are never set in this
                // branch.
                WizardContextHelper.userName(this,
                    null
                )

                WizardContextHelper.userDisplayName(this,
                    null
                )

                WizardContextHelper.countryCode(this,
                    null
                )
            }
        }

        return wizardContext.freeze() as WizardContext
    }

    /**
     * Returns the gateway serials of the user's plants, or null when the call fails, throws, or
     * yields no result. A missing serial becomes an empty string instead of being dropped, unlike
     * mySerials in createContext.
     */
    suspend fun myPlants(isHea: Boolean) : List<String>?{
        if(isHea){
            return try {
                // need to fetch Heat Plants
                val r = plantService.myPlants(
                    appState.authToken,
                    null
                )


                if(r.success) {
                    // success - return Plants
                    r.result?.map {
                        // Both a null plant entry and a null serial map to an empty string, so the
                        // list length matches the service result.
                        it?.gatewaySerial ?: ""
                    }?.toList()
                }
                else null
            }
            catch(e: Exception) {
                // something failed - treat it as null
                null

            }
        }
        // This point is reached only when isHea is false, because the heat branch always returns.
        return try {
            // need to fetch WHE Plants
            val r = whePlantService.myPlants(
                appState.authToken
            )

            if(r.success) {
                // success - return Plants
                r.result?.map {
                    // Here only a null serial maps to an empty string; the WHE entries themselves
                    // are dereferenced without a null check.
                    it.gatewaySerial ?: ""
                }?.toList()
            }
            else null
        }
        catch(e: Exception) {
            // something failed - treat it as null
            null
        }
    }
}
