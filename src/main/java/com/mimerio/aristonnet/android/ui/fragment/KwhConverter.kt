/*
 * Same shape as CurrencyConverter, but produces rounded kWh text instead.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.infrastructures.MeteringDataHelper

object KwhConverter: (Double) -> String by { energy ->
    MeteringDataHelper.toKwhRoundedString(energy)
}
