/*
 * Shows a full-screen error page for a gateway, picking its toolbar title, texts, image and Wi-Fi
 * card from an error type passed in the launching intent. Callers go through startMe, which packs
 * the gateway id, serial and error ordinal and raises the shared isStarted flag; onStop lowers it
 * again. onCreate reads those extras back through getErrorType, getGatewayId and getGatewaySerial
 * to set up the screen, and onResume may close it or send the user back to the splash screen. The
 * refresh button restarts the splash screen, and the Wi-Fi button asks for location access before
 * opening the Wi-Fi wizard in reconfigure mode.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationSettingsResult
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.CommunicationErrorActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.PermissionsService
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard

class CommunicationErrorActivity: ActivityWithDrawerBase(), ResultCallback<Result> {
   companion object {

      /**
       * Process-wide flag: true from the moment startMe fires the intent until an instance reaches
       * onStop.
       */
      private var isStarted = false

      fun isStarted(): Boolean {
         return isStarted
      }

      fun setStarted(newValue: Boolean) {
         isStarted = newValue
      }

      fun startMe(context: Context, gatewayId: String?, gatewaySerial: String?, type: eErrorType) {

         // While a Wi-Fi configuration wizard is running, no error screen is opened and isStarted
         // is left unchanged.
         if (WiFiConfigWizard.current != null)
            return

         setStarted(true)

         Intent(context, CommunicationErrorActivity::class.java).also {
            it.putExtra(IntentKeys.gatewayId, gatewayId ?: "")
            it.putExtra(IntentKeys.gatewaySerial, gatewaySerial ?: "")
            // Stores the ordinal, not value. ServerError travels as 0, not 1. getErrorType
            // indexes entries by it, so reordering the enum changes the meaning of saved intents.
            it.putExtra(IntentKeys.errorType, type.ordinal)
            // If an instance is already at the top of the task, Android hands it the new intent
            // instead of stacking a second error screen.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
         }.run {
            context.startActivity(this)
         }
      }
   }

   object IntentKeys {
      const val gatewayId = "gatewayId"
      const val gatewaySerial = "gatewaySerial"
      const val errorType = "errorType"
   }

   /**
    * Each constant's value runs from 1 to 7, but only the ordinal, 0 to 6, is sent between
    * activities.
    */
   enum class eErrorType(override val value: Int) : EnumWithValue {
      ServerError(1),
      Offline(2),
      Offline48H(3),
      PreHeatingStoppedWorking(4),
      PlantNotExists(5),
      NoZones(6),
      BusAccessError(7);

   }

   override val screenName: String get() {
      return screenClassName.communicationError
   }

   private lateinit var binding: CommunicationErrorActivityBinding
   private lateinit var permissionsService: PermissionsService

   override fun onCreate(savedInstanceState: Bundle?) {
      binding = DataBindingUtil.setContentView(this, R.layout.communication_error_activity)
      super.onCreate(savedInstanceState)
      setToolbarWithDrawer()

      // When the app state has no current gateway, the serial from the intent is shown as the
      // selected plant.
      if (appState!!.currentGatewayId.isNullOrBlank())
         txtSelectedPlant.text = getGatewaySerial()

      // A blank gateway id becomes "_" so the plant and zone lookups below always get a non-empty
      // key; for example "" gives "_", while "ABC" stays "ABC".
      val key = if (getGatewayId().isBlank()) "_" else getGatewayId()

      with(binding) {


         btnRefresh.setOnClickListener {
            handleBtnRefreshClick()
         }

         permissionsService = PermissionsService(this@CommunicationErrorActivity)

         // The same lambda is passed for both granted and refused, so the wizard opens whatever
         // the user answers.
         val reConfigureWifi = {
            WifiConfigWizardActivity.startMe(this@CommunicationErrorActivity, reConfigureWifi = true)
         }

         btnWifiConfiguration.setOnClickListener {
            // This activity is the result callback, so location-settings results come back through
            // onResult.
            permissionsService.askLocalizationAndExecute(granted = reConfigureWifi, refused = reConfigureWifi, resultCallback = this@CommunicationErrorActivity)
         }

         // NoZones and BusAccessError hit the empty else branch, so their views stay as the layout
         // defines them.
         when(getErrorType()) {

            eErrorType.PreHeatingStoppedWorking -> {

               setAndShowToolbarTitle(getString(R.string.comunicationErrorTitle))
               lblTitle.text = getString(R.string.comunicationErrorTitle)
               lblRefresh.text = getString(R.string.atMomentOffLine)
               cardWifiConfiguration.visibility = View.VISIBLE

               // After setting its texts, this case also launches the pre-heating error screen
               // straight away.
               PreHeatingCommunicationErrorActivity.startMe(this@CommunicationErrorActivity)
            }

            eErrorType.ServerError -> {
               setAndShowToolbarTitle(getString(R.string.comunicationErrorTitle))
               headerImg.setImageResource(R.drawable.not_all_data_get)
               lblTitle.text = getString(R.string.comunicationErrorTitle)
               lblRefresh.text = getString(R.string.msgIsRetrievingInformationToOpenHomePage)
               cardWifiConfiguration.visibility = View.GONE
            }

            eErrorType.PlantNotExists -> {

               val model = database.plantRealm.get(key)

               // The no-zones message is shown only for a stored BSB plant whose zone query
               // returns an empty list; a missing plant or a null query result falls to the
               // generic message.
               if (model?.isBsb == true && database.zoneRealm.where(key)?.isEmpty() == true) {

                  setAndShowToolbarTitle(getString(R.string.comunicationErrorTitle))
                  headerImg.setImageResource(R.drawable.not_all_data_get)
                  lblTitle.text = getString(R.string.comunicationErrorTitle)
                  lblRefresh.text = getString(R.string.msgPlantHasNoZonesCommunicationError)
                  cardWifiConfiguration.visibility = View.GONE
               }else{
                  setAndShowToolbarTitle(getString(R.string.comunicationErrorTitle))
                  headerImg.setImageResource(R.drawable.not_all_data_get)
                  lblTitle.text = getString(R.string.comunicationErrorTitle)
                  lblRefresh.text = getString(R.string.msgIsRetrievingInformationToOpenHomePage)
                  cardWifiConfiguration.visibility = View.GONE
               }
            }

            // Offline and Offline48H set exactly the same title, texts and visible Wi-Fi card.
            eErrorType.Offline -> {

               setAndShowToolbarTitle(getString(R.string.atMomentOffLine))
               lblTitle.text = getString(R.string.lbGatewayOffline48H)
               lblRefresh.text = getString(R.string.lbGatewayOffline48HCheckInternetConnection)
               cardWifiConfiguration.visibility = View.VISIBLE
            }

            eErrorType.Offline48H -> {

               setAndShowToolbarTitle(getString(R.string.atMomentOffLine))
               lblTitle.text = getString(R.string.lbGatewayOffline48H)
               lblRefresh.text = getString(R.string.lbGatewayOffline48HCheckInternetConnection)
               cardWifiConfiguration.visibility = View.VISIBLE
            }

            else -> {

            }
         }
      }
   }


   override fun onResume() {

      super.onResume()

      when {
         appState!!.hasPlannedMaintenance?.currentStatus == ePlannedMaintenance.OnMaintenance -> {
            // finish() does not leave onResume, so checkIfPlantExists below still runs in both
            // maintenance cases.
            finish()
         }

         appState!!.hasPlannedMaintenance?.currentStatus == ePlannedMaintenance.ServiceUnavailable -> {
            finish()
         }
      }

      checkIfPlantExists()
   }

   private fun handleBtnRefreshClick() {

      // Without a gateway id the splash screen starts normally with ResetWarning false; with one
      // it starts as root for that gateway.
      if (getGatewayId().isBlank()) {
         Intent(this, SplashScreenActivity::class.java).also {it.putExtra("ResetWarning", false)}.run { startActivity(this) }
      } else {
         SplashScreenActivity.startAsRoot(this, getGatewayId())
      }
   }

   /**
    * These three overrides tune the base activity: no blocking-error check on start, failed
    * operations ignored, and no data synchronization.
    */
   override val checkBlockingErrorsOnStart: Boolean get() {
      return false
   }

   override val ignoreOperationFailed: Boolean get() {
      return true
   }

   override val dataSynchronizationEnabled: Boolean get() {
      return false
   }

   private fun getErrorType(): eErrorType {
      // The extra is used as an index into entries, so 2 gives Offline48H even though its value is
      // 3. The default -1 is not a valid index, so every launch must set this extra, as startMe
      // does.
      return eErrorType.entries.toTypedArray()[intent.getIntExtra(IntentKeys.errorType, -1)]
   }

   fun getGatewayId(): String {
      return intent.getStringExtra(IntentKeys.gatewayId).orEmpty()
   }

   fun getGatewaySerial(): String {
      return intent.getStringExtra(IntentKeys.gatewaySerial).orEmpty()
   }

   override fun onBackPressed() {
      //disable back-button
   }

   override fun onStop() {
      super.onStop()
      isStarted = false
   }

   override fun onResult(result: Result) {

      // Any result that is not a LocationSettingsResult fails this cast with a ClassCastException.
      permissionsService.onResult(result as LocationSettingsResult)
   }

   private fun checkIfPlantExists() {

      if (getErrorType() != eErrorType.PlantNotExists)
         return

      // Called from onResume on the main thread, so the block runs at once. It clears the current
      // gateway with product type None and then restarts the splash screen as root with whatever
      // id the app state reports after that reset.
      runOnUiThread {
         appState!!.setCurrentGatewayId("", eProductType.None)
         SplashScreenActivity.startAsRoot(this, appState!!.currentGatewayId)
      }
   }
}
