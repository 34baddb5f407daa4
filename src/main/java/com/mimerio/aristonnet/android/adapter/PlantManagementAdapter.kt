/*
 * Shows a list of plant entries in a RecyclerView, each row with a title, a description and a
 * delete icon. Calling update swaps in a new list and redraws every row. Tapping a row's delete
 * icon reports that row's gatewayId through the optional itemClick callback. Binding also sets
 * accessibility descriptions built from localized strings and the item title.
 */
package com.mimerio.aristonnet.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.PlantManagementActivity

class PlantManagementAdapter(private val context: Context) : RecyclerView.Adapter<PlantManagementAdapter.PlantManagementItemViewHolder>() {

    /**
     * When this is null, delete taps are silently ignored.
     */
    var itemClick: ((PlantManagementEventArgs) -> Unit)? = null
    private var plantManagementListItems = listOf<PlantManagementActivity.PlantManagementListItem>()

    override fun getItemCount() = plantManagementListItems.size

    /**
     * There is no diffing, so each call rebinds every visible row.
     */
    fun update(list: List<PlantManagementActivity.PlantManagementListItem>) {
        plantManagementListItems = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PlantManagementItemViewHolder, position: Int) {
        val item = plantManagementListItems[holder.adapterPosition]

        holder.title.text = item.title
        holder.description.text = item.description
        holder.icDelete.contentDescription = context.getString(R.string.deleteProduct)
        holder.itemView.contentDescription = "${context.getString(R.string.chooseProduct)} ${item.title}"

        // Holders are recycled, so the listener is attached only once per holder. It reads the
        // position when the tap happens, so it reports the row currently bound to the holder, not
        // the row from the first bind.
        if (holder.icDelete.hasOnClickListeners().not()) {
            holder.icDelete.setOnClickListener {
                val position = holder.adapterPosition
                // While a holder is being removed or has not yet been laid out, it has no
                // position, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val deviceId = plantManagementListItems[position].gatewayId
                itemClick?.invoke(PlantManagementEventArgs(deviceId))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlantManagementItemViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_management_whe_hea, parent, false)
        return PlantManagementItemViewHolder(inflater)
    }

    class PlantManagementItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.plant_title)
        val description: AppCompatTextView = itemView.findViewById(R.id.plant_subtitle)
        val icDelete: ImageView = itemView.findViewById(R.id.ic_delete)
    }

    /**
     * Payload passed to itemClick, carrying the gatewayId of the tapped row.
     */
    data class PlantManagementEventArgs(
        val gatewayId: String
    )
}
