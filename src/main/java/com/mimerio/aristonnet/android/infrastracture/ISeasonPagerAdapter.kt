/*
 * Contract for a pager adapter over SeasonTou items that exposes its fragments paired with Int
 * keys and a creation callback.
 */
package com.mimerio.aristonnet.android.infrastracture

import androidx.fragment.app.Fragment

import com.mimerio.aristonnet.infrastructures.SeasonTou

interface ISeasonPagerAdapter {
    var onItemCreated: ((SeasonPagerAdapter.OnItemCreatedEventArgs?) -> Unit)?
    fun setSeasons(seasons : List<SeasonTou>);
    fun getAllFragments(): List<Pair<Int, Fragment>>;
}
