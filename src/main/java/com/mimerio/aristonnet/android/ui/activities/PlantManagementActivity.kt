/*
 * Shows the signed-in user's heating and water-heating plants in two lists and lets the user
 * remove a plant after confirming, or start the Wi-Fi wizard to add one within a plant-count
 * limit. Both plant lists arrive as JSON intent extras. They are decoded and sorted by name,
 * guest-controlled plants are dropped, and the rest become list items for one adapter per list. A
 * removal calls the matching remote service and then shrinks the item list, its "to compare" list
 * and the layout. If the current gateway was removed, its id and type are kept so that onDestroy
 * can pick a neighbouring plant as the new current gateway.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.adapter.PlantManagementAdapter
import com.mimerio.aristonnet.android.databinding.PlantManagementActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.BasePlant
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.inject

class PlantManagementActivity : FragmentActivityBase() {

    /**
     * Assigned first in onCreate; the view accessors at the end of the class read from it, so they
     * must not be used before that.
     */
    private lateinit var binding: PlantManagementActivityBinding
    /**
     * Both services are resolved lazily through Koin and are used only by the confirm action of
     * the remove popup.
     */
    private val plantService: IPlantService by inject()
    private val whePlantService: IWhePlantService by inject()

    /**
     * Set only when a successful removal hit the current gateway; a non-null value is what makes
     * onDestroy call changePlant.
     */
    private var selectedGateway: String? = null
    /**
     * Type of the removed current gateway; any value other than Whe makes changePlant search the
     * heating list.
     */
    private var selectedType: eProductType = eProductType.None

    /**
     * Copies of the decoded lists that shrink on each removal, except that the removed current
     * gateway stays in them so changePlant can still find its position and neighbours.
     */
    private var mHeatingPlantsToCompare: MutableList<Plant> = mutableListOf()
    private var mWaterHeatingPlantsToCompare: MutableList<WhePlant> = mutableListOf()

    /**
     * Full name-sorted decoded lists, guest-controlled plants included; they are never changed
     * after deserializePlants.
     */
    private var mHeatingPlants: List<Plant> = listOf()
    private var mWaterHeatingPlants: List<WhePlant> = listOf()
    /**
     * Only the non-guest plants, in the same sorted order; these are what the adapters show and
     * what removals shrink.
     */
    private val mHeatingPlantItems: MutableList<PlantManagementListItem> = mutableListOf()
    private val mWaterHeatingPlantItems: MutableList<PlantManagementListItem> = mutableListOf()
    /**
     * Stay null when their list starts empty, which is why the removal path updates them through
     * safe calls.
     */
    private var heaAdapter: PlantManagementAdapter? = null
    private var wheAdapter: PlantManagementAdapter? = null

    /**
     * Extra names shared by startMe, which writes the JSON, and deserializePlants, which reads it.
     */
    object IntentKeys {
        const val heating = "heating"
        const val waterHeating = "waterHeating"
    }

    companion object {
        /**
         * Each string must be a JSON array that the Plant and WhePlant list serializers can
         * decode, because onCreate decodes them without a fallback.
         */
        fun startMe(context: Activity, heatingPlantsJson: String, waterHeatingPlantsJson: String) {
            val intent = Intent(context, PlantManagementActivity::class.java)
            intent.putExtra(IntentKeys.heating, heatingPlantsJson)
            intent.putExtra(IntentKeys.waterHeating, waterHeatingPlantsJson)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.plant_management_activity)
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar = toolbar)
        setActionBarTitle(getString(R.string.plantManagementPageTitle))

        // The order matters: the items come from the decoded lists, and each adapter setup checks
        // whether the other item list is empty to lay out its section.
        deserializePlants()
        convertPlantsToPlantManagementItems()
        setHeaPlantAdapter()
        setWhePlantAdapter()

        btnAddPlant.setOnClickListener { btnAddPlantClick() }
    }

    /**
     * Runs only after the current gateway was removed, and passes the compare lists in which that
     * gateway still sits at its sorted position.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (selectedGateway != null) {
            changePlant(
                selectedGateway!!,
                selectedType,
                mWaterHeatingPlantsToCompare,
                mHeatingPlantsToCompare
            )
        }
    }

    private fun deserializePlants() {
        val heat = intent.getStringExtra(IntentKeys.heating)
        val waterHeat = intent.getStringExtra(IntentKeys.waterHeating)

        val json = Json.Default
        // Sorting by name fixes the order that both the displayed items and changePlant's "next
        // plant" search follow.
        mHeatingPlants = json
            .decodeFromString(
                ListSerializer(Plant.serializer()),
                heat ?: ""
            )
            .sortedBy { it.name }
        mWaterHeatingPlants = json
            .decodeFromString(
                ListSerializer(WhePlant.serializer()),
                waterHeat ?: ""
            )
            .sortedBy { it.name }

        // The copies are separate lists, so removals never change mHeatingPlants or
        // mWaterHeatingPlants.
        mHeatingPlantsToCompare = mHeatingPlants.toMutableList()
        mWaterHeatingPlantsToCompare = mWaterHeatingPlants.toMutableList()
    }

    private fun convertPlantsToPlantManagementItems() {
        if (mHeatingPlants.isNotEmpty()) {
            mHeatingPlants.forEach { plant ->
                val location = plant.location
                // Every location part is read with a safe call, so a missing location or field is
                // still formatted into the text rather than failing.
                val plantLocation =
                    "${location?.address}, ${location?.cityName} (${location?.admin2Name}) - ${location?.postalCode} ${location?.admin1Name} (${location?.countryCode})"
                // Guest-controlled plants get no list item, so they cannot be removed here, but
                // they stay in the compare lists.
                if (!plant.teleControlledByGuest) {

                    // The title falls back from a null or blank name to the gateway serial, and
                    // then to an empty string if the serial is null too.
                    mHeatingPlantItems.add(
                        PlantManagementListItem(
                            gatewayId = plant.gatewayId,
                            title = (if (!plant.name.isNullOrBlank()) plant.name else plant.gatewaySerial) ?: "",
                            description = plantLocation
                        )
                    )
                }
            }
        }
        if (mWaterHeatingPlants.isNotEmpty()) {
            mWaterHeatingPlants.forEach { whePlant ->
                val locationWhe = whePlant.location
                val wheLocation =
                    "${locationWhe?.address}, ${locationWhe?.cityName} (${locationWhe?.admin2Name}) - ${locationWhe?.postalCode} ${locationWhe?.admin1Name} (${locationWhe?.countryCode})"

                if (!whePlant.teleControlledByGuest) {
                    mWaterHeatingPlantItems.add(
                        PlantManagementListItem(
                            gatewayId = whePlant.gatewayId,
                            title = (if (!whePlant.name.isNullOrBlank()) whePlant.name else whePlant.gatewaySerial) ?: "",
                            description = wheLocation
                        )
                    )
                }
            }
        }
    }

    private fun setHeaPlantAdapter() {
        if(mHeatingPlantItems.isNotEmpty()) {
            visibleOrGone(heatingSystems, true)
            visibleOrGone(rvHeating, true)
            // mustHide is true when there are no water-heating items, so the heating list is
            // anchored to the add button instead of the guideline.
            handleRecyclerConstraints(
                type = eProductType.Hea,
                mustHide = mWaterHeatingPlantItems.isEmpty()
            )

            heaAdapter = PlantManagementAdapter(this)
            heaAdapter?.update(mHeatingPlantItems.toList())
            // Analytics logging runs in its own coroutine, so the popup opens without waiting for
            // it.
            heaAdapter?.itemClick = {
                lifecycleScope.launch {
                    AnalyticsService.current?.logEvent("product_unbundle_request_hea", emptyMap())
                }
                showPopupToDeletePlant(eProductType.Hea, it.gatewayId)
            }
            rvHeating.adapter = heaAdapter
            rvHeating.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        } else {
            visibleOrGone(heatingSystems, false)
            visibleOrGone(rvHeating, false)
            // With no heating items, the water-heating header is moved up under the toolbar so
            // that its list takes the freed space.
            if(mWaterHeatingPlantItems.isNotEmpty()) handleRecyclerConstraints(eProductType.Whe, true)
        }
    }

    private fun setWhePlantAdapter() {
        if(mWaterHeatingPlantItems.isNotEmpty()) {
            visibleOrGone(boilerSystem, true)
            visibleOrGone(rvWaterHeater, true)
            // mustHide is true when there are no heating items, so the water-heating header is
            // anchored to the toolbar with a 16dp top margin.
            handleRecyclerConstraints(
                type = eProductType.Whe,
                mustHide = mHeatingPlantItems.isEmpty()
            )

            wheAdapter = PlantManagementAdapter(this)
            wheAdapter?.update(mWaterHeatingPlantItems)
            wheAdapter?.itemClick = {
                lifecycleScope.launch {
                    AnalyticsService.current?.logEvent("product_unbundle_request_whe", emptyMap())
                }
                showPopupToDeletePlant(eProductType.Whe, it.gatewayId)
            }
            rvWaterHeater.adapter = wheAdapter
            rvWaterHeater.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        } else {
            visibleOrGone(boilerSystem, false)
            visibleOrGone(rvWaterHeater, false)
            if(mHeatingPlantItems.isNotEmpty()) handleRecyclerConstraints(eProductType.Hea, true)
        }
    }

    /**
     * The remote removal runs in a lifecycleScope coroutine started from the confirm callback,
     * with the loading screen shown for the whole call. Only a successful result changes the local
     * lists and the layout.
     */
    private fun showPopupToDeletePlant(type: eProductType, gatewayId: String) {
        messageBox.showConfirm(
            context = this,
            msg = getString(R.string.plantManagementPopupBody),
            onConfirm = {
                lifecycleScope.launch {
                    LoadingActivity.showOrHide(this@PlantManagementActivity, true)
                    // Every type other than Whe, including None, is sent to the heating plant
                    // service.
                    if(type != eProductType.Whe) {
                        val result = plantService.removePlant(
                            authToken = appState.authToken,
                            gatewayId = gatewayId
                        )

                        if (result.success) {
                            lifecycleScope.launch {
                                AnalyticsService.current?.logEvent("product_unbundle_confirmation", emptyMap())
                            }
                            // The type is recorded when the current gateway is removed. onDestroy
                            // uses it to pick which list to choose a replacement from.
                            if (appState.currentGatewayId == gatewayId) selectedType = type
                            // For the current gateway only the id is recorded and its compare
                            // entry is kept; any other gateway is dropped from the compare list
                            // straight away.
                            if (appState.currentGatewayId == gatewayId) selectedGateway = gatewayId
                            if (appState.currentGatewayId != gatewayId)
                                mHeatingPlantsToCompare.removeAll { it.gatewayId == gatewayId }
                            mHeatingPlantItems.removeAll { it.gatewayId ==  gatewayId }
                            heaAdapter?.update(mHeatingPlantItems)
                            // Once the last heating item is gone, the section is hidden, and the
                            // water-heating section, if it has items, moves up to fill the space.
                            if(mHeatingPlantItems.isEmpty()) {
                                visibleOrGone(heatingSystems, false)
                                visibleOrGone(rvHeating, false)
                                if(mWaterHeatingPlantItems.isNotEmpty()) handleRecyclerConstraints(
                                    eProductType.Whe,
                                    true
                                )
                            }
                        }
                    } else {
                        val result = whePlantService.removePlant(
                            authToken = appState.authToken,
                            gatewayId = gatewayId
                        )
                        if (result.success) {
                            lifecycleScope.launch {
                                AnalyticsService.current?.logEvent("product_unbundle_confirmation", emptyMap())
                            }
                            // Mirrors the heating branch for water heaters: the current gateway is
                            // recorded and kept in the compare list, and any other gateway is
                            // dropped from it.
                            if (appState.currentGatewayId == gatewayId) selectedType = type
                            if (appState.currentGatewayId == gatewayId) selectedGateway = gatewayId
                            if (appState.currentGatewayId != gatewayId)
                                mWaterHeatingPlantsToCompare.removeAll { it.gatewayId == gatewayId }
                            mWaterHeatingPlantItems.removeAll { it.gatewayId ==  gatewayId }
                            wheAdapter?.update(mWaterHeatingPlantItems)
                            if(mWaterHeatingPlantItems.isEmpty()) {
                                visibleOrGone(boilerSystem, false)
                                visibleOrGone(rvWaterHeater, false)
                                if(mHeatingPlantItems.isNotEmpty()) handleRecyclerConstraints(eProductType.Hea, true)
                            }
                        }
                    }
                    // Runs after both branches whatever the result, so the loading screen is also
                    // hidden after a failed removal.
                    LoadingActivity.showOrHide(this@PlantManagementActivity, false)
                    // When no plant is left apart from a removed current gateway, the current
                    // gateway is cleared and the Wi-Fi landing page is started as root.
                    if(mHeatingPlantsToCompare.all { it.gatewayId == selectedGateway } &&
                        mWaterHeatingPlantsToCompare.all { it.gatewayId == selectedGateway }) {
                        appState.setCurrentGatewayId("", eProductType.None)
                        WifiCfgLandingPageActivity.startAsRoot(this@PlantManagementActivity)
                    }
                }
            },
            onCancel = {},
            title = getString(R.string.plantManagementPopupTitle),
            okText = getString(R.string.confirm),
            cancelText = getString(R.string.cancel)
        )
    }

    // Picks a new current gateway when the currently selected one has been removed
    private fun changePlant(
        selectedGateway: String,
        type: eProductType,
        whePlants: List<WhePlant>,
        plants: List<Plant>
    ) {
        // Only its size is used: the loop runs over the list of the removed gateway's type.
        val productToDelete = if(type != eProductType.Whe) plants else whePlants

            // size is the last index. An empty list gives 0..-1, so the loop does not run and
            // nothing changes.
            val size = productToDelete.size - 1
            for (i in 0..size) {
                // Wraps the gateway id of entry i from the list chosen by type, so it can be
                // compared with the removed gateway.
                val item =
                    PlantItem(
                        gatewayId = if(type != eProductType.Whe)
                            plants[i].gatewayId else
                            whePlants[i].gatewayId
                    )
                if (item.gatewayId == selectedGateway) {
                    // With size > 0, so at least two plants, the current gateway's neighbour in
                    // the same list is chosen. The last entry wraps to index 0. For example, with
                    // 3 plants, index 2 selects plants[0] and index 0 selects index 1.
                    if (size > 0) {
                        if (i == size) {
                            appState.setCurrentGatewayId(
                                if(type != eProductType.Whe)
                                    plants[0].gatewayId else
                                    whePlants[0].gatewayId,
                                type
                            )
                        } else {
                            // i is below size here, so i + 1 is always a valid index in the same
                            // list.
                            val indexOfSuccessivePlant = i + 1
                            setExistentPlant(type, whePlants, plants, indexOfSuccessivePlant)
                        }
                    } else {
                        // With a single plant, the first plant of the other product type
                        // becomes current. If that list is empty, the current gateway is left
                        // unchanged.
                        if (type == eProductType.Whe) {
                            if (plants.isNotEmpty()) appState.setCurrentGatewayId(
                                plants[0].gatewayId,
                                eProductType.Hea
                            )
                        } else {
                            if (whePlants.isNotEmpty()) appState.setCurrentGatewayId(
                                whePlants[0].gatewayId,
                                eProductType.Whe
                            )
                        }
                    }
                    // Stops at the first match, so at most one new current gateway is set.
                    break
                }
            }
    }

    // Selects the plant at the given index if it is still in the list, otherwise tries the next one
    private fun setExistentPlant(
        type: eProductType,
        whePlants: List<WhePlant>,
        plants: List<Plant>,
        indexOfSuccessivePlant: Int
    ) {
        // The id is read from the list at this index and then looked up in the same list, so the
        // lookup finds that plant and it becomes current with the given type.
        val successivePlantId = if (type == eProductType.Whe)
            whePlants[indexOfSuccessivePlant].gatewayId else
            plants[indexOfSuccessivePlant].gatewayId

        if(type == eProductType.Whe) {
            val existentPlant = whePlants.find { it.gatewayId == successivePlantId }
            if (existentPlant != null) {
                appState.setCurrentGatewayId(whePlants[indexOfSuccessivePlant].gatewayId, type)
                return
            }
        } else {
            val existentPlant = plants.find { it.gatewayId == successivePlantId }
            if (existentPlant != null) {
                appState.setCurrentGatewayId(plants[indexOfSuccessivePlant].gatewayId, type)
                return
            }
        }
        setExistentPlant(type, whePlants, plants, indexOfSuccessivePlant + 1)
    }

    /**
     * Counts the user's owned, non-guest plants from the local database before allowing
     * registration. Without the block20GwRegistration option, 20 or more plants are blocked and
     * exactly 19 shows a warning before the wizard opens, for example. With the option set, the
     * limits are 39 and 38.
     */
    private fun btnAddPlantClick() {
        val plants = getPlants()
        if(!appState.appOptions.block20GwRegistration) {
            if (plants.count() >= 20) {
                messageBox.showInfo(
                    this,
                    getString(R.string.blockRegistration20GwBody),
                    getString(R.string.blockRegistration20GwTitle)
                )
            } else if (plants.count() == 19) {
                // The wizard opens only when the info box is dismissed, so the warning is always
                // shown first.
                messageBox.showInfo(
                    this,
                    getString(R.string.infoRegistration20GwBody),
                    getString(R.string.infoRegistration20GwTitle),
                    onDismiss = {
                        (WifiConfigWizardActivity).startMe(context = this)
                    }
                )
            } else {
                (WifiConfigWizardActivity).startMe(context = this)
            }
        } else {
            if (plants.count() >= 39) {
                messageBox.showInfo(
                    this,
                    getString(R.string.blockRegistration20GwBody),
                    getString(R.string.blockRegistration20GwTitle)
                )
            } else if (plants.count() == 38) {
                messageBox.showInfo(
                    this,
                    getString(R.string.infoRegistration20GwBody),
                    getString(R.string.infoRegistration20GwTitle),
                    onDismiss = {
                        (WifiConfigWizardActivity).startMe(context = this)
                    }
                )
            } else {
                (WifiConfigWizardActivity).startMe(context = this)
            }
        }
    }

    /**
     * For Hea it moves the bottom of the heating list. For any other type it moves the top of the
     * water-heating header, and mustHide means the other section is absent.
     */
    fun handleRecyclerConstraints(type: eProductType, mustHide: Boolean) {
        val constraintParams = if(type == eProductType.Hea) {
            rvHeating.layoutParams as ConstraintLayout.LayoutParams
        } else {
            boilerSystem.layoutParams as ConstraintLayout.LayoutParams
        }
        when(type) {
            eProductType.Hea -> {
                constraintParams.bottomToTop = if(mustHide) R.id.btnAddPlant else R.id.viewGuideline
                rvHeating.layoutParams= constraintParams
            }
            else -> {
                constraintParams.topToBottom = if(mustHide) R.id.toolbar else R.id.viewGuideline
                // 16dp is converted to pixels with the system display metrics. When not hiding,
                // the margin is reset to 0, so repeated calls do not keep the old spacing.
                constraintParams.topMargin = if(mustHide) { TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,16f, Resources.getSystem().getDisplayMetrics())
                    .toInt() } else 0
                boilerSystem.layoutParams = constraintParams
            }
        }
    }

    /**
     * These read through binding on each access and are valid only once onCreate has assigned it.
     */
    private val heatingSystems
        get() = binding.heatingSystems

    private val rvHeating
        get() = binding.rvHeating

    private val boilerSystem
        get() = binding.boilerSystem

    private val rvWaterHeater
        get() = binding.rvWaterHeater

    private val btnAddPlant
        get() = binding.btnAddPlant

    /**
     * Holds just the gateway id that changePlant compares against the removed gateway.
     */
    class PlantItem(var gatewayId: String = "")

    /**
     * gatewayId is the key that removals match against; title and description are the texts the
     * adapter shows.
     */
    class PlantManagementListItem(
        var gatewayId: String = "",
        var title: String = "",
        var description: String = ""
    )

    private fun getPlants(): List<BasePlant> {
        val result: MutableList<BasePlant> = mutableListOf()
        /**
         * The heating plants are taken from the local store for the current username, with
         * guest-controlled ones excluded, and sorted by display name.
         */
        result.addAll(
            database.plantRealm
                .ownedBy(appState.authToken.username)
                .filter { !it.teleControlledByGuest }
                .map { it.toBasePlant() }
                .sortedBy { it.nameOrDefault() }
        )
        /**
         * Standalone SlpStandAlone water heaters are excluded as well as guest-controlled ones, so
         * they do not count toward the registration limit.
         */
        result.addAll(
            database.whePlantRealm
                .ownedBy(appState.authToken.username)
                .filter { it.wheModelType != eWheModel.SlpStandAlone && !it.teleControlledByGuest }
                .map { it.toBasePlant() }
                .sortedBy { it.nameOrDefault() }
        )
        /**
         * The heating plants come first, then the water heaters, and each group is sorted
         * separately; btnAddPlantClick only uses the count.
         */
        return result
    }
}
