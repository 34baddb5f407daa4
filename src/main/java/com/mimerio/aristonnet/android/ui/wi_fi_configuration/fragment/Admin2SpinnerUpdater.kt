/*
 * Suspending callback that ignores the received GeonamesItem and has the fragment's spinner helper
 * refresh cbAdmin2.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

internal class Admin2SpinnerUpdater(private val fragment: EnterNoMapPlantRegistrationStepFragment) :
    suspend (GeonamesItem) -> Unit {

    /* Invocation */
    public override suspend fun invoke(p1: GeonamesItem) {
        // requireActivity throws when the fragment is detached, so this must run while attached.
        this.fragment.mSpinnerHelper.updateSpinner(this.fragment.cbAdmin2, fragment.requireActivity())
    }
}
