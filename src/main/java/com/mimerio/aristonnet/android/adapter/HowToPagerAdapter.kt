/*
 * Gives a ViewPager one HowToCardFragment per HowToItem, built from its title, subtitle and icon
 * id. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed
 * state.
 */
package com.mimerio.aristonnet.android.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.mimerio.aristonnet.android.model.HowToItem
import com.mimerio.aristonnet.android.ui.fragment.HowToCardFragment

class HowToPagerAdapter(
    fragmentManager: FragmentManager,
    private val items: List<HowToItem>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Returns the superclass's object unchanged; the cast fails if it is not a Fragment.
        return super.instantiateItem(container, position) as Fragment
    }

    /**
     * Called by the superclass only when a page has no fragment yet, so a new fragment is built
     * from the item each time.
     */
    override fun getItem(position: Int): Fragment {
        val item = items[position]
        return HowToCardFragment.newInstance(item.title, item.subtitle, item.iconDesignerId)
    }

    override fun getCount(): Int = items.size
}
