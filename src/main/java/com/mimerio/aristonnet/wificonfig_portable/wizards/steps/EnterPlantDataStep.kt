/*
 * Collects where a plant is located through cascading choices: country, first-level division,
 * second-level division, then city. On start, if the wizard context carries a country code and no
 * countries are loaded yet, the step runs the init command. That command gets a position from the
 * geolocation service and either fetches the whole hierarchy for those coordinates or falls back
 * to the plain country list. Flow collectors set up in initialize chain the loads: a chosen
 * country loads admin1, a chosen admin1 loads admin2, and a chosen admin2 loads cities. Every load
 * runs in its own coroutine, writes into the shared model and reports server or connectivity
 * failures through userMessage.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.data.local.models.IGeolocationService
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.geonames.CountryItem
import com.mimerio.aristonnet.geonames.GeonamesItem
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IValidatableWizStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * The base class receives a factory lambda that creates a new EnterPlantDataStepModel;
 * IValidatableWizStep exposes validate.
 */
class EnterPlantDataStep : WizStepBase<EnterPlantDataStepModel>({ EnterPlantDataStepModel() }),
    IValidatableWizStep {

    private val geolocationService by inject<IGeolocationService>()
    private val geonameProxy by inject<IGeonameProxyAdapter>()
    private val textProvider by inject<IWiFiConfigTextProvider>()
    private val viewModel by inject<IWizardVwModel>()

    internal val kUndefined = "__UNDEFINED__"
    // Guards doStart so the country bootstrap runs once per step instance, even if doStart is
    // called again.
    private var mRunOnce: Boolean = false

    // Holds the collector started in doStart that waits for the country list. initializeCountry
    // cancels and clears it, so the preselection from that path happens once.
    private var countryListJob: Job? = null

    private fun abort() {
        wizard.value?.abort()
    }

    override val isBackAllowed get() = false

    /** Initializes the properties of the Model which can be viewed and possibly edited */
    override fun initialize(model: EnterPlantDataStepModel) {
        // Whenever the wizard value changes, the country is reapplied from the context, but only
        // when newImplementation is exactly true; a false or null flag skips it.
        wizard.addChangeListener {
            if (model?.newImplementation == true) initializeCountry()
        }

        // Dependent fields start hidden; the collectors below and loadCities switch them on once
        // data or a selection exists.
        model?.admin2Visible?.value = false
        model?.cityVisible?.value = false
        model?.addressVisible?.value = false

        // Reacts to the selections made on the model
        CoroutineScope(Dispatchers.Default).launch {
            model?.country?.mutableFlow?.collectLatest {
                model?.addressVisible?.value = it?.enteringAddressEnabled == true
                if (it != null) loadAdmin1()
            }
        }
        CoroutineScope(Dispatchers.Default).launch {
            // A chosen admin1 goes through the loadAdmin2 command, whose guard also requires a
            // non-null admin1.
            model?.admin1?.mutableFlow?.collectLatest {
                if (it != null) model?.loadAdmin2?.execute()
            }
        }
        CoroutineScope(Dispatchers.Default).launch {
            model?.admin2?.mutableFlow?.collectLatest {
                if (it != null) model?.loadCities?.execute()
            }
        }
        CoroutineScope(Dispatchers.Default).launch {
            // Visibility tracks whether the list has content: a null list or an empty list hides
            // admin2, and one item shows it.
            model?.admin2List?.mutableFlow?.collectLatest {
                model?.admin2Visible?.value = !it.isNullOrEmpty()
            }
        }

        // init is enabled only while the country list is null or empty, so it stops applying once
        // countries are loaded. Each load command requires its parent selection. next uses
        // nextEnabled, which returns true, and abort is always enabled.
        model?.init = MvvmCommand({ model?.countryList?.value.isNullOrEmpty() }, { init() })
        model?.loadAdmin1 = MvvmCommand({ model?.country?.value != null }, { loadAdmin1() })
        model?.loadAdmin2 = MvvmCommand({ model?.admin1?.value != null }, { loadAdmin2() })
        model?.loadCities = MvvmCommand({ model?.admin2?.value != null }, { loadCities() })
        model?.next = MvvmCommand(::nextEnabled, { next() })
        model?.abort = MvvmCommand({ true }, { abort() })

        // Publishes this step's model on the injected wizard view model, cast to the concrete
        // model type.
        viewModel.enterPlantDataStepModel = modelOfT as EnterPlantDataStepModel
    }

    /**
     * Runs only once
     */
    override suspend fun doStart() {
        if (mRunOnce) return
        mRunOnce = true

        // The bootstrap runs only for a non-blank context country code with no countries loaded.
        // It fires init and then collects the country list; each emission calls initializeCountry,
        // which cancels this same job, so the preselection from here runs once.
        val cc = context?.let { WizardContextHelper.countryCode(it) }
        if (!cc.isNullOrBlank()) {
            if (modelOfT?.countryList?.value.isNullOrEmpty()) {
                modelOfT?.init?.execute()
                countryListJob = CoroutineScope(Dispatchers.Default).launch {
                    modelOfT?.countryList?.mutableFlow?.collectLatest { initializeCountry() }
                }
            }
        }
    }

    // function called when nextCommand is pressed
    private fun next() {
        // On a failed validation the model is dumped to the warning log, or the text "emptyModel"
        // when there is none. Properties with errors are then marked dirty so the view shows them,
        // and the step stays put.
        if (!validate()) {
            val s = modelOfT?.let {
                WizStepModelHelper.dumpMe(it)
            } ?: "emptyModel"
            LoggerUtils.warning("WiFiRetrivingListStep", s)
            modelOfT?.markPropertiesHavingErrorAsDirty()

            return
        }

        // The flag passed is the negation of newImplementation: false gives true, while true or
        // null gives false, because null == false is false.
        goTo(GatewayRegistrationStep(modelOfT?.newImplementation == false))
    }

    override fun validate(): Boolean {

        return true

    }

    private fun nextEnabled() : Boolean {
        return true
    }

    // Fetches first-level divisions for the selected country code, or for "" when no country is
    // set. A null result becomes an empty list, and a failed response shows the server-error
    // popup. A canceled task is only logged, and any other exception is not caught here.
    private fun loadAdmin1() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cc = modelOfT?.country?.value?.code ?: ""
                val res = geonameProxy.admin1Divisions(cc)

                if (res.success) {
                    val countries = res.result?.items?.map {
                        GeonamesItem(it.id, it.name, it.hasChildren)
                    }

                    modelOfT?.admin1List?.value = countries ?: listOf()
                } else
                    modelOfT?.userMessage?.value = UserMessage(message = textProvider.serverError,
                        icon = eIcon.Error, style = eStyle.Popup)
            }
            catch (ex: InternetUnreachableException) {
                modelOfT?.userMessage?.value = UserMessage(message = textProvider.internetUnreachableError,
                    icon = eIcon.Error, style = eStyle.Popup)
                return@launch
            }
            catch (ex: TaskCanceledException) {
                LoggerUtils.error("EnterPlantDataStep", "task canceled")
                return@launch
            }
        }
    }


    // Same pattern as loadAdmin1, keyed by the selected admin1 id converted to Long. The id falls
    // back to 0 when nothing is selected.
    private fun loadAdmin2() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val id = modelOfT?.admin1?.value?.id?.toLong() ?: 0L
                val res = geonameProxy.childDivisions(id)

                if (res.success) {
                    val provinces = res.result?.items?.map {
                        GeonamesItem(it.id, it.name, it.hasChildren)
                    }

                    modelOfT?.admin2List?.value = provinces ?: listOf()
                } else
                    modelOfT?.userMessage?.value = UserMessage(message = textProvider.serverError,
                        icon = eIcon.Error, style = eStyle.Popup)
            }
            catch (ex: InternetUnreachableException) {
                modelOfT?.userMessage?.value = UserMessage(message = textProvider.internetUnreachableError,
                    icon = eIcon.Error, style = eStyle.Popup)
                return@launch
            }
            catch (ex: TaskCanceledException) {
                LoggerUtils.error("EnterPlantDataStep", "task canceled")
                return@launch
            }
        }
    }

    // Loads the cities under the selected admin2, whose id falls back to 0 when nothing is
    // selected, and stores an empty list when the result is null.
    private fun loadCities() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val id = modelOfT?.admin2?.value?.id?.toLong() ?: 0L
                val res = geonameProxy.descendantCities(id)

                if (res.success) {
                    val cities = res.result?.items?.map {
                        GeonamesItem(it.id, it.name, it.hasChildren)
                    }

                    modelOfT?.cityList?.value = cities ?: listOf()

                    // All three conditions must hold. For example, three cities under a country
                    // with enteringCityEnabled false keep the city field hidden. A null city list
                    // counts as false.
                    modelOfT?.cityVisible?.value = modelOfT?.country?.value != null &&
                            modelOfT?.country?.value!!.enteringCityEnabled &&
                            cities?.any() ?: false
                } else
                    modelOfT?.userMessage?.value = UserMessage(message = textProvider.serverError,
                        icon = eIcon.Error, style = eStyle.Popup)
            }
            catch (ex: InternetUnreachableException) {
                modelOfT?.userMessage?.value = UserMessage(message = textProvider.internetUnreachableError,
                    icon = eIcon.Error, style = eStyle.Popup)
                return@launch
            }
            catch (ex: TaskCanceledException) {
                LoggerUtils.error("EnterPlantDataStep", "task canceled")
                return@launch
            }
        }
    }

    private fun init() {
        CoroutineScope(Dispatchers.IO).launch {
            // The position is requested before the try, so failures from currentPositionAsync are
            // not handled by the catch blocks below.
            val cc = geolocationService.currentPositionAsync()
            try {
                // With no position, the step falls back to the full country list. That list is
                // loaded in a separate coroutine, and this one ends.
                if (cc == null) {
                    loadCountries()
                    return@launch
                }

                val res = geonameProxy.hierarchyFromGpsCoords(cc.latitude, cc.longitude)

                if (res.success) {
                    val model = res.result

                    // The country options become the list, and the selection is the option whose
                    // code equals the hierarchy's country. With no match the selection becomes
                    // null.
                    val countryItems: List<CountryItem>? = model?.countryOptions?.map {
                        CountryItem(it.code, it.displayName, it.enteringCityEnabled,
                            it.enteringAddressEnabled)
                    }
                    modelOfT?.countryList?.value = countryItems ?: listOf()
                    modelOfT?.country?.value = countryItems?.firstOrNull { x -> x.code == model?.country }

                    // Each level present in the hierarchy fills its list and selects the option
                    // whose id, as a Long, equals that level's id; null options count as an empty
                    // list. These writes also fire the collectors in initialize, so loadAdmin1,
                    // loadAdmin2 and loadCities can run and replace these lists with fresh copies.
                    model?.admin1?.let {
                        val country: List<GeonamesItem> = EnumerableEx.run { (it.options).emptyIfNull() }
                            .map { x ->
                                GeonamesItem(x.id, x.name, x.hasChildren)
                            }
                        modelOfT?.admin1List?.value = country
                        modelOfT?.admin1?.value = country.firstOrNull { x -> x.id.toLong() == it.id }
                    }

                    model?.admin2?.let {
                        val admin2: List<GeonamesItem> = EnumerableEx.run { (it.options).emptyIfNull() }
                            .map { x ->
                                GeonamesItem(x.id, x.name, x.hasChildren)
                            }
                        modelOfT?.admin2List?.value = admin2
                        modelOfT?.admin2?.value = admin2.firstOrNull { x -> x.id.toLong() == it.id }
                    }

                    model?.city?.let {
                        val city: List<GeonamesItem> = EnumerableEx.run { (it.options).emptyIfNull() }.map { x ->
                            GeonamesItem(x.id, x.name, x.hasChildren)
                        }
                        modelOfT?.cityList?.value = city
                        modelOfT?.city?.value = city.firstOrNull { x -> x.id.toLong() == it.id }
                    }
                } else
                    modelOfT?.userMessage?.value = UserMessage(message = textProvider.serverError,
                        icon = eIcon.Error, style = eStyle.Popup)
            } catch (ex: InternetUnreachableException) {
                modelOfT?.userMessage?.value = UserMessage(message = textProvider.internetUnreachableError,
                    icon = eIcon.Error, style = eStyle.Popup)
                return@launch
            } catch (ex: TaskCanceledException) {
                LoggerUtils.error("EnterPlantDataStep", "task canceled")
                return@launch
            }
        }
    }

    // Cancels the doStart collector first. It then picks the country whose code equals the wizard
    // context's country code; with no match, or no context, the current selection is left
    // unchanged.
    internal fun initializeCountry() {
        countryListJob?.cancel()
        countryListJob = null

        val c = modelOfT?.countryList?.value?.firstOrNull {
            it.code == wizard.value?.context?.let { context ->
                WizardContextHelper.countryCode(context)
            }
        }
        if (c != null) modelOfT?.country?.value = c
    }

    // Fallback used when no position is available. Unlike the other loaders, it catches only
    // InternetUnreachableException, so a TaskCanceledException is not handled here.
    private fun loadCountries() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
            val res = geonameProxy.countries()
            if (res.success) {
                val countries = res.result?.map {
                    CountryItem(it.code, it.displayName, it.enteringCityEnabled,
                        it.enteringAddressEnabled)
                }

                modelOfT?.countryList?.value = countries ?: listOf()
            } else
                modelOfT?.userMessage?.value = UserMessage(message = textProvider.serverError,
                    icon = eIcon.Error, style = eStyle.Popup)
            }
            catch (ex: InternetUnreachableException) {
                modelOfT?.userMessage?.value = UserMessage(message = textProvider.internetUnreachableError,
                    icon = eIcon.Error, style = eStyle.Popup)
                return@launch
            }
        }
    }

    // Registers GatewayRegistrationStep as the only target; the contains check keeps repeated
    // calls from adding duplicates.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<EnterPlantDataStepModel>) {
        if(!targets.step.mTargets.contains(GatewayRegistrationStep::class))
            targets.step.mTargets.add(GatewayRegistrationStep::class)
    }
}
