package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.data.local.models.eHemTouState

/**
 * Shows the ToU knob only for ToU users whose ToU state is one of the known states.
 */
internal class CentralTextVisibilityUpdater(private val activity: HomeVelisActivity) {
    /**
     * A null or false value always hides the knob, whatever the ToU state.
     */
    suspend operator fun invoke(b: Boolean?) {
        // Evaluated before posting to the UI thread
        val showToUKnob = b == true && activity.appState.isTouUser() &&
            ((activity.viewModel.hemTouState.value == eHemTouState.DeepShed) || (activity.viewModel.hemTouState.value == eHemTouState.LightShed) || (activity.viewModel.hemTouState.value == eHemTouState.FullShed) || (activity.viewModel.hemTouState.value == eHemTouState.Normal) || (activity.viewModel.hemTouState.value == eHemTouState.LoadUp) || (activity.viewModel.hemTouState.value == eHemTouState.AdvLoadUp) || (activity.viewModel.hemTouState.value == eHemTouState.Paused))
        activity.runOnUiThread {
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden knob takes no layout space.
            activity.binding.homeCentralText.lytToUKnob.setVisibility(
                if (showToUKnob) 0 else 8
            )
        }
    }
}
