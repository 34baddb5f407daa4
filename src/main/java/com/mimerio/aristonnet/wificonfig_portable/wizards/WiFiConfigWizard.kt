/*
 * Picks the first step of the WiFi configuration wizard and keeps the built Wizard in a
 * process-wide singleton. create and createForTou clear any fake WiFi manager, record the
 * configuration mode and then choose a start step. On the legacy path the choice depends on the
 * mobile operating system, through droidStartStep or appleStartStep. Otherwise it depends on the
 * reconfigure flag and, in createForTou, on the most recent login record. Both create functions
 * end by clearing rewindRequired.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.wificonfig_portable.AccessPoint
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IFakeWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.AddProductStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.AskHomeKitCompatibleGatewayStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.AskWiFiScanRuntimePermissionsStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.ChooseWiFiNetworkStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.ConnectApplePhoneToWiFiAccessPointStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.ConnectToHomeKitAccessoryStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.ReadInstructionsStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.ScanningForApTouStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.SearchWiFiAccessPointStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.StartScanForApTouStep
import com.mimerio.aristonnet.wizard.Wizard
import com.mimerio.aristonnet.wizard.WizardContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object  WiFiConfigWizard: KoinComponent
{
  // Holds the Wizard built by the last create or createForTou call; it is null until one of them
  // runs.
  var current : Wizard? = null
  private val msWiFiManager: IWiFiManager by inject()
  private val database: IRealmDatabase by inject()

  // Both create functions reset this to false, and nothing in this object sets it to true.
  var rewindRequired = false
  var useOldConfiguration = false

  // Set only by createForTou and passed to the TOU start steps; create does not reset it, so an
  // earlier value can remain.
  var base64Seasons = ""
  // Chooses ChooseWiFiNetworkStep when AccessPoint reports the remote gateway thermostat case.
  // Otherwise it chooses SearchWiFiAccessPointStep, unless the device is on Marshmallow or above
  // and the scan permissions and geolocation are not both active; in that case it chooses
  // AskWiFiScanRuntimePermissionsStep.
  fun droidStartStep(contextFactory: () -> WizardContext): IWizStep
  {
	  val context = contextFactory()

	  return if (AccessPoint.isRemoteGwThermo(context, true))
		  ChooseWiFiNetworkStep()
	  else
	  {
		if (WizardContextHelper.isAndroidMarshmallowOrAbove(context))
    	{
        /*
         * In Android 6 or above got to deal with "Marshmallow runtime permissions".
         * We need to check for permissions grant prior to continue with scanning for nearby WiFi.
         */
        val scanPermissionsGranted = WizardContextHelper.wiFiScanPermissionsGranted(context)
        val geolocationActive = WizardContextHelper.isGeolocationActive(context)
        // Both helpers return functions that are called here; && skips the geolocation check when
        // permissions are missing.
        if (scanPermissionsGranted() && geolocationActive())
          SearchWiFiAccessPointStep()
        else
          /*
           * To enable WiFi scan we need to:
           * - Grant runtime permissions
           * - Turn on GPS unit
           */
          AskWiFiScanRuntimePermissionsStep()
      }
      else
        SearchWiFiAccessPointStep()
		}
  }

  // Checks in priority order: the phone being on the remote gateway SSID, then no HomeKit support,
  // then HomeKit-only, falling back to asking about a HomeKit-compatible gateway. All three flags
  // are read before the choice, so every helper runs even when the first one matches.
  fun appleStartStep(contextFactory: () -> WizardContext): IWizStep
  {
	  val context = contextFactory()

	  val phoneOnRemoteGwThermoNet = WiFiManagerHelper.isRemoteGwThermoSsid(msWiFiManager)
    val dontSupportHomeKit = WizardContextHelper.dontSupportHomeKit(context)
    val homeKitOnly = WizardContextHelper.homeKitOnly(context)

    return if (phoneOnRemoteGwThermoNet)
      ChooseWiFiNetworkStep()
    else
	  if (dontSupportHomeKit)
      ConnectApplePhoneToWiFiAccessPointStep()
    else
	  if (homeKitOnly)
      ConnectToHomeKitAccessoryStep()
    else
	    AskHomeKitCompatibleGatewayStep()
  }

  fun create(contextFactory: () -> WizardContext, useOldConfiguration: Boolean, reconfigureWifi: Boolean)
	 {
		val context = contextFactory()

		// Simply make sure all data used in the wizard/steps is clean!!
    val wiFiManager = msWiFiManager as? IFakeWiFiManager
    wiFiManager?.clear()
    // The parameter shadows the property, so the object name is needed to write the field.
    WiFiConfigWizard.useOldConfiguration = useOldConfiguration

		if (useOldConfiguration)
	  {
  		// Here we branch to the different initial steps based on
	    // host operating system
	    if (WizardContextHelper.mobileOperatingSystem(context) == eMobileOperatingSystemDto.Android)
        // The lambda defers droidStartStep, so its permission and geolocation checks run only when
        // the lambda is invoked, not here.
        current = Wizard({ droidStartStep(contextFactory) }, contextFactory)
      else
        current = Wizard({ appleStartStep(contextFactory) }, contextFactory)
	  }
    else
		{
		  // On the non-legacy path, reconfigureWifi true starts with ReadInstructionsStep; false
		  // starts with AddProductStep.
		  current = if (reconfigureWifi)
			  Wizard({ReadInstructionsStep()}, contextFactory)
		  else
			  Wizard({AddProductStep()}, contextFactory)
  	}

  	// Cleared after current is replaced so the new wizard does not start with a leftover rewind
  	// request.
  	rewindRequired = false
	}

	// Follows the same flow as create, but also stores base64Seasons, and on the non-legacy path
	// its start steps are TOU steps that receive those seasons.
	fun createForTou(contextFactory: () -> WizardContext, useOldConfiguration: Boolean, reconfigureWifi: Boolean, base64Seasons: String)
	{
		val context = contextFactory()

		// Simply make sure all data used in the wizard/steps is clean!!
		val wiFiManager = msWiFiManager as? IFakeWiFiManager
		wiFiManager?.clear()
		WiFiConfigWizard.useOldConfiguration = useOldConfiguration
		WiFiConfigWizard.base64Seasons = base64Seasons

		if (useOldConfiguration)
		{
			// Here we branch to the different initial steps based on
			// host operating system
			if (WizardContextHelper.mobileOperatingSystem(context) == eMobileOperatingSystemDto.Android) {
				current = Wizard({droidStartStep(contextFactory)}, contextFactory)
			} else {
                // Unlike create, appleStartStep runs immediately, and the lambda returns this same
                // step instance each time it is called.
                val startStep = appleStartStep(contextFactory)
                current = Wizard({startStep}, contextFactory)
			}
		} else {
			var isTou: Boolean = false

			// With no stored login record, isTou stays false.
			val model = database.loginRealm.tryGetMostRecent()
			if(model != null) {
				isTou = model.isTou()
			}

			// For example, reconfigureWifi true wins even for a TOU login; reconfigureWifi false
			// with a TOU login gives StartScanForApTouStep; any other case gives
			// ScanningForApTouStep with an empty ssidPsw.
			current = if (reconfigureWifi)
			{
				Wizard({ReadInstructionsStep()}, contextFactory)
			}
			else if (isTou) {
				Wizard({StartScanForApTouStep(WiFiConfigWizard.base64Seasons)}, contextFactory)
			}
			else {
				Wizard({ScanningForApTouStep(ssidPsw =  "",WiFiConfigWizard.base64Seasons)}, contextFactory)
			}
		}

		rewindRequired = false
	}
}
