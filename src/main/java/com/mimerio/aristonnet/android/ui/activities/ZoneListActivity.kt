/*
 * Shows the current gateway's zones as a list of fragments in one of four modes, chosen by an
 * intent extra. Item clicks lead to renaming a zone, opening a temperature sheet, or hiding and
 * unhiding virtual zones. onCreate loads zones and plant features from the local database and
 * fills the list. onStart requests the localized zone name options into state. Renaming runs
 * through editZoneNameClick, which opens a radio-button or free-text editor, and then renameZone,
 * which writes the change remotely and updates the fragment title and the local zone. In manage
 * mode each hide or unhide call to zoneService is followed by generateEditDeleteTabs, which
 * rebuilds the list from the database.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ZoneListActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.android.ui.fragment.ItemWithArrowFragment
import com.mimerio.aristonnet.android.ui.fragment.ItemWithEditDeleteFragment
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Acts as click listener for both fragment kinds: onClick(itemId) receives clicks from arrow
 * items, and onClick(itemId, actionType) receives edit and delete actions from edit/delete items.
 */
class ZoneListActivity : FragmentActivityBaseWithState<ZoneListActivity.MyState>(ZoneListActivity.MyState::class), ItemWithArrowFragment.IItemClickListener, ItemWithEditDeleteFragment.IItemClickListener {
    private lateinit var binding: ZoneListActivityBinding
    object IntentKey
    {
        const val zoneListType = "zoneListType"
    }
    /**
     * The mode crosses the intent as its ordinal and is matched back by ordinal in onCreate, so
     * reordering these constants changes what existing callers open.
     */
    enum class eZoneList
    {
        RenameZones,
        ChangeVirtTemp,
        ManageVirtZones,
        ChangeAutoThermoTemp
    }

    companion object
    {
        fun startMe(context: Context, type: eZoneList)
        {
            val intent = Intent(context, ZoneListActivity::class.java)
            intent.putExtra(IntentKey.zoneListType, type.ordinal)
            context.startActivity(intent)
        }
    }

    /**
     * Screen state read and written through the base class's state property; runOnce records
     * whether the list fragments were already added for this state.
     */
    class MyState
    {
        // Null until onStart gets a successful response, or after a failed one; an empty list when
        // the response succeeds without a result.
        var nameOptions: List<String>? = null
        var runOnce:Boolean = false
        var culture: String = ""
        var type: eZoneList = eZoneList.RenameZones
    }

    override val screenName: String
        get() = screenClassName.zoneList
    
