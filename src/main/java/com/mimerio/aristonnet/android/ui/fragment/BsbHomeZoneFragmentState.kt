package com.mimerio.aristonnet.android.ui.fragment

class BsbHomeZoneFragmentState : HomeZoneFragmentState() {
    /**
     * Null means unset, which is distinct from false, so readers must handle three states.
     */
    var isSmallScreen: Boolean? = null
}
