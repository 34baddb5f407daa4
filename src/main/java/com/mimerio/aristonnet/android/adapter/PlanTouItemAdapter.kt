/*
 * Lists TOU plans by name, one card each. update replaces the list and redraws all cards. A click
 * reports only the card's adapter position through itemClick, so the caller maps it back to a plan
 * through getList.
 */
package com.mimerio.aristonnet.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.data.local.models.PlanTou

class PlanTouItemAdapter : RecyclerView.Adapter<PlanTouItemAdapter.PlanTouItemViewHolder>() {

    class PlanTouItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtPlan: AppCompatTextView = itemView.findViewById(R.id.tvPlan)
        val cardPlan: CardView = itemView.findViewById(R.id.cardPlan)
    }

    private var list: List<PlanTou> = emptyList()

    var itemClick: ((Int) -> Unit)? = null

    fun getList(): List<PlanTou> {
        return list
    }

    fun update(newList: List<PlanTou>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanTouItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.plan_tou_item, parent, false)
        return PlanTouItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlanTouItemViewHolder, position: Int) {
        // Reads holder.adapterPosition rather than the position parameter to index the list.
        val tou = list[holder.adapterPosition]
        holder.txtPlan.text = tou.name

        // The listener is set once per holder and survives recycling; it reads adapterPosition at
        // click time, so it reports the card currently shown.
        if (!holder.cardPlan.hasOnClickListeners()) {
            holder.cardPlan.setOnClickListener {
                // itemClick is read at each click, so it can be set after binding; while it is
                // null, clicks do nothing.
                itemClick?.invoke(holder.adapterPosition)
            }
        }
    }
}
