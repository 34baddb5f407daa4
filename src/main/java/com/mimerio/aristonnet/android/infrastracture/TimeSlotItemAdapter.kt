/*
 * Binds a list of WeekDayTou time slots to RecyclerView rows, each shown in either an editable or
 * a read-only layout. update replaces the list and the mode together, then redraws.
 * onBindViewHolder uses the shared _isEdit flag to pick the layout, writes the start-end time and
 * tariff text, and shows the tariff only when isTouUser returns true. In edit mode, a tap on the
 * editable layout passes the item and position to the optional itemClick handler. The view holder
 * finds its views once, when the row is created.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.infrastructures.WeekDayTou

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Row tap callback: receives the tapped slot and the adapter position it had when bound.
 */
typealias timeRangeItemClickHandler = (item: WeekDayTou, position: Int) -> Unit

class TimeSlotItemAdapter : RecyclerView.Adapter<TimeSlotItemAdapter.TimeSlotItemViewHolder>(), KoinComponent {

    val appSettings: IAppSettings by inject()

    var itemClick : timeRangeItemClickHandler? = null

    private var _list : List<WeekDayTou> = emptyList()
    private var _isEdit : Boolean = false

    /**
     * List and mode change together. notifyDataSetChanged rebinds every row, since no per-item
     * diff is computed, so a mode switch redraws all rows.
     */
    fun update(list: List<WeekDayTou>, isEdit:Boolean){
        _list = list
        _isEdit = isEdit
        notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: TimeSlotItemViewHolder, position: Int) {
        // The Koin inject delegate is lazy, so the app state is resolved at its first use in
        // isTouUser during this bind.
        val appState  by inject<IReadOnlyAppState>()
        val item = _list[position]
        // Each branch sets both layouts' visibility because rows are recycled; a row last bound in
        // the other mode would otherwise keep the wrong layout showing.
        if(_isEdit){
            holder.txtTariff.visibleOrGone(appState.isTouUser())
            holder.lytEditable.visibleOrGone(true)
            holder.lytNotEditable.visibleOrGone(false)
            holder.txtTime.text = "${item.getStartTimeFormatted()} - ${item.getEndTimeFormatted()}"
            holder.txtTariff.text = item.getTariffFormatted()
            // The lambda keeps the item and position from this bind, so a tap reports what the row
            // showed when it was last bound.
            holder.lytEditable.setOnClickListener {
                _itemClick(item , position)
            }
            holder.btnEdit.contentDescription = holder.resources.getString(R.string.genericTapManagement)
        } else {
            holder.txtTariffNe.visibleOrGone(appState.isTouUser())
            holder.lytEditable.visibleOrGone(false)
            holder.lytNotEditable.visibleOrGone(true)
            holder.txtTimeNe.text = "${item.getStartTimeFormatted()} - ${item.getEndTimeFormatted()}"
            holder.txtTariffNe.text = item.getTariffFormatted()

        }
    }

    /**
     * Does nothing when no handler has been assigned to itemClick.
     */
    private fun _itemClick(item: WeekDayTou, position: Int){
        itemClick?.invoke(item, position)
    }

    override fun getItemCount() = _list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are built for it.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.time_of_use_sub_item_row, parent, false)
        return TimeSlotItemViewHolder(view, resources = parent.context.resources)
    }

    /**
     * Keeps Resources so binding can look up strings without a Context.
     */
    class TimeSlotItemViewHolder(itemView: View, val resources: Resources) : RecyclerView.ViewHolder(itemView) {
        val lytEditable: ConstraintLayout = itemView.findViewById(R.id.lytEditable)
        val lytNotEditable: ConstraintLayout = itemView.findViewById(R.id.lytNotEditable)
        val txtTime: AppCompatTextView = itemView.findViewById(R.id.tv_time)
        val txtTimeNe: AppCompatTextView = itemView.findViewById(R.id.tv_time_ne)
        val txtTariff: AppCompatTextView = itemView.findViewById(R.id.tv_tariff)
        val txtTariffNe: AppCompatTextView = itemView.findViewById(R.id.tv_tariff_ne)
        val btnEdit: AppCompatImageView = itemView.findViewById(R.id.iv_edit)
    }
}
