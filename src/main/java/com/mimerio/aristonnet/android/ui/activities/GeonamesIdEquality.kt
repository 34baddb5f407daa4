/*
 * Equality function that counts two GeonamesItem values as equal exactly when their id fields
 * match.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.GeonamesItem

private object GeonamesIdEquality : (GeonamesItem, GeonamesItem) -> Boolean {
    override operator fun invoke(item1: GeonamesItem, item2: GeonamesItem) = item1.id == item2.id
}
