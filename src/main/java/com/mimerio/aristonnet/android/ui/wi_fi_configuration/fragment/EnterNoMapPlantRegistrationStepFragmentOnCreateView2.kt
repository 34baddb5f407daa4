/*
 * Equality predicate for two GeonamesItem values: they match when their id values are equal,
 * ignoring all other fields.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

internal object EnterNoMapPlantRegistrationStepFragmentOnCreateView2 :
    (GeonamesItem, GeonamesItem) -> Boolean {

    /* Invocation */
    public override fun invoke(t1: GeonamesItem, t2: GeonamesItem) = (t1.id == t2.id)
}
