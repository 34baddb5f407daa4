/*
 * A wizard step that delivers the base64 season payload either straight to a gateway over its
 * access point or online through the time-of-use proxy. performWork reads the role from the most
 * recent login record: the TOU role takes the Android or iOS path (connect, read MAC and serial,
 * upload), and any other role calls postTouOnline. Upload outcomes are routed with goTo to
 * SuccessTouStep or FailureTouStep, the two targets registered in addTargets. Wi-Fi changes made
 * on Android are recorded in the model and undone by stop on Abort or by onTimeout, and
 * doClearState resets those records.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseProxy
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IDroidWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.eStopReason
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApTouStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Both constructor values default to empty strings and are only copied into the model; the base
 * receives the model factory and a three-minute TimeSpan.
 */
class ScanningForApTouStep(
    ssidPsw: String = "",
    base64Seasons: String = ""
) : WorkerWizStepBase<ScanningForApTouStepModel>({ ScanningForApTouStepModel() }, TimeSpan.fromMinutes(3.0)) {

    private val wiFiManager: IWiFiManager by inject()
    private val wiFiConfigManager: IWiFiConfigManager by inject()
    private val appState: IReadOnlyAppState by inject()
    private val database: IRealmDatabase by inject()
    private val timeOfUseProxy: ITimeOfUseProxy by inject()
    private val viewModel: IWizardVwModel by inject()

    // Loop guard for performWorkDroid, reset to false before each scan loop; the loop ends once it
    // is true.
    private var mWiFiConfigSkipped = false

    init {
        // Writes go through modelOfT?, so they are silently dropped if the model is null.
        modelOfT?.ssidPsw = ssidPsw
        modelOfT?.base64Seasons = base64Seasons
    }

    // Only an Abort undoes Wi-Fi changes. It reconnects to the SSID remembered by performWorkDroid
    // when one is non-blank, and switches Wi-Fi off only if this step switched it on.
    override fun stop(reason: eStopReason) {
        super.stop(reason)

        if (reason == eStopReason.Abort) {
            if (modelOfT?.restoreConnectionToSsidOnFinish.isNullOrBlank() == false)
                wiFiManager.restoreConnectionToSsid(modelOfT?.restoreConnectionToSsidOnFinish)

            if (modelOfT?.turnOffWiFiOnFinish == true)
                CoroutineScope(Dispatchers.Default).launch {
                    wiFiManager.enableWiFi(false)
                }
        }
    }

    override suspend fun performWork() {

        modelOfT?.tryAgainUploadTrigger = null
        // The trigger is reassigned on each run so the view can call tryAgainUpload, which runs
        // performWork again from the top.
        modelOfT?.tryAgainUploadTrigger = { tryAgainUpload() }

        // No login record, or a null result, counts as a non-TOU role and leads to the online
        // upload.
        modelOfT?.isRoleTou = database.loginRealm.tryGetMostRecent()?.isTou() ?: false

        if (modelOfT?.isRoleTou == true) {
            // A null context is treated as non-Android, so it takes the iOS path.
            if (context?.let { WizardContextHelper.isAndroid(it) } == true) {
                performWorkDroid()
            } else {
                performWorkIos()
            }
        } else {
            //this is NOT a TOU user
            //you have to post the online tariffs
            postTouOnline()
        }

    }

    @Throws(Exception::class)
    suspend fun performWorkDroid() {
        delay(1000)

        mWiFiConfigSkipped = false
        var i = 0
        // If Wi-Fi is already on, the current SSID is kept for restoring only when it is not a TOU
        // network. If Wi-Fi is off, it is enabled and flagged to be turned off again when the step
        // finishes.
        if (wiFiManager.isWiFiEnabled()) {
            modelOfT?.turnOffWiFiOnFinish = false
            if (!WiFiManagerHelper.isTouSsid(wiFiManager))
                modelOfT?.restoreConnectionToSsidOnFinish = wiFiManager.currentSsid()
            else
                modelOfT?.restoreConnectionToSsidOnFinish = null
        } else {
            wiFiManager.enableWiFi(true)
            modelOfT?.turnOffWiFiOnFinish = true
        }

        // A cancelled token is replaced so that a retry after cancellation can enter the loop
        // again.
        if (!cancellationToken.isActive)
            reinitializeCancellationToken()

        // The local copy shadows the property, so the loop keeps checking this token even if the
        // property is reinitialised later.
        val cancellationToken = this.cancellationToken

        // The safe cast yields null for managers without the Android interface, so
        // terminateWiFiScan is then skipped.
        val droidWiFiManager: IDroidWiFiManager? = wiFiManager as? IDroidWiFiManager
        val infoUrl = (System.getProperty("app.gatewayUrl") ?: "http://10.0.0.1:80") + "/info"
        val touUrl = (System.getProperty("app.gatewayUrl") ?: "http://10.0.0.1:80") + "/tou"


        // The counter i is passed to connectToTouAccessPoint as the attempt number. An exception
        // anywhere in a pass is logged at the outer catch, and the loop then rescans without any
        // delay.
        while (cancellationToken.isActive && !mWiFiConfigSkipped) {
            i++

            try {
                LoggerUtils.info("ScanningForApStep", "Scanning WiFi networks...")

                // Waits for the scan only when a deferred is returned, then stops scanning before
                // the results are matched.
                wiFiManager.scanWiFiNetworks()?.await()
                droidWiFiManager?.terminateWiFiScan()

                val ssidHpwl = modelOfT?.ssidPsw ?: ""

                LoggerUtils.info(TAG_STEP, "Scanning WiFi networks...")
                // In the pair, first tells whether a TOU network is visible and second holds its
                // SSID, which is used for the connection.
                val resultWiFiFound = WiFiManagerHelper.anyNetworkMatchesTouSsid(wiFiManager)
                if (resultWiFiFound.first) {
                    LoggerUtils.info(TAG_STEP, "\"{0}\" WiFi network found".formatMe(resultWiFiFound.second))

                    val connected = wiFiManager.connectToTouAccessPoint(resultWiFiFound.second, i, ssidHpwl)
                    // A failed connection waits five seconds, then rescans from the top of the
                    // loop.
                    if (!connected) {
                        LoggerUtils.warning(TAG_STEP, "Not connected")
                        delay(5000)//try after five seconds
                        continue
                    }

                    // Without an Android context the method returns here without navigating.
                    if (context?.let { WizardContextHelper.isAndroid(it) } != true)
                        return

                    val eventArgs = ScanningForApTouStepModel.UploadResponseEventArgs()
                    eventArgs.productSerialNumber = null

                    try {
                        // A null MAC becomes empty. Separators are stripped, so
                        // "AA:BB:CC:DD:EE:FF" is stored as "AABBCCDDEEFF".
                        val gatewayMacString = wiFiManager.currentGatewayMacAddress() ?: ""
                        modelOfT?.gatewayMacAddress?.value = gatewayMacString.replace(":", "").replace("-", "")

                        //wait before talking to the gateway
                        delay(10000)
                    } catch (e: Exception) {
                        // Each phase has its own catch, so a failure in any of them goes to
                        // FailureTouStep and ends the work.
                        failUpload(eventArgs, e)
                        return
                    }

                    try {
                        readSerialNumberIfTou(eventArgs, infoUrl)
                    } catch (e: Exception) {
                        failUpload(eventArgs, e)
                        return
                    }

                    //uploading the file
                    try {
                        // uploadTouOk navigates on success itself, so only the false result
                        // navigates here, passing both role flags.
                        if (!uploadTouOk(eventArgs, touUrl))
                            goTo(FailureTouStep(modelOfT?.ssidPsw ?: "",
                                modelOfT?.base64Seasons ?: "",
                                modelOfT?.isRoleTou == true,
                                appState.isTouUser()))

                    } catch (e: Exception) {
                        failUpload(eventArgs, e)
                        return
                    }
                    // Once a connection is made the loop always ends after a single upload
                    // attempt, whatever its result.
                    return
                }
            } catch (e: Exception) {
                LoggerUtils.error("ScanningForApStep", "Exception in performWorkDroid")
            }
        }
    }

    @Throws(Exception::class)
    suspend fun performWorkIos() {

        // There is no scan on iOS. The connection is reset, then connectToTouAccessPoint is called
        // with an empty SSID name every 500 ms until it succeeds or the token is cancelled.
        wiFiManager.resetConnection()
        if (!cancellationToken.isActive)
            reinitializeCancellationToken()

        val infoUrl = (System.getProperty("app.gatewayUrl") ?: "http://10.0.0.1:80") + "/info"
        val touUrl = (System.getProperty("app.gatewayUrl") ?: "http://10.0.0.1:80") + "/tou"

        var i = 0
        while (true) {
            if (!cancellationToken.isActive || i >= Int.MAX_VALUE)
                return
            i++
            val connected = wiFiManager.connectToTouAccessPoint("", i, modelOfT?.ssidPsw ?: "")
            if (connected)
                break
            else {
                LoggerUtils.warning(TAG_STEP, "Not connected")
                LoggerUtils.warning("ScanningForApStep", "Cannot connected with \"{0}\" network".formatMe("Remote Gw Thermo"))
                delay(500)
            }
        }

        // From here the steps match the Android path, except that FailureTouStep is built without
        // the role flags.
        val eventArgs = ScanningForApTouStepModel.UploadResponseEventArgs()
        eventArgs.productSerialNumber = null

        try {
            val gatewayMacString = wiFiManager.currentGatewayMacAddress() ?: ""
            modelOfT?.gatewayMacAddress?.value = gatewayMacString.replace(":", "").replace("-", "")

            //wait before talking to the gateway
            delay(10000)
        } catch (e: Exception) {
            failUpload(eventArgs, e)
            return
        }

        try {
            readSerialNumberIfTou(eventArgs, infoUrl)
        } catch (e: Exception) {
            failUpload(eventArgs, e)
            return
        }

        //uploading the file
        try {
            if (!uploadTouOk(eventArgs, touUrl))
                goTo(FailureTouStep(modelOfT?.ssidPsw ?: "",
                    modelOfT?.base64Seasons ?: ""))
        } catch (e: Exception) {
            failUpload(eventArgs, e)
            return
        }
    }

    private suspend fun readSerialNumberIfTou(eventArgs: ScanningForApTouStepModel.UploadResponseEventArgs, infoUrl: String) {
        // Only users that appState marks as TOU read the info endpoint. Errors are logged and not
        // rethrown, so the upload still goes ahead with a null serial.
        if (appState.isTouUser()) {
            try {
                val result = wiFiConfigManager.getInfo(infoUrl)
                val resultWasOk = result.result?.statusCode == HttpStatusCode.OK
                val megaObj = if (resultWasOk) result.result?.customObject else null
                // The serial is kept only when the status is OK and a custom object is present,
                // and it is then cut to its first 21 characters.
                eventArgs.productSerialNumber = if (resultWasOk && megaObj != null) megaObj.productSerialNumber else null
                if (eventArgs.productSerialNumber != null)
                    eventArgs.productSerialNumber = eventArgs.productSerialNumber?.substring(0, 21)

            } catch (e1: Exception) {
                LoggerUtils.error(TAG_STEP, "exception caught in getinfotou -> " + e1.message)
            }
        }
    }

    // Sends the model's base64Seasons, or an empty string if the model is null. On an OK status it
    // navigates to SuccessTouStep with the serial, or an empty string, and returns true. Otherwise
    // it returns false and leaves navigation to the caller.
    private suspend fun uploadTouOk(eventArgs: ScanningForApTouStepModel.UploadResponseEventArgs, touUrl: String): Boolean {
        val result =
            wiFiConfigManager.uploadTou(
                touUrl,
                modelOfT?.base64Seasons ?: "")

        if (result.result != HttpStatusCode.OK) {
            LoggerUtils.warning(TAG_STEP, "status code NOT ok")
            eventArgs.isUploadSuccess = false
            return false
        }

        LoggerUtils.info(TAG_STEP, "status code ok")
        eventArgs.isUploadSuccess = true
        goTo(SuccessTouStep(modelOfT?.isRoleTou == true,
                appState.isTouUser(),
                eventArgs.productSerialNumber ?: "",
                modelOfT?.base64Seasons ?: ""))
        return true
    }

    // Logs the exception, marks the upload as failed and navigates to FailureTouStep with only the
    // SSID password and the seasons.
    private fun failUpload(eventArgs: ScanningForApTouStepModel.UploadResponseEventArgs, e: Exception) {
        LoggerUtils.error(TAG_STEP, "upload tariffs exception generated -> $e")
        eventArgs.isUploadSuccess = false
        goTo(FailureTouStep(modelOfT?.ssidPsw ?: "",
                modelOfT?.base64Seasons ?: ""))
    }

    // Path for non-TOU roles: the seasons are posted through the proxy with the auth token and
    // current gateway ID, not sent to a local access point.
    private suspend fun postTouOnline() {
        val eventArgs = ScanningForApTouStepModel.UploadResponseEventArgs()

        //uploading the file
        try {
            val result = this.timeOfUseProxy.postTariffs(
                appState.authToken,
                appState.currentGatewayId,
                modelOfT?.base64Seasons ?: "")

            // The plant record is read before the result is checked. Its serial may be null, in
            // which case SuccessTouStep receives an empty string.
            val plant = this.database.whePlantRealm.get(appState.currentGatewayId)

            if (result.success) {
                LoggerUtils.info(TAG_STEP, "Post Tariffs successfully uploaded")
                eventArgs.productSerialNumber = plant?.productSerialNumber
                eventArgs.isUploadSuccess = true

                goTo(SuccessTouStep(modelOfT?.isRoleTou == true,
                        appState.isTouUser(),
                        eventArgs.productSerialNumber ?: "",
                        modelOfT?.base64Seasons ?: ""))

                return
            }

            LoggerUtils.warning(TAG_STEP, "Post Tariffs NOT successfully uploaded")
            eventArgs.productSerialNumber = null
            eventArgs.isUploadSuccess = false

            goTo(FailureTouStep(modelOfT?.ssidPsw ?: "",
                    modelOfT?.base64Seasons ?: "",
                    modelOfT?.isRoleTou == true,
                    appState.isTouUser()))
        } catch (e: Exception) {
            LoggerUtils.error(TAG_STEP, "Exception posting tariffs -> $e")
            eventArgs.productSerialNumber = null
            eventArgs.isUploadSuccess = false
            goTo(FailureTouStep(modelOfT?.ssidPsw ?: "",
                    modelOfT?.base64Seasons ?: "",
                    modelOfT?.isRoleTou == true,
                    appState.isTouUser()))
        }
    }

    override fun onTimeout() {
        // Wi-Fi changes are undone only on Android, using the same rules as stop. The timeout flag
        // below is set on every platform.
        if (context?.let { WizardContextHelper.isAndroid(it) } == true) {

            if (modelOfT?.restoreConnectionToSsidOnFinish.isNullOrBlank() == false)
                wiFiManager.restoreConnectionToSsid(modelOfT?.restoreConnectionToSsidOnFinish)

            if (modelOfT?.turnOffWiFiOnFinish == true)
                CoroutineScope(Dispatchers.Default).launch {
                    wiFiManager.enableWiFi(false)
                }
        }

        modelOfT?.timeout?.value = true
    }

    // The retry command can always run; it clears the timeout flag and restarts the step through
    // start(). The model is then published to the shared view model, and the !! throws if the
    // model is null.
    override fun initialize(model: ScanningForApTouStepModel) {

        modelOfT?.timeout = ObservableProperty(false)
        modelOfT?.retry = MvvmCommand({ true }, {
            modelOfT?.timeout?.value = false
            start()
        })

        viewModel.scanningForApTouStepModel = this.modelOfT!!
    }

    // Resets the timeout flag and both Wi-Fi restore records, so a later run does not undo changes
    // made by an earlier one.
    override fun doClearState() {
        modelOfT?.timeout?.value = false
        modelOfT?.restoreConnectionToSsidOnFinish = null
        modelOfT?.turnOffWiFiOnFinish = false
    }

    // Registers SuccessTouStep and FailureTouStep as allowed goTo destinations. The contains
    // checks keep repeated calls from adding duplicates.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<ScanningForApTouStepModel>) {
        if (!targets.step.mTargets.contains(SuccessTouStep::class))
            targets.step.mTargets.add(SuccessTouStep::class)

        if (!targets.step.mTargets.contains(FailureTouStep::class))
            targets.step.mTargets.add(FailureTouStep::class)
    }

    // Runs on a new Default-dispatcher scope. The inner launch clears the timeout flag alongside
    // performWork instead of before it, and the job is never awaited.
    private fun tryAgainUpload() {
        CoroutineScope(Dispatchers.Default).launch {
            launch {
                modelOfT?.timeout?.value = false
            }

            performWork()
        }
    }

    // Going back is never allowed from this step.
    override val isBackAllowed: Boolean get() {
        return false
    }


    companion object {
        private const val TAG_STEP = "ScanningForApTouStep"
    }

}
