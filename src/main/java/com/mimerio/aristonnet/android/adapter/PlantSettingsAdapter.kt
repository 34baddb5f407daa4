/*
 * Renders plant settings as two kinds of rows, headers and value rows, chosen per item by
 * isHeader. The rows come from the second element of each mainList pair, and an empty ItemList
 * stands in where that element is null. Tapping a value row runs that item's action.
 * updateItemList changes one item in place and refreshes only that row, while update rebuilds the
 * whole list. Value-row styling depends on whether the row belongs to the advanced-settings header
 * or is the plant-position row. A header is hidden when no row names it in inHeader.
 */
package com.mimerio.aristonnet.android.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.IFontManager
import com.mimerio.aristonnet.android.infrastracture.eFontTypes
import com.mimerio.aristonnet.android.ui.activities.WhePlantSettingsActivity

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlantSettingsAdapter(
    plantSettingsItems: WhePlantSettingsActivity.PlantSettingsItems,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * Resolved lazily from Koin, so the lookup happens on the first bind.
     */
    private val fontManager: IFontManager by inject()
    /**
     * Every mainList pair yields one row, so positions stay aligned with mainList. For example,
     * three pairs whose middle second is null give three rows, and the middle row is a default
     * ItemList.
     */
    private var _plantSettingsItems = plantSettingsItems.mainList.map { it.second ?: WhePlantSettingsActivity.ItemList() }

    /**
     * Overwrites fields of the existing object instead of replacing it. The position must be
     * inside the current list, or the indexing throws.
     */
    fun updateItemList(itemList: WhePlantSettingsActivity.ItemList, position: Int) {
        _plantSettingsItems[position].title = itemList.title
        _plantSettingsItems[position].subTitle = itemList.subTitle
        _plantSettingsItems[position].action = itemList.action
        notifyItemChanged(position)
    }

    fun update(plantSettingsItems: WhePlantSettingsActivity.PlantSettingsItems) {
        _plantSettingsItems = plantSettingsItems.mainList.map { it.second ?: WhePlantSettingsActivity.ItemList() }
        notifyDataSetChanged()
    }

    override fun getItemCount() = _plantSettingsItems.size

    /**
     * The type returned here also decides which layout onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int): Int = if (_plantSettingsItems[position].isHeader()) HEADER_TYPE else VALUE_TYPE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PlantSettingsViewHolder -> {
                val item = _plantSettingsItems[position]
                holder.plantTitle.text = item.title
                holder.plantSubtitle.text = item.subTitle
                // The check compares against localized strings. A row that is neither under the
                // advanced-settings header nor titled as the plant position gets a regular title
                // and a bold subtitle. Otherwise the title is bold and the subtitle italic. Both
                // branches use the grey_items colour.
                if (_plantSettingsItems[position].inHeader != holder.plantSubtitle.context.getString(R.string.advancedSettings) && _plantSettingsItems[position].title != holder.plantSubtitle.context.getString(
                        R.string.plantItem_plantPosition
                    )) {
                    val color = ContextCompat.getColor(context, R.color.grey_items)
                    holder.plantTitle.setTypeface(fontManager.getTypeface(eFontTypes.Regular), Typeface.NORMAL)
                    holder.plantSubtitle.setTypeface(fontManager.getTypeface(eFontTypes.Bold), Typeface.BOLD)
                    holder.plantTitle.setTextColor(color)
                    holder.plantSubtitle.setTextColor(color)
                } else {
                    val color = ContextCompat.getColor(context, R.color.grey_items)
                    holder.plantTitle.setTypeface(fontManager.getTypeface(eFontTypes.Bold), Typeface.BOLD)
                    holder.plantSubtitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC), Typeface.ITALIC)
                    holder.plantTitle.setTextColor(color)
                    holder.plantSubtitle.setTextColor(color)
                }
            }
            is PlantSettingsHeaderViewHolder -> {
                // A header row's subTitle is its label, and it is matched against the inHeader
                // value of every row. For example, a header with subTitle "X" shows only if some
                // row has inHeader "X".
                val item = _plantSettingsItems[position]
                // The header is only shown when at least one item belongs to it
                val header = _plantSettingsItems.find { item.subTitle == it.inHeader }
                // When no row belongs to this header, the view is hidden and its text cleared.
                if (header != null) {
                    with(holder) {
                        plantHeader.visibility = View.VISIBLE
                        plantHeader.text = item.subTitle
                        plantHeader.setTypeface(fontManager.getTypeface(eFontTypes.Bold), Typeface.BOLD)
                        plantHeader.setTextColor(Color.parseColor("#6C757D"))
                    }
                } else {
                    holder.plantHeader.visibility = View.GONE
                    // Clearing the text and using GONE keeps a recycled holder from showing an
                    // earlier header's label.
                    holder.plantHeader.text = ""
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER_TYPE) {
            PlantSettingsHeaderViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_plant_setting_header, parent, false))
        } else {
            // Only value rows get the click callback; header rows stay unclickable.
            PlantSettingsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_plant_setting, parent, false), this::onClick)
        }
    }

    /**
     * If a row has no action, tapping it does nothing.
     */
    private fun onClick(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        _plantSettingsItems[position].action?.invoke()
    }

    class PlantSettingsViewHolder(itemView: View, listener: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val plantTitle: AppCompatTextView = itemView.findViewById(R.id.plant_title)
        val plantSubtitle: AppCompatTextView = itemView.findViewById(R.id.plant_subtitle)

        init {
            itemView.setOnClickListener {
                // The position passed here may be NO_POSITION during removal or before layout;
                // onClick filters that case out.
                listener.invoke(adapterPosition)
            }
        }
    }

    class PlantSettingsHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val plantHeader: AppCompatTextView = itemView.findViewById(R.id.tv_header)
    }

    companion object {
        /**
         * The two ids only need to differ, since getItemViewType and onCreateViewHolder compare
         * against HEADER_TYPE alone.
         */
        private const val HEADER_TYPE = 1
        private const val VALUE_TYPE = 0
    }
}
