/*
 * Shows an AlertDialog where the user picks either a comfort/economy pair of temperatures or a
 * single hot-water temperature, then hands the result to a callback. The constructor that was
 * called fixes the mode, seeds the temperatures and sets the unit suffix. showPopup inflates the
 * layout, hides the other mode's groups and wires each field to a TemperatureBottomSheet. A pick
 * from a sheet updates both the NumericVariable and the matching Double. Save passes the current
 * Doubles to onConfirm, and Cancel dismisses the dialog and then calls onCancel.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionChooseTemperatureBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.TemperatureBottomSheet
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

class ChooseTemperaturePopup {

    private enum class eType{
        ComfortEconomy,
        HotWater
    }
    /**
     * Picks which groups stay visible and which values Save reports, and only the constructors set
     * it.
     */
    private var _type : eType = eType.ComfortEconomy
    /**
     * Metric gets "°C" and every other measurement system gets "°F", and the suffix is appended to
     * each shown value.
     */
    var _corF : String = "" //°C or °F




    //for comfort/eco temperatures
    constructor(comfort : NumericVariable, economy: NumericVariable, unitOfMeasure : eMeasurementSystem, isDhw: Boolean = false){
        // isDhw only switches the title and body strings, not the visible fields, so this mode can
        // show the hot-water texts when isDhw is true.
        _type = eType.ComfortEconomy
        _comfortTemperature =  comfort.value
        _comfort = comfort
        _economyTemperature =  economy.value
        _economy = economy
        _unitOfMeasure = unitOfMeasure
        _corF = if (unitOfMeasure == eMeasurementSystem.Metric) "°C" else "°F"
        _isDhw = isDhw
    }



    //for water temperature
    constructor( dhw: NumericVariable, unitOfMeasure : eMeasurementSystem){
        // This mode always shows the hot-water title and body.
        _type = eType.HotWater
        _waterTemperature =  dhw.value
        _dhw = dhw
        _unitOfMeasure = unitOfMeasure
        _corF = if (unitOfMeasure == eMeasurementSystem.Metric) "°C" else "°F"
        _isDhw = true
    }


    /**
     * The default is overwritten by both constructors.
     */
    var _isDhw: Boolean = true
    /**
     * These hold the caller's objects by reference, so a pick changes the caller's value at once,
     * and a later Cancel does not undo it. The unused mode keeps a fresh NumericVariable.
     */
    var _comfort: NumericVariable = NumericVariable()
    var _economy: NumericVariable = NumericVariable()
    var _dhw: NumericVariable = NumericVariable()
    //-------- comfort/eco temperatures -----
    var _comfortTemperature: Double = 0.0
    var _economyTemperature: Double = 0.0

    /**
     * There is no initializer, which compiles because both constructors assign it.
     */
    var _unitOfMeasure: eMeasurementSystem

    //----- water temperatures ---------
    var _waterTemperature: Double= 0.0


    //----------------------------------------------------------------------------------------------


    fun showPopup(activity: FragmentActivityBase, onConfirm: ((Double,Double) -> Unit)?, onCancel: (() -> Unit)?)
    {
        val builder = AlertDialog.Builder(activity)

        val binding = ConsumptionChooseTemperatureBinding.inflate(activity.layoutInflater)
        //Get button Refs
        val btnSave = binding.btnSave
        val btnCancel = binding.btnCancel


        //Get label Refs
        val popupTitleTxt : TextView = binding.popupTitleTxt
        val popupBodyText : TextView = binding.popupBodyText
        //Get group Refs
        val btnComfort : RelativeLayout = binding.btnComfort
        val btnEconomy : RelativeLayout = binding.btnEconomy
        val btnWater : RelativeLayout = binding.btnWater
        //Get text Refs.
        val txtComfortTemp : TextInputEditText = binding.txtComfortTemp
        val txtEconomyTemp : TextInputEditText = binding.txtEconomyTemp
        val txtWaterTemp : TextInputEditText = binding.txtWaterTemp

        //setTexts
        if(_isDhw)
        {
            // The texts depend on _isDhw, not _type.
            popupTitleTxt.text = binding.root.context.getString(R.string.proactiveSavingDisableDhwTitle)
            popupBodyText.text = binding.root.context.getString(R.string.proactiveSavingDisableDhwBody)
        }
        else //is comfort/eco
        {
            popupTitleTxt.text = binding.root.context.getString(R.string.proactiveSavingDisableEcoTempTitle)
            popupBodyText.text = binding.root.context.getString(R.string.proactiveSavingDisableEcoTempBody)
        }



        // The listeners read fields through this reference when clicked, so they see the latest
        // picks rather than the values at showPopup time.
        val comPopup = this;

        //----------------initialize UI--------
        when (_type)
        {
            eType.ComfortEconomy -> {
                //hide all the water related
                btnWater.visibility = View.GONE
                // The text comes from Double.toString, so a metric 20.0 is shown as "20.0°C".
                txtComfortTemp.setText(_comfortTemperature.toString()+ _corF)
                txtEconomyTemp.setText(  _economyTemperature.toString()+ _corF)

                // open the temperature picker and show the chosen value
                txtComfortTemp.setOnClickListener {
                    val sheet = TemperatureBottomSheet(comPopup._comfort, comPopup._unitOfMeasure)
                    sheet.show(activity.supportFragmentManager, "TemperatureBottomSheet")
                    // A pick writes the NumericVariable, which seeds the next sheet opened for
                    // this field, and the Double, which Save reports.
                    sheet.onTemperatureSelected = { newTemp ->
                        comPopup._comfort.value = newTemp
                        comPopup._comfortTemperature = newTemp
                        txtComfortTemp.setText(comPopup._comfortTemperature.toString()+ comPopup._corF)
                    }
                }

                txtEconomyTemp.setOnClickListener {
                    val sheet = TemperatureBottomSheet(comPopup._economy, comPopup._unitOfMeasure)
                    sheet.show(activity.supportFragmentManager, "TemperatureBottomSheet")
                    sheet.onTemperatureSelected = { newTemp ->
                        comPopup._economy.value = newTemp
                        comPopup._economyTemperature = newTemp
                        txtEconomyTemp.setText(comPopup._economyTemperature.toString()+ comPopup._corF)
                    }
                }
            }
            eType.HotWater -> {
                //hide all the comfort/economy related
                btnComfort.visibility = View.GONE
                btnEconomy.visibility = View.GONE
                txtWaterTemp.setText(   _waterTemperature.toString()+ _corF)

                txtWaterTemp.setOnClickListener {
                    val sheet = TemperatureBottomSheet(comPopup._dhw, comPopup._unitOfMeasure)
                    sheet.show(activity.supportFragmentManager, "TemperatureBottomSheet")
                    sheet.onTemperatureSelected = { newTemp ->
                        comPopup._dhw.value= newTemp
                        comPopup._waterTemperature = newTemp
                        txtWaterTemp.setText(comPopup._waterTemperature.toString()+ comPopup._corF)
                    }
                }
            }
        }



        builder.setView(binding.root)
        // The dialog is created before the button listeners so their closures can dismiss it.
        val dialog = builder.create()


        //set the OK listener
        when (_type)
        {
            // onConfirm runs before dismiss, so the callback sees the dialog still open.
            eType.ComfortEconomy -> btnSave.setOnClickListener {
                onConfirm?.invoke(comPopup._comfortTemperature, comPopup._economyTemperature)
                dialog.dismiss()
            }
            eType.HotWater -> btnSave.setOnClickListener {
                // In hot-water mode the second argument is always 0.0, and the first carries the
                // water temperature.
                onConfirm?.invoke(comPopup._waterTemperature, 0.0)
                dialog.dismiss()
            }
        }

        //set the cancel listener
        btnCancel.setOnClickListener {
            // Cancel dismisses first and then notifies, the reverse of the Save order. It reports
            // no values, but any picks already made stay in the NumericVariables.
            dialog.dismiss()
            onCancel?.invoke()
        }
        dialog.show()
    }

}
