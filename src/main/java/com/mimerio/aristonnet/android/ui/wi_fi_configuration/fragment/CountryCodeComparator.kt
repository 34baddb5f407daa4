/*
 * Treats two country items as equal exactly when their code properties are equal, ignoring every
 * other property.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.CountryItem

private object CountryCodeComparator
    : (CountryItem, CountryItem) -> Boolean
{
    override fun invoke(x: CountryItem, y: CountryItem): Boolean {
        return x.code == y.code
    }
}
