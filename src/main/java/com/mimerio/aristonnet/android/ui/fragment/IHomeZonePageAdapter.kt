/*
 * Lets callers reach the zone pager's live fragments, replace its zones and be told when page
 * fragments are created.
 */
package com.mimerio.aristonnet.android.ui.fragment

import androidx.fragment.app.Fragment
import com.mimerio.aristonnet.data.local.models.IZone
import kotlin.Pair

interface IHomeZonePageAdapter {
    fun getFragmentAt(position: Int): Fragment
    fun getAllFragments(): List<Pair<Int, Fragment>>

    fun setZones(zones: List<IZone>?)
    fun setOnItemCreatedListener(listener: (HomeZonePagerAdapter.OnItemCreatedEventArgs) -> Unit)

    var onItemCreated: ((HomeZonePagerAdapter.OnItemCreatedEventArgs) -> Unit)?
}
