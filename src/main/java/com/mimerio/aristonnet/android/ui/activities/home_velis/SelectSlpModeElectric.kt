/*
 * When invoked, runs the supplied setManualOrProg callback first, then asks the activity's view
 * model to set the operative mode to Electric.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode

class SelectSlpModeElectric(private val setManualOrProg: () -> Unit, private val activity: HomeVelisActivity): () -> Unit {
    override fun invoke() { setManualOrProg(); activity.viewModel.setSlpOperativeMode(eSlpOperativeMode.Electric)
    }
}
