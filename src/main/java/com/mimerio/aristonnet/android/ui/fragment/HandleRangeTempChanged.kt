/*
 * Reacts to a temperature range change by calling the fragment's onRangeTempChanged.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.Range

internal fun HomeZoneFragment.handleRangeTempChanged(range: Range<Double>) = onRangeTempChanged()
