/*
 * View model for choosing a plant's location through a cascade of country, first-level division,
 * second-level division, city and an optional address, and for saving that choice for one gateway.
 * The hint items, whose id is "0", fill each level while nothing is chosen. Each level's change
 * callback clears every level below it and recomputes which fields are visible. Each load command
 * can run only once its parent level holds a real item. `init` must run first: it loads countries
 * and pre-fills from the stored plant location. `doValidate` marks the first missing mandatory
 * level, and `save` sends the assembled Location through the plant service.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import com.mimerio.aristonnet.data.remote.services.CountryCache
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.geonames.CountryItem
import com.mimerio.aristonnet.geonames.GeonamesItem
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.presentation.interfaces.IGeonamesLocationTextProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

internal class EditGeonamesLocationViewModel(): VwModelWithMessage() {

    private val textProvider: IGeonamesLocationTextProvider by inject()
    private val geonameProxy: IGeonameProxy by inject()
    private val appState: IReadOnlyAppState by inject()
    private val appEnvironment: IAppEnvironment by inject()
    private val database: IRealmDatabase by inject()
    private val plantService: IPlantService by inject()

    /**
     * Sentinel kept in `address` while the selected country does not allow address entry; it is
     * not blank, so the address check in doValidate passes while it is set.
     */
    private val kUndefined = "__UNDEFINED__"
    /**
     * Set only by the gatewayId constructor; a view model built through the no-arg constructor
     * would throw when `init` or `save` reads it.
     */
    private lateinit var mGatewayId: String

    lateinit var init: IMvvmCommand
    lateinit var loadAdmin1: IMvvmCommand
    lateinit var loadAdmin2: IMvvmCommand
    lateinit var loadCities: IMvvmCommand
    lateinit var save: IMvvmCommand

    /**
     * Placeholder selections, one per level, shown until the user picks something. Every "is
     * anything chosen" test in this class compares the selected id with "0", the id these hints
     * carry.
     */
    private val countryHint = CountryItem("0", textProvider.selectCountryHint,true, true)
    private val admin1Hint = GeonamesItem(0, textProvider.selectAdmin1Hint, true)
    private val admin2Hint = GeonamesItem(0, textProvider.selectAdmin2Hint, true)
    private val cityHint = GeonamesItem(0, textProvider.selectCityHint, true)

    val country = ObservablePropertyEx(countryHint, this)
    val countryList = ObservableProperty(listOf<CountryItem>(), this)
    val admin1 = ObservablePropertyEx(admin1Hint, this)
    val admin1List = ObservableProperty(listOf<GeonamesItem>(), this)
    val admin1Visible = ObservableProperty(false, this)
    val admin2 = ObservablePropertyEx(admin2Hint, this)
    val admin2List = ObservableProperty(listOf<GeonamesItem>(), this)
    val admin2Visible = ObservableProperty(false, this)
    val city = ObservablePropertyEx(cityHint, this)
    val cityList = ObservableProperty(listOf<GeonamesItem>(), this)
    val cityVisible = ObservableProperty(false, this)
    val address = ObservablePropertyEx<String?>(null, this)
    val addressVisible = ObservableProperty(false, this)

    /**
     * Registers the cascade callbacks and commands. Callbacks fire on each value assignment,
     * including the ones `init` makes while pre-filling.
     */
    constructor(gatewayId: String) : this() {

        mGatewayId = gatewayId

        admin2Visible.value = false
        cityVisible.value = false
        addressVisible.value = false

        // Changing the country discards all lower selections and lists, because they belong to the
        // old country. Only admin1 stays visible, and only for a real country. For a real country,
        // the address is switched between the sentinel and an empty string according to
        // enteringAddressEnabled. For the hint it is left as it was.
        country.setOnChangedCallback {
            admin1.value = admin1Hint
            admin1List.value = listOf()
            admin2.value = admin2Hint
            admin2List.value = listOf()
            city.value = cityHint
            cityList.value = listOf()

            val country = country.value
            admin1Visible.value = country?.id != "0"
            admin2Visible.value = false
            cityVisible.value = false
            addressVisible.value = false
            if (country?.id != "0") {
                if (country != null && country.enteringAddressEnabled) {
                    if (address.value == kUndefined) address.value = ""
                }
                else address.value = kUndefined
            }
        }
        // A new admin1 resets admin2 and city. Admin2 is shown only when the chosen division
        // reports children, so a division without children lets the cascade stop at admin1.
        admin1.setOnChangedCallback {
            admin2.value = admin2Hint
            admin2List.value = listOf()
            city.value = cityHint
            cityList.value = listOf()

            if (admin1.value?.id == "0") {
                admin2Visible.value = false
                cityVisible.value = false
                addressVisible.value = false
            }
            else {
                admin2Visible.value = admin1.value?.hasChildren ?: false
            }
        }
        // City visibility follows the country's enteringCityEnabled flag once a real admin2 is
        // chosen. loadCities may later hide it again if no cities come back.
        admin2.setOnChangedCallback {
            city.value = cityHint
            cityList.value = listOf()

            if (admin2.value?.id == "0") {
                cityVisible.value = false
                addressVisible.value = false
            }
            else {
                if (country.value?.id != "0")
                    cityVisible.value = country.value?.enteringCityEnabled ?: false
            }
        }
        // Address visibility depends only on the country flag, so even re-selecting the city hint
        // shows the address when the country allows addresses.
        city.setOnChangedCallback {
            addressVisible.value = country.value?.enteringAddressEnabled ?: false
        }

        // The first lambda of each command is its can-execute test. `init` is allowed only while
        // no countries are loaded. Each load is allowed only when its parent is not the hint.
        init        = MvvmCommand({ countryList.value.isEmpty() }, {init(it)})
        loadAdmin1  = MvvmCommand({ country.value?.id != "0" }, {loadAdmin1(it)})
        loadAdmin2  = MvvmCommand({ admin1.value?.id != "0" }, {loadAdmin2(it)})
        loadCities  = MvvmCommand({ admin2.value?.id != "0" }, {loadCities(it)})
        save        = MvvmCommand({ true }, {save()})

        // Adds every property the manager reports to this view model's tracked set, which
        // doValidate scans through observableProperties.
        for(observableProp in ObservablePropertyManager.getObservableProperties())
            this.addObservableProp(observableProp)
    }

    /**
     * Clears all field errors, then sets the error text of only the first failing rule and stops.
     * Example: with a country chosen and admin1 still on its hint, only admin1 gets an error, even
     * if the city is also missing.
     */
    override fun doValidate() {
        val obsPropertyExList =
            observableProperties.filterIsInstance<ObservablePropertyEx<Any?>>()

        obsPropertyExList.forEach {
            it.error.value = false
            it.errorText.value = ""
        }

        if (country.value?.id == "0") {
            country.errorText.value = textProvider.countryIsMandatory
            return
        }
        if (admin1.value?.id == "0") {
            admin1.errorText.value = textProvider.admin1IsMandatory
            return
        }
        // Admin2 is mandatory only when the chosen admin1 has children.
        if (admin2.value?.id == "0" && admin1.value?.hasChildren == true){
            admin2.errorText.value = textProvider.admin2IsMandatory
            return
        }
        // City is mandatory only when the country enables city entry and the city field is
        // currently shown. cityVisible is false after loadCities returns an empty list.
        if (city.value?.id == "0" && country.value?.enteringCityEnabled == true && cityVisible.value == true){
            city.errorText.value = textProvider.cityIsMandatory
            return
        }
        if (address.value.isNullOrBlank() && country.value?.enteringAddressEnabled == true){
            address.errorText.value = textProvider.addressIsMandatory
        }
    }

    /**
     * Blocks the calling thread until the country list is loaded, then rebuilds the saved location
     * as single-entry lists. Every exit path ends by invoking args when it is a no-argument
     * function.
     */
    private fun init(args: Any?) {
        try {
            //load of countries
            runBlocking {
                loadCountries()
            }

            //load of plant location
            if (mGatewayId.isNotBlank()) {
                val plant = database.plantRealm[mGatewayId]
                if (plant?.location != null) {
                    val location = plant.location!!.cleanedLocation()
                    // Setting the country first lets its callback clear the lower levels before
                    // they are refilled below. An unknown country code falls back to the hint.
                    country.value =
                        countryList.value.firstOrNull { el -> el.code == location.countryCode }
                            ?: countryHint

                    // hasChildren is derived from whether an admin2 was stored, so the admin1
                    // callback shows admin2 exactly when one exists. Example: admin2Id 0 leaves
                    // admin2 hidden.
                    admin1List.value =
                        (GeonamesItem(location.admin1Id, location.admin1Name ?: "", location.admin2Id > 0)).enumerate().toList()
                    admin1.value = admin1List.value.first()

                    if (location.admin2Id > 0) {
                        admin2List.value = (GeonamesItem(location.admin2Id, location.admin2Name?:"",location.cityId > 0)).enumerate().toList()
                        admin2.value = admin2List.value.first()
                    }

                    if (location.cityId > 0) {
                        cityList.value = (GeonamesItem(location.cityId, location.cityName?:"",false)).enumerate().toList()
                        city.value = cityList.value.first()
                    }

                    // Assigned after the country callback has run, so the stored address replaces
                    // any empty string or sentinel that callback set.
                    address.value = location.address
                }
            }
        }
        catch (ex: InternetUnreachableException) {
            userMessage.value = UserMessage(message = textProvider.internetUnreachableError, icon = eIcon.Error, style = eStyle.Popup) }
        catch (ex: TaskCanceledException) {  }
        finally { (args as? () -> Unit)?.invoke() }
    }

    /**
     * Copies the cached countries into selectable items, keeping their city and address entry
     * flags.
     */
    private suspend fun loadCountries() {
        CountryCache.countries().let {
            countryList.value =
                it.map {
                    CountryItem(it.code, it.displayName, it.enteringCityEnabled, it.enteringAddressEnabled)
                }
        }
    }

    /**
     * Fetches first-level divisions for the selected country code, using "0" when no country is
     * set. On success the list is replaced, and a null result gives an empty list. On failure a
     * popup is shown and the old list stays.
     */
    private fun loadAdmin1(args: Any?) {
        viewModelScope.launch {
            try {
                geonameProxy.admin1Divisions(appState.authToken, country.value?.code ?: "0", appEnvironment.locale).run {
                    if (success)
                        admin1List.value = result?.items?.map {
                            GeonamesItem(it.id, it.name, it.hasChildren)
                        } ?: listOf()
                    else
                        userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error, style = eStyle.Popup)
                }
            }
            catch (ex: InternetUnreachableException) {
                userMessage.value = UserMessage(message = textProvider.internetUnreachableError, icon = eIcon.Error, style = eStyle.Popup) }
            catch (ex: TaskCanceledException) {  }
            finally { (args as? () -> Unit)?.invoke() }
        }
    }

    /**
     * Same flow as loadAdmin1, keyed by the selected admin1's numeric id, with 0 when none is set.
     */
    private fun loadAdmin2(args: Any?) {
        viewModelScope.launch {
            try {
                geonameProxy.childDivisions(appState.authToken, admin1.value?.longId ?: 0, appEnvironment.locale).run {
                    if (success)
                        admin2List.value = result?.items?.map {
                            GeonamesItem(it.id, it.name, it.hasChildren)
                        } ?: listOf()
                    else
                        userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error, style = eStyle.Popup)
                }
            }
            catch (ex: InternetUnreachableException) {
                userMessage.value = UserMessage(message = textProvider.internetUnreachableError, icon = eIcon.Error, style = eStyle.Popup) }
            catch (ex: TaskCanceledException) {  }
            finally { (args as? () -> Unit)?.invoke() }
        }
    }

    /**
     * Same flow again, keyed by admin2. Visibility is also recomputed: with enteringCityEnabled
     * true but zero cities returned, the city field is hidden and so stops being mandatory.
     */
    private fun loadCities(args : Any?) {
        viewModelScope.launch {
            try {
                geonameProxy.descendantCities(appState.authToken, admin2.value?.longId ?: 0, appEnvironment.locale).run {
                    if (success) {
                        val list = result?.items?.map {
                            GeonamesItem(it.id, it.name, it.hasChildren)
                        } ?: listOf()
                        cityList.value = list
                        cityVisible.value = country.value?.enteringCityEnabled == true && list.any()
                    }
                    else
                        userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error, style = eStyle.Popup)
                }
            }
            catch (ex: InternetUnreachableException) {
                userMessage.value = UserMessage(message = textProvider.internetUnreachableError, icon = eIcon.Error, style = eStyle.Popup) }
            catch (ex: TaskCanceledException) {  }
            finally { (args as? () -> Unit)?.invoke() }
        }
    }

    /**
     * Reports every current validation error in one warning popup, lines separated by CRLF, and
     * sends nothing. Otherwise it builds a Location and sends it, with save.running true for the
     * duration of the request.
     */
    fun save() {

        viewModelScope.launch {

            if(anyError()) {
                val msg = errors().values.joinToString("\r\n")
                userMessage.value = UserMessage(message = msg, icon = eIcon.Warning, style = eStyle.Popup)
                return@launch
            }

            save.running.value = true

            val location = Location()
            location.address = address.value
            location.admin1Id = admin1.value?.longId ?: 0
            location.admin1Name = admin1.value?.name
            // Admin2 and city are copied only when a real item is selected; otherwise the Location
            // keeps its defaults for those fields.
            if (admin2.value?.id != "0") {
                location.admin2Id = admin2.value?.longId ?: 0
                location.admin2Name = admin2.value?.name
            }
            location.countryCode = country.value?.code
            if (city.value?.id != "0") {
                location.cityId = city.value?.longId ?: 0
                location.cityName = city.value?.name
            }

            try //save action
            {
                // A response without success, or any unexpected exception, shows the server error.
                // Cancellation is caught before the generic handler, so it shows no message.
                plantService
                    .setLocation(appState.authToken, mGatewayId, location).run {
                        if(!success) {
                            userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error)
                        }
                    }
            }
            catch (ex: InternetUnreachableException) { userMessage.value = UserMessage(message = textProvider.internetUnreachableError, icon = eIcon.Error) }
            catch (ex: TaskCanceledException) {  }
            catch (ex: Exception) { userMessage.value = UserMessage(message = textProvider.serverError, icon = eIcon.Error) }
            finally {
                // Reset in finally so the running state is cleared whether the request succeeds,
                // fails or is cancelled.
                save.running.value = false
            }
        }
    }
}
