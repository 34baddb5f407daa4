/*
 * Shows the consumption function cards in a RecyclerView, ordered by the declaration order of each
 * item's function type. onBindViewHolder picks each card's title, image and visible rows from that
 * type, shows the item's statusString where a status row is visible, and uses statusColor only for
 * TOU. A click runs the item's own onClick. itemList is shared by binding and the two notify
 * methods: notifyInserted swaps in a new sorted list and reports the new cards, and notifyUpdated
 * looks an item up in the current list and reports it changed.
 */
package com.mimerio.aristonnet.android.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.model.ConsumptionFuncType
import com.mimerio.aristonnet.android.model.ConsumptionFunctionItem

class ConsumptionFunctionAdapter(itemList: List<ConsumptionFunctionItem>) :
    RecyclerView.Adapter<ConsumptionFunctionAdapter.ViewHolder>() {
    /**
     * Sorting by ordinal makes the card order independent of the caller's order: a list given as
     * TIPS then DETAILS is shown in the order those constants are declared in ConsumptionFuncType.
     */
    private var itemList = itemList.sortedBy { it.functionType.ordinal }

    /**
     * Views are looked up once per holder and reused on every bind; each ID must exist in
     * consumption_function_card, or creating the holder fails on the non-null property.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.title)
        val imageCard: ImageView = itemView.findViewById(R.id.cardImage)

        val lytInfo: LinearLayout = itemView.findViewById(R.id.lytInfo)

        // Proactive Saving
        val lytTodoProactive: LinearLayout = itemView.findViewById(R.id.lytToDoProactive)
        val lytDoneProactive: LinearLayout = itemView.findViewById(R.id.lytDoneProactive)

        val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        // The layout's own status colour, which a card with no status colour shows.
        val statusColors: ColorStateList = tvStatus.textColors

        // Proactive Saving
        val tvProactiveTodo: TextView = itemView.findViewById(R.id.tvProActiveTodo)
        val tvProactiveDone: TextView = itemView.findViewById(R.id.tvProActiveDone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the view itself; parent is still
        // passed so the card's layout params resolve against it.
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.consumption_function_card, parent, false)
        return ViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A recycled holder may come from another card: each card starts with no info, status or
        // proactive layouts and the layout's status colour, and shows only its own.
        holder.lytInfo.visibleOrGone(false)
        holder.tvStatus.visibleOrGone(false)
        holder.tvStatus.setTextColor(holder.statusColors)
        holder.lytTodoProactive.visibleOrGone(false)
        holder.lytDoneProactive.visibleOrGone(false)
        // DETAILS and TIPS show only title and image; PEAK, SELF_CONS and DR add the info and
        // status rows; TOU also colours the status; PROACTIVE_SAVING shows the info and both
        // proactive layouts but no status, and their texts are not set here.
        when (itemList[position].functionType) {
            ConsumptionFuncType.DETAILS -> {
                holder.textView.text =
                    holder.itemView.context.getString(R.string.energyAndSavingPageCakeDetails)

                holder.imageCard.setImageResource(
                    R.drawable.ic_cons_view_details
                )
            }

            ConsumptionFuncType.PEAK -> {
                holder.textView.text =
                    holder.itemView.context.getString(R.string.peakManagementName)

                holder.imageCard.setImageResource(
                    R.drawable.ic_card_peak_management
                )
                holder.lytInfo.visibleOrGone(true)
                holder.tvStatus.visibleOrGone(true)
                // A null statusString shows an empty status instead of leaving the text of the
                // card this holder showed before.
                holder.tvStatus.text = itemList[position].statusString ?: ""
            }

            ConsumptionFuncType.SELF_CONS -> {
                holder.textView.text =
                    holder.itemView.context.getString(R.string.selfConsumptionName)

                holder.imageCard.setImageResource(
                    R.drawable.ic_card_self_consumption
                )
                holder.lytInfo.visibleOrGone(true)
                holder.tvStatus.visibleOrGone(true)
                holder.tvStatus.text = itemList[position].statusString ?: ""
            }

            ConsumptionFuncType.TOU -> {
                holder.textView.text =
                    holder.itemView.context.getString(R.string.touName)

                holder.imageCard.setImageResource(
                    R.drawable.ic_card_tou
                )
                holder.lytInfo.visibleOrGone(true)
                holder.tvStatus.visibleOrGone(true)
                holder.tvStatus.text = itemList[position].statusString ?: ""
                // Text colour is changed only when statusColor is set; otherwise the layout's
                // colour stays.
                itemList[position].statusColor?.let {
                    holder.tvStatus.setTextColor(it)
                }
            }

            ConsumptionFuncType.PROACTIVE_SAVING -> {
                holder.textView.text =
                    holder.itemView.context.getString(R.string.consumptionProactiveSavingsTitle)

                holder.imageCard.setImageResource(
                    R.drawable.ic_card_proactive_saving
                )
                holder.lytInfo.visibleOrGone(true)
                holder.lytTodoProactive.visibleOrGone(true)
                holder.lytDoneProactive.visibleOrGone(true)
            }

            ConsumptionFuncType.DR -> {
                holder.textView.text =
                    holder.itemView.context.getString(R.string.demandResponseEnergyCardTitle)

                holder.imageCard.setImageResource(
                    R.drawable.ic_dr_card
                )
                holder.lytInfo.visibleOrGone(true)
                holder.tvStatus.visibleOrGone(true)
                holder.tvStatus.text = itemList[position].statusString ?: ""
            }

            ConsumptionFuncType.TIPS -> {
                holder.textView.text =
                    holder.itemView.context.getString(R.string.energyTipsTtile)

                holder.imageCard.setImageResource(
                    R.drawable.ic_card_tips
                )
            }

            else -> {

            }
        }


        // The listener reads the holder's current position, so a click runs the onClick of the
        // card it shows, also after cards were inserted before it.
        holder.itemView.setOnClickListener {
            // The listener is replaced on every bind, so it always calls into the current
            // itemList, including a list swapped in by notifyInserted.
            itemList[holder.bindingAdapterPosition].onClick.invoke()
        }
    }

    /**
     * Replaces the whole list and re-sorts it, and reports each card whose function the old list
     * lacked as inserted at its index in the new list.
     */
    fun notifyInserted(list: List<ConsumptionFunctionItem>) {
        // The old list is kept only to compare function types, so a card's new content is not
        // reported if its type was already there.
        val oldList = itemList
        this.itemList = list.sortedBy { it.functionType.ordinal }
        // Example: old types PEAK, TOU and new types DETAILS, PEAK, TOU, TIPS give calls for index
        // 0 and index 3; cards are matched by functionType, not by item equality.
        itemList.forEachIndexed { index, item -> if (oldList.none { it.functionType == item.functionType }) notifyItemInserted(index) }
    }

    fun notifyUpdated(item: ConsumptionFunctionItem) {
        // indexOf compares with the item's equals; an item absent from the current list produces
        // no notification.
        val index = itemList.indexOf(item)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    override fun getItemCount() = itemList.size
}
