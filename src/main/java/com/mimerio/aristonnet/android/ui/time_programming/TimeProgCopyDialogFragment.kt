/*
 * Shows a dialog listing every weekday except a source day as checkboxes, and reports the source
 * plus the ticked days to the hosting activity. newInstance stores the title and the day's text in
 * the arguments, and onCreateView reads them back and rebuilds the enum value. The Adapter keeps
 * its own list of day and checked-flag pairs, all starting unchecked. Each DataHolder forwards its
 * bound day and checkbox state to Adapter.onClick, which updates the matching pair. On OK,
 * selectedDays filters those pairs.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgCopyFragmentBinding
import com.mimerio.aristonnet.android.infrastracture.DialogFragmentBase
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.helpers.MutableTuple

class TimeProgCopyDialogFragment() : DialogFragmentBase() {

    /*
    Constructors/initializers
     */

    companion object {
        fun newInstance(initValues: Init): TimeProgCopyDialogFragment {

            // Instantiate the fragment
            val fragment = TimeProgCopyDialogFragment()

            // Set the instance parameters
            val args = Bundle()

            args.putString(IntentKeys.TITLE, initValues.title)
            // The day is stored as text, so reading it back with valueOf relies on toString giving
            // the constant's name.
            args.putString(IntentKeys.DAY, initValues.day.toString())

            fragment.arguments = args

            return fragment
        }
    }

    /*
    UI definitions
     */

    interface IEventsHandler {
        fun onCopyRequested(source: DayOfWeek, dest: List<DayOfWeek>)
    }

    class Init(var title: String, var day: DayOfWeek)

    // Fragment variables
    private lateinit var mDay: DayOfWeek

    // View binding
    lateinit var binding: TimeProgCopyFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Save the fragment properties
        mDay = DayOfWeek.valueOf(requireArguments().getString(IntentKeys.DAY) ?: "")
        // A missing title gives null here, which the TextView shows as empty text.
        val title = requireArguments().getString(IntentKeys.TITLE)

        // Inflate the layout
        binding = TimeProgCopyFragmentBinding.inflate(inflater, container, false)

        // Configure some views
        val days = DayOfWeek.entries.filter { it != mDay }
        // The source day is filtered out before the adapter is built, so it can never be picked as
        // a destination of its own copy.
        val adapter = Adapter(days)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.txtTitle.text = title

        // Action-listeners
        binding.btnOk.setOnClickListener {

            // Check if event-handler has been assigned
            val handler =
                if (activity is IEventsHandler) activity as IEventsHandler
                else null

            // Invoke the event
            handler?.onCopyRequested(mDay, adapter.selectedDays())

            // The dialog closes after the event, whether or not a handler received it.
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    class DataHolder(itemView: View, listener: (DayOfWeek, Boolean) -> Unit)
        : RecyclerView.ViewHolder(itemView) {

        /**
         * The layout inflated in onCreateViewHolder must contain a view with id checkBox, or this
         * lookup fails.
         */
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        var day: DayOfWeek? = null

        init {
            checkBox.setOnClickListener {
                // The day is assigned in onBindViewHolder, which runs before a row is shown and
                // can be clicked, so it is set by the time of any click.
                listener(day!!, checkBox.isChecked)
            }
        }

    }

    inner class Adapter(days: List<DayOfWeek>)
        : RecyclerView.Adapter<DataHolder>() {

        private val mDays = mutableListOf<MutableTuple<DayOfWeek, Boolean>>()

        init {
            for (day in days) {
                val dayStatus = MutableTuple<DayOfWeek, Boolean>()
                dayStatus.item1 = day
                dayStatus.item2 = false

                mDays.add(dayStatus)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.time_prog_copy_card, parent, false)
            // Passing the inner adapter's onClick ties every holder to this adapter's mDays list.
            return DataHolder(view, ::onClick)
        }

        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            holder.checkBox.text = mDays[position].item1?.toString()
            // The holder remembers which day it shows so its click can be mapped back to the
            // matching pair.
            holder.day = mDays[position].item1
        }

        override fun getItemCount(): Int {
            return mDays.size
        }

        fun onClick(day: DayOfWeek, status: Boolean) {
            // Each day appears once in mDays, so first finds exactly one pair. It throws if the
            // day is absent.
            mDays.first { it.item1 == day }.item2 = status
        }

        fun selectedDays(): List<DayOfWeek> {
            // Comparing with true handles the nullable flag. The !! holds because init sets item1
            // on every pair.
            return mDays.filter { it.item2 == true }.map { it.item1!! }
        }

    }

    /**
     * Keys shared by newInstance and onCreateView for the argument bundle.
     */
    private object IntentKeys {
        const val DAY = "day"
        const val TITLE = "title"
    }
}
