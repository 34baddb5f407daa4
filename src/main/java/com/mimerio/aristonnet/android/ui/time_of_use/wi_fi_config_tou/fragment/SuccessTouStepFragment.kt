/*
 * Shows the last step of the time-of-use wizard. The model's role flag and the stored plant's
 * tariff kind decide which buttons and serial-number fields appear, and a 21-character serial
 * number unlocks a PDF summary download. From here the user goes on to setup, to the online
 * screen, or signs out. The download path runs from showPopupPdfDownloaded, either directly or
 * after a storage permission request, into startDownloadPdf, which builds the PDF and opens a
 * share chooser. Between launch and result, the file URI is kept in a static field on
 * ScanningForApStepTouFragment, and the result handler copies that file to the chosen destination.
 */
package com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.TextView

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TouCompletedStepFragmentBinding
import com.mimerio.aristonnet.android.helper.DownloadPdfHelper
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.ui.activities.WelcomeActivity
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.android.ui.time_of_use.SetupTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.TimeOfUseOnlineActivity
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.domain.models.eTouKind
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.infrastructures.ITouService
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SuccessTouStepViewModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import io.realm.kotlin.types.RealmObject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import org.koin.core.component.inject

import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Acts as a wizard step whose model is SuccessTouStepViewModel, taken from the injected wizard
 * view model.
 */
class SuccessTouStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<SuccessTouStepViewModel> {
    private lateinit var binding: TouCompletedStepFragmentBinding

    /**
     * Set by the latest startDownloadPdf run; it stays false after a failed generation, and then
     * no share chooser is opened.
     */
    private var isSucceedDownloadPdf = false

    internal val authService: IAuthService by inject()
    private val plantService: IWhePlantService by inject()

    private val viewModel: IWizardVwModel by inject()
    /**
     * Read once when the fragment is constructed, so it is the step model the shared wizard view
     * model held at that moment.
     */
    override var model = viewModel.successTouStepViewModel
    /**
     * Copied from the serial-number field when download is pressed, so the PDF uses the field text
     * as it was then, including any edits.
     */
    private var psnForPdf: String = ""
    /**
     * Compared in onRequestPermissionsResult to recognise the storage request made by
     * requestPermissions.
     */
    private val requestPermissionCode = 123

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = TouCompletedStepFragmentBinding.inflate(inflater, container, false)
        // region Visibility buttons and version TOU
        if (!model.isRoleTou) {
            // Without the role flag only Close stays visible; with it, Close is hidden and the
            // new-plan and close-and-logout buttons remain.
            btnNewRatePlan.visibility = View.GONE
            btnCloseAndLogout.visibility = View.GONE
        }

        if (model.isRoleTou) {
            btnClose.visibility = View.GONE
        }


        // The plant lookup for the current gateway may return null; touKind then falls back to
        // None, which keeps the download button and serial-number field visible.
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        val touKind = plant?.touKind ?: eTouKind.None

        // For EuV1 plants the download button, the second body message and the serial-number input
        // are all hidden.
        if (touKind == eTouKind.EuV1) {
            btnDownloadTariffsPlan.visibility = View.GONE

            bodyMessage2.visibility = View.GONE
            textInputSerialNumber.visibility = View.GONE
        }
        // endregion

