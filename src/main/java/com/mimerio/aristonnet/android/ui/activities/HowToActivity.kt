/*
 * Shows a paged how-to guide for one support question, chosen by the integer "question" extra of
 * the launching intent. onCreate maps that integer to an eTopQuestion and sets the toolbar title
 * from it. getCorrectItems then builds the page list from the current gateway's stored plant and
 * feature records, and onCreate hands that list to a HowToPagerAdapter on the ViewPager. One
 * ImageView dot per page goes into the indicator strip, and a page-change listener keeps just one
 * dot selected, the one matching the shown page. mQuestion must be set before pageTitle or
 * getCorrectItems is read, which is why onCreate resolves it first.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.adapter.HowToPagerAdapter
import com.mimerio.aristonnet.android.databinding.HowToActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.model.HowToItem
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eTopQuestion
import com.mimerio.aristonnet.helpers.EnumWithValue

class HowToActivity : FragmentActivityBase()
{
    /**
     * Assigned in onCreate by setContentView; the viewPager and pageIndicator getters read through
     * it, so touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: HowToActivityBinding

    /**
     * One dot per page, built from the same items list as the adapter, so a pager index can be
     * used directly as an index into this list.
     */
    private lateinit var mControls: List<ImageView>
    /**
     * Resolved once in onCreate; both pageTitle and getCorrectItems branch on it, so it must be
     * assigned before either is read.
     */
    private lateinit var mQuestion: eTopQuestion

    override val screenName: String get() {
        return screenClassName.howTo
    }

    /**
     * Both flags are constants for this screen rather than values derived from any state.
     */
    override val checkBlockingErrorsOnStart: Boolean get() {
        return false
    }

    override val ignoreOperationFailed: Boolean get() {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.how_to_activity)

        // Falls back to 1 when the intent carries no "question" extra.
        val question = intent.getIntExtra("question", 1)
        // first throws NoSuchElementException when no constant's value equals the number, so an
        // unmatched extra ends onCreate here; the cast is needed because value is read through
        // EnumWithValue.
        mQuestion = eTopQuestion.values().first { (it as EnumWithValue).value == question }

        setToolbarAsActionBar(binding.toolbar.toolbar)
        // Reading pageTitle needs mQuestion, so this call has to stay after the lookup above.
        setActionBarTitle(pageTitle)

        // create adapter
        val items = getCorrectItems()
        val pageAdapter = HowToPagerAdapter(supportFragmentManager, items)
        // The pager shows pages in the same order in which getCorrectItems yields them.
        viewPager.adapter = pageAdapter

        // add state changes listener
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener
        {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
            {
            }

            override fun onPageSelected(position: Int)
            {
                // The position argument is ignored; handlePageSelected reads the pager's
                // currentItem instead.
                handlePageSelected()
            }

            override fun onPageScrollStateChanged(state: Int)
            {
            }
        })

        // init page controls
        mControls = items.map { ImageView(this) }.toList()
        mControls.forEach {
            // setPadding takes raw pixels, so the dot spacing does not scale with screen density.
            it.setPadding(30, 30, 30, 30)
            it.setImageResource(R.drawable.page_control_indicator)
            pageIndicator.addView(it)
        }

        // update selected page control
        mControls[binding.viewPager.currentItem].isSelected = true
    }

    private val viewPager get() = binding.viewPager
    private val pageIndicator get() = binding.pageIndicator

    /**
     * Only the five handled questions have titles; any other constant throws
     * IllegalArgumentException when onCreate reads the title.
     */
    private val pageTitle
        get() = when (mQuestion)
        {
            eTopQuestion.SetTemperature -> getString(R.string.supportTop_HowToSetTemperaturePagetitle)
            eTopQuestion.SetWater -> getString(R.string.supportTop_HowToControlHotWaterPagetitle)
            eTopQuestion.SetWeeklyProg -> getString(R.string.supportTop_HowToSetWeeklyPorgPagetitle)
            eTopQuestion.CheckConsumptions -> getString(R.string.supportTop_HowToCheckConsumptionsPagetitle)
            eTopQuestion.CheckPlantHeating -> getString(R.string.supportTop_HowToCheckPlantPagetitle)
            else -> throw IllegalArgumentException("Unexpected value: $mQuestion")
        }

    private fun handlePageSelected()
    {
        // Clearing every dot before setting one keeps exactly one selected, whatever page was
        // selected before.
        mControls.forEach { it.isSelected = false }
        mControls[binding.viewPager.currentItem].isSelected = true
    }

    /**
     * Builds the ordered page list for mQuestion, letting the gateway's stored flags decide which
     * pages and images appear.
     */
    private fun getCorrectItems(): List<HowToItem>
    {
        val plantId = appState.currentGatewayId
        // When nothing is stored for the gateway, a fresh Plant carrying only the gateway id
        // stands in, so its flags keep their default values.
        val plant = database.plantRealm.get(plantId) ?: Plant().also { it.gatewayId = plantId }
        // Same fallback for the feature record: the default PlantFeatures drives every features
        // check below.
        val features = database.plantFeaturesRealm.get(plantId) ?: PlantFeatures().also { it.gatewayId = plantId }

        // The sequence builder runs lazily and toList collects it at once; the yield order becomes
        // the page order in the pager.
        return sequence {
            when (mQuestion)
            {
                eTopQuestion.SetTemperature ->
                {
                    // Chooses between the two first-page variants; exactly one of them is yielded,
                    // so SetTemperature always has two pages.
                    if (plant.isBsb)
                    {
                        yield(
                            item(
                                getString(R.string.supportTop_HomeButtonsBsbTitle),
                                getString(R.string.supportTop_HomeButtonsBsbSubtitle),
                                R.drawable.home03
                            )
                        )
                    }
                    else
                    {
                        yield(
                            item(
                                getString(R.string.supportTop_HomeButtonsTitle),
                                getString(R.string.supportTop_HomeButtonsSubtitle),
                                R.drawable.home01
                            )
                        )
                    }

                    // As with the first page, one of the two knob pages is always added, based on
                    // hasVirtualZones.
                    if (features.hasVirtualZones)
                    {
                        yield(
                            item(
                                getString(R.string.supportTop_HomeKnobVitualSensorTitle),
                                getString(R.string.supportTop_HomeKnobVitualSensorSubtitle),
                                R.drawable.home02_vz
                            )
                        )
                    }
                    else
                    {
                        yield(
                            item(
                                getString(R.string.supportTop_HomeKnobRoomSensorTitle),
                                getString(R.string.supportTop_HomeKnobRoomSensorSubtitle),
                                R.drawable.home02
                            )
                        )
                    }
                }

                eTopQuestion.SetWater ->
                {
                    yield(
                        item(
                            getString(R.string.supportTop_HotWaterDrawerMenuTitle),
                            getString(R.string.supportTop_HotWaterDrawerMenuSubtitle),
                            R.drawable.acqua01
                        )
                    )

                    yield(
                        item(
                            getString(R.string.supportTop_HotWaterSliderTitle),
                            getString(R.string.supportTop_HotWaterSliderSubtitle),
                            R.drawable.acqua02
                        )
                    )

                    // The flag is nullable: null and false both skip the program page. For
                    // example, a plant with no stored features gets 2 pages, and one with the flag
                    // true gets 3.
                    if (features.isDhwBoilerPresent == true)
                    {
                        yield(
                            item(
                                getString(R.string.supportTop_HotWaterProgramTitle),
                                getString(R.string.supportTop_HotWaterProgramSubtitle),
                                R.drawable.acqua03
                            )
                        )
                    }
                }

                // Fixed three pages with no plant-dependent branching.
                eTopQuestion.SetWeeklyProg ->
                {
                    yield(
                        item(
                            getString(R.string.supportTop_SetDailyProgramTitle),
                            getString(R.string.supportTop_SetDailyProgramSubtitle),
                            R.drawable.temperatura01
                        )
                    )

                    yield(
                        item(
                            getString(R.string.supportTop_ChooseScenarioTitle),
                            getString(R.string.supportTop_ChooseScenarioSubtitle),
                            R.drawable.temperatura02
                        )
                    )

                    yield(
                        item(
                            getString(R.string.supportTop_EditYourDailyProgramTitle),
                            getString(R.string.supportTop_EditYourDailyProgramSubtitle),
                            R.drawable.temperatura03
                        )
                    )
                }

                eTopQuestion.CheckConsumptions ->
                {
                    yield(
                        item(
                            getString(R.string.supportTop_ConsumptionsDrawerMenuTitle),
                            getString(R.string.supportTop_ConsumptionsDrawerMenuSubtitle),
                            R.drawable.consumi01
                        )
                    )

                    // Both conditions must hold for the two graph pages. For example, a non-Bsb
                    // plant without a conventional boiler shows consumi01 through consumi04 (4
                    // pages), while any other plant shows only consumi01 and consumi04.
                    if (!features.hasConventionalBoiler && !plant.isBsb)
                    {
                        yield(
                            item(
                                getString(R.string.supportTop_ExtendedConsumptionsGraphTitle),
                                getString(R.string.supportTop_ExtendedConsumptionsGraphSubtitle),
                                R.drawable.consumi02
                            )
                        )

                        yield(
                            item(
                                getString(R.string.supportTop_TouchAGraphBarTitle),
                                getString(R.string.supportTop_TouchAGraphBarSubtitle),
                                R.drawable.consumi03
                            )
                        )
                    }

                    // The tips page is added unconditionally and always comes last, after any
                    // graph pages.
                    yield(
                        item(
                            getString(R.string.supportTop_ReadConsumptionTipsTitle),
                            getString(R.string.supportTop_ReadConsumptionTipsSubtitle),
                            R.drawable.consumi04
                        )
                    )
                }

                eTopQuestion.CheckPlantHeating ->
                {
                    yield(
                        item(
                            getString(R.string.supportTop_PlantSettingsDrawerMenuTitle),
                            getString(R.string.supportTop_PlantSettingsDrawerMenuSubtitle),
                            R.drawable.impianto01
                        )
                    )

                    // isHpSystem is checked first, so a record flagged both as HP and as hybrid
                    // gets only the fan page, never the fan-and-flame page.
                    if (features.isHpSystem)
                    {
                        yield(
                            item(
                                getString(R.string.supportTop_FanStateTitle),
                                getString(R.string.supportTop_FanStateSubtitle),
                                R.drawable.impianto03
                            )
                        )
                    }
                    else
                    {
                        // Reached only when isHpSystem is false; when isHybridSystem is false too,
                        // the flame-only page is used.
                        if (features.isHybridSystem)
                        {
                            yield(
                                item(
                                    getString(R.string.supportTop_FanAndFlameStateTitle),
                                    getString(R.string.supportTop_FanAndFlameStateSubtitle),
                                    R.drawable.impianto04
                                )
                            )
                        }
                        else
                        {
                            yield(
                                item(
                                    getString(R.string.supportTop_FlameStateTitle),
                                    getString(R.string.supportTop_FlameStateSubtitle),
                                    R.drawable.impianto02
                                )
                            )
                        }
                    }
                }
                
                else -> throw IndexOutOfBoundsException("Unexpected value: $mQuestion")
            }
        }.toList()
    }

    /**
     * Shorthand that keeps the many yield calls above short; the arguments pass through unchanged
     * to HowToItem.
     */
    private fun item(title: String, subtitle: String, icon: Int) = HowToItem(title, subtitle, icon)
}
