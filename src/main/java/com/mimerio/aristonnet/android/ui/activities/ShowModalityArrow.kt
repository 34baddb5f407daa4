/*
 * Passes true to visibleOrGone on the modality arrow only when the map has two or more entries.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun DhwActivity.showModalityArrow(map: Map<Int, String>) {
	imgModalityAccordionArrow.visibleOrGone(map.size > 1)
}
