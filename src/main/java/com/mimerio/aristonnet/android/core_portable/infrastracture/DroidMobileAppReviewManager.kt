/*
 * Decides when to start an in-app review prompt by watching activity and fragment lifecycle
 * callbacks and the lifecycle of the loading screen. onStop and onLoadingDismiss record an event
 * in the shared IMobileAppReviewManager that names what just finished. onStart and
 * onFragmentDismiss run gating checks and then call _do, which resets the event and hands off to
 * tryStartReview. The Google Play review calls then run as a chain: requestNativeReview, then
 * OnCompleteListener, which launches the review flow, then EmptyCompleteListener, which reports
 * the run to the backend.
 */
package com.mimerio.aristonnet.android.core_portable.infrastracture

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.BottomSheetDialogFragmentBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.IDroidMobileAppReviewManager
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.HomePacmanActivity
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.OperativeModeActivity
import com.mimerio.aristonnet.android.ui.activities.PlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.activities.WhePlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionDetailsActivity
import com.mimerio.aristonnet.android.ui.fragment.SoftGatingFragment
import com.mimerio.aristonnet.android.ui.old_time_programming.EditDayActivity
import com.mimerio.aristonnet.android.ui.old_time_programming.TimeProgActivity
import com.mimerio.aristonnet.android.ui.time_programming.AddOrEditTimeSlotProgramming
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import com.mimerio.aristonnet.data.remote.dto.AppRatingWorkflowRunDto
import com.mimerio.aristonnet.data.remote.dto.eBrandDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileAppReviewManager
import com.mimerio.aristonnet.data.remote.services.interfaces.eAppReviewEvents
import com.mimerio.aristonnet.helpers.LoggerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DroidMobileAppReviewManager : IDroidMobileAppReviewManager, KoinComponent {

    /**
     * Written by _do with the name of the event that triggered the latest review attempt, captured
     * before the event is reset to None.
     */
    private var mEventString: String? = null
    /**
     * The three dependencies below are resolved through Koin on first access, not at construction.
     */
    private val activityManager: MyActivityManager by inject()
    private val mobileAppReviewManager: IMobileAppReviewManager by inject()
    private val appState: IReadOnlyAppState by inject()
    private val TAG = "DroidMobileAppReview"

    /**
     * No attempt is made while LoadingActivity is started, and only a pending AsyncOperation event
     * triggers one here.
     */
    override fun onFragmentDismiss(fragment: BottomSheetDialogFragmentBase) {
        if (LoadingActivity.isStarted) return

        if (mobileAppReviewManager.event == eAppReviewEvents.AsyncOperation) _do()
    }

    /**
     * Sets AppLoaded only when the next activity is one of the three home screens and is not
     * flagged unavailableForReview; a null or other activity leaves the event unchanged. onStart
     * later turns AppLoaded into a delayed attempt.
     */
    override fun onLoadingDismiss(futureActivity: Activity?) {
        if (
            (futureActivity is HomeActivity && !futureActivity.unavailableForReview) ||
            (futureActivity is HomeVelisActivity && !futureActivity.unavailableForReview) ||
            (futureActivity is HomePacmanActivity && !futureActivity.unavailableForReview)
        ) {
            mobileAppReviewManager.event = eAppReviewEvents.AppLoaded
        }
    }

    /**
     * Each early return below leaves the pending event untouched, so it can still fire on a later
     * onStart of a suitable activity.
     */
    override fun onStart(activity: FragmentActivityBase) {
        if (LoadingActivity.isStarted && !LoadingActivity.isClosing) {
            LoggerUtils.debug(
                TAG,
                "++ REVIEW EVENT ++ Exit review OnStart for LoadingActivity.IsStarted = " +
                        "${LoadingActivity.isStarted} && LoadingActivity.IsClosing = ${LoadingActivity.isClosing}; Event: ${mobileAppReviewManager.event}"
            )
            return
        }

        if (isActivityInLandscape(activity)) {
            LoggerUtils.debug(
                TAG,
                "++ REVIEW EVENT ++ Exit review OnStart for LoginWorkflowCompleted = false; Event: ${mobileAppReviewManager.event}"
            )
            return
        }

        if (!isActivityNavigationRoot(activity)) {
            LoggerUtils.debug(
                TAG,
                "++ REVIEW EVENT ++ Exit review OnStart for LoginWorkflowCompleted = false; Event: ${mobileAppReviewManager.event}"
            )
            return
        }

        if(suppressNotification(activity)) {
            LoggerUtils.debug(
                TAG,
                "++ REVIEW EVENT ++ Exit review OnStart for LoginWorkflowCompleted = false; Event: ${mobileAppReviewManager.event}"
            )
            return
        }

        if (!appState.loginWorkflowCompleted) {
            LoggerUtils.debug(
                TAG,
                "++ REVIEW EVENT ++ Exit review OnStart for LoginWorkflowCompleted = false; Event: ${mobileAppReviewManager.event}"
            )
            return
        }

        if (appState.notConnectedWithGateway) {
            LoggerUtils.debug(
                TAG,
                "++ REVIEW EVENT ++ Exit review OnStart for NotConnectedWithGateway = true; Event: ${mobileAppReviewManager.event}"
            )
            return
        }

        // Example: stopping EditDayActivity sets StopFromEditDay; EditDayActivity itself is
        // rejected above, but a later onStart of TimeProgActivity or TimeProgrammingActivity that
        // passes the checks reaches _do.
        when (mobileAppReviewManager.event) {
            eAppReviewEvents.None -> Unit
            eAppReviewEvents.StopFromOperativeMode,
            eAppReviewEvents.AsyncOperation -> {
                if (activity is HomeActivity || activity is HomeVelisActivity || activity is HomePacmanActivity) {
                    _do()
                }
            }

            eAppReviewEvents.StopFromEditDay -> {
                if (activity is TimeProgActivity || activity is TimeProgrammingActivity) {
                    _do()
                }
            }

            eAppReviewEvents.StopFromTimeProg,
            eAppReviewEvents.StopFromPlantSettings -> _do()

            // AppLoaded is the only event that passes a delay, 500, to tryStartReview.
            eAppReviewEvents.AppLoaded -> _do(500)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Keeps TimeProgActivity from consuming its own StopFromTimeProg event when it restarts, so
     * the event waits for a different root activity.
     */
    private fun suppressNotification(activity: FragmentActivityBase): Boolean =
        activity is TimeProgActivity && mobileAppReviewManager.event == eAppReviewEvents.StopFromTimeProg

    /**
     * Only drawer-based activities whose reallyHasDrawer is true count as roots; every other
     * activity type yields false.
     */
    private fun isActivityNavigationRoot(activity: FragmentActivityBase): Boolean =
        if (activity is ActivityWithDrawerBase) {
            activity.reallyHasDrawer
        } else false

    companion object {
        /**
         * onStart never triggers a review on these two activity types.
         */
        private fun isActivityInLandscape(activity: FragmentActivityBase) =
            activity is ConsumptionDetailsActivity || activity is EditDayActivity
    }

    /**
     * Resets the event to None before asking for a review, so each recorded event leads to at most
     * one attempt through this class; withDelay is passed through unchanged.
     */
    private fun _do(withDelay: Int = 0) {
        LoggerUtils.debug(
            TAG,
            "++ REVIEW EVENT ++ Start Review \"_Do\"; Event: ${mobileAppReviewManager.event}"
        )

        mEventString = mobileAppReviewManager.event.name

        mobileAppReviewManager.event = eAppReviewEvents.None

        mobileAppReviewManager.tryStartReview(withDelay)
    }

    /**
     * The checks are independent ifs that each overwrite the shared event; an activity matching
     * none of them leaves any pending event as it was.
     */
    override fun onStop(activity: FragmentActivityBase) {
        if (activity is OperativeModeActivity) {
            mobileAppReviewManager.event = eAppReviewEvents.StopFromOperativeMode
        }

        if (activity is TimeProgActivity) {
            mobileAppReviewManager.event = eAppReviewEvents.StopFromTimeProg
        }

        if (activity is TimeProgrammingActivity) {
            mobileAppReviewManager.event = eAppReviewEvents.StopFromTimeProg
        }

        if (activity is PlantSettingsActivity) {
            mobileAppReviewManager.event = eAppReviewEvents.StopFromPlantSettings
        }

        if (activity is WhePlantSettingsActivity) {
            mobileAppReviewManager.event = eAppReviewEvents.StopFromPlantSettings
        }

        if (activity is EditDayActivity) {
            mobileAppReviewManager.event = eAppReviewEvents.StopFromEditDay
        }

        if (activity is AddOrEditTimeSlotProgramming) {
            mobileAppReviewManager.event = eAppReviewEvents.StopFromEditDay
        }
    }

    /**
     * Second step of the native chain: it receives the ReviewInfo from requestReviewFlow and
     * returns silently if that request failed.
     */
    class OnCompleteListener(private val reviewManager: ReviewManager) :
        com.google.android.gms.tasks.OnCompleteListener<ReviewInfo>, KoinComponent {

        private val activityManager: MyActivityManager by inject()

        override fun onComplete(droidTask: Task<ReviewInfo>) {
            if (!droidTask.isSuccessful) return
            try{
                val result = droidTask.result

                // The flow is shown over whatever activity is current when the callback fires; a
                // null current activity throws here and is logged below like any other exception.
                val task = reviewManager.launchReviewFlow(activityManager.getCurrentActivity()!!, result)
                task.addOnCompleteListener(EmptyCompleteListener())
            }
            catch (ex: Exception)
            {
                LoggerUtils.error("DroidMobileAppReview", "Exception in onComplete: ${ex.message}")
            }

        }
    }

    /**
     * Final step: reports to the backend after launchReviewFlow completes, without inspecting
     * whether that task succeeded.
     */
    class EmptyCompleteListener : com.google.android.gms.tasks.OnCompleteListener<Void>, KoinComponent {
        private val deviceInfo: IMobileDeviceInfo by inject()
        private val appState: IReadOnlyAppState by inject()
        private val mobileAppProxy: IMobileAppProxy by inject()
        private val appSettings: IAppSettings by inject()
        private val appInfo: IAppInfo by inject()

        override fun onComplete(droidTask: Task<Void>) {

            // Report that the review flow has run
            sendAppRatingWorkflowRun()
        }

        fun sendAppRatingWorkflowRun() {
            val appRatingWorkflowRunDto = AppRatingWorkflowRunDto()

            // valueOf throws if the settings brand has no eBrandDto constant of the same name, and
            // that exception leaves onComplete uncaught.
            appRatingWorkflowRunDto.mBrand = eBrandDto.valueOf(appSettings.brand.name)
            appRatingWorkflowRunDto.operatingSystem = eMobileOperatingSystemDto.Android
            appRatingWorkflowRunDto.deviceManufacturer = deviceInfo.manufacturer
            appRatingWorkflowRunDto.deviceModel = deviceInfo.model
            appRatingWorkflowRunDto.osVersion = deviceInfo.operatingSystemVersion
            appRatingWorkflowRunDto.appVersion = appInfo.appVersion

            // Fire-and-forget on the IO dispatcher: a new scope is created on each call, and
            // nothing awaits or cancels the request.
            CoroutineScope(Dispatchers.IO).launch {
                mobileAppProxy.appRatingWorkflowRun(appState.authToken, appRatingWorkflowRunDto) }
        }
    }

    /**
     * Does nothing when no current activity is available.
     */
    override fun doNativeRequestReview() {
        val currentActivity = activityManager.getCurrentActivity() ?: return
        requestNativeReview(currentActivity)
    }

    /**
     * The dialog is anchored on the first tracked activity that is neither the loading screen nor
     * the splash screen; if there is none, nothing is shown.
     */
    override fun doSoftGatingRequestReview() {

        // First tracked activity that is neither the loading nor the splash screen
        val currentActivity = activityManager.mActivities.firstOrNull {
            it !is LoadingActivity && it !is SplashScreenActivity
        } ?: return

        // The soft-gating fragment gets the native request as its callback, so the Play review
        // flow runs only if that fragment invokes it, tagged with the shared correlationId.
        SoftGatingFragment.showSoftGating(currentActivity, { requestNativeReview(currentActivity) }, mobileAppReviewManager.correlationId)
    }

    /**
     * First step of the native chain: requestReviewFlow runs asynchronously, and its result is
     * handled by OnCompleteListener, which keeps the same ReviewManager instance to launch the
     * flow.
     */
    private fun requestNativeReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        val task = manager.requestReviewFlow()
        val onCompleteListener = OnCompleteListener(manager)
        task.addOnCompleteListener(onCompleteListener)
    }
}
