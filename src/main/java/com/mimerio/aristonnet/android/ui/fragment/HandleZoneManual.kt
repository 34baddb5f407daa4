/*
 * Passes the sent flag straight through to the fragment's onZoneManual handler.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun HomeZoneFragment.handleZoneManual(sent: Boolean) = onZoneManual(sent)
