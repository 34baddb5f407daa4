/*
 * Maps an eCurrency value to its display string through textFor.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.eCurrency

interface ICurrencyTextProvider {
    fun textFor(currency: eCurrency): String
}
