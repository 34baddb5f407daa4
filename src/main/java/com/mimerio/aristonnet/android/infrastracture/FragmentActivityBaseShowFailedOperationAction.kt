/*
 * When invoked, shows an OperationErrorDialogFragment for the failed operation on the activity's
 * support fragment manager under the given tag.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.android.ui.fragment.OperationErrorDialogFragment
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.AsyncOperationBase

internal class FragmentActivityBaseShowFailedOperationAction(
    private val operationFailed: AsyncOperationBase,
    private val isResyncable: Boolean?,
    private val activity: FragmentActivityBase,
    private val tag: String
) : Function0<Unit> {
    override fun invoke() {
        try {
            // A null isResyncable is treated as false.
            OperationErrorDialogFragment.newInstance(operationFailed, isResyncable ?: false)
                .show(activity.getSupportFragmentManager(), tag)
        } catch (e: Exception) {
            // Any exception from creating or showing the dialog is printed and logged instead of
            // propagating to the caller.
            e.printStackTrace()
            LoggerUtils.error("FragmentActivityBase", "Exception in showFailedOperationAction $Unit")
        }
    }
}
