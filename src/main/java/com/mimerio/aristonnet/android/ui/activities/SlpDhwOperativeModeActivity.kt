/*
 * Lets the user pick an eSlpOperMode from modes passed in by the launching intent, and returns the
 * confirmed mode's numeric value as the activity result. onCreate decodes a JSON map of mode
 * values to labels. It then adds one item fragment per mode, tagged with that map entry's string
 * form, and marks the preselected mode as checked. onItemClick looks those fragments up by the
 * same tags and asks for confirmation using the label and description from createMessage. On
 * confirm it sets RESULT_OK and finishes.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SlpOperativeModeActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.ui.fragment.SlpDhwOperativeModeItemFragment
import com.mimerio.aristonnet.data.local.models.eSlpOperMode
import com.mimerio.aristonnet.helpers.formatMe
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class SlpDhwOperativeModeActivity : FragmentActivityBaseWithState<SlpDhwOperativeModeActivity.MyState>(MyState::class), SlpDhwOperativeModeItemFragment.IItemClickListener {

    private lateinit var binding : SlpOperativeModeActivityBinding
    override val screenName: String get() = screenClassName.slpDhwOperativeMode

    /**
     * Keyed by mode; the Green text is formatted with greenTemperature, so it is filled only after
     * that extra has been read.
     */
    private val descriptions = mutableMapOf<eSlpOperMode, String>()
    private var greenTemperature: Int = 0
    /**
     * The iteration order of this map sets the order in which fragments are added, and its
     * entries' string forms are the fragment tags reused in onItemClick.
     */
    private var items: Map<eSlpOperMode, String> = mapOf()
    private var selectedItem: eSlpOperMode? = null

    object ResultIntentKey {
        val result = "result"
    }

    object IntentKeys {
        val selectedItem = "selectedItem"
        val itemAsJson = "itemAsJson"
        val greenTemperature = "greenTemperature"
    }

    /**
     * itemSelected holds the confirmed mode's value; runOnce marks that the one-time setup in
     * onCreate has run.
     */
    class MyState {
        var itemSelected: Int = 0
        var runOnce: Boolean = false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.slp_operative_mode_activity)
        super.setToolbarAsActionBar(binding.toolbar.toolbar, true)
        setActionBarTitle(getString(R.string.slpItem_operativeModePageTitle))

        // Setup runs only while runOnce is false. A missing JSON extra decodes from an empty
        // string and throws, and a key that matches no mode makes first throw
        // NoSuchElementException.
        if (!this.state.runOnce) {
            this.state.runOnce = true
            // JSON keys are the numeric mode values; map them to their eSlpOperMode entries
            items = Json.decodeFromString<MutableMap<Int, String>>(intent.getStringExtra(IntentKeys.itemAsJson) ?: "").map { pair -> eSlpOperMode.values().first { it.value == pair.key} to pair.value } .toMap()
            // A missing selectedItem extra defaults to 0, and first throws if no mode carries that
            // value; valueOf on the found entry's name yields the same entry.
            selectedItem = eSlpOperMode.valueOf(eSlpOperMode.values().first { it.value == intent.getIntExtra(IntentKeys.selectedItem, 0) }.name)
            greenTemperature = intent.getIntExtra(IntentKeys.greenTemperature, 0)

            descriptions[eSlpOperMode.Comfort] = getString(R.string.slpItem_comfortModeDescription)
            descriptions[eSlpOperMode.Fast] = getString(R.string.slpItem_fastModeDescription)
            descriptions[eSlpOperMode.Green] = getString(R.string.slpItem_greenModeDescription).formatMe(this.greenTemperature)
            descriptions[eSlpOperMode.IMemory] = getString(R.string.slpItem_iMemoryModeDescription)
            descriptions[eSlpOperMode.HcHp] = getString(R.string.slpItem_hcHpModeDescription)
            descriptions[eSlpOperMode.Electric] = getString(R.string.home_SelectElectric)

            // All item fragments go into one transaction and appear in linearList together when it
            // commits.
            val transaction = supportFragmentManager.beginTransaction()
            items.forEach {
                // A mode without a description entry gets an empty description.
                val fragment = SlpDhwOperativeModeItemFragment.newInstance(it.key, it.value, descriptions[it.key] ?: "", selectedItem == it.key)
                fragment.show()
                transaction.add(binding.linearList.id, fragment, it.toString())
            }
            transaction.commit()
        }
    }

    override fun onItemClick(opMode: eSlpOperMode){
        this.items.forEach{
            // The lookup uses the entry's string form as its tag, the same one built in onCreate;
            // a missing tag makes the non-null cast throw. This resets every check mark to the
            // preselected mode while the dialog is open.
            val fragment = this.supportFragmentManager.findFragmentByTag(it.toString()) as SlpDhwOperativeModeItemFragment
            fragment.setChecked(selectedItem == it.key)
        }

        val message = createMessage(opMode)
        // The dialog receives the description and label from createMessage, plus confirm and
        // cancel callbacks.
        messageBox.showConfirm(this,
            message.second,
            {
                // For example, confirming a mode returns that mode's own value under the key
                // "result".
                this.state.itemSelected = opMode.value
                val intent= Intent()
                intent.putExtra(ResultIntentKey.result, this.state.itemSelected)
                this.setResult(Activity.RESULT_OK, intent)
                this.finish()
            },
            {
                // On cancel, the check marks again follow the preselected mode.
                this.items.forEach{
                        val fragment = this.supportFragmentManager.findFragmentByTag(it.toString()) as SlpDhwOperativeModeItemFragment
                        fragment.setChecked(selectedItem == it.key)
                }
            },
            message.first, "ok", "cancel")
    }

    /**
     * Builds the same descriptions as onCreate, so Green again includes greenTemperature. A mode
     * that is not in items gets an empty label.
     */
    private fun createMessage(item: eSlpOperMode) : Pair<String, String> {
        val description: String = when (item) {
            eSlpOperMode.Comfort -> this.getString(R.string.slpItem_comfortModeDescription)
            eSlpOperMode.Fast -> this.getString(R.string.slpItem_fastModeDescription)
            eSlpOperMode.Green -> this.getString(R.string.slpItem_greenModeDescription).formatMe(this.greenTemperature)
            eSlpOperMode.IMemory -> this.getString(R.string.slpItem_iMemoryModeDescription)
            eSlpOperMode.HcHp -> this.getString(R.string.slpItem_hcHpModeDescription)
            eSlpOperMode.Electric -> this.getString(R.string.home_SelectElectric)
            else -> ""
        }

        return Pair(items[item] ?: "", description)
    }

}
