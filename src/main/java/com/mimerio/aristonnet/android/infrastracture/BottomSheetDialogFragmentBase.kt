/*
 * Base for bottom sheet dialogs that close whenever their fragment pauses. Each dismissal is
 * reported to a review manager, which is resolved lazily from Koin the first time a sheet is
 * dismissed.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

open class BottomSheetDialogFragmentBase : BottomSheetDialogFragment(), KoinComponent {

    private val reviewManager: IDroidMobileAppReviewManager by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope: Scope
        // Uses the fragment's own scope if it is a KoinScopeComponent, and the root scope
        // otherwise.
        if (this is KoinScopeComponent) {
            scope = this.scope

        }
        else {
            scope = this.getKoin().scopeRegistry.rootScope
        }

        scope.get<IDroidMobileAppReviewManager>()
    }

    override fun onPause() {
        super.onPause()
        // The sheet is not kept across a pause, for example when another activity covers it or the
        // screen rotates.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss for every dismissal, including the one triggered from
        // onPause.
        reviewManager.onFragmentDismiss(this)
    }
}
