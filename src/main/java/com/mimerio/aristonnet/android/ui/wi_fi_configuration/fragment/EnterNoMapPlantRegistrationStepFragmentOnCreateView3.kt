/*
 * Equality predicate for two CountryItem values: they match when their code values are equal,
 * ignoring all other fields.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.CountryItem

internal object EnterNoMapPlantRegistrationStepFragmentOnCreateView3 :
    (CountryItem, CountryItem) -> Boolean {

    /* Invocation */
    public override fun invoke(t1: CountryItem, t2: CountryItem) = (t1.code == t2.code)
}
