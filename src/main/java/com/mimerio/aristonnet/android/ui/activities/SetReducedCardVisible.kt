/*
 * Passes the reduced card to visibleOrGone with true only when canBeVisible allows it and visible
 * is true, so canBeVisible can override a true request.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun SlpChooseTemperatureActivity.setReducedCardVisible(visible: Boolean) {
    lytReducedCard.visibleOrGone(canBeVisible(lytReducedCard) && visible)
}
