/*
 * Lets the user pick a zero-cold-water mode for the current gateway from the codes stored in the
 * local database. Each supported code gets one checkbox card fragment, and the code passed in the
 * intent starts out checked. Tapping a card checks it and asks for confirmation. Confirming
 * returns the code under ResultIntentKey.result and closes the screen, while cancelling restores
 * the selection from the intent. Fragments are tagged with their option code so that
 * setItemSelection can find them. The runOnce flag in MyState keeps them from being added twice.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ZeroColdWaterModeActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.ui.fragment.SettingsCardCbItemFragment
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.helpers.formatMe
import kotlin.sequences.asIterable
import kotlin.sequences.sequence

class ZeroColdWaterModeActivity : FragmentActivityBaseWithState<ZeroColdWaterModeActivity.MyState>(MyState::class),
    SettingsCardCbItemFragment.IEventHandler {

    override val checkBlockingErrorsOnStart: Boolean = false

    private lateinit var binding: ZeroColdWaterModeActivityBinding
    /**
     * This property is valid only after binding is assigned in onCreate.
     */
    private val lytItems: ViewGroup get() = binding.lytItems
    private lateinit var mIntentValues: IntentValues

    /**
     * The list is rebuilt on every onCreate, because onClick and setItemSelection read it even
     * after recreation.
     */
    private var optionsItemList: List<OptionsItem> = emptyList();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.zero_cold_water_mode_activity)

        mIntentValues = IntentValues(intent)

        setToolbarAsActionBar(binding.toolbar.toolbar)

        val activityTitle = getString(R.string.zeroColdSetTitle)
        setActionBarTitle(activityTitle)

        // This runs before the runOnce check so that the list exists when fragments come back from
        // a restored fragment manager.
        getOptionsList()

        // On recreation the fragment manager restores the cards it already holds, so adding them
        // again would duplicate them.
        if (state.runOnce)
            return
        state.runOnce = true

        // A missing extra gives -1, which matches no option, so no card starts checked.
        state.selectedItem = mIntentValues.selectedItem

        val transaction = supportFragmentManager.beginTransaction()

        for (option in optionsItemList) {
            val cbItem = SettingsCardCbItemFragment.newInstance(
                index = option.index,
                title = option.title,
                subtitle = option.subTitle,
                isChecked = (option.index == state.selectedItem)
            )

            // The tag is the option code as a string, and setItemSelection looks fragments up by
            // it.
            transaction.add(lytItems.id, cbItem, option.index.toString())
        }

        transaction.commit()
    }


    class IntentValues(var intent: Intent) {
        /**
         * Falls back to -1 when the caller set no selection.
         */
        val selectedItem = intent.getIntExtra(IntentKeys.selectedItems, -1)
    }

    object IntentKeys {
        var selectedItems = "SELECTED_ITEM"
    }

    class MyState {
        var runOnce = false
        var selectedItem = 0
    }
    /**
     * index is the device option code, which is also the option's position in the full list.
     */
    class OptionsItem(var index: Int, var title: String, body: String) {
        var subTitle: String = body
    }

    /**
     * The method queries the gateway's data items and takes the ZeroColdWaterSettings entry for
     * zone 0. Its option codes are then paired with display texts. For example, options [0, 2, 3]
     * produce items with index 0, 2 and 3, titled off, time-based and self-learning. A missing
     * entry or null options yield an empty list.
     */
    private fun getOptionsList() {
        var optionsList: List<Pair<String, String>> = emptyList()
        val listOfDataItemId = dataItems()

        val listOfData = database.dataItemRealm
            .where(appState.currentGatewayId, listOfDataItemId.toList())

        // If two items share the same zone and id, associateBy keeps the last one.
        val options = listOfData?.associateBy {
            it.zone to it.itemId
        }?.get(0 to eDataItemId.ZeroColdWaterSettings)?.options?.toList()

        if(options != null){
            optionsList = getStringTitleOptions(options)}

        // The filter and getStringTitleOptions both drop codes outside 0..3, so zip pairs each
        // code with its own texts. For example, [1, 5, 3] becomes [1, 3] paired with the manual
        // and self-learning texts.
        optionsItemList = options.orEmpty().filter { it in 0..3 }.zip(optionsList) { code, option ->
            OptionsItem(index = code, title = option.first, body = option.second)
        }
    }

    /**
     * Builds one title and subtitle pair per code, in input order. The when has no else branch, so
     * unknown codes add nothing.
     */
    private fun getStringTitleOptions(listOptions: List<Int>):MutableList<Pair<String,String>>{
        val mutableListOptions = mutableListOf<Pair<String, String>> ()
        for(x in listOptions)
        {
            when(x){
                0 ->mutableListOptions.add(element = Pair<String,String>(getString(R.string.zoneProgStateDescriptionOff),getString(R.string.zeroColdOffSubTitle)))
                1 ->mutableListOptions.add(element = Pair<String,String>(getString(R.string.manualMode),getString(R.string.zeroColdManualSubTitle)))
                2 ->mutableListOptions.add(element = Pair<String,String>(getString(R.string.dhwModeTimeBased),getString(R.string.zeroColdScheduledSubTitle)))
                3 ->mutableListOptions.add(element = Pair<String,String>(getString(R.string.zeroColdSelf),getString(R.string.zeroColdSelfLearningSubTitle)))
            }
        }
        return mutableListOptions
    }


    /**
     * Lazily yields just the one item id that the database query needs.
     */
    private fun dataItems() = sequence {
        yield(eDataItemId.ZeroColdWaterSettings)
    }.asIterable()

    /**
     * Checks only the card whose tag equals itemId and unchecks the others. An itemId with no
     * matching option leaves every card unchecked.
     */
    private fun setItemSelection(itemId: Int) {
        for (item in optionsItemList) {
            (supportFragmentManager.findFragmentByTag(item.index.toString()) as? SettingsCardCbItemFragment)
                ?.apply { setChecked(itemId == item.index) }
        }
        state.selectedItem = itemId
    }

    object ResultIntentKey {
        var result = "result"
    }

    private fun handleCancelDialog() {
        // Reverts to the selection from the intent, for example -1 unchecks every card.
        setItemSelection(mIntentValues.selectedItem)
    }

    private fun handleOkDialog() {
        val returnIntent = Intent()
        // The result carries the option's index, its position in the full list of four options.
        returnIntent.putExtra(ResultIntentKey.result, state.selectedItem)
        setResult(RESULT_OK, returnIntent);
        // The result is set before the screen closes, so the caller receives the chosen code.
        this.onBackPressed()
    }

    override fun onClick(id: Int) {
        setItemSelection(id)
        // first throws if id is not among the options. The ids come from cards created from this
        // same list.
        val selectedItem = optionsItemList.first { it.index == id }
        val activityTitle = getString(R.string.zeroColdSetTitle)
        messageBox.showConfirm(this,
            getString(R.string.confirmationDialog).formatMe(selectedItem.title),
            onConfirm = { handleOkDialog() },
            onCancel = { handleCancelDialog() },
            title = activityTitle,
            okText = getString(R.string.ok),
            cancelText = getString(R.string.cancel)
        )
    }

    companion object {

        /**
         * Pairs with IntentValues: the selection is written under the same key that IntentValues
         * reads back.
         */
        fun buildIntent(
            context: Context,
            selectedItem: Int,): Intent {

            return Intent(context, ZeroColdWaterModeActivity::class.java).apply {
                putExtra(IntentKeys.selectedItems, selectedItem)
            }
        }
    }
}
