/*
 * Shows a dialog for choosing the temperature of one time-program slot (Reduced, Comfort or Peak)
 * and reports the choice through callbacks. `showPopup` inflates the layout and writes the current
 * value with its unit into the text field. Tapping the field opens a `TemperatureBottomSheet`,
 * whose callback writes the picked value into both `numericVariable` and `temperature` and
 * refreshes the field. Save reads `temperature`, so only values picked before it is pressed reach
 * `onConfirm`. Cancel only dismisses the dialog and calls `onCancel`.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.app.AlertDialog
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.TemperatureBottomSheet
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.helpers.formatDouble
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChooseValuePopup (val numericVariable: NumericVariable,private val unitOfMeasure: String, val type: eType, private val title:String, private val body:String,private val titleBottomSheet: String,private val subTitleBottomSheet: String): KoinComponent {
    /**
     * Metric becomes "°C" and every other system becomes "°F". The bottom-sheet title and subtitle
     * are left empty, and only the Peak branch of `showPopup` reads them.
     */
    constructor(
        numericVariable: NumericVariable,
        unitOfMeasure: eMeasurementSystem,
        type: eType,
        title: String,
        body: String
    ) :this( numericVariable,  if(unitOfMeasure == eMeasurementSystem.Metric) "°C" else "°F", type,title,body,"","") {
    }
    private val appState: IReadOnlyAppState by inject()
    /**
     * Starts from the variable's value and is overwritten by each bottom-sheet selection;
     * `onConfirm` receives this value.
     */
    var temperature = numericVariable.value
    val CorF = unitOfMeasure
    fun showPopup(activity: FragmentActivityBase, onConfirm: (Double, eType) -> Unit, onCancel: (eType) -> Unit) {
        val builder = AlertDialog.Builder(activity)
        val dialogView = activity.layoutInflater.inflate(R.layout.time_prog_choose_temperature, null)
        val btnSave = dialogView.findViewById<Button>(R.id.btnSave)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val title = dialogView.findViewById<TextView>(R.id.popupTitleTxt)
        val body = dialogView.findViewById<TextView>(R.id.popupBodyText)
        val temperatureTxt = dialogView.findViewById<TextInputEditText>(R.id.txtTemp)
        // Hea products show the `formatDouble` text, while other products truncate toward zero, so
        // 21.7 with "°C" shows as "21°C".
        temperatureTxt.setText(if(appState.productType == eProductType.Hea) temperature.formatDouble() + CorF else temperature.toInt().toString() + CorF)
        title.text = this.title
        body.text = this.body

        builder.setView(dialogView)

        temperatureTxt.setOnClickListener {
            // Only Peak uses the overload that takes the custom sheet title and subtitle.
            val temperatureBottomSheet = if(type!=eType.Peak)
                TemperatureBottomSheet(numericVariable, unitOfMeasure)
            else
                TemperatureBottomSheet(numericVariable, unitOfMeasure,titleBottomSheet,subTitleBottomSheet)

            temperatureBottomSheet.show(activity.supportFragmentManager, "TemperatureBottomSheet")
            // Also mutates the shared `NumericVariable`, and Cancel does not restore its earlier
            // value.
            temperatureBottomSheet.onTemperatureSelected = { newTemperature ->
                numericVariable.value = newTemperature
                temperature = newTemperature
                temperatureTxt.setText( if(appState.productType == eProductType.Hea) temperature.formatDouble() + CorF else temperature.toInt().toString() + CorF)


            }
        }


        val dialog = builder.create()

        btnSave.setOnClickListener {
            // Logs an analytics event for Reduced and Comfort only; Peak logs nothing.
            CoroutineScope(Dispatchers.Main).launch {

                when (type) {
                    eType.Reduced -> {
                        AnalyticsService.current?.logEvent("whe_time_program_set_reduced")
                    }

                    eType.Comfort -> {
                        AnalyticsService.current?.logEvent("whe_time_program_set_comfort")
                    }
                    else -> {}
                }
            }
            onConfirm(temperature, type)
            dialog.dismiss()
        }

        // Dismisses first, then tells the caller which slot type was cancelled.
        btnCancel.setOnClickListener {
            dialog.dismiss()
            onCancel(type)
        }
        // This `when` covers every `eType`, so adding a constant requires a new branch here.
        temperatureTxt.hint =  when (type) {
            eType.Reduced -> {
                "Hint Reduced"
            }

            eType.Comfort -> {
                "Hint Comfort"
            }
            eType.Peak -> {
                "Hint Peak"
            }
        }


        dialog.show()
    }

    /**
     * Selects the bottom-sheet variant, the analytics event and the field hint.
     */
    enum class eType {
        Reduced,
        Comfort,
        Peak
    }
}
