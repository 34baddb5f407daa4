/*
 * Shows a bottom sheet dialog that lists options, lets the user pick one, and runs that option's
 * confirm action on Save. setupDialog inflates the layout, opens the sheet fully, fills the title
 * area and wires Save, Cancel and the RecyclerView adapter. A row click in the nested Adapter
 * calls back into optionSelected. That method rewrites the isSelected flags on the shared item
 * list and hands the list back to the adapter for a full rebind. The initial selection is the
 * first item flagged isSelected, or the first item otherwise.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.OptionsBottomSheetCardBinding
import com.mimerio.aristonnet.android.databinding.OptionsBottomSheetFragmentBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone

class OptionsBottomSheet(
    title: String,
    items: List<OptionsBottomSheetItem>,
    subTitle: String? = null
) : BottomSheetDialogFragment() {

    private val _title = title
    private val _subtitle = subTitle
    private var _options = items
    /**
     * first() throws on an empty list, so the sheet needs at least one item.
     */
    private var _selectedOption: OptionsBottomSheetItem? = _options.firstOrNull { it.isSelected } ?: _options.first()
    private lateinit var _adapter: Adapter
    private lateinit var binding: OptionsBottomSheetFragmentBinding

    companion object {
        const val TAG = "OptionsBottomSheet"
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        binding = OptionsBottomSheetFragmentBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // The peek height is set to the full display height taken from the hosting activity, so
        // the sheet does not stop half-open.
        BottomSheetBehavior.from(binding.root.parent as View).run {
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            setPeekHeight(displayMetrics.heightPixels, true)
        }

        (dialog as BottomSheetDialog).behavior.isFitToContents = true

        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // With no subtitle, only the single title view is used; with one, that view is hidden and
        // the two-line title and subtitle layout is shown instead.
        if (_subtitle == null) {
            binding.txtOptionsListTitle.text = _title
        } else {
            binding.txtOptionsListTitle.visibleOrGone(false)
            binding.lytTxtViews.visibleOrGone(true)

            binding.txtTitle.text = _title
            binding.txtSubtitle.text = _subtitle
        }

        binding.btnSave.setOnClickListener { btnSaveClick() }
        binding.btnSave.alpha = if (_selectedOption == null) 0.3f else 1f

        binding.btnCancel.setOnClickListener { btnCancelClick() }

        _adapter = Adapter(this, _options, requireContext())
        binding.optionsListView.adapter = _adapter
        binding.optionsListView.layoutManager = LinearLayoutManager(context)
    }

    private fun btnCancelClick() {
        dismiss()
    }

    private fun btnSaveClick() {
        // Only Save runs the chosen item's action, and it does so before dismissing; Cancel closes
        // without calling any action.
        if (_selectedOption == null) return
        _selectedOption!!.actionOnConfirm()
        dismiss()
    }


    private fun optionSelected(value: OptionsBottomSheetItem) {

        binding.btnSave.alpha = 1f
        _selectedOption = value
        // The same item objects are mutated in place and matched by imageId, so selecting an item
        // with imageId 7 marks every item with imageId 7 as selected and all others as unselected.
        _options = _options.map { it.apply { isSelected = it.imageId == _selectedOption?.imageId } }
        _adapter.update(_options)
    }

    /**
     * Keeps a reference to the owning sheet so row clicks can report the chosen item back to it.
     */
    class Adapter(
        private val fragment: OptionsBottomSheet,
        private var list: List<OptionsBottomSheetItem>,
        private var context: Context
    ) : RecyclerView.Adapter<Adapter.DataHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            val binding = OptionsBottomSheetCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return DataHolder(binding)
        }

        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            // Positions past the current list leave the holder unbound rather than throwing.
            list.getOrNull(position)?.also {
                holder.bind(it)
            }
        }

        override fun getItemCount() = list.size

        fun update(newList: List<OptionsBottomSheetItem>) {
            list = newList
            // Every row is rebound, so the colours and icons of both the old and new selection
            // refresh.
            notifyDataSetChanged()
        }

        /**
         * This is an inner class so it can read the adapter's context when resolving colours.
         */
        inner class DataHolder(private val binding: OptionsBottomSheetCardBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: OptionsBottomSheetItem) {
                binding.lblTitle.text = item.title
                binding.lblDescription.text = item.description

                // Selected rows use the primary colour for both labels; other rows use the normal
                // text colour.
                val fontColor = ContextCompat.getColor(
                    context,
                    if (item.isSelected) R.color.primary else R.color.onBackgroundTextColor
                )

                binding.lblTitle.setTextColor(fontColor)
                binding.lblDescription.setTextColor(fontColor)

                binding.imgItemIcon.setImageResource(if (item.isSelected) item.imageSelectedId else item.imageId)

                // Rows that are not clickable are dimmed to 40% opacity.
                binding.btnOption.alpha = if (item.isClickable) 1f else 0.4f

                // Holders are recycled, so the listener must follow the currently bound item
                if (item.isClickable) {
                    binding.btnOption.setOnClickListener {
                        fragment.optionSelected(item)
                    }
                } else {
                    binding.btnOption.setOnClickListener(null)
                }
            }
        }


    }


}
