package com.mimerio.aristonnet.android.ui.fragment

class BsbHomeZoneFragmentState : HomeZoneFragmentState() {
    /**
     * Null means unset, which is distinct from false, so readers must handle three states.
     */
    var isSmallScreen: Boolean? = null

    // Last values seen from the view model, kept across recreation with the rest of the state.
    var KnobValue = 0.0
    var KnobValueWhenProgram = 0.0
    var KnobEnabled = false
    var KnobPercentage = 0.0
    var isZoneProgram = false
    var isZoneComfort = false
    var isZoneReduced = false
    var IsZoneOff = false
    var isCoolingState = false
    var IsEco = false
    var Run = 0
}
