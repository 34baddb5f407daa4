/*
 * Shows the TOU card and the description layout and labels the current TOU state, or hides the
 * card when there is no state.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.data.local.models.eHemTouState

internal fun WheConsumptionActivity.updateTouState(state: eHemTouState?) {
    if (null != state) {
        hemDescriptionLyt.visibleOrGone(true)
        cardTou.visibleOrGone(true)
        cardTou.setOnClickListener(null)
        cardTou.setOnClickListener { cardTouClick() }
        // Never-configured shows a not-enabled label and configured-but-disabled shows Off, both
        // in body colour.
        when (state) {
            eHemTouState.DisableNeverConfigured -> {
                tvTouState.text = getString(R.string.hemStatusNotEnabled)
                tvTouState.setTextColor(getColor(R.color.body_color))
            }

            eHemTouState.DisabledConfigured -> {
                tvTouState.text = getString(R.string.hemStatusOff)
                tvTouState.setTextColor(getColor(R.color.body_color))
            }

            // Every active mode from Normal through FullShed reads On in green.
            eHemTouState.Normal,
            eHemTouState.LoadUp,
            eHemTouState.AdvLoadUp,
            eHemTouState.LightShed,
            eHemTouState.DeepShed,
            eHemTouState.FullShed -> {
                tvTouState.text = getString(R.string.hemStatusOn)
                tvTouState.setTextColor(getColor(R.color.green_tou))
            }

            // Paused gets its own override text instead of On.
            eHemTouState.Paused -> {
                tvTouState.text = getString(R.string.touStatusPausedOverride)
                tvTouState.setTextColor(getColor(R.color.body_color))
            }

            else -> {}
        }
    } else {
        // Only the card is hidden here, so hemDescriptionLyt keeps whatever visibility it had.
        cardTou.visibleOrGone(false)
    }
}
