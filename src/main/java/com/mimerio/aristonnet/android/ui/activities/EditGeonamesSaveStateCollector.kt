package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

/**
 * Handles the saving state: shows the wait dialog while saving and
 * closes the activity once a started save has finished.
 */
internal suspend fun EditGeonamesLocationActivity.EditGeonamesSaveStateCollector(saving: Boolean) {
    if (saving) {
        waitDialog = FragmentActivityBase.messageBox.showWait(this, model.save, getString(R.string.msgSaving))
        waitDialog?.show()
    } else {
        if (null != waitDialog) {
            // An existing wait dialog means a save was running, so its end closes the activity.
            mSavePressed = true
            waitDialog!!.dismiss()
            waitDialog = null
        }
        if (mSavePressed) {
            finish()
        }
    }
    // Reset on every emission, so a later false without a dialog never finishes.
    mSavePressed = false
}
