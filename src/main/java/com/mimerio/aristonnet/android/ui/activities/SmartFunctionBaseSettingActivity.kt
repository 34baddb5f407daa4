/*
 * Base activity that the smart-function setting screens extend. The companion's startMe picks a
 * subclass screen from an eSmartFunctionType and passes an isActive flag. onCreate builds the
 * SmartFunctionsViewModel from a zone number and copies the layout's views into protected fields
 * for subclasses. onStart and onStop switch the view model's database listening on and off.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.mimerio.aristonnet.android.databinding.SmartFunctionsBaseSettingsActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.presentation.SmartFunctionsViewModel

open class SmartFunctionBaseSettingActivity : FragmentActivityBase() {

	/**
	 * value is the number given to each constant, not its ordinal.
	 */
	enum class eSmartFunctionType(private val number: Int) : EnumWithValue {
		OptimumStart(0),
		SmartScheduling(1),
		SmartSchedulingPushNotification(2),
		Geofencing(3),
		GeofencingPushNotification(4);

        override val value: Int get() {
            return number
        }
    }

    lateinit var binding: SmartFunctionsBaseSettingsActivityBinding

    lateinit var mViewModel: SmartFunctionsViewModel

	/**
	 * Subclasses may read these lateinit views only after this onCreate has assigned them from
	 * binding.
	 */
	protected lateinit var txtTitle: TextView
	protected lateinit var txtBody: TextView
	protected lateinit var imgBody: ImageView
	protected lateinit var txtSwitch: TextView
	protected lateinit var btnSwitch: SwitchCompat
	protected lateinit var lytTab1Btn: LinearLayout
	protected lateinit var lytTab2Btn: LinearLayout
	protected lateinit var txtTab1Title: TextView
	protected lateinit var txtTab2Title: TextView
	protected lateinit var txtTab1Subtitle: TextView
	protected lateinit var txtTab2Subtitle: TextView

    protected var zoneNumber = 0

	companion object {

		/**
		 * Opens a different activity for each of the five types. The when has no else branch, so a
		 * new constant needs its own branch here. isActive defaults to false and is put under the
		 * "isActive" key.
		 */
		fun startMe(context: Context, eSmartFunction: eSmartFunctionType, isActive: Boolean = false) {
			val intent = when (eSmartFunction) {
                eSmartFunctionType.OptimumStart -> Intent(context, OptimumStartActivity::class.java)
                eSmartFunctionType.SmartScheduling -> Intent(context, SmartSchedulingActivity::class.java)
				eSmartFunctionType.SmartSchedulingPushNotification -> Intent(context, SmartSchedulingNotificationActivity::class.java)
                eSmartFunctionType.Geofencing -> Intent(context, GeofencingSmartFunctionActivity::class.java)
                eSmartFunctionType.GeofencingPushNotification -> Intent(context, GeofencingNotificationActivity::class.java)
            }
			intent.putExtra("isActive", isActive)
			context.startActivity(intent)
		}
	}

    override val screenName: String
        get() = screenClassName.smartFunctionBaseSetting

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is assigned before super.onCreate, so it is already set while the base onCreate
        // runs.
        binding = SmartFunctionsBaseSettingsActivityBinding.inflate(LayoutInflater.from(this))
        super.onCreate(savedInstanceState)

		// Lowest zone number of the current gateway, or 0 if there is none
		zoneNumber = database.zoneRealm.where(appState.currentGatewayId)?.minOfOrNull { it.zoneNumber } ?: 0
		// Zones numbered 2 and 1 give 1. A null result or an empty set of zones gives 0.
		mViewModel = SmartFunctionsViewModel(zoneNumber)

		txtTitle = binding.txtTitle
		txtBody = binding.txtBody
		imgBody = binding.imgBody

		txtSwitch = binding.txtSwitch
		btnSwitch = binding.btnSwitch
		lytTab1Btn = binding.lytTab1Btn
		lytTab2Btn = binding.lytTab2Btn

		txtTab1Title = binding.txtTab1Title
		txtTab2Title = binding.txtTab2Title

		txtTab1Subtitle = binding.txtTab1Subtitle
		txtTab2Subtitle = binding.txtTab2Subtitle


		val toolbar = binding.toolbar.toolbar
		setToolbarAsActionBar(toolbar)
	}

	override fun onStart() {
		super.onStart()
		// This is paired with stopListeningDbEvents in onStop, so the view model listens only
		// while the activity is started.
		mViewModel.startListeningDbEvents()
	}

	override fun onStop() {
		super.onStop()
		mViewModel.stopListeningDbEvents()
	}
}
