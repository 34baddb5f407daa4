/*
 * Forwards the enabled flag unchanged to the fragment's isKnobEnabled and returns its result.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun HomeZoneFragment.handleKnobEnabled(enabled: Boolean) = isKnobEnabled(enabled)
