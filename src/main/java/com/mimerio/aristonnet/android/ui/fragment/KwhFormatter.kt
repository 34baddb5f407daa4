/*
 * Function object that turns a Double into a rounded kilowatt-hour string through
 * MeteringDataHelper.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.infrastructures.MeteringDataHelper

internal object KwhFormatter : (Double) -> String {
    override fun invoke(value: Double) =
        MeteringDataHelper.toKwhRoundedString(value)
}
