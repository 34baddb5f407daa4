/*
 * Shows the slots of a time program as RecyclerView rows, each with a title, a time text and an
 * edit button. The hosting TimeProgItemRowFragment passes itself and its Quota list to update.
 * update keeps both, narrows the list for shower programs, picks the unit letter and redraws every
 * row. onBindViewHolder then reads the stored fragment's flags on each bind to choose between a
 * shower layout and a temperature layout, and passes edit taps to the itemClick callback.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions.to12HoursOrDefault
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Quota
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimebarConverter

/**
 * deactivePage disables every edit button, while hasBigMonoValue leaves the buttons as they are
 * but makes their taps do nothing.
 */
class TimeProgItemAdapter(
    private val deactivePage: Boolean,
    private val hasBigMonoValue: Boolean
) : RecyclerView.Adapter<TimeProgItemAdapter.TimeProgItemViewHolder>() {

    /**
     * Set by update. Rows read its flags and strings at bind time, so changes to the fragment show
     * only after the next rebind.
     */
    private var container: TimeProgItemRowFragment? = null
    private var list: List<Quota> = emptyList()
    /**
     * Unit letter added after temperatures. It is set in update and stays empty until then.
     */
    private var um = ""

    /**
     * Called with the tapped slot and its adapter position. If it is left null, taps do nothing.
     */
    var itemClick: ((Quota, Int) -> Unit)? = null

    /**
     * Looks up the row's views once so that binds reuse them.
     */
    class TimeProgItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: AppCompatTextView = itemView.findViewById(R.id.tv_comfort_or_ridotta)
        val txtTime: AppCompatTextView = itemView.findViewById(R.id.tv_time)
        val btnEdit: AppCompatImageView = itemView.findViewById(R.id.iv_edit)

        val imgShower: AppCompatImageView = itemView.findViewById(R.id.iv_shower)
        val txtShower: AppCompatTextView = itemView.findViewById(R.id.tv_shower)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(container: TimeProgItemRowFragment, list: List<Quota>) {
        this.container = container
        this.list = list
        if (container.showerTimeProg) {
            // Shower programs only list slots that have a temperature set
            this.list = this.list.filter {
                // toInt truncates, so a fractional temperature such as 0.4 becomes 0 and that slot
                // is dropped too.
                it.temperature.toInt() != 0
            }
        }
        // Metric gives "C", and any other system gives "F".
        this.um = if (container.umSys == eMeasurementSystem.Metric)
            "C"
        else
            "F"

        // The whole list is refreshed because the filtered list can have a different size from the
        // old one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeProgItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.time_prog_sub_item_row,
            parent, false
        )
        return TimeProgItemViewHolder(itemView)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: TimeProgItemViewHolder, position: Int) {
        // position indexes the stored, possibly filtered list, so the position passed to itemClick
        // refers to that list and not to the one given to update.
        val item = list[position]

        if (container?.showerTimeProg == true) {
            holder.imgShower.visibility = View.VISIBLE
            holder.txtShower.visibility = View.VISIBLE
            holder.txtTitle.text = container?.getString(R.string.showers)
            holder.txtTime.text =
                item.timeShower.to12HoursOrDefault()
            holder.txtShower.text = item.showers.toString()

            holder.btnEdit.isEnabled = !deactivePage
            holder.btnEdit.setOnClickListener {
                // With hasBigMonoValue set, the tap is ignored even though isEnabled may be true.
                if (hasBigMonoValue) return@setOnClickListener
                itemClick?.invoke(item, position)
            }
        } else {
            // Titles are chosen in this order. A virtual on/off zone comes first, then a view
            // model that cannot change temperatures, and both show on or off from isComfort. Next
            // come comfort/reduced mode names, where a non-comfort slot shows off unless
            // hasReducedTemp is set. Otherwise the temperature is shown.
            holder.txtTitle.text =
                if (container != null && container?.isVirtualZoneOnOff == true) {
                    if (item.isComfort) container?.getString(R.string.on)
                    else container?.getString(R.string.off)
                } else if (container != null &&
                    container?.viewModel != null &&
                    container?.viewModel?.canChangeTemperatures?.value == false
                ) {
                    if (item.isComfort)
                        container?.getString(R.string.on)
                    else container?.getString(R.string.off)
                } else if (container != null && container?.isComfortOrReduced == true) {
                    if (item.isComfort)
                        container?.getString(R.string.bsbComfortMode)
                    else {
                        if (container?.hasReducedTemp == true)
                            container?.getString(R.string.bsbReducedMode)
                        else
                            container?.getString(R.string.off)
                    }
                } else {
                    // Example: 21.5 with Metric gives "21.5°C". The format uses the default
                    // locale, so the decimal separator can vary.
                    String.format(
                        "%.1f", item.temperature
                    ) + "°" + um
                }
            // The end time is computed as start plus TimebarConverter.duration(item). Both ends go
            // through to12HoursOrDefault.
            holder.txtTime.text = String.format(
                "%s - %s",
                item.start.to12HoursOrDefault(),
                (item.start + TimebarConverter.duration(item)).to12HoursOrDefault()
            )

            holder.btnEdit.isEnabled = !deactivePage
            holder.btnEdit.setOnClickListener {
                if (hasBigMonoValue) return@setOnClickListener
                // The item and position are captured when the row is bound.
                itemClick?.invoke(item, position)
            }
        }
    }
}
