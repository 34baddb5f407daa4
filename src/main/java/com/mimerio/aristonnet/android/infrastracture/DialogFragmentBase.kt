/*
 * Base dialog that dismisses itself each time it pauses, after the standard pause handling.
 */
package com.mimerio.aristonnet.android.infrastracture

import androidx.appcompat.app.AppCompatDialogFragment

open class DialogFragmentBase: AppCompatDialogFragment() {
    override fun onPause() {
        super.onPause()
        dismiss()
    }
}