    val appEnvironment: IAppEnvironment by inject()
    private val virtualZonesHelper: IVirtualZonesHelper by inject()
    private val zoneProxy: IZoneProxy by inject()
    internal val zoneService: IZoneService by inject()
    private val dataItemService: IDataItemService by inject()
    private var plantFeatures: PlantFeatures? = null
    /**
     * Assigned in onCreate and reloaded by generateEditDeleteTabs, so after a hide or unhide it
     * mirrors the database.
     */
    internal lateinit var zones: List<Zone>
    /**
     * Only assigned in ManageVirtZones mode, so generateEditDeleteTabs, which sets its visibility,
     * must run only in that mode and after onCreate's assignment.
     */
    private lateinit var btnAddNewVirtualZone : Button
    /**
     * Tracks the edit/delete fragments currently added, so that generateEditDeleteTabs can remove
     * them before adding new ones.
     */
    private val itemWithEditDeleteFragments = ArrayList<ItemWithEditDeleteFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.zone_list_activity)
        super.onCreate(savedInstanceState)
        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        // A missing extra yields 0, the ordinal of RenameZones.
        val intExtra = intent.getIntExtra(IntentKey.zoneListType, 0)

        // first throws NoSuchElementException when the ordinal matches no constant.
        state.type = eZoneList.values().first { it.ordinal == intExtra }
        state.culture = appEnvironment.systemCulture.name

        // A null result from the database becomes an empty list, so each mode then shows no items.
        zones = database.zoneRealm.where(appState.currentGatewayId) ?: listOf()
        plantFeatures = database.plantFeaturesRealm[appState.currentGatewayId]
        val lyt = binding.lytZoneNames

        when (state.type) {
            eZoneList.RenameZones -> {
                setActionBarTitle(getString(R.string.renameZonesTitle))

                // When runOnce is already set, the fragments the fragment manager restores are
                // kept instead of being added a second time.
                if (!state.runOnce) {
                    state.runOnce = true

                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    val defaultZoneName = defaultZoneName(plantFeatures)
                    zones.forEach {zn ->
                        val txt = Zone.ZoneHelper.nameOrDefault(zn, defaultZoneName)
                        ItemWithArrowFragment.newInstance(zn.zoneNumber, txt, null, true).also {
                            // The tag is the zone number as text; renameZone finds the fragment by
                            // this tag to update its title.
                            fragmentTransaction.add(lyt.id, it, zn.zoneNumber.toString())
                        }
                    }
                    fragmentTransaction.commit()
                }
            }

            eZoneList.ChangeVirtTemp -> {
                setActionBarTitle(getString(R.string.virtual_zones))
                binding.txtZoneTitle.visibility = View.GONE

                if (false == state.runOnce) {
                    state.runOnce = true

                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    val defaultZoneName = defaultZoneName(plantFeatures)

                    // Only visible zones that the helper reports as flow offset temperature zones
                    // are listed; without plant features an empty gateway id is passed to the
                    // helper.
                    zones.filter { !it.isHidden && virtualZonesHelper.isOpModeFlowOffsetTemp(plantFeatures?.gatewayId?:"", it.zoneNumber)}.forEach { zone ->
                        val txt = Zone.ZoneHelper.nameOrDefault(zone, defaultZoneName)
                        ItemWithArrowFragment.newInstance(zone.zoneNumber, txt, null, true).also {
                            fragmentTransaction.add(lyt.id, it, zone.zoneNumber.toString())
                        }
                    }
                    fragmentTransaction.commit()
                }
            }
            eZoneList.ManageVirtZones -> {
                binding.txtZoneTitle.visibility = View.GONE
                setActionBarTitle(getString(R.string.manage_virtual_zones))

                btnAddNewVirtualZone = binding.btnAddNewVirtualZone
                btnAddNewVirtualZone.setOnClickListener {
                    btnAddNewVirtualZoneClick()
                }

                if (false == state.runOnce) {
                    state.runOnce = true

                    // On the first run the list is built here. Otherwise the restored edit/delete
                    // fragments are collected, so the next rebuild can remove them.
                    generateEditDeleteTabs()
                } else
                    itemWithEditDeleteFragments.addAll(supportFragmentManager.fragments.filterIsInstance<ItemWithEditDeleteFragment>())
            }
            eZoneList.ChangeAutoThermoTemp ->
            {
                setActionBarTitle(getString(R.string.choose_zone))
                binding.txtZoneTitle.visibility = View.GONE

                if (false == state.runOnce) {
                    state.runOnce = true

                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    val defaultZoneName = defaultZoneName(plantFeatures)

                    zones.filter { !it.isHidden }.forEach { zone ->
                        val txt = Zone.ZoneHelper.nameOrDefault(zone, defaultZoneName)
                        ItemWithArrowFragment.newInstance(zone.zoneNumber, txt, null, true).also {
                            fragmentTransaction.add(lyt.id, it, zone.zoneNumber.toString())
                        }
                    }
                    fragmentTransaction.commit()
                }
            }
            else -> {}
        }
    }

    override fun onStart() {
        // super.onStart runs at the start of the launched coroutine, before the name options
        // check.
        lifecycleScope.launch {
            super.onStart()

            // The request is skipped only when options are already held and the stored culture
            // differs from the current one; in every other case the options are requested again.
            if (null != state.nameOptions && state.culture != appEnvironment.systemCulture.name)
                return@launch

            try {
                val t = zoneProxy.nameOptions(appState.authToken, appState.currentGatewayId, appEnvironment.systemCulture)
                // An unsuccessful response resets the options to null, which makes
                // editZoneNameClick fall back to the free-text editor unless the plant's data item
                // supplies option texts.
                state.nameOptions = if (t.success) t.result ?: listOf() else null
            } catch (e: InternetUnreachableException) {
                // Only InternetUnreachableException is handled here; other exceptions leave the
                // coroutine.
                runOnUiThread { messageBox.showInfo(this@ZoneListActivity, getString(R.string.msgInternetUnreachable)) }
            }
        }
    }

    /**
     * Rebuilds the manage list in one transaction. It removes the previous fragments, reloads
     * zones, adds one fragment per visible zone in ascending zone number, and shows the add button
     * only while some zone is hidden.
     */
    internal fun generateEditDeleteTabs()
    {
        val lyt = binding.lytZoneNames
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val defaultZoneName = defaultZoneName(plantFeatures)

        if(itemWithEditDeleteFragments.any())
        {
            itemWithEditDeleteFragments.forEach {fr -> fragmentTransaction.remove(fr) }
            itemWithEditDeleteFragments.clear()
        }
        zones = database.zoneRealm.where(appState.currentGatewayId) ?: listOf()

        // Null when no zone is visible, and then no fragment gets true as its last argument.
        val lastZoneNumber = zones.filter { !it.isHidden }.maxByOrNull { it.zoneNumber }?.zoneNumber
        zones.filter { !it.isHidden }.sortedBy { it.zoneNumber }.forEach { zone ->
            val txt = Zone.ZoneHelper.nameOrDefault(zone, defaultZoneName)
            // The last argument is true only for the highest-numbered visible zone when more than
            // one zone is visible. With visible zones 1, 2 and 3, only zone 3 gets true; with only
            // zone 1 visible, it gets false.
            ItemWithEditDeleteFragment.newInstance(zone.zoneNumber, txt, null, true, lastZoneNumber != null && lastZoneNumber == zone.zoneNumber && zones.filter { !it.isHidden }.size > 1).also {
                fragmentTransaction.add(lyt.id, it, zone.zoneNumber.toString())
                itemWithEditDeleteFragments.add(it)
            }
        }
        fragmentTransaction.commit()
        // hidden zones are the ones that can still be added
        btnAddNewVirtualZone.visibility = if(zones.any{ it.isHidden }) View.VISIBLE else View.GONE
    }

    /**
     * The loading screen is shown first and hidden on completion or when the network is
     * unreachable. A successful write updates the fragment title and the stored zone name; a
     * failed result changes nothing locally.
     */
    internal fun renameZone(self:ZoneListActivity, zoneName:String, zoneNumber:Int)
    {
        lifecycleScope.launch {
            try {
                self.runOnUiThread { LoadingActivity.showOrHide(self, true) }

                val plantFeatures = self.database.plantFeaturesRealm[self.appState.currentGatewayId]
                val hasZoneNames = plantFeatures?.hasZoneNames==true
                val zone = self.database.zoneRealm.get(self.appState.currentGatewayId, zoneNumber)
                // A data item missing from the database is built from the index of the name in
                // nameOptions, or 0 when the options are null; indexOf gives -1 for a name not in
                // the list.
                val dataItem = self.database.dataItemRealm.tryGet(self.appState.currentGatewayId, zoneNumber, eDataItemId.ZoneName) ?: DataItem.createZoneName(self.appState.currentGatewayId, zoneNumber, self.state.nameOptions?.indexOf(zoneName) ?: 0)

                // There are two rename paths. If the plant uses fixed zone names, the item has
                // options and the name is not missing from nameOptions, the index of the chosen
                // name is written through the data item service. Otherwise the free text goes to
                // the zone service.
                val t = if(hasZoneNames && dataItem.options.isNotEmpty() && self.state.nameOptions?.contains(zoneName) != false) {
                    // The value sent is the option index. With nameOptions ["Living", "Kitchen"]
                    // and the name "Kitchen", 1.0 is sent; with null options, 0.0 is sent.
                    val setDataItem = SetDataItem.new(dataItem, (self.state.nameOptions?.indexOf(zoneName) ?: 0).toDouble())
                    // The updated copy is stored only after the service reports success, so the
                    // local data item keeps the old value when the write fails.
                    val storedItem = dataItem.clone()
                    storedItem.value = setDataItem.value

                    val r = self.dataItemService.setItems(self.appState.authToken, self.appState.currentGatewayId, listOf(setDataItem))
                    if(r.success)
                        self.database.dataItemRealm.addOrUpdate(storedItem)
                    r
                } else
                   self.zoneService.renameZone(self.appState.authToken, self.appState.currentGatewayId, zoneNumber, zoneName)

                if(t.success) {
                    // Finds the list item by the zone-number tag given when the fragments were
                    // added.
                    self.supportFragmentManager.findFragmentByTag(zoneNumber.toString())?.run {
                        view?.findViewById<TextView>(R.id.txtTitle)?.text = zoneName
                    }
                    if (zone!=null) {
                        zone.name = zoneName
                        self.database.zoneRealm.addOrUpdate(zone)
                    }
                }

                self.runOnUiThread { LoadingActivity.showOrHide(self, false) }
            } catch (e: InternetUnreachableException) {
                messageBox.showInfo(this@ZoneListActivity, self.getString(R.string.msgInternetUnreachable))
                self.runOnUiThread { LoadingActivity.showOrHide(self, false) }
            }
        }
    }

    /**
     * Virtual-zone plants get a different default label for zones without a name.
     */
    internal fun defaultZoneName(plantFeatures: PlantFeatures?) = getString(if (plantFeatures?.hasVirtualZones == true) R.string.defaultVirtualZoneName else R.string.defaultZoneName)

    /**
     * Works out the current name, then opens either a radio list of name options or a free-text
     * editor; the chosen name goes on to renameZone.
     */
    internal fun editZoneNameClick(zoneNumberToEdit:Int)
    {
        val zone = database.zoneRealm[appState.currentGatewayId, zoneNumberToEdit]
        val plant = database.plantRealm[appState.currentGatewayId] ?: Plant()
        val plantFeatures = database.plantFeaturesRealm[appState.currentGatewayId]
        var actZoneName = zone?.let { Zone.ZoneHelper.nameOrDefault(it, defaultZoneName(plantFeatures)) }
        // For plants with fixed zone names, the data item's option texts replace nameOptions. Its
        // value picks the current name, so the value must be a valid index into optionTexts.
        if(plantFeatures?.hasZoneNames==true) {
            val dataItem = database.dataItemRealm[appState.currentGatewayId, zoneNumberToEdit, eDataItemId.ZoneName]
            if (dataItem != null) {
                state.nameOptions = dataItem.optionTexts
                if(dataItem.optionTexts.isNotEmpty())
                    actZoneName = dataItem.optionTexts[dataItem.value.toInt()]
            }
        }
        state.nameOptions?.let {
            // The radio list is used only when options exist and the plant is not BSB; in all
            // other cases the method falls through to the free-text editor.
            if(it.any() && !plant.isBsb) {
                this.myStartActivityForResult(
                    RadioButtonActivity.buildIntent(
                        this,
                        actZoneName ?: "",
                        getString(R.string.renameZoneHeader),
                        it.mapIndexed { i, t -> RadioButtonActivity.Item(i, t, "", "") },
                        state.nameOptions?.indexOf(actZoneName) ?: 0,
                        true,
                        "zone-name-"
                    )
                ) { r, settingResult, self ->
                    val radioButtonActivityIdx =
                        settingResult?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, -1) ?: -1
                    // -1 means no index was returned, and picking the current name needs no
                    // request, so both end the flow here.
                    if(radioButtonActivityIdx == -1 || state.nameOptions?.get(radioButtonActivityIdx) == actZoneName)
                        return@myStartActivityForResult

                    val name = state.nameOptions?.get(radioButtonActivityIdx) ?: ""
                    renameZone(self as ZoneListActivity, name, zoneNumberToEdit)
                }
                return
            }
        }
        // The free-text editor gets the current name as its start value and 12 as MaxStringSize.
        this.myStartActivityForResult(
            Intent(this, SettingsStringActivity::class.java).apply {
                putExtra("Title", getString(R.string.renameZoneTitle))
                putExtra("Subtitle", getString(R.string.renameZoneSubtitle))
                putExtra("Hint", getString(R.string.renameZoneHint))
                putExtra("StartValue", actZoneName)
                putExtra("MaxStringSize", 12)
            }
        ) { r, settingResult, self ->
            if(r != Activity.RESULT_OK)
                return@myStartActivityForResult   // quit

            val name = settingResult?.getStringExtra("Result") ?: ""
            if (name == actZoneName)
                return@myStartActivityForResult

            // The new name is put on the zone first, so nameOrDefault derives the sent name from
            // it; if the zone is missing, an empty string is sent.
            zone?.name = name
            renameZone(self as ZoneListActivity, zone?.let { Zone.ZoneHelper.nameOrDefault(it, defaultZoneName(plantFeatures)) } ?: "", zoneNumberToEdit)
        }
    }

    /**
     * In the two temperature modes a click opens the matching bottom sheet for that zone number;
     * in the other modes it starts the rename flow.
     */
    override fun onClick(itemId: Int) {
        when(state.type){
            eZoneList.ChangeVirtTemp -> DesiredVirtualTemperatureBottomSheetActivity.startMe(this, itemId)
            eZoneList.ChangeAutoThermoTemp -> DesiredAutoThermoTempBottomSheetActivity.startMe(this, itemId)
            else -> editZoneNameClick(itemId)
        }
    }

    override fun onClick(itemId: Int, actionType: ItemWithEditDeleteFragment.eActionType) {
        when(actionType)
        {
            ItemWithEditDeleteFragment.eActionType.Edit -> editZoneNameClick(itemId)
            ItemWithEditDeleteFragment.eActionType.Delete -> {
                messageBox.showConfirm(
                    this,
                    this.getString(R.string.delete_virtual_zones_message_body),
                    {
                        // After confirmation the zone is hidden on the server; on success the list
                        // is rebuilt, which also shows the add button again. The wait dialog is
                        // dismissed after success, failure or an unreachable network.
                        lifecycleScope.launch {
                            val loadingDialog: WaitDialog = messageBox.showWait(
                                this@ZoneListActivity,
                                CancellationTokenSource()
                            )
                            loadingDialog.show()
                            try {
                                val t = zoneService.setIsHidden(
                                    appState.authToken,
                                    appState.currentGatewayId,
                                    itemId,
                                    true
                                )
                                if (t.success)
                                    generateEditDeleteTabs()
                            } catch (e: InternetUnreachableException) {
                                messageBox.showInfo(this@ZoneListActivity, getString(R.string.msgInternetUnreachable))
                            }
                            loadingDialog.dismiss()
                        }
                    },
                    {  },
                    getString(R.string.delete_virtual_zones_message_title),
                    getString(R.string.confirm),
                    getString(R.string.cancel))
            }
            else -> {}
        }
    }

    private fun btnAddNewVirtualZoneClick() {
        messageBox.showConfirm(
            this,
            this.getString(R.string.add_virtual_zones_message_title),
            {
                lifecycleScope.launch {
                    val loadingDialog: WaitDialog = messageBox.showWait(this@ZoneListActivity, CancellationTokenSource())
                    loadingDialog.show()

                    // The lowest-numbered hidden zone is reused: with zones 4 and 6 hidden, zone 4
                    // is unhidden. When no zone is hidden, zone number 0 is sent.
                    val zone = zones.filter { it.isHidden }.minByOrNull { it.zoneNumber }
                    try {
                        val t = zoneService.setIsHidden(appState.authToken, appState.currentGatewayId, zone?.zoneNumber ?: 0, false)
                        if(t.success) {
                            generateEditDeleteTabs()
                            // After a successful unhide the list is rebuilt and the rename flow
                            // opens right away for the new zone.
                            editZoneNameClick(zone?.zoneNumber ?: 0)
                        }
                    } catch (e: InternetUnreachableException) {
                        messageBox.showInfo(this@ZoneListActivity, getString(R.string.msgInternetUnreachable))
                    }
                    loadingDialog.dismiss()
                }
            },
            {  },
            getString(R.string.add_virtual_zones_message_title),
            getString(R.string.confirm),
            getString(R.string.cancel)
        )
    }
}
