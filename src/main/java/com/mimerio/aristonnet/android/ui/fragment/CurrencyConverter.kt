/*
 * Wraps currency rounding of a Double as a (Double) -> String object.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.infrastructures.MeteringDataHelper

object CurrencyConverter: (Double) -> String by { energy ->
    MeteringDataHelper.toCurrencyRoundedString(energy)
}
