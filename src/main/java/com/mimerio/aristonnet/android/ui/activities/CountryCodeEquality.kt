/*
 * Equality function that counts two CountryItem values as equal exactly when their code fields
 * match.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.CountryItem

private object CountryCodeEquality : (CountryItem, CountryItem) -> Boolean {
    override operator fun invoke(item1: CountryItem, item2: CountryItem) = item1.code == item2.code
}
