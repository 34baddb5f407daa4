/*
 * Lets the user edit a plant's location on a map, then saves it to the server and to the local
 * database. onCreate picks the starting marker, circle and camera, either from the stored plant
 * location or from the login's country bounds. It hosts a MapsFragment tagged "maps" and reloads
 * the country list in the background into mEnabledCountries and mCountryMap. The save button runs
 * handleSaveClick, which reads a copy of the fragment state, calls validate, checks connectivity
 * and sends the location through the proxy for the product type. On success, updateLocation writes
 * the location into the local plant record and the screen closes.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.EditGmapsLocationActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.ui.fragment.MapsFragment
import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.data.remote.services.CountryCache
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LocationHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * KoinComponent is what makes the `by inject()` delegates below work; each dependency is resolved
 * lazily on first access.
 */
class EditGmapsLocationActivity : FragmentActivityBaseWithState<EditGmapsLocationActivity.MyState>(MyState::class), KoinComponent {
    override val screenName: String get() {
        return screenClassName.editGmapsLocation
    }

    lateinit var binding: EditGmapsLocationActivityBinding

    val TAG : String = "EditGmapsLocation"
    private val plantProxy : IPlantProxy by inject()
    private val whePlantProxy : IWhePlantProxy by inject()
    private val zoneService: IZoneService by inject()
    private val geofencingService : IGeofencingService by inject()

    /**
     * Seeded synchronously from CountryHelper, so validate has a country list even before the
     * CountryCache coroutine in onCreate finishes. That coroutine then replaces the contents.
     */
    private val mEnabledCountries : MutableList<String> = enabledCountries().toMutableList()
    /**
     * Keyed by two-letter country code. validate falls back to a permissive default when a code is
     * enabled but has no entry here.
     */
    private val mCountryMap : HashMap<String?, CountryDto> = HashMap(countryMap())

    object IntentKeys {
        const val GatewayId = "GatewayId"
        const val UseForGeofencing = "UseForGeofencing"
        const val CreatedByTimeProg = "CreatedByTimeProg"
        const val ZoneNumber = "ZoneNumber"
    }

    /**
     * Read from the launching intent on every access; a missing extra yields an empty id rather
     * than null.
     */
    val gatewayId get() = intent.getStringExtra(IntentKeys.GatewayId).orEmpty()
    private val useForGeofencing get() = intent.getBooleanExtra(IntentKeys.UseForGeofencing, false)
    private val createdByTimeProg get() = intent.getBooleanExtra(IntentKeys.CreatedByTimeProg, false)
    /**
     * Defaults to 0 when the caller did not supply a zone; it is used only by the geofence
     * derogation call in handleSaveClick.
     */
    val zoneNumber get() = intent.getIntExtra(IntentKeys.ZoneNumber, 0)

    class MyState {
        var runOnce = false
    }

