/*
 * Shows a bottom sheet that lists every temperature from a NumericVariable's min to its max in
 * step increments. When the user taps one, the value goes to onTemperatureSelected and the sheet
 * closes. The constructors fill the underscore fields, and setupDialog then inflates the binding,
 * sizes the sheet, builds the list and hands it to Adapter. Each DataHolder click calls
 * temperatureSelected with the value the Adapter last bound to that row. A sheet restored from
 * saved state dismisses itself in onCreate.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TempBottomSheetFragmentBinding
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.MathEx
import com.mimerio.aristonnet.helpers.formatDouble

import kotlin.math.roundToInt

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TemperatureBottomSheet() : BottomSheetDialogFragment() {
    /**
     * Assigned only in setupDialog, so txtTitle and txtSubtitle throw if read before the dialog is
     * set up.
     */
    private lateinit var contentView: TempBottomSheetFragmentBinding
    companion object {
        const val TAG = "TemperatureBottomSheet"
    }

    /**
     * These defaults stay in place when only the no-argument constructor runs, as when Android
     * recreates the sheet (a rotation). The callback cannot be saved, and the popup it writes to
     * is gone after a recreation, so a recreated sheet closes instead of showing these defaults.
     */
    var _numeric = NumericVariable()
    /**
     * Unit suffix appended to every row label; stays empty with the no-argument constructor.
     */
    var _corF = ""
    var _title = ""
    var _subtitle = ""

    /**
     * Receives the tapped value just before dismiss; when null, a tap only closes the sheet.
     */
    var onTemperatureSelected: ((Double) -> Unit)? = null

    /**
     * Metric maps to "°C" and any other measurement system to "°F".
     */
    constructor(numeric: NumericVariable, unitOfMeasure: eMeasurementSystem, title: String = "", subtitle: String = "") : this() {
        _numeric = numeric;
        _corF = if (unitOfMeasure == eMeasurementSystem.Metric) "°C" else "°F"
        _title = title
        _subtitle = subtitle
    }

    /**
     * The string is used verbatim as the label suffix.
     */
    constructor(numeric: NumericVariable, unitOfMeasure: String, title: String = "", subtitle: String = "") : this() {
        _numeric = numeric;
        _corF = unitOfMeasure
        _title = title
        _subtitle = subtitle
    }


    val txtTitle : TextView get() = contentView.txtOptionsListTitle
    val txtSubtitle : TextView get() = contentView.txtOptionsListSubTitle


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means a recreated instance that holds default fields and no callback,
        // so it closes at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // The binding is created here rather than in onCreateView, and its root becomes the
        // dialog's content.
        contentView = TempBottomSheetFragmentBinding.inflate(LayoutInflater.from(context))
        val ctx = contentView.root.context

        dialog.setContentView(contentView.root)

        // The sheet and its list take up this share of the screen height
        val percent : Double = 0.44
        val windowHeight = (ctx.resources.displayMetrics.heightPixels * percent).toInt()
        // The casts expect the content's parent to be a CoordinatorLayout child carrying a
        // BottomSheetBehavior, and they throw otherwise.
        val parent : View = contentView.root.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as BottomSheetBehavior<View>
        // Peek height equals the list height, so the collapsed sheet shows the whole list area; a
        // 2000 px tall screen gives 880 px.
        behavior.setPeekHeight(windowHeight, true)
        val recyclerView  = contentView.tempsListView
        val layoutParams = recyclerView.layoutParams
        layoutParams.height  = windowHeight
        recyclerView.layoutParams = layoutParams


        // Every selectable temperature from min to max in step increments
        val temps : MutableList<Double> = mutableListOf()
        val step = _numeric.step
        val min = _numeric.min
        val max = _numeric.max
        // Number of steps in the range. With min 35, max 60 and step 0.5 this is 50, and the loop
        // over 0..50 yields 51 values from 35.0 to 60.0. Rounding each value to one decimal keeps
        // sums such as 35 + 0.1 * 3 equal to the stored value.
        val diff = (max - min) / step
        for (i in 0..diff.roundToInt()) {
            temps.add(MathEx.round(min + ((step ) * i),1))
        }

        val adapter = Adapter(this, temps)
        recyclerView.adapter = adapter
        val manager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = manager
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // indexOf uses exact Double equality, and maxOf clamps a missing value (-1) to 0.
        // Otherwise the current value lands about four rows below the top: index 10 scrolls to
        // position 6.
        recyclerView.scrollToPosition(maxOf(0, temps.indexOf(_numeric.value) - 4 ))

        // An empty title or subtitle hides its view instead of leaving blank space.
        txtTitle.visibility = if (_title.length > 0) View.VISIBLE else View.GONE
        txtTitle.text = _title
        txtSubtitle.visibility = if (_subtitle.length > 0) View.VISIBLE else View.GONE
        txtSubtitle.text = _subtitle
    }

    /**
     * The callback runs before dismiss, so the caller sees the value while the sheet is still
     * attached.
     */
    private fun temperatureSelected(value: Double) {
            onTemperatureSelected?.invoke(value)
            dismiss()
    }

    internal class DataHolder(itemView: View, fragment: TemperatureBottomSheet) : RecyclerView.ViewHolder(itemView) {
        /**
         * Rewritten on each bind, so a recycled holder reports the row it currently shows.
         */
        var value: Double        = 0.0
        var temperature: TextView = itemView.findViewById(R.id.lblTemperature)

        init {
            // Attached once per holder; it reads value at click time rather than at creation.
            itemView.findViewById<CardView>(R.id.btnTemperature).setOnClickListener { view -> fragment.temperatureSelected(value) }
        }
    }


    internal class Adapter(val fragment: TemperatureBottomSheet, var list: MutableList<Double>) : RecyclerView.Adapter<DataHolder>(), KoinComponent {

        /**
         * Injected through Koin; productType decides how labels are formatted.
         */
        val appState: IReadOnlyAppState by inject()

        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            lock(list) {
                if (list.isNotEmpty()) {
                    if (position >= 0 && position <= list.size - 1) {
                        // For Hea products formatDouble keeps the fraction; other products
                        // truncate with toInt, so 37.5 shows as 37 plus the suffix.
                        list.getOrNull(position)?.let { item ->
                            holder.temperature.text = if (appState.productType == eProductType.Hea) formatDouble(item) + fragment._corF else item.toInt().toString() + fragment._corF
                            holder.value = item

                            // Both branches set the typeface and selection, because recycled
                            // holders would otherwise keep the bold style from an earlier row.
                            if (item == fragment._numeric.value){
                                holder.temperature.setTypeface(Typeface.DEFAULT_BOLD)
                                holder.itemView.isSelected = true
                            }
                            else {
                                holder.temperature.setTypeface(Typeface.DEFAULT)
                                holder.itemView.isSelected = false
                            }
                        }
                    }
                }
            }
        }

        /**
         * Row count comes straight from the list built in setupDialog.
         */
        override fun getItemCount(): Int = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.temp_bottom_sheet_card, parent, false)
            return DataHolder(view, fragment)
        }

    }
}
