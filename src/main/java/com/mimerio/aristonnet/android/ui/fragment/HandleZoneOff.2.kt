package com.mimerio.aristonnet.android.ui.fragment

/**
 * Forwards sent unchanged to onZoneOff and returns its result.
 */
internal fun HomeZoneFragment.handleZoneOff(sent: Boolean) = onZoneOff(sent)
