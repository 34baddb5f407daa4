/*
 * Builds and maintains a sectioned settings list for a water-heating plant, and opens a separate
 * editor page for each entry. updateList asks each add* method for a visibility flag plus an
 * ItemList row, groups the rows under four section titles, and flattens them into
 * PlantSettingsItems, which PlantSettingsAdapter renders. A row's action lambda opens a spinner,
 * toggle, confirm, text or radio page and registers a local result callback; that callback
 * launches a coroutine that saves the result or calls the plant proxy. init also collects the view
 * model's flows and rewrites the matching rows' subtitles in place, so the list must exist before
 * those collectors fire. Database event listening follows onStart and onStop.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.adapter.PlantSettingsAdapter
import com.mimerio.aristonnet.android.databinding.WhePlantSettingsActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.android.ui.activities.atag_diagnostics.ThermostatInfoActivity
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.spaceCamelCases
import com.mimerio.aristonnet.helpers.toGrade
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.infrastructures.addIf
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.WhePlantSettingsViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.runBlocking
import org.koin.core.component.inject

class WhePlantSettingsActivity : ActivityWithDrawerStateBase<WhePlantSettingsActivity.MyState>(MyState::class) {

    companion object {
        /**
         * Nothing to do when the reset-statistics confirmation page returns.
         */
        fun onResetEnergyReportsActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        }
    }

    /**
     * Resolved lazily through Koin; setPlantLocation uses it to choose between the map-based and
     * the geonames-based location editor.
     */
    private val googlePlayServicesHelper by inject<GooglePlayServicesHelper>()
    private lateinit var binding: WhePlantSettingsActivityBinding
    private lateinit var rvPlantSetting: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Null until initView runs; the collectors and updateNightMode reach it through safe calls, so
     * adapter updates requested before that are skipped.
     */
    private var plantAdapter: PlantSettingsAdapter? = null
    /**
     * The flattened list the adapter was built with; collectors mutate its rows in place, so it
     * must be the same instance passed to PlantSettingsAdapter in initView.
     */
    private var settings: PlantSettingsItems? = null
    /**
     * Created in onCreate before init runs, then shown and hidden around the reset ECO and reset
     * memory proxy calls.
     */
    lateinit var waitDialog: WaitDialog
    internal val plantProxy: IWhePlantProxy by inject()
    /**
     * Per-section buffers, cleared and refilled on every updateList call; mainList maps each
     * section title to one of them.
     */
    private val itemsStatus = mutableListOf<ItemList>()
    private val itemsSettings = mutableListOf<ItemList>()
    private val itemsAdvancedSettings = mutableListOf<ItemList>()
    private val itemsAdvancedInfo = mutableListOf<ItemList>()
    /**
     * mutableMapOf keeps insertion order, so sections appear in the order updateList inserts their
     * titles.
     */
    private val mainList = mutableMapOf<String, MutableList<ItemList>>()
    /**
     * Created directly on the activity; its flows and current values feed both the row texts and
     * the editor pages.
     */
    internal val mModel = WhePlantSettingsViewModel()
    /**
     * Prevents DB event listening from starting twice; onStop clears it so the next onStart starts
     * listening again.
     */
    private var eventDatabaseAlreadyStarted = false

    /**
     * Flat, positional view of the sectioned settings: each entry pairs its section title with
     * either a header row or an item row, and an entry's index in mainList is its adapter
     * position.
     */
    class PlantSettingsItems {
        var mainList = listOf<Pair<String, ItemList>>()

        constructor()

        /**
         * Walks the sections in map order, emitting a header row whose subtitle is the section
         * title, then that section's items. Example: {Status:[A,B], Settings:[C]} yields
         * (Status,HEADER), (Status,A), (Status,B), (Settings,HEADER), (Settings,C), so C sits at
         * position 4. A section with no items still yields its header row.
         */
        constructor(mainList: MutableMap<String, MutableList<ItemList>>) : this() {
            val tempMainList = mutableListOf<Pair<String, ItemList>>()
            mainList.forEach { (key, itemList) ->
                Pair(key, ItemList("HEADER")).also {
                    it.second.subTitle = key
                    tempMainList.add(it)
                    itemList.forEach { item ->
                        item.inHeader = it.first
                        tempMainList.add(Pair(key, item))
                    }
                }
            }
            // Stored as a read-only copy; positions stay fixed until a new PlantSettingsItems is
            // built.
            this.mainList = tempMainList.toList()
        }

        /**
         * The index must be in 0 until mainList.size; the list throws for anything outside that
         * range.
         */
        operator fun get(index: Int): Pair<String, ItemList> {
            return mainList[index]
        }

        /**
         * Wraps every row with its index and returns the first wrapper whose key equals the given
         * key, or null when none matches. A row whose flag kept it out of the list therefore
         * yields null. Header rows carry the key HEADER, so looking up that key returns the first
         * header. Each call builds a new wrapper list and costs one pass over all rows.
         */
        operator fun get(key: String): ItemListWithPosition? {
            val list = mutableListOf<ItemListWithPosition>()
            mainList.forEachIndexed { index, pair ->
                list.add(ItemListWithPosition().also {
                    it.item = pair.second
                    it.position = index
                })
            }
            return list.find { it.item?.key == key }
        }

        /**
         * Couples a row with its adapter position, so callers can mutate the row and then notify
         * the adapter at the right index.
         */
        class ItemListWithPosition {
            var item: ItemList? = null
            var position: Int = 0
        }
    }

    /**
     * Row model shared by headers and items; its fields are mutable so subtitles can be rewritten
     * after the list is built.
     */
    class ItemList() {
        var key: String? = null
        var title: String? = null
        var subTitle: String? = null
        /**
         * Section title of the header this row sits under, filled in by the PlantSettingsItems
         * constructor.
         */
        var inHeader: String? = null

        /**
         * Set by each add* method to open that row's editor page; header rows leave it null.
         */
        var action : (() -> Unit)? = null

        constructor(key: String) : this() {
            this.key = key
        }

        /**
         * Compares against a throwaway ItemList built with the header key, so a row is a header
         * exactly when its key is the string HEADER.
         */
        fun isHeader(): Boolean = key == ItemList("HEADER").key

        /**
         * Lookup keys for PlantSettingsItems.get; each add* method tags its row with one, and the
         * collectors in init use the same keys to find the row to refresh.
         */
        object Keys {
            const val MaxTemperature = "MaxTemperature"
            const val MinTemperature = "MinTemperature"
            const val AntiLegionella = "AntiLegionella"
            const val PermanentBoost = "PermanentBoost"
            const val Night = "Night"
            const val Cooling = "Cooling"
            const val PreHeating = "PreHeating"
            const val UnitOfMeasure = "UnitOfMeasure"
            const val PlantName = "PlantName"
            const val PlantLocation = "PlantLocation"
            const val Histories = "Histories"
            const val ResetEnergyReport = "ResetEnergyReport"
            const val ResetECO = "ResetECO"
            const val ResetIMemory = "ResetIMemory"
            const val Notification = "Notification"
            const val AdvancedInfo = "AdvancedInfo"
        }
    }

    class MyState {
        var runOnce = false
    }

    override fun onStart() {
        super.onStart()
        // database events are started once each time the activity starts
        if (!eventDatabaseAlreadyStarted) {
            mModel.startListeningDbEvents()
            eventDatabaseAlreadyStarted = true
        }
    }

    /**
     * Stops DB event listening and clears the guard, so every onStop is paired with a fresh start
     * in the following onStart.
     */
    override fun onStop() {
        super.onStop()
        mModel.stopListeningDbEvents()
        eventDatabaseAlreadyStarted = false
    }

    override val screenName: String get() = screenClassName.wheSettings

    /**
     * Clears every buffer first so repeated calls do not append duplicates. Then passes each add*
     * method's (flag, row) pair to addIf; the Boolean is the view model's visibility decision for
     * that row. Finally wraps the four sections into a new PlantSettingsItems.
     */
    private fun updateList() {
        itemsAdvancedSettings.clear()
        itemsSettings.clear()
        itemsStatus.clear()
        itemsAdvancedInfo.clear()
        mainList.clear()

        // Status section; the order of these calls is the order the rows appear in.
        itemsStatus.addIf { addMaxTemp() }
        itemsStatus.addIf { addMinTemp() }
        itemsStatus.addIf { addAntiLegionella() }
        itemsStatus.addIf { addPermanentBoost() }
        itemsStatus.addIf { addNight() }

        // Settings section.
        itemsSettings.addIf { addCooling() }
        itemsSettings.addIf { addPreHeating() }
        itemsSettings.addIf { addUnitOfMeasure() }
        itemsSettings.addIf { addPlantName() }
        itemsSettings.addIf { addPlantLocation() }

        // Advanced settings section.
        itemsAdvancedSettings.addIf { addNotifications() }
        itemsAdvancedSettings.addIf { addHistories() }
        itemsAdvancedSettings.addIf { addResetECO() }
        itemsAdvancedSettings.addIf { addResetIMemory() }
        itemsAdvancedSettings.addIf { addResetEnergyReports() }

        // Advanced info section, which holds a single row.
        itemsAdvancedInfo.addIf { addAdvancedInfo() }

        // Localized section titles serve as map keys, and this insertion order fixes the order of
        // the sections.
        mainList[getString(R.string.status)] = itemsStatus
        mainList[getString(R.string.settings)] = itemsSettings
        mainList[getString(R.string.advancedSettings)] = itemsAdvancedSettings
        mainList[getString(R.string.advancedInfo)] = itemsAdvancedInfo

        // Replaces the previous instance; an adapter built earlier keeps a reference to the
        // instance it was given.
        settings = PlantSettingsItems(mainList)
    }

    /**
     * Inflates the data-bound layout, creates the wait dialog, sets up the toolbar with drawer and
     * title, then runs init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.whe_plant_settings_activity)
        super.onCreate(savedInstanceState)
        // The returned dialog is kept for the reset flows' showLoading and hideLoading calls.
        waitDialog = messageBox.showWait(context = this@WhePlantSettingsActivity, CancellationTokenSource())
        setToolbarWithDrawer()
        setAndShowToolbarTitle(getString(R.string.plantSettingsTitle))

        init()
    }

    /**
     * Order matters: refresh asks the model for data, initView builds settings and the adapter
     * from the current values, and only then are the collectors launched. Each collector looks its
     * row up in settings, so a value for a row hidden by its flag is ignored. collectLatest
     * cancels a still-running handler when a newer value arrives.
     */
    private fun init() {
        mModel.refresh()

        initView()

        lifecycleScope.launch {
            // Model messages are forwarded to onUserMessage.
            mModel.userMessage.mutableFlow.collectLatest { onUserMessage(it) }
        }
        lifecycleScope.launch {
            // Rewrites the max temperature subtitle as the value plus the unit label's degree
            // text; unitLabel must already hold a value when this runs.
            mModel.maxTemperature.mutableFlow.collectLatest { value ->
                executeIfNotNull(ItemList.Keys.MaxTemperature) {
                    it.item?.subTitle = "$value ${mModel.unitLabel.value!!.toGrade()}"
                }
            }
        }
        lifecycleScope.launch {
            mModel.minTemperature.mutableFlow.collectLatest { value ->
                executeIfNotNull(ItemList.Keys.MinTemperature) {
                    it.item?.subTitle = "$value ${mModel.unitLabel.value!!.toGrade()}"
                }
            }
        }
        lifecycleScope.launch {
            // Antilegionella and permanent boost show onUpper uppercased when on and offUpper
            // otherwise; a null emission counts as off.
            mModel.isAntilegionellaOn.mutableFlow.collectLatest { isOn ->
                executeIfNotNull(ItemList.Keys.AntiLegionella) {
                    it.item?.subTitle =
                        if (isOn == true) getString(R.string.onUpper).uppercase() else getString(R.string.offUpper)
                }
            }
        }
        lifecycleScope.launch {
            mModel.isPermanentBoostOn.mutableFlow.collectLatest { isOn ->
                executeIfNotNull(ItemList.Keys.PermanentBoost) {
                    it.item?.subTitle =
                        if (isOn == true) getString(R.string.onUpper).uppercase() else getString(R.string.offUpper)
                }
            }
        }
        lifecycleScope.launch {
            // Cooling and pre-heating use onUpper as-is and the off string, matching the texts set
            // in addCooling and addPreHeating.
            mModel.isAntiCoolingOn.mutableFlow.collectLatest { isOn ->
                executeIfNotNull(ItemList.Keys.Cooling) {
                    it.item?.subTitle = if (isOn == true) getString(R.string.onUpper) else getString(R.string.off)
                }
            }
        }
        lifecycleScope.launch {
            // All three night flows funnel into updateNightMode, which reads the current enabled,
            // begin and end values together, so a change to any one of them rebuilds the whole
            // subtitle.
            mModel.nightModeEnabled.mutableFlow.collectLatest {
                settings?.get(ItemList.Keys.Night)?.let { position -> updateNightMode(position) }
            }
        }
        lifecycleScope.launch {
            mModel.nightBegin.mutableFlow.collectLatest {
                settings?.get(ItemList.Keys.Night)?.let { position -> updateNightMode(position) }
            }
        }
        lifecycleScope.launch {
            mModel.nightEnd.mutableFlow.collectLatest {
                settings?.get(ItemList.Keys.Night)?.let { position -> updateNightMode(position) }
            }
        }
        lifecycleScope.launch {
            // Only the unit row is refreshed here; the temperature rows read unitLabel again the
            // next time their own values are emitted.
            mModel.unitLabel.mutableFlow.collectLatest { value ->
                executeIfNotNull(ItemList.Keys.UnitOfMeasure) {
                    it.item?.subTitle = value.toGrade()
                }
            }
        }
        lifecycleScope.launch {
            // A null name leaves the subtitle null.
            mModel.plantName.mutableFlow.collectLatest { name ->
                executeIfNotNull(ItemList.Keys.PlantName) {
                    it.item?.subTitle = name
                }
            }
        }
        lifecycleScope.launch {
            mModel.isPreHeatingOn.mutableFlow.collectLatest { isOn ->
                executeIfNotNull(ItemList.Keys.PreHeating) {
                    it.item?.subTitle = if (isOn == true) getString(R.string.onUpper) else getString(R.string.off)
                }
            }
        }
    }

    /**
     * When night mode is enabled with begin 22:00 and end 06:00, the subtitle becomes the
     * uppercased onUpper text followed by (switchOn 22:00, end 06:00), using the switchOn and end
     * strings and the pattern HH:mm. When it is disabled, the subtitle is offUpper, whereas
     * addNight uses off. The adapter is then notified at the row's position. nightModeEnabled must
     * hold a value, and so must begin and end when it is true.
     */
    internal fun updateNightMode(entry: PlantSettingsItems.ItemListWithPosition) {
        if (mModel.nightModeEnabled.value!!) {
            entry.item?.let { item ->
                item.subTitle = getString(R.string.onUpper).uppercase() +
                        " (" +
                        getString(R.string.switchOn) +
                        " " +
                        DateHelper.convertToString(mModel.nightBegin.value!!, "HH:mm") +
                        ", " +
                        getString(R.string.end) +
                        " " +
                        DateHelper.convertToString(mModel.nightEnd.value!!, "HH:mm") +
                        ")"
            }
        } else
            entry.item?.subTitle = getString(R.string.offUpper)
        plantAdapter?.updateItemList(
            entry.item!!,
            entry.position
        )
    }

    /**
     * Finds the row by key, lets action mutate it, then asks the adapter to redraw that position.
     * Does nothing when settings is null or the key has no row, for example when the view model
     * hid that row. The item is non-null here because get only builds wrappers from existing rows.
     */
    internal fun executeIfNotNull(
        key: String,
        action: (PlantSettingsItems.ItemListWithPosition) -> Unit
    ) {
        settings?.get(key)?.let {
            action(it)
            plantAdapter?.updateItemList(
                it.item!!,
                it.position
            )
        }
    }

    /**
     * Binds the RecyclerView, builds the list through updateList, and hands the adapter the
     * settings instance plus this activity; settings is non-null right after updateList returns.
     */
    private fun initView() {
        rvPlantSetting = binding.rvPlantSettings
        layoutManager = LinearLayoutManager(this)

        updateList()

        plantAdapter = PlantSettingsAdapter(settings!!, this)
        rvPlantSetting.layoutManager = layoutManager
        rvPlantSetting.adapter = plantAdapter
    }

    // <editor-fold desc="MAX-TEMPERATURE">
    private fun setMaxTemp(context: WhePlantSettingsActivity) {
        // Local callback held by the registered handler; only RESULT_OK leads to
        // MaxTempResultTask, which is built with the returned intent and invoked inside
        // lifecycleScope.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode == RESULT_OK) {
                context.lifecycleScope.launch { MaxTempResultTask(context, data)() }
            }
        }

        // pagina para configurar a temperatura maxima
        val values = mutableListOf<Double>()
        // The view model must already have a range when the row is tapped.
        val limitMax = context.mModel.maxTemperatureRange.value!!

        // Builds whole-number choices: both bounds are truncated to Int and the loop steps by 1.
        // Example: a range of 40.5 to 65.7 gives 40.0, 41.0 up to 65.0, which is 26 values.
        var i = limitMax.lowerBound.toInt().toDouble()
        while (i <= limitMax.upperBound.toInt()) {
            values.add(i)
            i++
        }

        // register returns the handler the spinner page receives; the page's result is routed back
        // to onActivityResult through it.
        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        // Passes the screen titles, a label with the unit, the help dialog title and body, the
        // current value (0 when unset), the choices, and a display pattern whose {0} placeholder
        // is followed by the unit.
        SimpleSpinnerActivity.startMe(
            context,
            handler,
            context.getString(R.string.slpSliders_MaxTemperatureTitle),
            context.getString(R.string.setMaxTemperature),
            context.getString(R.string.slpItem_maximumTemperature) + " (" + context.mModel.unitLabel.value!!.toGrade() + ")",
            context.getString(R.string.maxTemperatureTitle),
            context.getString(R.string.maxTemperatureDialogBody),
            (context.mModel.maxTemperature.value ?: 0).toDouble(),
            values.toDoubleArray(),
            "{0} " + context.mModel.unitLabel.value!!.toGrade())
    }

    /**
     * Builds the row with an initial subtitle from the current model values and pairs it with
     * shouldShowMaxTemperature, the flag consumed by addIf.
     */
    internal fun addMaxTemp(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Temperatura Máxima">
        val maxTemp = ItemList(ItemList.Keys.MaxTemperature).also {
            it.title = getString(R.string.slpItem_maximumTemperature)
            it.subTitle =
                "${mModel.maxTemperature.value} ${mModel.unitLabel.value!!.toGrade()}"// as default value
            it.action = { setMaxTemp(this@WhePlantSettingsActivity) }
        }
        //</editor-fold>
        return Pair(first = mModel.shouldShowMaxTemperature(), second = maxTemp)
    }
    // </editor-fold>

    // <editor-fold desc="MIN-TEMPERATURE">
    private fun setMinTemp(context: WhePlantSettingsActivity) {
        // Same flow as setMaxTemp, using the minimum range and MinTempResultTask.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode == RESULT_OK) {
                context.lifecycleScope.launch { MinTempResultTask(context, data)() }
            }
        }

        // pagina para configurar a temperatura minima

        val values = mutableListOf<Double>()
        val limitMin = context.mModel.minTemperatureRange.value!!

        // Example: a minimum range of 20.0 to 45.0 yields 26 whole-degree values from 20.0 to
        // 45.0.
        var i = limitMin.lowerBound.toInt().toDouble()
        while (i <= limitMin.upperBound.toInt()) {
            values.add(i)
            i++
        }

        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        SimpleSpinnerActivity.startMe(
            context,
            handler,
            context.getString(R.string.slpItem_minimumTemperature),
            context.getString(R.string.setMinTemperature),
            context.getString(R.string.slpItem_minimumTemperature) + " (" + context.mModel.unitLabel.value!!.toGrade() + ")",
            context.getString(R.string.minTemperatureTitle),
            context.getString(R.string.minTemperatureDialogBody),
            (context.mModel.minTemperature.value ?: 0).toDouble(),
            values.toDoubleArray(),
            "{0} " + context.mModel.unitLabel.value!!.toGrade())
    }

    /**
     * Mirrors addMaxTemp for the minimum temperature, with shouldShowMinTemperature as the flag.
     */
    internal fun addMinTemp(): Pair<Boolean, ItemList> {
        // <editor-fold desc="Temperatura Minima">
        val minTemp = ItemList(ItemList.Keys.MinTemperature).also {
            it.title = getString(R.string.slpItem_minimumTemperature)
            it.subTitle =
                "${mModel.minTemperature.value} ${mModel.unitLabel.value!!.toGrade()}"// as default value
            it.action = { setMinTemp((this@WhePlantSettingsActivity)) }
        }

        return Pair(mModel.shouldShowMinTemperature(), minTemp)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="ANTILEGIONELLA">
    private fun setAntiLegionella(context: WhePlantSettingsActivity) {
        // On RESULT_OK, runs AntiLegionellaResultTask with the toggle page's returned intent.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode == RESULT_OK) {
                context.lifecycleScope.launch { AntiLegionellaResultTask(context, data)() }
            }
        }

        // pagina para configurar a activação/desativação do ANTILEGIONELLA
        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        // The toggle page starts from the model's current state, which must be non-null, and uses
        // the same on and off labels the row shows.
        SimpleToggleActivity.startMe(
            context,
            handler,
            context.getString(R.string.plantItem_legionellaPreventionTitle),
            context.getString(R.string.legionellaPreventionDescription),
            context.mModel.isAntilegionellaOn.value!!,
            context.getString(R.string.onUpper).uppercase(),
            context.getString(R.string.offUpper)
        )
    }

    /**
     * Reads isAntilegionellaOn with !!, so the model must have loaded it before updateList runs.
     */
    internal fun addAntiLegionella(): Pair<Boolean, ItemList> {
        // <editor-fold desc="Anti Legionella">
        val antiLegionella = ItemList(ItemList.Keys.AntiLegionella).also {
            it.title = getString(R.string.plantItem_legionellaPreventionTitle)

            val isOn = mModel.isAntilegionellaOn.value!!
            it.subTitle =
                if (isOn) getString(R.string.onUpper).uppercase() else getString(R.string.offUpper)

            it.action = { setAntiLegionella(this@WhePlantSettingsActivity) }
        }

        return Pair(mModel.shouldShowAntiLegionella(), antiLegionella)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="PERMANENT-BOOST">
    private fun setPermanentBoost(context: WhePlantSettingsActivity) {
        // Unlike the temperature editors, this result is saved through the activity's own
        // savePermanentBoostResult.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode == RESULT_OK) {
                context.lifecycleScope.launch { context.savePermanentBoostResult(data) }
            }
        }

        // pagina para configurar a activação/desativação do PERMANENTBOOST
        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        SimpleToggleActivity.startMe(
            context,
            handler,
            context.getString(R.string.permanentBoostTitle),
            context.getString(R.string.permanentBoostDescription),
            context.mModel.isPermanentBoostOn.value!!,
            context.getString(R.string.onUpper).uppercase(),
            context.getString(R.string.offUpper)
        )
    }

    /**
     * Row state comes from isPermanentBoostOn, which must be loaded; visibility comes from
     * shouldShowPermanentBoost.
     */
    internal fun addPermanentBoost(): Pair<Boolean, ItemList> {
        // <editor-fold desc="Permanent Boost">
        val permanentBoost = ItemList(ItemList.Keys.PermanentBoost).also {
            it.title = getString(R.string.permanentBoostTitle)

            val isOn = mModel.isPermanentBoostOn.value!!
            it.subTitle =
                if (isOn) getString(R.string.onUpper).uppercase() else getString(R.string.offUpper)
            it.action = { setPermanentBoost(this@WhePlantSettingsActivity) }
        }

        return Pair(mModel.shouldShowPermanentBoost(), permanentBoost)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="NIGHT">
    private fun setNight(context: WhePlantSettingsActivity) {
        // Returns early unless the result is RESULT_OK. Reads the start, end and status extras,
        // defaulting to 0 and false when the intent or an extra is missing. Converts both longs
        // with TimeSpan.fromTicks, then saves through saveNightResult.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode != RESULT_OK)
                return

            val timeSpanStart = run {
                val millis = data?.getLongExtra("RESPONSETIMESPANSTART", 0L) ?: 0L
                TimeSpan.fromTicks(millis)
            }
            val timeSpanEnd = run {
                val millis = data?.getLongExtra("RESPONSETIMESPANEND", 0L) ?: 0L
                TimeSpan.fromTicks(millis)
            }

            val status = data?.getBooleanExtra("RESPONSESTATUS", false) ?: false

            context.lifecycleScope.launch {
                // The arguments are passed in the order status, end, start.
                context.saveNightResult(status, timeSpanEnd, timeSpanStart)
            }
        }

        // pagina para configurar a activação/desativação do NIGHT
        val plant = context.database.whePlantRealm.get(context.appState.currentGatewayId)
        // The step is 15 for SplitLongPipe, 30 for SuperEfficient, and 15 for any other or unknown
        // type.
        val step =
            if (plant?.wheType == eWheType.SplitLongPipe) 15 else if (plant?.wheType == eWheType.SuperEfficient) 30 else 15

        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        // SplitLongPipe allows a minimum of zero; every other type uses two hours.
        val minTime = if (plant?.wheType == eWheType.SplitLongPipe) TimeSpan(0, 0, 0) else TimeSpan(2, 0, 0)
        // Begin and end come from the model with !!, so both must be loaded. The four trailing
        // time limits are passed as whole seconds converted to Long.
        CustomToggleActivity.startMeForTime(
            context,
            handler,
            context.getString(R.string.nightBodyPage),
            context.getString(R.string.night),
            context.mModel.nightModeEnabled.value!!,
            context.mModel.nightBegin.value!!,
            context.mModel.nightEnd.value!!,
            context.getString(R.string.startTime),
            context.getString(R.string.endTime),
            context.getString(R.string.dialogFirstTitle_Night),
            context.getString(R.string.dialogFirstBody_Night),
            context.getString(R.string.dialogSecondTitle_Night),
            context.getString(R.string.dialogSecondBody_Night),
            context.getString(R.string.onUpper).uppercase(),
            context.getString(R.string.offUpper),
            "{0} " + context.mModel.unitLabel.value!!.toGrade(),
            step,
            TimeSpan(20, 0, 0).totalSeconds.toLong(),
            minTime.totalSeconds.toLong(),
            TimeSpan(4, 0, 0).totalSeconds.toLong(),
            TimeSpan(10, 0, 0).totalSeconds.toLong())
    }

    /**
     * When enabled, the subtitle shows the uppercased on text with begin and end times; when
     * disabled, it shows the off string. updateNightMode produces the same layout later.
     */
    internal fun addNight(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Night">
        val night = ItemList(ItemList.Keys.Night).also {
            it.title = getString(R.string.night)

            val isOn = mModel.nightModeEnabled.value!!
            it.subTitle = if (isOn) {
                val on = getString(R.string.onUpper).uppercase()
                "$on (${getString(R.string.switchOn)} ${
                    DateHelper.convertToString(mModel.nightBegin.value!!, "HH:mm")
                }, ${getString(R.string.end)} ${DateHelper.convertToString(mModel.nightEnd.value!!, "HH:mm")})"
            } else
                getString(R.string.off)

            it.action = { setNight(this@WhePlantSettingsActivity) }
        }

        return Pair(mModel.shouldShowNightMode(), night)
    }
    // </editor-fold>

    // <editor-fold desc="COOLING">
    private fun setCooling(context: WhePlantSettingsActivity) {
        // Returns early unless the result is RESULT_OK, reads the toggle status and the chosen
        // threshold (defaulting to false and 0.0), then runs CoolingResultTask with both.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode != RESULT_OK)
                return

            val status = data?.getBooleanExtra("RESPONSESTATUS", false) ?: false
            val value = data?.getDoubleExtra("RESPONSEVALUE", 0.0) ?: 0.0

            context.lifecycleScope.launch {
                CoolingResultTask(context, status, value)()
            }
        }

        // pagina para configurar a activação/desativação do COOLING
        val values = mutableListOf<Double>()
        val limitCooling = context.mModel.antiCoolingTemperatureRange.value!!

        // A lower bound equal to Double.MIN_VALUE is replaced by 10.0, and an upper bound equal to
        // Double.MAX_VALUE by 26.0; with both replaced, the choices run from 10.0 to 26.0, which
        // is 17 values. These bounds are not truncated, so a lower bound of 12.5 gives 12.5, 13.5
        // and so on.
        var i =
            if (limitCooling.lowerBound
                    .toDouble() == Double.MIN_VALUE
            ) 10.0 else limitCooling.lowerBound.toDouble()
        val maxValue =
            if (limitCooling.upperBound
                    .toDouble() == Double.MAX_VALUE
            ) 26.0 else limitCooling.upperBound.toDouble()
        while (i <= maxValue) {
            values.add(i)
            i++
        }

        // The plant's unit picks the body text: UsCustomary formats it with 62 and °F, and any
        // other unit or a missing plant with 17 and °C.
        val plant = context.database.whePlantRealm.get(context.appState.currentGatewayId)
        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        val value =
            if (plant != null && plant.umsys == eMeasurementSystem.UsCustomary)
                context.getString(R.string.coolingBodyPage).formatMe("62", "°F")
            else
                context.getString(R.string.coolingBodyPage).formatMe("17", "°C")

        // The current toggle state and threshold come from the model with !!, so both must be
        // loaded.
        CustomToggleActivity.startMeForValues(
            context,
            handler,
            value,
            context.getString(R.string.superEfficientCoolingPageTitle),
            context.mModel.isAntiCoolingOn.value!!,
            context.mModel.antiCoolingTemperature.value!!.toDouble(),
            values.toDoubleArray(),
            context.getString(R.string.superEfficientCoolingTempThreshold) + " (" + context.mModel.unitLabel.value!!.toGrade() + ")",
            context.getString(R.string.superEfficientCoolingTempThreshold),
            context.getString(R.string.superEfficientCoolingTempThresholdDescription),
            context.getString(R.string.onUpper).uppercase(),
            context.getString(R.string.offUpper),
            "{0} " + context.mModel.unitLabel.value!!.toGrade())
    }

    /**
     * Row state comes from isAntiCoolingOn; visibility comes from shouldShowCoolingMode.
     */
    internal fun addCooling(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Super efficient cooling">
        val cooling = ItemList(ItemList.Keys.Cooling).also {
            it.title = getString(R.string.superEfficientCoolingSetting)

            val isOn = mModel.isAntiCoolingOn.value!!
            it.subTitle = if (isOn) getString(R.string.onUpper) else getString(R.string.off)// as default value
            it.action = { setCooling(this@WhePlantSettingsActivity) }
        }

        return Pair(mModel.shouldShowCoolingMode(), cooling)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="PRE-HEATING">
    private fun setPreHeating(context: WhePlantSettingsActivity) {
        // On RESULT_OK, the returned intent goes to savePreHeatingResult.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode == RESULT_OK) {
                context.lifecycleScope.launch { context.savePreHeatingResult(data) }
            }
        }

        // pagina para configurar a activação/desativação do PreHeating
        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        SimpleToggleActivity.startMe(
            context,
            handler,
            context.getString(R.string.preHeating),
            context.getString(R.string.preHeatingBodyPage),
            context.mModel.isPreHeatingOn.value!!,
            context.getString(R.string.onUpper).uppercase(),
            context.getString(R.string.offUpper)
        )
    }

    /**
     * Row state comes from isPreHeatingOn, which must be loaded; visibility comes from
     * shouldShowPreHeatingMode.
     */
    internal fun addPreHeating(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Pre-Heating">
        val preHeating = ItemList(ItemList.Keys.PreHeating).also {
            it.title = getString(R.string.preHeating)

            it.subTitle = if (mModel.isPreHeatingOn.value!!) getString(R.string.onUpper) else getString(R.string.off)// as default value
            it.action = { setPreHeating((this@WhePlantSettingsActivity)) }
        }
        return Pair(mModel.shouldShowPreHeatingMode(), preHeating)
    }
    // </editor-fold>

    // <editor-fold desc="UNIT OF MEASURE">
    private fun setUnitOfMeasure(context: WhePlantSettingsActivity) {
        // In demo mode, shows an info message and returns without opening the unit picker.
        if (context.appState.demoMode) {
            messageBox.showInfo(
                context,
                context.getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                context.getString(R.string.profileManagementPageTitle),
                context.getString(R.string.ok))
            return
        }

        // Item ids are the enum ordinals, so a chosen id maps back to an eMeasurementSystem entry
        // by ordinal.
        val list =
            listOf(
                RadioButtonActivity.Item(
                    eMeasurementSystem.Metric.ordinal,
                    "°C",
                    "",
                    ""),
                RadioButtonActivity.Item(
                    eMeasurementSystem.UsCustomary.ordinal,
                    "°F",
                    "",
                    ""))

        // pass current value
        val plant = context.database.whePlantRealm.get(context.appState.currentGatewayId)
        // Preselects the plant's current unit; this requires a stored plant with a unit, because
        // the !! throws otherwise.
        val currentMeasureIndex = plant?.umsys?.ordinal!!

        // measure unity
        val intent =
            RadioButtonActivity.buildIntent(
                context,
                context.getString(R.string.profileManagementEntryUserSettings),
                context.getString(R.string.profileManagementEntryMeasurementUnitUpper),
                list,
                currentMeasureIndex,
                true)

        // The result goes to the callback returned by unitOfMeasureResult rather than to a
        // registry handler.
        context.myStartActivityForResult(intent, context.unitOfMeasureResult())

        // <editor-fold desc=" Custom UX Transition ">
        context.overridePendingTransition(
            R.anim.activity_slide_from_bottom,
            R.anim.activity_stay)
        // </editor-fold>
    }

    /**
     * The first element is the constant true, so this row does not depend on any model check.
     */
    internal fun addUnitOfMeasure(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Measure Unit">
        val unitOfMeasure = ItemList(ItemList.Keys.UnitOfMeasure).also {
            it.title = getString(R.string.profileManagementEntryUserSettings)

            it.subTitle = mModel.unitLabel.value!!.toGrade()
            it.action = { setUnitOfMeasure(this@WhePlantSettingsActivity) }
        }

        return Pair(true ,unitOfMeasure)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="Plant Name">
    private fun setPlantName(context: WhePlantSettingsActivity) {
        // Ignores anything but RESULT_OK and passes the returned intent to savePlantNameResult.
        fun onPlantNameChanged(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode != RESULT_OK) return

            context.lifecycleScope.launch { context.savePlantNameResult(data) }
        }

        // Starts from the model's current name and caps input at 12 characters.
        val parameters = SettingsStringActivity.StringIntentParameters().also {
            it.title = getString(R.string.renamePlantPageTitle)
            it.hint = context.getString(R.string.renamePlantHint)
            it.startValue = context.mModel.plantName.value
            it.subtitle = getString(R.string.renamePlantTitle)
            it.maxStringSize = 12
        }

        val intent = SettingsStringActivity.intentFor(context, parameters)

        // Uses myStartActivityForResult with the local function reference instead of registering
        // through ActivityResultHandlerRegistry.
        context.myStartActivityForResult(intent, ::onPlantNameChanged)

        //<editor-fold desc=" Custom UX Transition ">
        context.overridePendingTransition(
            R.anim.activity_slide_from_bottom,
            R.anim.activity_stay)
        //</editor-fold>
    }

    internal fun addPlantName(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Plant Name">
        val plantName = ItemList(ItemList.Keys.PlantName).also {
            it.title = getString(R.string.plantName)

            it.subTitle = mModel.plantName.value//default subtitle
            it.action = { setPlantName(this@WhePlantSettingsActivity) }
        }

        return Pair(true ,plantName)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="Plant Location">
    private fun setPlantLocation(context: WhePlantSettingsActivity) {
        // Demo mode shows an error. Otherwise, Google Play Services availability selects the
        // map-based editor, and its absence selects the geonames editor. No result callback is
        // registered, so nothing in this list is refreshed from here.
        if (context.appState.demoMode)
            messageBox.showError(
                context = context,
                msg = context.getString(R.string.msgFunctionNotSupportedInDemo).spaceCamelCases())
        else {
            if (context.googlePlayServicesHelper.isGooglePlayServicesAvailable()) {
                EditGmapsLocationActivity.startMe(
                    context,
                    false,
                    context.appState.currentGatewayId,
                    false,
                    false,
                    0)
            } else {
                EditGeonamesLocationActivity.startMe(
                    context,
                    false,
                    context.appState.currentGatewayId)
            }
        }
    }

    /**
     * The subtitle is fixed text, not the current location, and the row is always shown.
     */
    internal fun addPlantLocation(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Plant Location">
        val plantLocation = ItemList(ItemList.Keys.PlantLocation).also {
            it.title = resources.getString(R.string.plantItem_plantPosition)

            it.subTitle = resources.getString(R.string.changePositionPlant)
            it.action = { setPlantLocation(this@WhePlantSettingsActivity) }
        }

        return Pair(true, plantLocation)
        // </editor-fold>
    }
    // </editor-fold>


    // <editor-fold desc="Notifications">
    private fun getNotifications(context: WhePlantSettingsActivity) {
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            // nothing to do when the notification settings page returns
        }

        // The registered handler ignores the result, so returning from the notification page
        // changes nothing on this screen.
        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        WheErrorNotificationActivity.startMe(
            context,
            handler)
    }

    /**
     * Always shown, with a fixed title and subtitle.
     */
    internal fun addNotifications(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Notification">
        val notifications = ItemList(ItemList.Keys.Notification).also {
            it.title = getString(R.string.errorNotificationSettingsTitle)

            it.subTitle = getString(R.string.errorNotificationSettingsSub)
            it.action = { getNotifications(this@WhePlantSettingsActivity) }
        }

        return Pair(true ,notifications)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="Histories">
    internal fun addHistories(): Pair<Boolean, ItemList> {
        fun getHistories() {
            // the histories page has no action
        }

        //<editor-fold desc="Histories">
        val histories = ItemList(ItemList.Keys.Histories).also {
            it.title = getString(R.string.operationsHistory)

            it.subTitle = getString(R.string.showOperationsHistory)
            it.action = { getHistories() }
        }

        // The flag is the constant false, unlike the model-driven flags of the other rows.
        return Pair(false, histories)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="RESET ECO">
    private fun setResetEco(context: WhePlantSettingsActivity) {
        // After confirmation, blocks the calling thread with runBlocking to fetch the device.
        // Aborts when the device is missing, or when a permission set exists and checkPermission
        // rejects it for the reset ECO caption. Otherwise launches a coroutine that shows the wait
        // dialog, sends EnableEco through confirm, hides the dialog and shows an info message.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode != RESULT_OK) return

            //Reset Eco
            var abort = false
            runBlocking {
                val device = suspendedRetrieveDevice(context)

                val caption = context.getString(R.string.resetEco)
                // permissionSet is cast to Long and narrowed to Int before the check; a null
                // permission set skips the check entirely.
                if (device == null || (device.whePlant!!.permissionSet != null && !context.mModel.checkPermission(
                        context,
                        ((device.whePlant!!.permissionSet as Long).toInt()),
                        caption)))
                    abort = true
            }
            if (abort)
                return

            context.lifecycleScope.launch {
                // waitDialog
                val cancellationTokenSource = CancellationTokenSource()

                // Loading is hidden only after confirm returns, so the dialog covers the whole
                // proxy exchange.
                context.binding.root.showLoading(context.waitDialog)
                // onAbort reports the cancellation state of the local token source created just
                // above.
                context.plantProxy.EnableEco().confirm(context,
                    context.lifecycleScope) { cancellationTokenSource.token.isCancellationRequested() }
                context.binding.root.hideLoading(context.waitDialog)

                messageBox.showInfo(context,
                    context.getString(R.string.wheCacheUnChangedValueMessage),
                    context.getString(R.string.resetEco),
                    context.getString(R.string.ok))
            }
        }

        // pagina para configurar a activação/desativação do Reset ECO
        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        // Confirmation page with a title and body; its result drives onActivityResult above.
        SimpleConfirmActivity.startMe(
            context,
            handler,
            context.getString(R.string.resetEco),
            context.getString(R.string.resetEcoBodyPage))
    }

    /**
     * Fixed texts; visibility comes from shouldShowResetECO.
     */
    internal fun addResetECO(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Reset Eco">
        val resetECO = ItemList(ItemList.Keys.ResetECO).also {
            it.title = getString(R.string.resetEco)

            it.subTitle = getString(R.string.cancelEcoMode)
            it.action = { setResetEco(this@WhePlantSettingsActivity) }
        }

        return Pair(mModel.shouldShowResetECO(), resetECO)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="RESET MEMORY">
    private fun setResetIMemory(context: WhePlantSettingsActivity) {
        // Same permission gate and loading sequence as reset ECO, but sends EnableIMemory(false)
        // and uses the reset memory caption.
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            if (resultCode != RESULT_OK) return

            //Reset Memory
            var abort = false
            runBlocking {
                val device = suspendedRetrieveDevice(context)

                val caption = context.resources.getString(R.string.resetIMemory)
                if (device == null || (device.whePlant!!.permissionSet != null && !context.mModel.checkPermission(context, ((device.whePlant!!.permissionSet as Long).toInt()), caption)))
                    abort = true
            }
            if (abort)
                return

            context.lifecycleScope.launch {
                // waitDialog
                val cancellationTokenSource = CancellationTokenSource()

                context.binding.root.showLoading(context.waitDialog)
                context.plantProxy.EnableIMemory(false).confirm(context, context.lifecycleScope, onAbort = { cancellationTokenSource.token.isCancellationRequested() })
                context.binding.root.hideLoading(context.waitDialog)

                messageBox.showInfo(context,
                    context.resources.getString(R.string.wheCacheUnChangedValueMessage),
                    context.getString(R.string.resetIMemory),
                    context.getString(R.string.ok))
            }
        }

        // pagina para configurar a activação/desativação do Reset MEM
        val handler = ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        // Passes false as the trailing argument, where the energy statistics reset passes true.
        SimpleConfirmActivity.startMe(
            context,
            handler,
            context.resources.getString(R.string.resetIMemory),
            context.resources.getString(R.string.resetMemoryBodyPage),
            false)
    }

    /**
     * Fixed texts; visibility comes from shouldShowResetIMemory.
     */
    internal fun addResetIMemory(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Reset Memory">
        val resetIMemory = ItemList(ItemList.Keys.ResetIMemory).also {
            it.title = resources.getString(R.string.resetIMemory)

            it.subTitle = resources.getString(R.string.cancelIMemoryMode)
            it.action = { setResetIMemory(this@WhePlantSettingsActivity) }
        }

        return Pair(mModel.shouldShowResetIMemory(), resetIMemory)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="Reset Energy Stats">
    private fun setResetEnergyReports(context: WhePlantSettingsActivity) {
        fun onActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
            // nothing to do when the confirmation page returns
        }

        // The callback is registered only so the confirm page has a request code to return to; it
        // does nothing with the result.
        val resetEnergyReportsRequestCode =
            ActivityResultHandlerRegistry.register(ActivityResultHandler(::onActivityResult, null))

        SimpleConfirmActivity.startMe(
            context,
            resetEnergyReportsRequestCode,
            getString(R.string.resetStats),
            getString(R.string.resetStatistics),
            true)
    }

    /**
     * Fixed texts; visibility comes from shouldShowResetEnergyReports.
     */
    internal fun addResetEnergyReports(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Reset Energy Report">
        val resetEnergyReport = ItemList(ItemList.Keys.ResetEnergyReport).also {
            it.title = getString(R.string.resetEnergyStats)

            it.subTitle = getString(R.string.cancelEnergyStats)
            it.action = { setResetEnergyReports(this@WhePlantSettingsActivity) }
        }

        return Pair(mModel.shouldShowResetEnergyReports(), resetEnergyReport)
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold desc="ADVANCED INFO">
    internal fun addAdvancedInfo(): Pair<Boolean, ItemList> {
        //<editor-fold desc="Advanced Info">
        val advancedInfo = ItemList(ItemList.Keys.AdvancedInfo).also {
            it.title = getString(R.string.gwInfoTitle)

            it.subTitle = getString(R.string.gwInfoBody)
            // Opens ThermostatInfoActivity with a plain startActivity; no result is expected.
            it.action = {
                val intent = Intent(this@WhePlantSettingsActivity, ThermostatInfoActivity::class.java)
                startActivity(intent)
            }
        }

        // Visibility comes from shouldShowAdvancedInfo.
        return Pair(mModel.shouldShowAdvancedInfo(), advancedInfo)
        // </editor-fold>
    }
    // </editor-fold>
}
