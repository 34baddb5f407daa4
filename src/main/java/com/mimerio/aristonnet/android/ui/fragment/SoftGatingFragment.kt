/*
 * Shows a feedback dialog that asks whether the user likes the app and reports the answer to a
 * remote rating service. showSoftGating creates an instance, sets its context, correlation id and
 * inflated view, and wires six click listeners to the private handlers. It then creates and shows
 * the AlertDialog on the UI thread. A like dismisses the dialog, reports like=true and calls the
 * supplied review callback. A dislike switches to the second screen, where sharing reports the
 * typed comment and switches to the third screen.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import com.mimerio.aristonnet.data.remote.dto.eBrandDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.domain.models.getCurrentLocaleShared
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin resolves the injected services lazily, on first access, which here happens inside
 * sendSoftGating.
 */
class SoftGatingFragment : KoinComponent {

    private val appState: IReadOnlyAppState by inject()
    private val appSettings: IAppSettings by inject()
    private val mobileDeviceInfo: IMobileDeviceInfo by inject()
    private val mobileAppProxy: IMobileAppProxy by inject()
    private val appInfo: IAppInfo by inject()

    private var mContext: Context? = null
    private var mView: View? = null
    private var mAlert: AlertDialog? = null

    /**
     * Sent with every report; it stays empty unless showSoftGating sets it.
     */
    private var mCorrelationId : String = ""

    /**
     * Builds the request from the auth token, app, device and locale data. The brand is mapped by
     * enum name, so valueOf throws if eBrandDto has no constant with that name. Only the success
     * flag is returned.
     */
    private suspend fun sendSoftGating(like : Boolean, review: String? = null): Boolean {

        val localeShared = getCurrentLocaleShared()
        val result = mobileAppProxy.appRatingSendSoftGating(
            authToken = appState.authToken,
            appVersion = appInfo.appVersion,
            brand = eBrandDto.valueOf(appSettings.brand.name),
            os = eMobileOperatingSystemDto.Android,
            osVersion = mobileDeviceInfo.operatingSystemVersion,
            deviceManufacturer = mobileDeviceInfo.manufacturer,
            deviceModel = mobileDeviceInfo.model,
            systemLanguage = localeShared.name,
            correlationId = mCorrelationId,
            like = like,
            review = review ?: "",
        )

        return result.success
    }


    /**
     * Each getter searches the inflated view on every call and returns null while mView is unset
     * or the id is absent.
     */
    private fun getBtnCloseSoftGating(): ImageView? {
        return mView?.findViewById(R.id.btnCloseSoftGating)
    }

    private fun getImgLike(): ImageView? {
        return mView?.findViewById(R.id.imgLike)
    }

    private fun getImgNoLike(): ImageView? {
        return mView?.findViewById(R.id.imgNoLike)
    }

    private fun getLytFirstScreen(): ConstraintLayout? {
        return mView?.findViewById(R.id.lytFirstScreen)
    }

    private fun getLytSecondScreen(): ConstraintLayout? {
        return mView?.findViewById(R.id.lytSecondScreen)
    }

    private fun getLytThirdScreen(): ConstraintLayout? {
        return mView?.findViewById(R.id.lytThirdScreen)
    }

    private fun getTxtComment(): EditText? {
        return mView?.findViewById(R.id.txtComment)
    }

    private fun getBtnSoftGatingShare(): Button? {
        return mView?.findViewById(R.id.btnSoftGatingShare)
    }

    private fun getBtnSoftGatingDontKnow(): Button? {
        return mView?.findViewById(R.id.btnSoftGatingDontKnow)
    }

    private fun getBtnBackToApp(): Button? {
        return mView?.findViewById(R.id.btnBackToApp)
    }

    private fun btnBackToAppClick(){
        mAlert?.dismiss();
    }

    /**
     * This button sits beside the comment field, so the keyboard may be open and is hidden here.
     */
    private fun btnSoftGatingDontKnowClick(){
        mAlert?.dismiss()

        hideKeyboard();
    }

    /**
     * Reachable only after imgNoLikeClick, which is why the report is sent with like=false.
     */
    private fun btnSoftGatingShareClick(){
        getLytSecondScreen()?.visibleOrGone(false)
        getLytThirdScreen()?.visibleOrGone(true)

        // The coroutine runs in a new IO scope that is not tied to the dialog, and its result is
        // discarded.
        CoroutineScope(Dispatchers.IO).launch {
            // The text is read inside the coroutine, not on the click. If the field is missing,
            // Kotlin's nullable toString yields the text "null".
            val comment = getTxtComment()?.text.toString();

            sendSoftGating(false, comment)

        }

        hideKeyboard()
    }

    private fun btnCloseSoftGatingClick(){
        mAlert?.dismiss();
    }

    /**
     * Only switches screens; nothing is reported until share is pressed.
     */
    private fun imgNoLikeClick(){
        getLytFirstScreen()?.visibleOrGone(false)
        getLytSecondScreen()?.visibleOrGone(true)
    }

    /**
     * The callback runs right away on the calling thread and does not wait for the background
     * report.
     */
    private fun imgLikeClick(requestNativeReview: () -> Unit){
        mAlert?.dismiss();

        CoroutineScope(Dispatchers.IO).launch {

            sendSoftGating(true);
        }

        requestNativeReview()


    }

    companion object {
        /**
         * The context must be an Activity, or the cast below throws. Handlers reach the dialog
         * only through mAlert, which stays null until the posted runnable runs, so an earlier
         * dismiss does nothing.
         */
        fun showSoftGating(context: Context, requestNativeReview: () -> Unit, correlationId: String){
            val softGatingFragment = SoftGatingFragment()
            softGatingFragment.mContext = context
            softGatingFragment.mCorrelationId = correlationId

            val alertBuilder = AlertDialog.Builder(context);
            // Inflated without a parent because the dialog becomes its container through setView.
            softGatingFragment.mView = (context as Activity).layoutInflater.inflate(R.layout.soft_gating_fragment, null)

            softGatingFragment.getImgLike()?.setOnClickListener {
                softGatingFragment.imgLikeClick(requestNativeReview)
            }

            softGatingFragment.getImgNoLike()?.setOnClickListener {
                softGatingFragment.imgNoLikeClick()
            }

            softGatingFragment.getBtnCloseSoftGating()?.setOnClickListener {
                softGatingFragment.btnCloseSoftGatingClick()
            }

            softGatingFragment.getBtnSoftGatingShare()?.setOnClickListener{
                softGatingFragment.btnSoftGatingShareClick()
            }

            softGatingFragment.getBtnSoftGatingDontKnow()?.setOnClickListener{
                softGatingFragment.btnSoftGatingDontKnowClick()
            }

            softGatingFragment.getBtnBackToApp()?.setOnClickListener{
                softGatingFragment.btnBackToAppClick()
            }




            alertBuilder.setView(softGatingFragment.mView)

            // Only dialog creation and showing are posted to the UI thread; inflation and listener
            // setup run on the caller's thread.
            context.runOnUiThread(java.lang.Runnable {
                softGatingFragment.mAlert = alertBuilder.create();
                softGatingFragment.mAlert?.show();
            })
        }
    }

    private fun hideKeyboard(){
        // If mContext is null, the cast throws, so showSoftGating must have set it. The window
        // token comes from the comment field and is null if that field is missing.
        val imm = mContext?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(getTxtComment()?.getWindowToken(), 0)
    }
}
