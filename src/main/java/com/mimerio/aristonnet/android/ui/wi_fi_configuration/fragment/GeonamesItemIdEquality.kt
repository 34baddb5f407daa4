package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

/**
 * Treats two items as equal when their ids match.
 */
internal object GeonamesItemIdEquality : Function2<GeonamesItem, GeonamesItem, Boolean> {
    override fun invoke(x: GeonamesItem, y: GeonamesItem): Boolean {
        // Only ids are compared, so items with the same id but different names count as equal.
        return x.id == y.id
    }
}
