/*
 * Extends the review-start contract with hooks for loading dismissal, activity start and stop, and
 * bottom-sheet fragment dismissal.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity

import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileStartReviewManager

interface IDroidMobileAppReviewManager : IMobileStartReviewManager {
    /**
     * Unlike the other hooks, this one accepts a null activity.
     */
    fun onLoadingDismiss(futureActivity: Activity?)
    fun onStop(activity: FragmentActivityBase)
    fun onStart(activity: FragmentActivityBase)
    fun onFragmentDismiss(fragment: BottomSheetDialogFragmentBase)
}
