/*
 * Bottom sheet that lists scenario options in a RecyclerView and applies the one the user picks.
 * Tapping a row goes through optionSelected, which sets isSelected on the tapped item only, then
 * redraws the rows so the chosen title takes the primary color. Apply runs the selected item's
 * actionOnConfirm and closes the sheet. The delete icon appears only on custom scenarios; it asks
 * for confirmation first, then runs actionOnDelete and closes the sheet. Selection flags are
 * written onto the item objects themselves, so whoever holds those items sees the change.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.databinding.ChooseBottomSheetItemBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox

/**
 * The defaults give the no-argument constructor through which Android recreates the sheet, for
 * example after a rotation. The options' actions cannot be saved, so a recreated sheet lists none.
 */
class ChooseScenarioBottomSheetDialog(
    private val title: String = "",
    private val options: List<ChooseScenarioBottomSheetItem> = emptyList()
) : BottomSheetDialogFragment() {

    companion object {
        const val TAG: String = "ChooseScenarioBottomSheetDialog"
    }

    /**
     * The initial choice is the first item already flagged as selected. If no item is flagged,
     * Apply stays dimmed until a row is tapped.
     */
    private var selectedOption: ChooseScenarioBottomSheetItem? = options.firstOrNull { it.isSelected }
    private lateinit var btnApplyScenario: Button
    private lateinit var btnCancelScenario: Button
    /**
     * All three lateinit fields are assigned in onCreateDialog. optionSelected reads
     * btnApplyScenario and adapter, so it depends on that method having run first.
     */
    private lateinit var adapter: Adapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.choose_bottom_sheet_fragment, null)
        bottomSheetDialog.setContentView(view)
        val txtOptionsListTitle = view.findViewById<TextView>(R.id.txtOptionsListTitle)
        btnApplyScenario = view.findViewById<Button>(R.id.btnApplyScenario)
        btnCancelScenario = view.findViewById<Button>(R.id.btnCancelScenario)
        txtOptionsListTitle.text = title
        btnApplyScenario.setOnClickListener { onApplyScenarioClick() }
        // Alpha only dims the button; the click still reaches onApplyScenarioClick, which ignores
        // it while nothing is selected.
        btnApplyScenario.alpha = if (selectedOption == null) 0.3f else 1f
        btnCancelScenario.setOnClickListener { dismiss() }

        val optionsListView = view.findViewById<RecyclerView>(R.id.optionsListView)
        adapter = Adapter(this, options)
        optionsListView.adapter = adapter
        optionsListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The snap helper makes scrolling settle with the nearest row centered.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(optionsListView)

        return bottomSheetDialog
    }

    private fun onApplyScenarioClick() {
        if (selectedOption != null) {
            selectedOption!!.actionOnConfirm()
            dismiss()
        }
    }

    private fun optionSelected(value: ChooseScenarioBottomSheetItem) {
        btnApplyScenario.alpha = 1f
        selectedOption = value
        // The item class does not override equals, so this compares references. With three options
        // and the second one tapped, the flags become false, true, false.
        options.forEach { it.isSelected = it == value }
        // The same list is passed back, and the full redraw also repaints the previously selected
        // row in the normal color.
        adapter.update(options)
    }

    /**
     * Does nothing when the fragment has no context. The sheet closes only from inside the confirm
     * callback, after actionOnDelete has run.
     */
    private fun optionDelete(value: ChooseScenarioBottomSheetItem) {
        context?.let {
            val msgBox: IMessageBox = SystemMessageBox()
            msgBox.showConfirm(it, getString(R.string.deleteScenario_dialog), {
                value.actionOnDelete()
                dismiss()
            })
        }
    }

    private inner class Adapter (
        private val fragment: ChooseScenarioBottomSheetDialog,
        options: List<ChooseScenarioBottomSheetItem>
    ) : RecyclerView.Adapter<Adapter.DataHolder>()  {

        private var items: List<ChooseScenarioBottomSheetItem> = options

        @SuppressLint("NotifyDataSetChanged")
        fun update(newItems: List<ChooseScenarioBottomSheetItem>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : DataHolder {
            val binding = ChooseBottomSheetItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DataHolder(binding.root)
        }

        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            // A row is bound only when items is non-empty and position lies inside its bounds.
            synchronized (items) {
                val isEmpty = items.isEmpty()
                if(!isEmpty) {
                    val isPositionNegative = position < 0
                    if(!isPositionNegative) {
                        val isPositionTooBig = position >= items.size
                        if(!isPositionTooBig) {
                            val item = items[position]
                            holder.bind(item)
                            holder.lblTitle.text = item.title
                            // Selected rows use the primary color and the others use
                            // onBackgroundTextColor, both resolved against the activity theme. If
                            // the activity or context is missing, the color falls back to 0.
                            holder.lblTitle.setTextColor(
                                fragment.activity?.theme?.let {
                                    if (item.isSelected)
                                       context?.let { context -> DroidResourcesHelper.getColor(R.color.primary, it, context) }
                                    else
                                        context?.let { context -> DroidResourcesHelper.getColor(R.color.onBackgroundTextColor, it, context) }
                                } ?: 0
                            )
                            holder.imgDelete.contentDescription = getString(R.string.tapDeleteScenario)
                            // INVISIBLE rather than GONE keeps the icon's space, so titles line up
                            // whether or not a row can be deleted.
                            holder.imgDelete.visibility =
                                if (item.isCustomScenario) View.VISIBLE else  View.INVISIBLE
                        }
                    }
                }
            }
        }

        /**
         * The listeners are attached once, in init, and read item when clicked. A recycled holder
         * therefore acts on whichever item was bound to it last.
         */
        inner class DataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val lblTitle: TextView = itemView.findViewById(R.id.lblTitle)
            val imgDelete: ImageView = itemView.findViewById(R.id.imgDelete)
            /**
             * This stays null until the first bind, and clicks before that are ignored.
             */
            var item: ChooseScenarioBottomSheetItem? = null

            fun bind(item: ChooseScenarioBottomSheetItem) {
                this.item = item
            }

            init {
                itemView.setOnClickListener {
                    item?.let {
                        fragment.optionSelected(it)
                    }
                }
                imgDelete.setOnClickListener {
                    item?.let {
                        fragment.optionDelete(it)
                    }
                }
            }
        }
    }
}