        if (isCorrectPsn(model.psn)) {
            // The TextWatcher is attached further down, so setting the text here does not run
            // txtSerialNumberTextChanged. The field keeps its layout-defined enabled state in this
            // branch, while the other branch enables it for typing and dims the button until 21
            // characters are entered.
            btnDownloadTariffsPlan.isEnabled = true
            txtSerialNumber.setText(model.psn)
        } else {
            btnDownloadTariffsPlan.isEnabled = false
            btnDownloadTariffsPlan.alpha = 0.4f
            txtSerialNumber.isEnabled = true
        }

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_pencil)
        txtSerialNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        // Every edit re-evaluates the download button, but that check looks only at length, not at
        // the fixed value that isCorrectPsn also rejects.
        txtSerialNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                txtSerialNumberTextChanged()
            }
        })

        // A tap on the end (pencil) drawable enables editing of the serial number
        txtSerialNumber.setOnTouchListener{ view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the end-side drawable, which is the pencil icon
                // set just above.
                val drawableEnd = txtSerialNumber.compoundDrawables[2]
                if (drawableEnd != null) {
                    val drawableWidth = drawableEnd.bounds.width()
                    // A tap counts when its x lies within the icon's width just inside the end
                    // padding. For example, a 600 px wide field with 16 px end padding and a 48 px
                    // icon accepts x >= 536.
                    if (event.x >= (txtSerialNumber.width - txtSerialNumber.paddingEnd - drawableWidth)) {
                        txtSerialNumber.isEnabled = true
                        txtSerialNumber.alpha = 1.0f
                        txtSerialNumber.requestFocus()
                        txtSerialNumber.setSelection(txtSerialNumber.text?.length ?: 0)
                        // The touch is consumed by returning true, so performClick is called here
                        // to keep the view's click handling in step.
                        view.performClick()
                        return@setOnTouchListener true
                    }
                }
            }
            // Taps anywhere else return false so normal text editing proceeds.
            false
        }

        btnDownloadTariffsPlan.setOnClickListener {
            showPopupPdfDownloaded()
        }

        btnNewRatePlan.setOnClickListener {
            onClickBtnNewRatePlan()
        }

        btnClose.setOnClickListener {
            onClickBtnClose()
        }

        btnCloseAndLogout.setOnClickListener {
            clickBtnCloseAndLogout()
        }

        // No back button is shown because this is the final step.
        setToolbarTitle(getString(R.string.touPopupSuccessTitle))
        setBackButtonVisible(false)

        return binding.root
    }

    /**
     * A single fixed value is rejected first, since its length alone would pass; every other input
     * is valid only at exactly 21 characters.
     */
    private fun isCorrectPsn(inputPsn: String): Boolean {
        if (inputPsn == "?????????????????????") {
            return false
        }
        return inputPsn.length == 21
    }

    private fun txtSerialNumberTextChanged(){
        // Null text counts as length 0. Exactly 21 characters enables the button at full opacity;
        // any other length disables it and dims it to 0.4.
        val length = txtSerialNumber.text?.length ?: 0

        if (length == 21){
            btnDownloadTariffsPlan.isEnabled = true
            btnDownloadTariffsPlan.alpha = 1f
        }
        else{
            btnDownloadTariffsPlan.isEnabled = false
            btnDownloadTariffsPlan.alpha = 0.4f
        }
    }

    private fun onClickBtnNewRatePlan() {
        goToSetupActivity()
    }

    private fun onClickBtnClose() {
        returnToTouOnlineActivity()
    }

    private fun clickBtnCloseAndLogout() {
        logout()
    }

    private fun goToSetupActivity() {
        // The true flag is passed straight through to SetupTimeOfUseActivity.startMe.
        SetupTimeOfUseActivity.startMe(requireActivity(), true)
    }

    private fun logout() {
        // The wait dialog is built with a CancellationTokenSource before the coroutine starts, and
        // each outcome branch dismisses it itself.
        val dlgWait = messageBox.showWait(this.requireContext(), CancellationTokenSource(10000))
        this.lifecycleScope.launch {
            try {
                dlgWait.show()
                val task =
                    authService.signOut(true)
                // An unsuccessful sign-out result shows a server error and leaves the user on this
                // screen. On success, WelcomeActivity becomes the new root.
                if (!task.success) {
                    dlgWait.dismiss()
                    messageBox.showError(
                        this@SuccessTouStepFragment.requireContext(),
                        getString(R.string.msgServerError)
                    )
                } else {
                    dlgWait.dismiss()
                    //..back to authentication activity
                    WelcomeActivity.startAsRoot(requireActivity())
                }
            }
            //..user canceled task
            catch (e: TaskCanceledException) {
                // Cancellation and unreachable-network exceptions each dismiss the dialog and show
                // an info message. Other exceptions are not caught in this coroutine.
                dlgWait.dismiss()
                messageBox.showInfo(
                    this@SuccessTouStepFragment.requireContext(),
                    this@SuccessTouStepFragment.getString(R.string.msgOperationAborted)
                )
            } catch (e: InternetUnreachableException) {
                dlgWait.dismiss()
                messageBox.showInfo(
                    this@SuccessTouStepFragment.requireContext(),
                    this@SuccessTouStepFragment.getString(R.string.msgInternetUnreachable)
                )
            }
        }
    }

    internal fun returnToTouOnlineActivity() {
        this.lifecycleScope.launch {

            // Plant data is refreshed only on a first setup. Whatever the outcome, including an
            // exception other than cancellation, the online activity is started and this one
            // finished.
            if (isFirstSetup()) {
                try {
                    // TOU users refresh SLP plant data and everyone else refreshes MED plant data.
                    // Both calls bypass the cache through alwaysExpired and invalidateCache.
                    if (appState.isTouUser()) {
                        val task =
                            plantService.getSlpData(
                                appState.authToken,
                                appState.currentGatewayId,
                                CacheExpirationPolicy.alwaysExpired,
                                null,
                                invalidateCache = true
                            )

                        if (!task.success) {
                            // After a failed fetch the locally stored plant data stays unchanged.
                            ResultInfo.failureWithFailureReason("Failure reading velis PlantData")
                        } else {
                            // Only a successful result is written to the local Realm store, adding
                            // or replacing the gateway's entry.
                            database.wheSlpPlantDataRealm.addOrUpdate(
                                task.result
                            )
                        }
                    } else {
                        val task =
                            plantService.getMedData(
                                appState.authToken,
                                appState.currentGatewayId,
                                CacheExpirationPolicy.alwaysExpired,
                                null,
                                invalidateCache = true
                            )

                        if (!task.success) {
                            ResultInfo.failureWithFailureReason("Failure reading velis PlantData")
                        } else {
                            database.wheMedPlantDataRealm.addOrUpdate(
                                task.result
                            )
                        }
                    }
                } catch (ex: CancellationException) {
                    // Coroutine cancellation is rethrown, so the launch ends without starting the
                    // online activity.
                    throw ex
                } catch (ex: Exception) {
                    ResultInfo.failureWithFailureReason("Failure: " + ex.message)
                }
            }
            // The true flag is passed to TimeOfUseOnlineActivity.startMe, and finishing the
            // current activity keeps it off the back stack.
            TimeOfUseOnlineActivity.startMe(requireActivity(), true)
            requireActivity().finish()
        }
    }

    private fun isFirstSetup(): Boolean {
        // True only when the role flag is off and the stored plant data for the current gateway
        // reports DisableNeverConfigured; that is SLP data for TOU users and MED data otherwise.
        // Missing data yields null, so the result is false.
        if (!model.isRoleTou) {
            val state = if (appState.isTouUser()) {
                database.wheSlpPlantDataRealm.get(appState.currentGatewayId)?.hemTouState
            } else {
                database.wheMedPlantDataRealm.get(appState.currentGatewayId)?.hemTouState
            }

            return state == eHemTouState.DisableNeverConfigured
        }
        return false
    }

    private fun showPopupPdfDownloaded() {
        psnForPdf = txtSerialNumber.text.toString()
        // From API 33 (TIRAMISU) on, the download starts without a storage permission request;
        // earlier versions go through requestPermissions first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startDownloadPdf()
        } else {
            requestPermissions()
        }
    }

    fun startDownloadPdf() {
        this.lifecycleScope.launch {
            // The services are resolved through Koin inside the coroutine rather than as fragment
            // fields.
            val touService: ITouService by inject()
            val dateTimeService: DateTimeExtensions.IDateTimeService by inject()
            val pdfHelper = DownloadPdfHelper()

            // The file name carries the current time in yyyyMMddHHmm form, and any colon the
            // formatter yields is replaced by an underscore so the name is valid as a file name.
            var namePdf = "tou_upload_resume_${DateHelper.convertToString(DateHelper.now, "yyyyMMddHHmm", dateTimeService.is12HoursFormat())}.pdf"
            namePdf = namePdf.replace(":", "_")


            // The PDF is written to the public Downloads directory, which is created if it does
            // not exist.
            val pdfDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!pdfDir.exists()) {
                pdfDir.mkdirs()
            }
            val pdfFile = File(pdfDir, namePdf)
            val fileForDownload = File(pdfFile.absolutePath)

            // If base64Seasons decodes to null, an empty list is passed, so the PDF is still
            // generated, just without season data.
            val touObj = touService.getTouObjectFromBase64(model.base64Seasons)
            isSucceedDownloadPdf = pdfHelper.downloadPdf(resources, touObj ?: emptyList(), psnForPdf , fileForDownload)
            // On a failed generation the coroutine ends quietly, with no message and no chooser.
            if(!isSucceedDownloadPdf){
                return@launch
            }

            // Two URIs are kept. The plain file URI is stored for the result handler, while the
            // FileProvider URI, whose authority is the package name plus .provider, is what other
            // apps receive.
            val fileUri: Uri = Uri.fromFile(File(fileForDownload.toURI()))
            val file = File(fileForDownload.toURI())
            val fileUriWithProvider = FileProvider.getUriForFile(
                requireActivity(), requireContext().packageName + ".provider", file
            )

            // The generated file is read back through the provider into memory; if no stream can
            // be opened, the bytes are an empty array.
            val inputStream = activity?.contentResolver?.openInputStream(fileUriWithProvider)
            val dataSave = inputStream?.use { input ->
                val outputStream = ByteArrayOutputStream()
                input.copyTo(outputStream)
                outputStream.toByteArray()
            } ?: byteArrayOf()

            // The MIME type comes from the provider path's extension, so a .pdf name resolves to
            // application/pdf.
            val extension = MimeTypeMap.getFileExtensionFromUrl(fileUriWithProvider.path)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

            ScanningForApStepTouFragment.fileUriDownload = fileUri

            // The create-document intent appears as an extra entry in the chooser next to apps
            // that accept the shared stream, and it suggests the generated file name as the title.
            val intentOpenSaverDocument = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_TITLE, namePdf)
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, dataSave)
            }

            // The chooser shares the provider URI with read and write grant flags and includes the
            // save-as-document option as an initial intent.
            val shareIntent = ShareCompat.IntentBuilder.from(requireActivity())
                .setType(mimeType)
                .setStream(fileUriWithProvider)
                .setChooserTitle("Choose an action")
                .createChooserIntent()
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(intentOpenSaverDocument))

            // Registering the handler yields the request code used to start the chooser. The
            // handler acts only on RESULT_OK when a stored file URI and a destination URI are both
            // present.
            val requestCode = ActivityResultHandlerRegistry.register(
                ActivityResultHandler({ resultCode, data, _ ->
                    if (resultCode == Activity.RESULT_OK && ScanningForApStepTouFragment.fileUriDownload != null) {
                        val uriExportItem = data?.data
                        val cr = context?.contentResolver
                        if (cr != null && uriExportItem != null && ScanningForApStepTouFragment.fileUriDownload != null) {
                            // Both streams are closed by use. The copy reads from the stored file
                            // URI and writes to the URI the user chose.
                            cr.openOutputStream(uriExportItem)?.use { fos ->
                                cr.openInputStream(ScanningForApStepTouFragment.fileUriDownload!!)?.use { fis ->
                                    val buffer = ByteArray(1024)
                                    var size = fis.read(buffer)
                                    // Copying continues while read returns a positive byte count,
                                    // 1024 bytes at most per pass.
                                    while (size > 0) {
                                        fos.write(buffer, 0, size)
                                        size = fis.read(buffer)
                                    }
                                }
                            }
                            // Cleared so that a later result arriving without a new download fails
                            // the null check and does nothing.
                            ScanningForApStepTouFragment.fileUriDownload = null

                            messageBox.showInfo(
                                requireContext(),
                                getString(R.string.touDownloadResumeSuccessPopupBody),
                                getString(R.string.touDownloadResumeSuccessPopupTitle),
                                getString(R.string.ok)
                            ) {
                                // After the user acknowledges the success popup, role users return
                                // to setup and everyone else goes to the online screen.
                                if(model.isRoleTou){
                                    returnToSetupActivity()
                                }
                                else{
                                    returnToTouOnlineActivity()
                                }
                            }
                        }
                    }
                }, null)
            )

            // Started from the host activity with the registered request code, so the result can
            // be matched to the handler above.
            activity?.startActivityForResult(shareIntent, requestCode)
        }
    }

    internal fun returnToSetupActivity() {
        // Opens setup in its not-TOU-user mode and finishes the current activity so it does not
        // stay on the back stack.
        SetupTimeOfUseActivity.startMeFromNotTouUser(requireActivity())
        requireActivity().finish()
    }

    private fun requestPermissions() {
        // Both storage permissions are requested if either one is denied. When both are already
        // granted, the download starts at once.
        if (ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(requireContext(), READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
        {
            requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), requestPermissionCode)
        } else {
            startDownloadPdf()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The download proceeds only for this fragment's request code and only when every
        // requested permission was granted; any denial leaves the screen as it is.
        if (requestCode == requestPermissionCode && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startDownloadPdf()
        }
    }

    /**
     * These accessors read from binding on every call, so they are valid only after onCreateView
     * has assigned it.
     */
    private val btnDownloadTariffsPlan: Button
        get() = binding.btnDownloadTariffsPlan
    private val btnNewRatePlan: Button
        get() = binding.btnNewRatePlan
    private val btnClose: Button
        get() = binding.btnClose
    private val btnCloseAndLogout: Button
        get() = binding.btnCloseAndLogout
    private val txtSerialNumber: TextInputEditText
        get() = binding.txtSerialNumber
    private val textInputSerialNumber: TextInputLayout
        get() = binding.textInputSerialNumber
    private val bodyMessage2: TextView
        get() = binding.bodyMessage2
}
