/*
 * Supplies one pager page per SeasonTou, building each page's fragment through the injected
 * factory from its position and the edit and enabled flags, and raising onItemCreated for every
 * fragment the factory makes. Fragments currently attached are tracked by position between
 * instantiateItem and destroyItem, so getAllFragments can hand them out. setSeasons swaps the list
 * and asks the pager to refresh.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.mimerio.aristonnet.infrastructures.SeasonTou

class SeasonPagerAdapter(
    supportFragmentManager: FragmentManager,
    isEdit: Boolean,
    isEnabled: Boolean,
    seasons: List<SeasonTou>,
    seasonFragmentFactory : (Int, Boolean, Boolean) -> Fragment
) : FragmentStatePagerAdapter(supportFragmentManager), ISeasonPagerAdapter {
    class OnItemCreatedEventArgs(
        var fragment: Fragment
    )

    private var mSeasonFragmentFactory: (Int, Boolean, Boolean) -> Fragment = seasonFragmentFactory

    // Elenco di stagioni da esporre nell'adapter
    private var mSeasons: List<SeasonTou> = seasons

    private var mIsEdit: Boolean = isEdit

    private var mIsEnabled: Boolean = isEnabled

    // Mappa di gestione dei frammenti
    private var mFragments = mutableMapOf<Int, Fragment>()

    override fun getCount(): Int {
        return mSeasons.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment

        // Memorizzo il riferimento al frammento
        mFragments[position] = fragment

        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Rimuovo il riferimento al frammento
        mFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        val fragment = mSeasonFragmentFactory(
            position,
            mIsEdit,
            mIsEnabled
        )

        // This fires only for fragments built here. A fragment the base adapter already holds,
        // such as one restored after recreation, is returned by instantiateItem without going
        // through getItem.
        onItemCreated?.invoke(OnItemCreatedEventArgs(fragment))

        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Se il nome della stagione non contiene cifre, gli aggiungo il numero della pagina
        val season = mSeasons[position]
        val regex = Regex("\\d")
        // The title is written back into the SeasonTou, so it changes the shared season object.
        // Because the appended number is a digit, later calls find a digit and leave the name as
        // it is. Example: "Summer" at position 1 becomes "Summer 2".
        if (!regex.containsMatchIn(season.name))
            season.name = season.name + " " + (position + 1)
        return season.name
    }

    override fun getAllFragments(): List<Pair<Int, Fragment>> {
        return mFragments.toList()
    }

    override fun setSeasons(seasons: List<SeasonTou>) {
        mSeasons = seasons
        // getCount reflects the new list as soon as the pager refreshes. getItemPosition is not
        // overridden, so fragments already created are kept.
        notifyDataSetChanged()
    }

    /**
     * This is null by default, so fragment creation goes unreported until a listener is set.
     * getItem always passes a non-null event even though the type allows null.
     */
    override var onItemCreated: ((event: OnItemCreatedEventArgs?) -> Unit)? = null
}
