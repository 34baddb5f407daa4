/*
 * Shows the result popup after the time-of-use tariff upload step of the wizard, then routes the
 * user on from that popup. The model's upload callback, set in onCreateView, records three things:
 * whether the upload succeeded, the TOU role, and whether the plant was never configured.
 * showPopupSucceedUploadTariffs builds the dialog, whose confirm and cancel buttons lead to
 * getPopupConfirmAction and getPopupCancelAction. Those actions retry the upload, export a PDF
 * summary, log out, or navigate to the setup or online TOU screens, all chosen by the shared
 * flags. Until the upload callback runs, those flags keep their false defaults.
 */
package com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.DownloadPdfHelper
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.ImageDialog
import com.mimerio.aristonnet.android.ui.time_of_use.SetupTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.TimeOfUseOnlineActivity
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WizStepFragmentBaseWithCircle
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.android.ui.activities.WelcomeActivity
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.infrastructures.ITouService
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApTouStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApTouStepModel.UploadResponseEventArgs
import com.mimerio.aristonnet.wizard.IWizardVwModel
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class ScanningForApStepTouFragment : WizStepFragmentBaseWithCircle(),
    IWizStepFragmentOfT<ScanningForApTouStepModel> {

    companion object {
        /**
         * Holds the file URI of the last generated PDF from the moment the chooser is launched
         * until the result handler copies it. It lives in the companion, so every instance shares
         * it, and it is set back to null after a successful copy.
         */
        var fileUriDownload: Uri? = null
    }

    private val viewModel: IWizardVwModel by inject()
    override val model = viewModel.scanningForApTouStepModel
    internal val authService: IAuthService by inject()
    private val plantService: IWhePlantService by inject()

    val fileUri: Uri? = null


    /**
     * Copied from the model on each upload callback. True sends cancel to logout and sends a
     * successful non-download confirm to the setup activity.
     */
    internal var isRoleTou = false
    /**
     * Captured from the popup just before the PDF export or the permission request. It can be read
     * from outside but is only written here.
     */
    var psnForPermissions: String? = null
        private set
    /**
     * Result of the last PDF generation. The chooser result handler checks it again before copying
     * the file.
     */
    private var isSucceedDownloadPdf = false
    private var isUploadSuccess = false
    private var imageDialog: ImageDialog? = null
    /**
     * Request code sent with the storage permission request on API levels below TIRAMISU.
     */
    private val requestPermissionCode = 123


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mRootView = inflater.inflate(
            R.layout.wi_fi_cfg_scanning_for_ap_step_tou_fragment,
            container, false
        )

        // Replaces any callback set by an earlier view creation, so upload results from the shared
        // model reach this instance.
        model.uploadResponseTrigger = {
            uploadResponseTrigger(it)
        }

        val title = getString(R.string.touConnectionActivityUploadTitle)
        setToolbarTitle(title)
        initCircles()
        return mRootView
    }

    private var uploadResponseEventArgs: UploadResponseEventArgs? = null
    private var isFirstSetup = false

    /**
     * A null argument counts as a failed upload. For callers with the TOU role, isFirstSetup keeps
     * whatever value it already had.
     */
    private fun uploadResponseTrigger(uploadResponseEventArgs: UploadResponseEventArgs?) {

        this.uploadResponseEventArgs = uploadResponseEventArgs
        isUploadSuccess = uploadResponseEventArgs?.isUploadSuccess ?: false
        isRoleTou = model.isRoleTou

        if (!isRoleTou) {
            // Reads the stored plant record for the current gateway, from the SLP store for TOU
            // users or the MED store otherwise. A missing record yields a null state, so
            // isFirstSetup becomes false.
            val touState: eHemTouState? = if (appState.isTouUser()) {
                val wheSlpPlantData = database.wheSlpPlantDataRealm[appState.currentGatewayId]
                wheSlpPlantData?.hemTouState
            } else {
                val wheMedPlantData = database.wheMedPlantDataRealm[appState.currentGatewayId]
                wheMedPlantData?.hemTouState
            }
            isFirstSetup = (touState == eHemTouState.DisableNeverConfigured)
        }

        // The failure screen is logged here only for non-role users whose upload failed.
        if (!isRoleTou && !isUploadSuccess)
            logScreenClass(screenClassName.touOnlinePopupFailurePage)
    }

     /**
      * Chooses the texts from the upload flags. For example, a successful upload by a TOU user
      * gives the success title and body plus the download-resume button. A failure gives the
      * failure strings whatever the user type.
      */
     fun showPopupSucceedUploadTariffs(psnFromPermissions: String?) {

        val isTouUser = appState.isTouUser()
        val title =
            getString(if (isUploadSuccess) R.string.touPopupSuccessInfoTitle else R.string.touPopupFailureTitle)
        val popupSubTitle =
            getString(if (isUploadSuccess) R.string.touPopupSuccessInfoBody else R.string.touPopupFailureInfoTitle)
        val content =
            getString(if (isUploadSuccess) {
            if (isTouUser) R.string.touDownloadResumeButton else R.string.touPlanModeActivityCustomButton
        } else R.string.touPopupFailureInfoBody)
        // Download is offered only to TOU users, and only when the upload succeeded or the role is
        // TOU. A failed non-role upload therefore never shows it.
        val showDownload = appState.isTouUser() && (isUploadSuccess || isRoleTou)

                // Covers the case where the popup is shown before any upload response arrived, so
                // the callback above never logged the failure screen.
                if (!isRoleTou && !isUploadSuccess && uploadResponseEventArgs == null)
                    lifecycleScope.launch {
                        AnalyticsService.current?.logScreenClass("TouOnlinePopupFailurePageActivity", emptyMap())
                    }

        // Posted to the main looper, so imageDialog is assigned only when the runnable runs.
        // Actions that read imageDialog before then see null.
        Handler(Looper.getMainLooper()).post {
            imageDialog = messageBox.showPopupImage(
                requireContext(),
                getString(R.string.touPopupSuccessTitle),
                title,
                popupSubTitle,
                content,
                getString(if (isRoleTou) R.string.drawerMenuEntry_logout else R.string.touPopupFailureInfoButton),
                isUploadSuccess,
                uploadResponseEventArgs?.productSerialNumber ?: "",
                { getPopupConfirmAction() },
                { getPopupCancelAction() },
                showDownload,
                isTouUser,
                psnFromPermissions ?: ""
            )
        }
    }

     /**
      * Both role branches first retry on failure and then start the PDF export for TOU users. They
      * differ only in the final step: online screen for non-role users, setup activity for the TOU
      * role.
      */
     internal fun getPopupConfirmAction() {

        if (!isRoleTou) {
            if (!isUploadSuccess) { //if upload tariffs failed go to upload tariffs screen again
                imageDialog?.dismiss() //hide popup
                model.invokeTryAgainUploadTrigger()
                return
            }
            if (appState.isTouUser()) { //show popup to download pdf
                // The popup stays open here. It is dismissed only after the PDF has been copied in
                // the result handler.
                showPopupPdfDownloaded()
                return
            }
            returnToTouOnlineActivity()

        } else {
            if( !isUploadSuccess ) { //if upload tariffs failed go to upload tariffs screen again
                imageDialog?.dismiss() //hide popup
                model.invokeTryAgainUploadTrigger()
                return

            }
            if (appState.isTouUser()) { //show popup to download pdf
                showPopupPdfDownloaded()
                return
            }
            imageDialog?.dismiss() //hide popup
            goToSetupActivity()

        }
    }

    private fun goToSetupActivity() {
        SetupTimeOfUseActivity.startMe(requireActivity(), true)
    }

     /**
      * The dialog is dismissed first, then the checks run in priority order: TOU role logs out, a
      * failed first setup returns to setup, and anything else returns to the online screen.
      */
     internal fun getPopupCancelAction() {

        imageDialog?.dismiss()
        if (isRoleTou) {
            logout()
            return
        }
        if (isFirstSetup && !isUploadSuccess) {
            returnToSetupActivity()
            return
        }
        returnToTouOnlineActivity()
    }


    private fun logout() {

        // Every caught outcome dismisses the wait dialog before showing its message. Exceptions
        // other than the two caught types are not handled inside the coroutine.
        val waitDialog = messageBox.showWait(
            requireContext(),
            CancellationTokenSource(10000)
        )
        lifecycleScope.launch {
            waitDialog.show()
            try {
                val result = authService.signOut(true)
                if (!result.success) {
                    waitDialog.dismiss()
                    messageBox.showError(
                        requireContext(),
                        getString(R.string.msgServerError)
                    )
                } else {
                    waitDialog.dismiss()
                    // On success the welcome screen becomes the new root.
                    WelcomeActivity.startAsRoot(requireActivity())
                }
            } catch (ex: TaskCanceledException) {
                waitDialog.dismiss()
                messageBox.showInfo(
                    requireContext(),
                    getString(R.string.msgOperationAborted)
                )
            } catch (ex: InternetUnreachableException) {
                waitDialog.dismiss()
                messageBox.showInfo(
                    requireContext(),
                    getString(R.string.msgInternetUnreachable)
                )
            }
        }

    }

    /**
     * Runs in a coroutine so that the optional plant refresh completes before navigation starts.
     */
    internal fun returnToTouOnlineActivity() {

        lifecycleScope.launch {
            if (!isUploadSuccess) {
                // Launched separately so the analytics call does not hold up the refresh or the
                // navigation.
                lifecycleScope.launch {
                    AnalyticsService.current?.logEvent("tou_online_popup_failure_close_button", emptyMap())
                }
            }

            // On first setup, the plant data is re-read with an always-expired cache policy and
            // stored locally. The next screen then sees the newly written TOU state.
            if (isFirstSetup) //another solution to update plant data with new program tou state
            {
                try {
                    if (appState.isTouUser()) {

                        val result = plantService.getSlpData(
                            appState.authToken,
                            appState.currentGatewayId,
                            CacheExpirationPolicy.alwaysExpired,
                            null,
                            false,
                            true
                        )
                        // On failure the stored record stays as it was, and navigation still
                        // happens.
                        if (!result.success)
                            ResultInfo.failureWithFailureReason("Failure reading velis PlantData")
                        else
                            database.wheSlpPlantDataRealm.addOrUpdate(result.result)
                    } else {

                        val result = plantService.getMedData(
                            appState.authToken,
                            appState.currentGatewayId,
                            CacheExpirationPolicy.alwaysExpired,
                            null,
                            false,
                            true
                        )
                        if (!result.success)
                            ResultInfo.failureWithFailureReason("Failure reading velis PlantData")
                        else
                            database.wheMedPlantDataRealm.addOrUpdate(result.result)
                    }
                } catch (ex: CancellationException) {
                    // Rethrown so that lifecycle cancellation stops the coroutine instead of
                    // falling into the generic handler and navigating.
                    throw ex
                } catch (ex: Exception) {
                    ResultInfo.failureWithFailureReason("Failure: " + ex.message)
                }
            }
            // Finishing the host activity removes the wizard from the back stack.
            TimeOfUseOnlineActivity.startMe(requireActivity(), true)
            requireActivity().finish()
        }
    }

     /**
      * Unlike returnToTouOnlineActivity, this runs synchronously and refreshes no plant data.
      */
     internal fun returnToSetupActivity() {

        if (!isUploadSuccess) {
            lifecycleScope.launch {
                AnalyticsService.current?.logEvent("tou_online_popup_failure_close_button", emptyMap())
            }
        }
        SetupTimeOfUseActivity.startMeFromNotTouUser(requireActivity())
        requireActivity().finish()
    }

    /**
     * From API 33 (TIRAMISU) the export starts directly. Older versions first need the storage
     * permissions.
     */
    private fun showPopupPdfDownloaded() {

        psnForPermissions = imageDialog?.getPsn()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startDownloadPdf()
        } else {
            requestPermissions()
        }
    }

    private fun requestPermissions() {

        // If either permission is denied, both are requested and this method starts no export. The
        // export starts here only when both are already granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                requestPermissionCode
            )
        } else {
            startDownloadPdf()
        }
    }


     /**
      * Builds a file named tou_upload_resume_ plus the current time in yyyyMMddHHmm plus .pdf, and
      * writes it to the public Downloads folder. It then offers the file through a share chooser,
      * which also includes a create-document option.
      */
     fun startDownloadPdf() {

        lifecycleScope.launch {
            val touService: ITouService by inject()
            val dateTimeService: DateTimeExtensions.IDateTimeService by inject()

            val pdfDownloader = DownloadPdfHelper()

            val pdfFileName = "tou_upload_resume_" + DateHelper.convertToString(
                DateHelper.getNow(), "yyyyMMddHHmm",

                dateTimeService.is12HoursFormat()) + ".pdf"
            // Any colons produced by the date formatting are replaced with underscores, so the
            // result is a usable file name.
            val adjustedFileName = pdfFileName.replace(":", "_")
            val downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!downloadsDirectory.exists()) {
                downloadsDirectory.mkdirs()
            }
            val pdfFileTmp = File(downloadsDirectory, adjustedFileName)

            val pdfFile = File(pdfFileTmp.absolutePath)

            val resources = resources
            // Seasons are decoded from the model's base64 data. A null list is passed to the PDF
            // generator as an empty one.
            val listSeasonTou = touService.getTouObjectFromBase64(model.base64Seasons )
            val psn = imageDialog?.getPsn() ?: ""

            // Stored in a field because the result handler reads it later.
            isSucceedDownloadPdf = pdfDownloader.downloadPdf(resources, listSeasonTou ?: emptyList(), psn, pdfFile)

            if (isSucceedDownloadPdf) {
                var loadedFile = ByteArray(0)
                // The file URI is kept for reading in the result handler. The FileProvider content
                // URI, with authority packageName plus .provider, is what gets shared with other
                // apps.
                val myUri: Uri = Uri.fromFile(File(pdfFile.toURI()))

                val newFile = File(pdfFile.toURI())
                val contentUri =
                    FileProvider.getUriForFile(
                        requireActivity(), requireContext().packageName + ".provider",
                        newFile
                    )

                val contentResolver: ContentResolver? = activity?.contentResolver
                // Reads the whole PDF into memory. That byte array becomes the EXTRA_STREAM of the
                // create-document intent.
                contentResolver?.openInputStream(contentUri)?.use { `is` ->
                    val bos = ByteArrayOutputStream()
                    `is`.copyTo(bos)
                    loadedFile = bos.toByteArray()
                }

                //let's guess MIME type in a simple way
                val extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.path)
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

                fileUriDownload = myUri

                // EXTRA_TITLE makes the save screen suggest the generated file name.
                val documentIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                documentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                documentIntent.putExtra(Intent.EXTRA_TITLE, adjustedFileName)
                documentIntent.type = mimeType

                documentIntent.putExtra(Intent.EXTRA_STREAM, loadedFile)

                val chooserIntent =
                    ShareCompat.IntentBuilder.from(requireActivity()).setType(mimeType)
                        .setStream(contentUri).setChooserTitle("Choose an action")
                        .createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // The create-document intent appears in the chooser as an extra option next to the
                // share targets.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(documentIntent))
                // The registry returns the request code used to launch the chooser. The handler
                // continues only when its first argument equals RESULT_OK, the PDF was generated,
                // and the file URI is still set.
                val resultCode =
                    ActivityResultHandlerRegistry.register(ActivityResultHandler({ requestCode, data, activity ->
                        if (requestCode == Activity.RESULT_OK && isSucceedDownloadPdf && fileUriDownload != null) {

                            val uri: Uri? = data?.data
                            val context = context
                            val contentResolver: ContentResolver? = context?.contentResolver

                            // Copies the generated file into the document URI the user picked. The
                            // extra null checks cover a detached fragment and a result without
                            // data.
                            if (contentResolver != null && uri != null && fileUriDownload != null) {
                                contentResolver.openOutputStream(uri)?.use { outputStream ->
                                    contentResolver.openInputStream(fileUriDownload!!)?.use { inputStream ->
                                        val buffer = ByteArray(1024)
                                        var bytesRead: Int
                                        // Copies in 1024-byte chunks until read returns zero or
                                        // less.
                                        while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                                            outputStream.write(buffer, 0, bytesRead)
                                        }
                                    }
                                }
                                // Cleared so that a repeated callback does not copy again. The
                                // popup then closes, and pressing OK navigates according to the
                                // role.
                                fileUriDownload = null
                                imageDialog?.dismiss()
                                messageBox.showInfo(
                                    requireContext(),
                                    getString(R.string.touDownloadResumeSuccessPopupBody),
                                    getString(R.string.touDownloadResumeSuccessPopupTitle),
                                    getString(R.string.ok),
                                ) {
                                    if (!isRoleTou)
                                        returnToTouOnlineActivity()
                                    else
                                        returnToSetupActivity()
                                }
                            }
                        }
                    }, null))
                // Launched through the host activity. If the fragment is detached, nothing is
                // started.
                getActivity()?.startActivityForResult(chooserIntent, resultCode)
            }
        }
    }

}