    companion object {
        /**
         * The launcher must pass every extra, because the getters above read them back with fixed
         * defaults. withDrawer adds CLEAR_TOP and SINGLE_TOP, so an existing instance in the task
         * is reused and the activities above it are cleared.
         */
        fun startMe(context: Activity, withDrawer: Boolean, gatewayId: String, useForGeofencing: Boolean, createdByTimeProg: Boolean, zoneNumber: Int) {
            val intent = Intent(context, EditGmapsLocationActivity::class.java)

            if (withDrawer) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

            intent.putExtra(IntentKeys.GatewayId, gatewayId)
            intent.putExtra(IntentKeys.UseForGeofencing, useForGeofencing)
            intent.putExtra(IntentKeys.CreatedByTimeProg, createdByTimeProg)
            intent.putExtra(IntentKeys.ZoneNumber, zoneNumber)
            context.startActivity(intent)
        }

        /**
         * Each country is wrapped in its own try, so one failing entry is logged and skipped
         * instead of aborting the whole map. Both the address and city flags take the value of
         * isAddressRequired.
         */
        private fun countryMap() : java.util.HashMap<String, CountryDto> {
            val countryMap = HashMap<String, CountryDto>(CountryHelper.enabledCountries().size)

            for (country in CountryHelper.enabledCountries()) {
                try {
                    val isoCountryCode = CountryHelper.run { country.twoLettersCode() }
                    val countryDto = CountryDto()
                    countryDto.displayName = country.toString()
                    countryDto.enteringAddressEnabled = CountryHelper.run { country.isAddressRequired() }
                    countryDto.enteringCityEnabled = CountryHelper.run { country.isAddressRequired() }

                    countryMap[isoCountryCode] = countryDto
                }
                catch (e : Exception) {
                    LoggerUtils.error("EditGmapsLocation", "countryMap:: an exception happened: ${e.message}")
                }
            }

            return countryMap
        }

        /**
         * Returns the two-letter codes in CountryHelper's order; these are the codes validate
         * accepts until the cached list arrives.
         */
        private fun enabledCountries() : List<String> {
            return CountryHelper.enabledCountries().map { CountryHelper.run { it.twoLettersCode() } }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        binding = DataBindingUtil.setContentView(this, R.layout.edit_gmaps_location_activity)
        super.onCreate(savedInstanceState)

        // Geofencing callers get RESULT_CANCELED by default. Only the Hea geofencing plus
        // time-program success path in handleSaveClick switches this to RESULT_OK, so a back press
        // or any failure reports cancellation.
        if (useForGeofencing) {
            this.setResult(Activity.RESULT_CANCELED)
        }

        // With no stored login the screen closes at once, and the return stops the rest of setup
        // from touching login.
        val login = database.loginRealm.tryGetMostRecent() ?: run{ this.finish(); return }

        var location: Location?
        var createdFromRefData = false

        // Whe reads whePlantRealm and every other product type reads plantRealm.
        // createdFromRefData is true only when the stored location already has GPS coordinates.
        if (appState.productType == eProductType.Whe) {
            val plant = database.whePlantRealm.get(gatewayId)
            location = plant?.location
            createdFromRefData = LocationHelper.run { location.isGpsCoordsDefined() }
        }
        else {
            val plant = database.plantRealm.get(gatewayId)
            location = plant?.location
            createdFromRefData = LocationHelper.run { location.isGpsCoordsDefined() }
        }

        val mapCircle: MapsFragment.MapCircle
        val cameraBounds: MapsFragment.CameraBounds?
        val profilingRandomizeMarker: Boolean

        // Stored coordinates centre the circle on the plant with no camera bounds. The radius
        // comes from the location only when geofencing, and is otherwise fixed at 100. Without
        // coordinates the camera fits the country bounds and the marker is randomized. For
        // example, a login with no countryBounds gives all-zero bounds and a marker at 0.0, 0.0.
        if (createdFromRefData) {
            cameraBounds = null

            mapCircle = MapsFragment.MapCircle().apply {
                latitude = location?.latitude ?: 0.0
                longitude = location?.longitude ?: 0.0

                radius = if (useForGeofencing) LocationHelper.run { location.getRadiusOrDefault() } else 100
            }

            profilingRandomizeMarker = false
        }
        else {
            // take the bounding box, the main marker location, and the default radius
            cameraBounds = MapsFragment.CameraBounds(login.countryBounds?.neLatitude ?: 0.0, login.countryBounds?.neLongitude ?: 0.0, login.countryBounds?.swLatitude ?: 0.0, login.countryBounds?.swLongitude ?: 0.0)

            mapCircle = MapsFragment.MapCircle().apply {
                latitude = login.countryBounds?.markerLatitude ?: 0.0
                longitude = login.countryBounds?.markerLongitude ?: 0.0
                radius = 100
            }

            profilingRandomizeMarker = true
        }

        // The fragment is added only when the host is empty, so after recreation, such as a
        // rotation, the restored fragment keeps the user's edits instead of being reset.
        if (supportFragmentManager.findFragmentById(R.id.mapsFragmentHost) == null) {

            if (location == null) {
                // A plant with no location gets a blank Location with radius 100, so the address
                // fields below can be read. Each null field becomes an empty string in
                // locationInfo.
                location = Location().apply { radius = 100.0 }.cleanedLocation()
            }

            val locationInfo = MapsFragment.Args.LocationInfo(
                country = location.countryCode ?:"",
                admin1 = location.admin1Name ?: "",
                admin2 = location.admin2Name ?: "",
                city = location.cityName ?: "",
                postalCode = location.postalCode ?: "",
                street = location.address ?: ""
            )

            // The Args are positional: the four texts, the prefilled address, bounds, circle, an
            // ignored string, edit mode, marker randomization and the geofencing flag.
            val fragment = MapsFragment.newInstance(
                MapsFragment.Args(
                    MapsFragment.Args.LocalizableTexts(
                        getString(R.string.mapHomeLocationSubheader),
                        getString(R.string.yourHomeTitle),
                        getString(R.string.msgDragIconOnHomeOrHoldAPointOnTheMap),
                        getString(R.string.chooseALocation)
                    ),
                    locationInfo,
                    cameraBounds,
                    mapCircle,
                    "", //Not used in EditGmapsLocationActivity
                    true, //we are in edit mode
                    profilingRandomizeMarker,
                    useForGeofencing
                ).withCulture(Locale.getDefault())
            )

            // The "maps" tag is how handleSaveClick finds this fragment; if the tags differ,
            // saving silently does nothing.
            supportFragmentManager
                .beginTransaction()
                .add(R.id.mapsFragmentHost, fragment, "maps")
                .commit()
        }

        binding.btnSave.setOnClickListener{
            // lifecycleScope ties the suspend save to this activity, so its coroutine is cancelled
            // if the activity is destroyed.
            lifecycleScope.launch {
                handleSaveClick()
            }
        }

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        val title = getString(R.string.editPlantLocationTitle)
        setActionBarTitle(title)

        // Once CountryCache answers, its list replaces the CountryHelper seed. Entries with a null
        // code are dropped from the enabled list, but associateBy still keeps them in the map
        // under a null key.
        lifecycleScope.launch {
            val countryDtos = async { CountryCache.countries() }.await()

            mEnabledCountries.clear()
            mEnabledCountries.addAll(countryDtos.map{it.code}.filterNotNull())

            mCountryMap.clear()
            mCountryMap.putAll(countryDtos.associateBy{it.code})
        }

        // Appends the confirmation text to the button's existing accessibility description rather
        // than replacing it.
        binding.btnSave.contentDescription = binding.btnSave.contentDescription.toString() + getString(R.string.popupConfirmManagement)
    }

    /**
     * Checks run in order and the first failure shows its message and returns false. When
     * geofencing, the radius must satisfy 100 <= r < 501: 500 passes, while 501 or 99 throws
     * IllegalArgumentException instead of showing a message.
     */
    private fun validate(mapsData: MapsFragment.MyState): Boolean {
        if (useForGeofencing) {
            val inRange = 100 <= mapsData.radius && mapsData.radius < 501

            if (!inRange) {
                throw IllegalArgumentException("Radius must be between 100 and 500")
            }
        }

        if (mapsData.country.isBlank()) {
            messageBox.showError(this, getString(R.string.msgCountryIsMandatory))
            return false
        }

        val selectedCountry = mapsData.country ?: ""

        // The code must be in the current enabled list, which is the CountryHelper seed or the
        // CountryCache list, whichever was loaded last.
        if (!mEnabledCountries.contains(selectedCountry)) {
            messageBox.showError(this, getString(R.string.msgCountryNotSupported))
            return false
        }

        var countryDto = mCountryMap[selectedCountry]

        // An enabled code with no map entry is treated as requiring an address.
        if (countryDto == null) {
            countryDto = CountryDto()
            countryDto.enteringAddressEnabled = true
            countryDto.enteringCityEnabled = true
            countryDto.code = selectedCountry
        }

        // Street is mandatory only when the country's flag is exactly true; false or null lets a
        // blank street through. The city flag is not checked.
        if (mapsData.street.isBlank() && countryDto.enteringAddressEnabled == true) {
            messageBox.showError(this, getString(R.string.msgAddressIsMandatory))
            return false
        }

        if (mapsData.latitude == null) {
            messageBox.showError(this, getString(R.string.msgInvalidLatitude))
            return false
        }

        if (mapsData.longitude == null) {
            messageBox.showError(this, getString(R.string.msgInvalidLongitude))
            return false
        }

        return true
    }


    /**
     * Hea goes to plantRealm and any other type to whePlantRealm. A fresh Location is built from
     * the DTO, and its radius is the previous one unless geofencing, where the DTO radius wins.
     * For example, a previous radius of 250 and a DTO radius of 300 give 300 when geofencing and
     * 250 otherwise; with no previous location the radius is 100.
     */
    private fun updateLocation(googleMapsDataDTO: GoogleMapsDataDto) {
        if (appState.productType === eProductType.Hea) {
            val plant = database.plantRealm.get(gatewayId)

            if (plant != null) {
                plant.location = Location().apply {
                    latitude = googleMapsDataDTO.latitude ?: 0.0
                    longitude = googleMapsDataDTO.longitude ?: 0.0
                    postalCode = googleMapsDataDTO.postalCode
                    admin1Name = googleMapsDataDTO.adm1
                    admin2Name = googleMapsDataDTO.adm2
                    countryCode = googleMapsDataDTO.countryCode
                    cityName = googleMapsDataDTO.city
                    address = googleMapsDataDTO.street

                    // keep the previous radius of the plant location
                    radius = (plant.location?.radius ?: 100).toDouble()
                }
            }

            if (useForGeofencing) {
                plant?.location?.radius = googleMapsDataDTO.radius.toDouble()
            }

            database.plantRealm.addOrUpdate(plant)
        }
        else {
            val plant = database.whePlantRealm.get(gatewayId)

            if (plant != null) {
                plant.location = Location().apply {
                    latitude = googleMapsDataDTO.latitude ?: 0.0
                    longitude = googleMapsDataDTO.longitude ?: 0.0
                    postalCode = googleMapsDataDTO.postalCode
                    admin1Name = googleMapsDataDTO.adm1
                    admin2Name = googleMapsDataDTO.adm2
                    countryCode = googleMapsDataDTO.countryCode
                    cityName = googleMapsDataDTO.city
                    address = googleMapsDataDTO.street

                    // keep the previous radius of the plant location
                    radius = (plant.location?.radius ?: 100).toDouble()
                }
            }

            if (useForGeofencing) {
                plant?.location?.radius = googleMapsDataDTO.radius.toDouble()
            }

            database.whePlantRealm.addOrUpdate(plant)
        }

    }

    /**
     * Returns silently if the "maps" fragment is missing. Validation runs before the connectivity
     * check, so input errors are reported even offline.
     */
    suspend fun handleSaveClick() {
        val mapsData = (supportFragmentManager.findFragmentByTag("maps") as? MapsFragment)?.getStateCopy() ?: return

        if (!validate(mapsData)) return

        if (!connectivityChecker.isInternetReachable()) {
            messageBox.showInfo(this, getString(R.string.msgInternetUnreachable))
            return
        }

        val googleMapsDataDTO = GoogleMapsDataDto()
        googleMapsDataDTO.latitude = mapsData.latitude ?: 0.0
        googleMapsDataDTO.longitude = mapsData.longitude ?: 0.0
        googleMapsDataDTO.street = mapsData.street
        googleMapsDataDTO.city = mapsData.city
        googleMapsDataDTO.countryCode = mapsData.country
        googleMapsDataDTO.postalCode = mapsData.postalCode
        googleMapsDataDTO.adm1 = mapsData.admin1
        googleMapsDataDTO.adm2 = mapsData.admin2

        // The radius is always sent to the server, while updateLocation applies it locally only
        // when geofencing.
        googleMapsDataDTO.radius = mapsData.radius

        if (useForGeofencing) {
            googleMapsDataDTO.radius = mapsData.radius
        }

        // The token source goes to the wait dialog. A TaskCanceledException from the save is
        // caught below and shown as an aborted operation.
        val cts = CancellationTokenSource()

        val waitDlg = messageBox.showWait(this, cts)

        // closeScreen is cleared only when the derogation call fails, which keeps the screen open
        // so the user can retry.
        var closeScreen = true

        waitDlg.show()

        try {
            if (appState.productType === eProductType.Hea) {
                val result = plantProxy.setGmapsLocation(appState.authToken, gatewayId, googleMapsDataDTO)

                if (!result.success) {
                    messageBox.showError(this, resources.getString(R.string.msgServerError))
                    // This return is inside try, so the finally block still dismisses the wait
                    // dialog.
                    return
                }

                // After the server accepts the location, geofence derogation is enabled for
                // zoneNumber on currentGatewayId, not on gatewayId. The local update and RESULT_OK
                // happen only if that call succeeds.
                if (useForGeofencing && createdByTimeProg) {
                    val r = zoneService.enableOrDisableGeofenceDeroga(appState.authToken, appState.currentGatewayId, zoneNumber, true)
                    closeScreen = r.success

                    if (r.success) {
                        updateLocation(googleMapsDataDTO)

                        this.setResult(Activity.RESULT_OK)
                    }
                    else {
                        messageBox.showError(this, getString(R.string.msgServerError))
                    }
                }
                else {
                    // in case either useForGeofencing is false, or createdByTimeProg is false
                    // we have to update the local model here
                    updateLocation(googleMapsDataDTO)
                    // On this path the result stays RESULT_CANCELED even for geofencing callers,
                    // because only the derogation branch sets RESULT_OK.
                    geofencingService.renewSubscription(appState.currentGatewayId)
                }

                if (closeScreen) {
                    this.finish()
                }
            }
            else {
                // Non-Hea products skip derogation entirely and never set RESULT_OK; on a server
                // failure the screen stays open.
                val result = whePlantProxy.setGmapsLocation(appState.authToken, gatewayId, googleMapsDataDTO)

                if (result.success) {
                    updateLocation(googleMapsDataDTO)
                    geofencingService.renewSubscription(appState.currentGatewayId)
                    this.finish()
                }
                else {
                    messageBox.showError(this, resources.getString(R.string.msgServerError))
                }
            }
        }
        catch (x: TaskCanceledException) {
            messageBox.showInfo(this, resources.getString(R.string.msgOperationAborted))
        }
        catch (x: InternetUnreachableException) {
            messageBox.showInfo(this, resources.getString(R.string.msgInternetUnreachable))
        }
        catch (e: Exception) {
            messageBox.showInfo(this, resources.getString(R.string.msgUnexpectedErrorOccurred))
        }
        finally {
            // Runs on every exit, including the early returns and the caught exceptions, so the
            // wait dialog never stays on screen.
            waitDlg.dismiss()
        }
    }

}
