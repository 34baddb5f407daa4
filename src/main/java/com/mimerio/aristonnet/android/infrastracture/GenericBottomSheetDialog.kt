/*
 * Shows a bottom sheet with a title, a subtitle and a snapping list of options, and reports the
 * outcome through callbacks. A row tap goes from DataHolder to optionSelected, which updates
 * isSelected on every item and has the adapter rebind, drawing the chosen row in the primary
 * colour. Confirm runs the selected item's actionOnConfirm and dismisses, while any other
 * dismissal calls dismissAction instead.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.GenericBottomSheetDialogBinding
import com.mimerio.aristonnet.android.databinding.GenericBottomSheetItemBinding
import com.mimerio.aristonnet.di.lock
import kotlin.math.max

/**
 * The defaults give the no-argument constructor through which Android recreates the sheet, for
 * example after a rotation. The options' actions cannot be saved, so a recreated sheet lists none.
 */
class GenericBottomSheetDialog(
    private var title: String = "",
    private var subtitle: String = "",
    private var options: Iterable<GenericBottomSheetDataItem> = emptyList(),
    private var dismissAction: (() -> Unit)? = null,
) : BottomSheetDialogFragment() {

    /**
     * Starts at the first item already flagged as selected, or null when none is. While it is
     * null, Confirm does nothing until a row is tapped.
     */
    private var selectedOption: GenericBottomSheetDataItem? =
        options.firstOrNull { it.isSelected }
    private lateinit var adapter: Adapter
    lateinit var binding: GenericBottomSheetDialogBinding

    /**
     * Set before dismiss() in the Confirm handler so that onDismiss can tell a confirmation from a
     * cancel.
     */
    private var confirmClicked = false

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        binding = GenericBottomSheetDialogBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        binding.txtOptionsListTitle.text = title
        binding.txtOptionsListSubtitle.text = subtitle

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnConfirm.setOnClickListener {
            selectedOption?.also { option ->
                option.actionOnConfirm();
                confirmClicked = true
                dismiss()
            }
        }

        // With exactly two options the list is pinned to 120 dp, converted to pixels by the screen
        // density; for example, density 2.75 gives 330 px. Other counts keep the height from the
        // inflated layout.
        if (options.count() == 2) {
            val targetHeightDp = 120f

            val density = resources.displayMetrics.density

            binding.optionsListView.apply {
                val params = layoutParams
                params.height = (targetHeightDp * density).toInt()
                layoutParams = params
            }
        }

        adapter = Adapter(this, options)

        binding.optionsListView.apply { this.adapter = this@GenericBottomSheetDialog.adapter }
        binding.optionsListView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        LinearSnapHelper().attachToRecyclerView(binding.optionsListView)

        // Scrolls so the selected row has up to two rows above it: index 5 scrolls to position 3,
        // while index 0 or 1 clamps to 0.
        selectedOption?.also { option ->
            binding.optionsListView.scrollToPosition(max(0, options.indexOf(option) - 2))
        }

        binding.btnConfirm.contentDescription = getString(R.string.popupConfirmManagement)
        binding.btnCancel.contentDescription = getString(R.string.popupCancelManagement)
    }

    /**
     * Marks only the tapped item as selected by changing the shared items in place, then rebinds
     * the whole list so the colours follow the new choice.
     */
    private fun optionSelected(item: GenericBottomSheetDataItem) {
        selectedOption = item
        options.forEach { it.isSelected = (it == item) }
        adapter.update(options)
    }

    /**
     * Runs for the Cancel button and for every other dismissal as well. dismissAction is skipped
     * when it is unset or when Confirm already ran the option's action.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val action = dismissAction
        if (action == null || confirmClicked)
            return

        // Closed without confirming: notify the caller
        action()
    }

    private class Adapter(
        val fragment: GenericBottomSheetDialog,
        var mList: Iterable<GenericBottomSheetDataItem>? = null
    ) : RecyclerView.Adapter<DataHolder>() {

        /**
         * Binds inside lock(list) and returns without touching the holder when the list is empty
         * or the position lies outside 0..count-1. Otherwise it stores the item on the holder for
         * click handling and colours the title by isSelected.
         */
        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            mList?.let { list ->
                lock(list) {
                    if (mList == null)
                        return@lock
                    if (mList?.any() == false || (position < 0) || (position > mList!!.count() - 1))
                        return@lock
                    val item = mList?.elementAtOrNull(position) ?: return@lock
                    holder.item = item
                    holder.lblTitle.apply {
                        text = item.title
                        setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                if (item.isSelected) R.color.primary else R.color.onBackgroundTextColor
                            )
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            val itemBinding = GenericBottomSheetItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            val view: View = itemBinding.root

            return DataHolder(view, fragment)
        }

        /**
         * count() walks the Iterable on each call, and a null list reports zero rows.
         */
        override fun getItemCount(): Int = mList?.count() ?: 0

        /**
         * Swaps the list inside lock on the current one, then notifyDataSetChanged rebinds every
         * visible row.
         */
        fun update(list: Iterable<GenericBottomSheetDataItem>) {
            mList?.let { current ->
                lock(current) {
                    mList = list
                }
            }

            notifyDataSetChanged()
        }
    }

    class DataHolder(itemView: View, private val fragment: GenericBottomSheetDialog) :
        RecyclerView.ViewHolder(itemView) {
        var item: GenericBottomSheetDataItem? = null
        val btnGeneric: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.btnGeneric)
        val lblTitle: TextView = itemView.findViewById<TextView>(R.id.lblTitle)

        init {
            // item stays null until the first bind, so taps on a row that has not been bound are
            // ignored.
            btnGeneric.setOnClickListener {
                val current = item ?: return@setOnClickListener

                fragment.optionSelected(current);
            }
        }
    }

    /**
     * isSelected is rewritten by optionSelected, and actionOnConfirm runs only from the Confirm
     * button.
     */
    class GenericBottomSheetDataItem(
        val title: String,
        var isSelected: Boolean,
        val actionOnConfirm: () -> Unit
    )

    companion object {
        const val TAG = "GenericBottomSheetDialog"
    }
}
