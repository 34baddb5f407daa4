package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import kotlin.sequences.asIterable
import kotlin.sequences.sequence
import org.koin.core.component.KoinComponent

open class DemoBootstrapper : IDemoBootstrapper, KoinComponent {
	private var measurementSystem: eMeasurementSystem? = null

	protected fun createConsKwhSequences(fillPercentage: Double, gatewayId: String): Iterable<Sequence> =
			sequence {
				// Yields exactly one Sequence carrying only the gatewayId.
				yield(Sequence().apply { this.gatewayId = gatewayId })
			}.asIterable()

	@Throws(Exception::class)
	protected fun addSupportPage(gatewayId: String) {
		var mail = if (getAppSettings().brand == eBrand.Htp) "info@support-us.example" else "info@support.example"
		var url = if (gatewayId == "DEMO1") "" else "https://www.brand-a.example/it-it/supporto/#locazione"
		var phone = if (gatewayId == "DEMO2") "" else "5550100001"
		// These gateway checks run after the defaults, so they override them: DEMO3 loses url and
		// phone, and DEMO6 gets its own phone and no mail.
		if (gatewayId == "DEMO3") {url = ""; phone = "" }
		if (gatewayId == "DEMO6") { phone = "+3905550100002"; mail = "" }

		val supportItem = WheSupportItem().apply {
			this.gatewayId = gatewayId;
			this.url = url;
			this.phone = phone;
			this.mail = mail;
		}
		supportItem.brand = "Ariston"
		// Racold replaces the url set above, even for DEMO1 and DEMO3, whose url was blanked.
		if(getAppSettings().brand == eBrand.Racold){
			supportItem.brand = "Racold"
			supportItem.whatsAppNumber  = "5550100003"
			supportItem.url = "https://www.brand-b.example/support"
			supportItem.complainsUrl = "https://service.example/Customer"
			supportItem.moreContactOptionsUrl = "https://service.example/Customer/";
			supportItem.discoverAppUrl = "https://www.brand-b.example/app";
			supportItem.videoProductUrl = "https://www.youtube.com/watch?v=Hwu15CWkY9k";
			supportItem.videoTutorialUrl = "https://www.youtube.com/watch?v=-onx-bIMhFM";
		}

		getDatabase().wheSupportItemRealm.addOrUpdate(supportItem)
	}


	protected open fun createEmptyWeeklyPlan(progId: eProgId, isExtendedTimeProg: Boolean = false): WeeklyPlan {
		// The extended hint only takes effect for the Atag brand; for every other brand the plan
		// is built from the plain intArrayOf(0, 1) form.
		val extended = isExtendedTimeProg && (getAppSettings().brand == eBrand.Atag)
		val pilotExtras = PilotExtras()
		pilotExtras.pilotQuality = 50
		// Any progId that is not Dhw, heating or cooling throws IllegalArgumentException.
		return when {
			progId == eProgId.Dhw ->
				WeeklyPlan(intArrayOf(0, 1)).apply {
					this.extended = false
					this.pilotExtras = pilotExtras
				}
			ProgIdHelper.isHeatingProg(progId) -> {
				if (extended) {
					// The 10 to 30 range is converted with toUsCustomary only when
					// measurementSystem is UsCustomary; otherwise the raw values are used.
					WeeklyPlan(
						if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(10.0)} else 10.0,
						if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(30.0)} else 30.0,
						maxSwitchingStepTemp = 0.5
					).apply {
						this.extended = extended
						this.maxDailySwitches = 12
						this.pilotExtras = pilotExtras
					}
				}
				else {
					WeeklyPlan(intArrayOf(0, 1)).apply { this.extended = false }
				}
			}
			ProgIdHelper.isCoolingProg(progId) -> {
				if(extended) {
					WeeklyPlan(
						if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(10.0)} else 10.0,
						if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(30.0)} else 30.0,
						maxSwitchingStepTemp = 0.5,
						dfltComfortTemp = if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(30.0)} else 30.0,
					).apply {
						this.extended = extended
						this.maxDailySwitches = 12
						this.pilotExtras = pilotExtras
					}
				} else
					WeeklyPlan(intArrayOf(0, 1)).apply {
						this.extended = false;
						this.pilotExtras = pilotExtras
					}
			}
			else -> throw IllegalArgumentException("progId")
		}
	}

	/**
	 * tempRangeModeHint becomes isExtendedTimeProg, so it changes the plan only for Atag heating
	 * or cooling programs.
	 */
	protected open fun createTimeProg(gatewayId: String, progId: eProgId, tempRangeModeHint: Boolean = false): TimeProg =
			TimeProg().apply {
				this.gatewayId = gatewayId
				this.progId = progId
				this.weeklyPlan = createEmptyWeeklyPlan(progId, tempRangeModeHint)
			}
}
