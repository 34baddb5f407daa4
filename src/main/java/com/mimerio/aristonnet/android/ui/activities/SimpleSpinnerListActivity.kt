/*
 * Shows a list of rows, each picking one string from its own options, plus an optional on/off
 * switch, and returns the picks to the caller. Callers build the launch intent with intentFor, and
 * onCreate reads the extras back through getters. Each pick is stored in the view model's map
 * under the row index, starting from the values passed in. The switch state lives in the view
 * model, and the switch card and its label are driven from its flows. Confirm returns RESULT_OK
 * with the map's values, adding the switch state only when the card is visible; Cancel and back
 * return RESULT_CANCELED.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SimpleSpinnerListActivityBinding
import com.mimerio.aristonnet.android.databinding.SpinnerItemBinding
import com.mimerio.aristonnet.android.helper.toOnOff
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.presentation.SpinnerListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SimpleSpinnerListActivity : FragmentActivityBase() {

    private lateinit var binding: SimpleSpinnerListActivityBinding

    object IntentKeys {
        const val TOOLBAR_TITLE = "TOOLBAR_TITLE"
        const val TITLE = "TITLE"
        const val DESCRIPTION = "DESCRIPTION"
        const val SPINNER_ITEMS = "SPINNER_VALUES"
        const val SHOW_SWITCH = "SHOW_SWITCH"
        const val SWITCH_CHECKED = "SWITCH_CHECKED"
    }

    object ResultIntentKey {
        const val LIST_VALUES = "LIST_VALUES"
        const val SWITCH_STATE_RESULT = "SWITCH_STATE_RESULT"
    }

    /**
     * One selectable row: the title on its card, the bottom sheet texts, the choices and the
     * current pick, which the adapter overwrites when the user chooses.
     */
    class Items(
        val cardTitle: String,
        val bottomSheetTitle: String = "",
        val bottomSheetBody: String = "",
        var selectedValue: String,
        val values: List<String>) : Parcelable {
        /**
         * Fields are read in exactly the order writeToParcel writes them; any null read fails on
         * `!!` instead of yielding a null field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cardTitle)
            parcel.writeString(bottomSheetTitle)
            parcel.writeString(bottomSheetBody)
            parcel.writeString(selectedValue)
            parcel.writeStringList(values)
        }

        /**
         * Zero means the parcel carries no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Items> {
            override fun createFromParcel(parcel: Parcel): Items {
                return Items(parcel)
            }

            override fun newArray(size: Int): Array<Items?> {
                return arrayOfNulls(size)
            }
        }

    }

    private val toolbarTitle: String? get() = intent.getStringExtra(IntentKeys.TOOLBAR_TITLE)
    private val titleExtra: String? get() = intent.getStringExtra(IntentKeys.TITLE)
    private val description: String? get() = intent.getStringExtra(IntentKeys.DESCRIPTION)
    /**
     * API 33 and later use the typed overload, older levels the deprecated one. A missing extra
     * gives an empty list, so no rows are shown and the returned list is empty. Each access reads
     * the extra from the intent again.
     */
    private val items: List<Items> get() =
        if (Build.VERSION.SDK_INT >= 33) intent.getParcelableArrayListExtra(IntentKeys.SPINNER_ITEMS, Items::class.java)?.toList() ?: emptyList()
        else @Suppress("DEPRECATION") intent.getParcelableArrayListExtra<Items>(IntentKeys.SPINNER_ITEMS)?.toList() ?: emptyList()

    private val tvTitle: TextView get() = binding.tvTitle
    private val tvDescription: TextView get() = binding.tvDescription
    internal val cardSwitch: CardView get() = binding.cardSwitch
    internal val switchControl: SwitchCompat get() = binding.switchValue
    internal val switchValueText: TextView get() = binding.txtSwitchValue
    private val rvItems: RecyclerView get() = binding.rvItems
    private val btnConfirm: Button get() = binding.btnConfirm
    private val btnCancel: Button get() = binding.btnCancel

    val viewModel = SpinnerListViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Must run before any view getter below is read, since they all go through the lateinit
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.simple_spinner_list_activity)

        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar

        setToolbarAsActionBar(toolbar, true)
        setActionBarTitle(toolbarTitle ?: "")

        tvTitle.text = titleExtra
        tvDescription.text = description

        lifecycleScope.launch {
            // collectLatest drops an unfinished update when a newer visibility value arrives.
            viewModel.stateSwitch.isVisible.mutableFlow.collectLatest {
                cardSwitch.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            viewModel.stateSwitch.mutableFlow.collectLatest {
                switchControl.isChecked = it
                switchValueText.text = it.toOnOff(this@SimpleSpinnerListActivity)
            }
        }

        // This default is true, while intentFor defaults showSwitch to false, so an intent built
        // without this extra shows the switch.
        viewModel.stateSwitch.isVisible.value = intent.getBooleanExtra(IntentKeys.SHOW_SWITCH, true)
        viewModel.stateSwitch.value = intent.getBooleanExtra(IntentKeys.SWITCH_CHECKED, false)
        // Seeds the map with each row's starting pick by index, e.g. picks "A" and "B" give 0 to
        // "A" and 1 to "B". The cast requires the map behind the flow to be mutable.
        items.forEachIndexed { idx, item -> (viewModel.mapValues.value as MutableMap<Int, String>)[idx] = item.selectedValue }

        // User toggles go into the view model, and the collector above then refreshes the label
        // text.
        binding.switchValue.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.stateSwitch.value = isChecked
        }

        btnConfirm.setOnClickListener {
            val resultIntent = Intent()
            // A caller must cope with SWITCH_STATE_RESULT being absent whenever the switch card
            // was hidden.
            if (viewModel.stateSwitch.isVisible.value) {
                resultIntent.putExtra(ResultIntentKey.SWITCH_STATE_RESULT, viewModel.stateSwitch.value)
            }
            resultIntent.putStringArrayListExtra(ResultIntentKey.LIST_VALUES, ArrayList(viewModel.mapValues.value.values))
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        // Going through onBackPressed gives Cancel the same RESULT_CANCELED result as the system
        // back action.
        btnCancel.setOnClickListener { onBackPressed() }
        val adapter = SpinnerAdapter(items, this)
        rvItems.adapter = adapter
        rvItems.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    }

    /**
     * The result is set before super, because super closes the activity and the result has to be
     * in place first.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        setResult(RESULT_CANCELED, Intent())
        super.onBackPressed()
    }

    companion object {

        /**
         * Packs every screen input as an extra under IntentKeys. The switch is hidden and off
         * unless the caller asks otherwise.
         */
        fun intentFor(
            context: Context,
            toolbarTitle: String?,
            title: String?,
            description: String?,
            items: ArrayList<Items>,
            showSwitch: Boolean = false,
            switchChecked: Boolean = false) : Intent {
            val intent = Intent(context, SimpleSpinnerListActivity::class.java)
            intent.putExtra(IntentKeys.TOOLBAR_TITLE, toolbarTitle)
            intent.putExtra(IntentKeys.TITLE, title)
            intent.putExtra(IntentKeys.DESCRIPTION, description)
            intent.putParcelableArrayListExtra(IntentKeys.SPINNER_ITEMS, items)
            intent.putExtra(IntentKeys.SHOW_SWITCH, showSwitch)
            intent.putExtra(IntentKeys.SWITCH_CHECKED, switchChecked)
            return intent
        }

    }

    /**
     * Binds each Items entry to a card. Tapping a card opens a bottom sheet of that row's choices
     * and writes the choice back into the row, the card text and the activity's view model.
     */
    class SpinnerAdapter(
        val items: List<Items>,
        val activity: SimpleSpinnerListActivity) : RecyclerView.Adapter<SpinnerAdapter.SpinnerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpinnerViewHolder {
            val binding = SpinnerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SpinnerViewHolder(binding)
        }

        override fun onBindViewHolder(holder: SpinnerViewHolder, position: Int) {
            // holder.adapterPosition is used here and in the click handlers, so each lookup uses
            // the holder's position at the moment it runs.
            holder.binding.tvSelectorHeaeder.text = items[holder.adapterPosition].cardTitle
            holder.binding.tvSelectorValue.text = items[holder.adapterPosition].selectedValue

            holder.binding.root.setOnClickListener {
                val bottomSheetDataRef = mutableListOf<GenericBottomSheetDialog.GenericBottomSheetDataItem>()
                // One sheet entry per choice. An entry is marked selected when it equals the row's
                // current pick.
                items[holder.adapterPosition].values.forEach { itemValue ->
                    bottomSheetDataRef.add(
                        GenericBottomSheetDialog.GenericBottomSheetDataItem(itemValue, items[holder.adapterPosition].selectedValue == itemValue) {
                            // Choosing updates the card text, the row object and the map entry for
                            // the same index, so Confirm returns the new pick.
                            holder.binding.tvSelectorValue.text = itemValue
                            items[holder.adapterPosition].selectedValue = itemValue
                            (activity.viewModel.mapValues.value as MutableMap<Int, String>)[holder.adapterPosition] = itemValue
                        }
                    )
                }
                GenericBottomSheetDialog(items[holder.adapterPosition].bottomSheetTitle, items[holder.adapterPosition].bottomSheetBody, bottomSheetDataRef).show(activity.supportFragmentManager, "OptionsBottomSheet")
            }

        }

        /**
         * One card per item passed to the activity; an empty list shows no cards.
         */
        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Inner only so it can be named as SpinnerAdapter.SpinnerViewHolder; it holds the row
         * binding that onBindViewHolder fills.
         */
        inner class SpinnerViewHolder(val binding: SpinnerItemBinding) : RecyclerView.ViewHolder(binding.root)

    }
}
