/*
 * Shows a single-choice list and returns the confirmed choice to the caller. Callers build the
 * Intent with intentFor or buildIntent, which JSON-encode the items. onCreate decodes the extras
 * through IntentValues and adds one SettingsCheckboxItemFragment per item, tagged with that item's
 * index. A tap checks one fragment, unchecks the others and asks for confirmation: OK returns the
 * index with RESULT_OK, and Cancel puts back the selection that was passed in. MyState holds the
 * current selection and a flag that stops the fragments from being added twice.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SettingsCheckboxDialogBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.ui.fragment.SettingsCheckboxItemFragment
import com.mimerio.aristonnet.helpers.formatMe

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class RadioButtonActivity : FragmentActivityBaseWithState<RadioButtonActivity.MyState>(MyState::class), SettingsCheckboxItemFragment.IEventHandler {
    /**
     * itemSelected holds an Item.index value, not a position in the list.
     */
    class MyState {
        var itemSelected: Int = 0
        /**
         * Set after the first fragment commit. While it is true, onCreate returns before touching
         * the selection or the fragments.
         */
        var runOnce: Boolean = false
    }

    private lateinit var binding: SettingsCheckboxDialogBinding
    private val lytItems get() = binding.lytItems
    private val txtHeader get() = binding.txtHeader

    private lateinit var mIntentValues: IntentValues

    /**
     * handleOkDialog puts the chosen index under this extra name, so the calling screen reads its
     * result with the same key.
     */
    object ResultIntentKey {
        var result = "Result"
    }

    private object IntentKeys {
        internal const val pageTitle= "PageTitle"
        internal const val header= "Header"
        internal const val items= "Items"
        internal const val selectedItem= "SelectedItem"
        internal const val hasAccessibility = "HasAccessibility"
        internal const val accessibilityPrefix = "AccessibilityPrefix"
    }

    /**
     * Missing string extras become empty strings. A missing selectedItem becomes -1, which checks
     * no item unless one has index -1. A missing Items extra throws IllegalArgumentException.
     */
    private class IntentValues{
        var pageTitle: String
        var header: String
        var items: List<Item>
        var selectedItem: Int
        var hasAccessibility: Boolean
        var accessibilityPrefix: String

        constructor(intent: Intent) {
            pageTitle = intent.getStringExtra(IntentKeys.pageTitle) ?: ""
            header = intent.getStringExtra(IntentKeys.header) ?: ""
            items =intent.getStringExtra(IntentKeys.items)?.let {
                Json.decodeFromString<MutableList<Item>>(it) } ?: throw IllegalArgumentException("Invalid decode operation")
            selectedItem=intent.getIntExtra(IntentKeys.selectedItem, -1)
            hasAccessibility = intent.getBooleanExtra(IntentKeys.hasAccessibility, false)
            accessibilityPrefix = intent.getStringExtra(IntentKeys.accessibilityPrefix) ?: ""
        }
    }

    /**
     * intentFor does not write a hasAccessibility extra, so screens opened this way read it as
     * false.
     */
    class RadioButtonIntentParameters {
        var pageTitle: String = ""
        var header: String = ""
        var items: List<Item> = emptyList()
        var selectedItem: Int = 0
        var accessibilityPrefix: String = ""
    }

    /**
     * index identifies the item everywhere: it is the fragment tag, the value compared with the
     * selection and the value returned. Items that share an index also share a tag.
     */
    @Serializable
    class Item {
        var index: Int = 0
        var label: String = ""
        var subTitle: String =""
        var popUpText: String =""
        constructor()
        constructor(index: Int, label: String, subTitle: String, popUpText: String) {
            this.index = index
            this.label = label
            this.subTitle = subTitle
            this.popUpText = popUpText
        }
        /**
         * subTitle and popUpText stay empty, so onClick shows the formatted default confirmation
         * for such items.
         */
        constructor(kvp: Pair<Int,String>){
            index = kvp.first
            label = kvp.second
        }
    }

    companion object {

        fun intentFor(context: Context, intentParams: RadioButtonIntentParameters): Intent {
            return Intent(context, RadioButtonActivity::class.java)
                .putExtra(IntentKeys.pageTitle, intentParams.pageTitle)
                .putExtra(IntentKeys.header, intentParams.header)
                .putExtra(IntentKeys.items, Json.encodeToString(intentParams.items))
                .putExtra(IntentKeys.selectedItem, intentParams.selectedItem)
                .putExtra(IntentKeys.accessibilityPrefix, intentParams.accessibilityPrefix)
        }

        fun buildIntent(
                context: Context,
                pageTitle: String,
                header: String,
                items: List<Item>,
                selectedItem: Int,
                hasAccessibility: Boolean = false,
                accessibilityPrefix: String = ""): Intent {

            return Intent(context, RadioButtonActivity::class.java).apply {
                putExtra(IntentKeys.pageTitle,pageTitle)
                putExtra(IntentKeys.header, header)
                putExtra(IntentKeys.items, Json.encodeToString(items))
                putExtra(IntentKeys.selectedItem, selectedItem)
                putExtra(IntentKeys.hasAccessibility,hasAccessibility)
                putExtra(IntentKeys.accessibilityPrefix, accessibilityPrefix) }
        }
    }

    public override val screenName: String
        get() = screenClassName.radioButton

    override val checkBlockingErrorsOnStart=false

    override fun onCreate(savedInstanceState: Bundle?){
        binding = DataBindingUtil.setContentView(this@RadioButtonActivity, R.layout.settings_checkbox_dialog)
        // Throws here if the Items extra is missing, before super.onCreate runs.
        mIntentValues=IntentValues(intent)

        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(mIntentValues.pageTitle)

        super.onCreate(savedInstanceState)

        txtHeader.text = mIntentValues.header
        // A blank header hides the header view instead of leaving an empty row.
        txtHeader.visibility = if (mIntentValues.header.isNotBlank()) View.VISIBLE else View.GONE

        // When runOnce is set, the selection and fragments are left as they are.
        if (state.runOnce) {
            return
        }

        // The caller's selection is applied only on the first run. Later runs keep whatever the
        // state holds.
        state.itemSelected = mIntentValues.selectedItem

        val trasaction = supportFragmentManager.beginTransaction()

        for(item in mIntentValues.items) {
            val isRenameZoneHeader = getString(R.string.renameZoneHeader) == mIntentValues.header
            // The tag is the index as a string, which setItemSelection uses to find each fragment
            // again.
            trasaction.add(lytItems.id,
                    SettingsCheckboxItemFragment.newInstance(
                        item.index,
                        item.label,
                        item.subTitle,
                        item.index == state.itemSelected,
                        mIntentValues.hasAccessibility,
                        mIntentValues.accessibilityPrefix),
                item.index.toString())
        }

        trasaction.commit()
        state.runOnce = true
    }

    private fun setItemSelection(index:Int){
        for (item in mIntentValues.items) {
            val fragment =
                supportFragmentManager.findFragmentByTag(item.index.toString()) as? SettingsCheckboxItemFragment
            // Every listed item's fragment is visited, so the tapped one is checked and all others
            // are unchecked.
            fragment?.setChecked(index == item.index)
        }
        state.itemSelected = index
    }

    override fun onClick(index: Int) {
        setItemSelection(index)
        // first throws NoSuchElementException if no item has this index.
        val item = mIntentValues.items.first { it.index==index }
        val defaultTitle = mIntentValues.pageTitle
        var popUpText = item.popUpText
        // With no custom text, the confirmation string is formatted with the item label, for
        // example "Heating" becomes part of the default message.
        if(popUpText.isBlank())
            popUpText = formatMe(
                getString(R.string.confirmationDialog),
                item.label)
        messageBox.showConfirm(
            this,
            popUpText,
            { this.handleOkDialog() },
            { this.handleCancelDialog() },
            defaultTitle,
            getString(R.string.ok),
            getString(R.string.cancel)
        )
    }

    private fun handleCancelDialog() {
        // Restores the selection from the Intent, not the last tapped one, so a cancelled choice
        // never stays checked.
        setItemSelection(mIntentValues.selectedItem)
    }

    private fun handleOkDialog() {
        val returnIntent = Intent()
        // The result is the index onClick already stored in the state before showing the dialog.
        returnIntent.putExtra(ResultIntentKey.result, state.itemSelected)
        setResult(Activity.RESULT_OK, returnIntent)
        // Closes the screen after the result is set, so the caller receives RESULT_OK with the
        // index.
        onBackPressed()
    }
}
