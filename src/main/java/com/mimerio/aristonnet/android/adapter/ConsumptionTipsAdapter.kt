/*
 * Shows energy tips as cards, each binding the title and body of one TipData. update swaps the
 * whole list, then has every card redrawn, because no per-item changes are reported.
 */
package com.mimerio.aristonnet.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionTipsActivity.TipData

class ConsumptionTipsAdapter(context: Context, items: List<TipData>) :
    RecyclerView.Adapter<ConsumptionTipsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.lblTipTitle)
        val body: TextView = itemView.findViewById(R.id.lblTipBody)
    }

    var context: Context = context
    var mList: List<TipData> = items

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.consumption_energy_tips_card, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        synchronized(mList) {
            // A position outside the current list returns without touching the holder, so it keeps
            // whatever text it was last bound with.
            if (!mList.any() || position < 0 || position > mList.size - 1) {
                return
            }

            mList.getOrNull(position).let { item ->
                (item ?: TipData("", "")).apply {
                    holder.title.text = title
                    holder.body.text = body
                }
            }
        }
    }

    override fun getItemCount() = mList.size

    fun update(list: List<TipData>) {
        synchronized(mList) {
            mList = list
        }
        // Called after the lock is released; every visible card is rebound from the new list.
        notifyDataSetChanged()
    }
}
