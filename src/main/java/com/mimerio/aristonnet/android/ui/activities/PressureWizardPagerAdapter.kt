/*
 * Feeds a ViewPager one wizard page per item in the list. Each page is built from the item's
 * title, subtitle and icon id, and the button fields are not passed to the fragment.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PressureWizardPagerAdapter(
    supportFragmentManager: FragmentManager,
    private val items: List<PressureWizardItem>
) : FragmentStatePagerAdapter(supportFragmentManager) {

    /* Lifecycles methods */
    override fun getItem(position: Int): Fragment {
        // The pager requests only positions below getCount, so position stays inside items.
        val item = items[position]
        return PressureWizardFragment.newInstance(item.title, item.subtitle, item.iconDesignerId)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        // The state adapter may return a fragment restored from saved state instead of calling
        // getItem; the cast narrows its Object result to Fragment.
        return super.instantiateItem(container, position) as Fragment
    }

    override fun getCount(): Int = items.size
}
