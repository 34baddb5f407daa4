/*
 * Function object that turns a Double into a rounded currency string through MeteringDataHelper.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.infrastructures.MeteringDataHelper

internal object CurrencyFormatter : (Double) -> String {
    override fun invoke(value: Double) =
        MeteringDataHelper.toCurrencyRoundedString(value)
}
