/*
 * Supplies one view pager page per zone, building each page's fragment through the injected
 * factory and titling its tab with the zone name or a default formatted with the zone number. Live
 * fragments are tracked by position between instantiateItem and destroyItem, so callers can reach
 * them through getFragmentAt and getAllFragments. setZones swaps the list and calls
 * notifyDataSetChanged, which rebuilds every page because getItemPosition always reports
 * POSITION_NONE. A listener set through setOnItemCreatedListener hears about each fragment the
 * factory creates.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mimerio.aristonnet.data.local.models.IZone
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.helpers.formatMe

/**
 * Viewpager adapter for HomeZone.
 */
class HomeZonePagerAdapter(
        supportFragmentManager: FragmentManager,
        private var mZones: List<IZone>,
        private val homeZoneFragmentFactory: (zone: IZone) -> Fragment,
        private val defaultTabTitle: String //for zones names on tabs
) : FragmentStatePagerAdapter(supportFragmentManager), IHomeZonePageAdapter {

    // Fragments currently instantiated, keyed by page position
    private val fragments =
            mutableMapOf<Int, Fragment>()

    override fun getCount() = mZones.size

    /**
     * Reporting every page as changed makes notifyDataSetChanged destroy and recreate all pages
     * instead of reusing them.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    /**
     * Recording here rather than in getItem captures each fragment the pager actually attaches.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position) as Fragment
        fragments[position] = item
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * The listener, if set, is called with each new fragment the factory builds.
     */
    override fun getItem(position: Int) =
            homeZoneFragmentFactory.invoke(mZones[position]).apply {
                onItemCreatedListener?.invoke(OnItemCreatedEventArgs(this))
            }

    override fun getPageTitle(position: Int): CharSequence {
        val zone = mZones[position]
        return Zone.ZoneHelper.nameOrDefault(zone, defaultTabTitle.formatMe(zone.zoneNumber))
    }

    /**
     * Throws if no fragment is currently instantiated at this position.
     */
    override fun getFragmentAt(position: Int) = fragments[position]!!

    override fun getAllFragments() = fragments.toList()

    override fun setZones(zones: List<IZone>?) {
        // Names are compared with null read as empty, so ["Living", null] against ["Living", ""]
        // counts as unchanged and returns early, while a null list never matches and clears the
        // pages.
        if (zones?.map { it.name ?: "" } == mZones.map { it.name ?: "" }) return
        // Copied with toList so later changes to the caller's list do not alter the pages.
        mZones = zones?.toList() ?: listOf()
        notifyDataSetChanged()
    }

    private var onItemCreatedListener: ((OnItemCreatedEventArgs) -> Unit)? = null
    override fun setOnItemCreatedListener(listener: (OnItemCreatedEventArgs) -> Unit) {
        onItemCreatedListener = listener
    }

    override var onItemCreated: ((OnItemCreatedEventArgs) -> Unit)? = null

    class OnItemCreatedEventArgs(val fragment: Fragment)

}
