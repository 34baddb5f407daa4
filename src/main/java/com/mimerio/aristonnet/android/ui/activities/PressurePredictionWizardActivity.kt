/*
 * Runs a step-by-step pressure guide whose pages depend on the app's brand and the current plant's
 * country code. onCreate picks one of two page sequences, sets withWarning and stores the built
 * list in items. Both the pager adapter and updateView read items by the pager's current index.
 * Next moves forward; on the last page it instead clears any pending low-pressure prediction,
 * saves its timestamp to the plant preferences and closes the activity. Back moves back, and every
 * move ends with updateView redrawing the counter, progress bar and buttons.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PressurePredWizardActivityBinding
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.pager.GuideViewPager
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eCountry
import com.mimerio.aristonnet.helpers.formatMe
import org.koin.android.ext.android.inject

class PressurePredictionWizardActivity : FragmentActivityBase() {

    private lateinit var binding: PressurePredWizardActivityBinding
    private val viewPager: GuideViewPager get() = binding.viewPagerWizard
    private val txtProgress: TextView get() = binding.txtProgress
    private val progressBar: ProgressBar get() = binding.progressBar
    private val lytBtnsBackNext: LinearLayout get() = binding.lytBtnsBackNext
    private val lytSingleButton: LinearLayout get() = binding.lytSingleButton
    private val btnSingle: Button get() = binding.btnSingle
    private val btnNext: Button get() = binding.btnNext
    private val btnBack: Button get() = binding.btnBack

    /**
     * When true, page 0 is a warning page that the progress counter and bar leave out, and
     * getItemsWaterNotConnected adds that page.
     */
    private var withWarning = false
    /**
     * Pages as built in onCreate; updateView indexes it by viewPager.currentItem, so it must hold
     * one entry per adapter page.
     */
    private var items = listOf<PressureWizardItem>()

    companion object {
        // Opens the wizard with no extras; the activity takes everything from the current gateway
        // and the app settings.
        fun startMe(
            context: Context
        ) = context.startActivity(
            Intent(context, PressurePredictionWizardActivity::class.java)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.pressure_pred_wizard_activity)
        setToolbarAsActionBar(binding.toolbar.toolbar, true)
        setActionBarTitle(resources.getString(R.string.pressureWizardTitle))

        // Null when the plant or its location is missing; then the != checks below hold and the ==
        // checks fail, so an Ariston plant with no code gets the connected flow.
        val countryCode = database.plantRealm.get(appState.currentGatewayId)?.location?.countryCode
        val brand = appSettings.brand

        // The wizard flow (and the leading warning page) depends on the brand and the plant's country
        when {
            // Branches are tried in order and the first match wins: Ariston and Chaffoteaux
            // outside Great Britain, and Atag or Elco in Italy, get the four-page connected flow
            // without a warning.
            brand == eBrand.Ariston && countryCode != CountryHelper.run { eCountry.GreatBritain.twoLettersCode() } ||
                    brand == eBrand.Chaffoteaux && countryCode != CountryHelper.run { eCountry.GreatBritain.twoLettersCode() } ||
                    brand == eBrand.Atag && countryCode == CountryHelper.run { eCountry.Italy.twoLettersCode() } ||
                    brand == eBrand.Elco && countryCode == CountryHelper.run { eCountry.Italy.twoLettersCode() }
            -> getItemsWaterConnected().also {
                withWarning = false
                items = it.toList()
            }

            // Ariston, Atag and Chaffoteaux in Great Britain, and Elco in Denmark, get the
            // not-connected flow with no warning page, eight pages in all.
            brand == eBrand.Ariston && countryCode == CountryHelper.run { eCountry.GreatBritain.twoLettersCode() } ||
                    brand == eBrand.Atag && countryCode == CountryHelper.run { eCountry.GreatBritain.twoLettersCode() } ||
                    brand == eBrand.Chaffoteaux && countryCode == CountryHelper.run { eCountry.GreatBritain.twoLettersCode() } ||
                    brand == eBrand.Elco && countryCode == CountryHelper.run { eCountry.Denmark.twoLettersCode() }
            -> getItemsWaterNotConnected().also {
                withWarning = false
                items = it.toList()
            }

            // Elco in Switzerland, Germany or Austria and Atag in the Netherlands get the
            // not-connected flow led by the warning page, nine pages in all.
            brand == eBrand.Elco && countryCode == CountryHelper.run { eCountry.Switzerland.twoLettersCode() } ||
                    brand == eBrand.Elco && countryCode == CountryHelper.run { eCountry.Germany.twoLettersCode() } ||
                    brand == eBrand.Elco && countryCode == CountryHelper.run { eCountry.Austria.twoLettersCode() } ||
                    brand == eBrand.Atag && countryCode == CountryHelper.run { eCountry.Netherlands.twoLettersCode() }
            -> getItemsWaterNotConnected().also {
                // The sequence builder is lazy and reads withWarning only when toList() runs on
                // the next line, so this assignment must stay first or the warning page would be
                // left out.
                withWarning = true
                items = it.toList()
            }

            // Remaining brands other than Atag and Elco fall back to the connected flow; Ariston
            // and Chaffoteaux never get here, as the first two branches cover every country for
            // them.
            brand != eBrand.Atag && brand != eBrand.Elco -> getItemsWaterConnected().also {
                withWarning = false
                items = it.toList()
            }

            else -> getItemsWaterNotConnected().also {
                withWarning = true
                items = it.toList()
            }
        }

        // updateView runs before the adapter is set; it reads only items and the current index,
        // which is still 0 here.
        updateView()
        viewPager.adapter = PressureWizardPagerAdapter(supportFragmentManager, items)
        btnNext.setOnClickListener { handleBtnNextClick() }
        btnBack.setOnClickListener { handleBtnBackClick() }
        // The single button, shown on pages with withOneButton, behaves exactly like Next.
        btnSingle.setOnClickListener { handleBtnNextClick() }
    }

    private fun handleBtnNextClick() {
        // On the last page Next ends the wizard instead of paging.
        if (viewPager.currentItem == viewPager.adapter?.count!! - 1) {
            // Only when a low-pressure prediction is pending: the flag is cleared and its
            // timestamp is written to both lastPressurePrediction and lastHasLowPressurePrediction
            // of the current gateway's plant preference, which is then saved.
            if (appState.hasLowPressurePrediction != null && appState.hasLowPressurePrediction!!.isLowPressurePrediction) {
                // Resolved lazily through Koin instead of the activity's own app state
                val injectedAppState: IReadOnlyAppState by inject()
                injectedAppState.hasLowPressurePrediction?.isLowPressurePrediction = false
                database.plantPreferenceRealm.get(injectedAppState.currentGatewayId)?.also {
                    it.lastPressurePrediction = injectedAppState.hasLowPressurePrediction?.timestamp
                    it.lastHasLowPressurePrediction = injectedAppState.hasLowPressurePrediction?.timestamp
                }.also {
                    database.plantPreferenceRealm.addOrUpdate(it)
                }
            }
            // The activity closes on the last page whether or not a prediction was pending.
            finish()
            return
        }

        // Otherwise move forward through GuideViewPager and redraw the counter and buttons for the
        // new page.
        viewPager.nextOrStay()
        updateView()
    }

    private fun handleBtnBackClick() {
        // Same as Next but backwards; Back is hidden on page 0, so it is normally pressed only
        // from later pages.
        viewPager.previousOrStay()
        updateView()
    }

    private fun updateView() {
        // The warning page shows no counter or bar, since it does not count as a step.
        if (withWarning && viewPager.currentItem == 0) {
            txtProgress.visible(false)
            progressBar.visible(false)
        } else {
            txtProgress.visible(true)
            progressBar.visible(true)
            // Both numbers drop the warning page: with a warning and 9 pages, index 1 shows 1 of 8
            // and index 8 shows 8 of 8.
            txtProgress.text = getString(R.string.pagexOfy).formatMe(
                viewPager.currentItem + 1 - (if (withWarning) 1 else 0),
                items.size - (if (withWarning) 1 else 0)
            )
            // Percent of steps reached, cut down by toInt(): with a warning and 9 pages, index 1
            // gives (2 - 1) * 100 / 8 = 12.5, shown as 12; without a warning and 4 pages, index 0
            // gives 25.
            progressBar.progress =
                ((((viewPager.currentItem + 1).toFloat() - (if (withWarning) 1.toFloat() else 0.toFloat())) * 100f) / (items.size.toFloat() - (if (withWarning) 1.toFloat() else 0.toFloat()))).toInt()
        }

        // Back is hidden on page 0, whichever flow is active.
        btnBack.visible(viewPager.currentItem != 0)

        // Each page picks either one full-width button or the Back/Next pair, and brings its own
        // labels.
        if (items[viewPager.currentItem].withOneButton) {
            lytSingleButton.visibleOrGone(true)
            lytBtnsBackNext.visibleOrGone(false)
            btnSingle.text = items[viewPager.currentItem].buttonNext
        } else {
            lytSingleButton.visibleOrGone(false)
            lytBtnsBackNext.visibleOrGone(true)
            btnNext.text = items[viewPager.currentItem].buttonNext
            btnBack.text = items[viewPager.currentItem].buttonBack
        }
    }

    /**
     * Builds one page, filling missing button labels with the standard Next and Back strings, so
     * every item carries labels for updateView.
     */
    private fun add(
        title: String,
        subtitle: String,
        @DrawableRes icon: Int,
        buttonNext: String? = null,
        buttonBack: String? = null,
        withOneButton: Boolean = false
    ) = PressureWizardItem(
        title,
        subtitle,
        icon,
        buttonNext ?: getString(R.string.nextUpper),
        buttonBack ?: getString(R.string.backUpper),
        withOneButton
    )

    /**
     * Four pages for the connected flow: a shared first step with a single button, two connected
     * steps, and a final page whose Next label concludes the wizard.
     */
    private fun getItemsWaterConnected() = sequence {
        add(
            title = getString(R.string.pressureWStep1Title),
            subtitle = getString(R.string.pressureWStep1Body),
            icon = R.drawable.pressure_step_1_common,
            withOneButton = true
        ).also {
            yield(it)
        }
        add(
            title = getString(R.string.pressureWStep2cTitle),
            subtitle = getString(R.string.pressureWStep2cBody),
            icon = R.drawable.pressure_step_2_connected
        ).also {
            yield(it)
        }
        add(
            title = getString(R.string.pressureWStep3cTitle),
            subtitle = getString(R.string.pressureWStep3cBody),
            icon = R.drawable.pressure_step_3_connected
        ).also {
            yield(it)
        }
        add(
            title = getString(R.string.pressureWFinalStepTitle),
            subtitle = getString(R.string.pressureWFinalStepcBody),
            icon = R.drawable.pressure_step_final,
            buttonNext = getString(R.string.concludeWizard)
        ).also {
            yield(it)
        }
    }.asIterable()

    /**
     * Not-connected flow: an optional warning page, the shared first step, steps two to seven and
     * the final page, so eight pages, or nine with the warning.
     */
    private fun getItemsWaterNotConnected() = sequence {
        if (withWarning) {
            // The warning body is formatted with the current brand and is acknowledged through a
            // single button.
            add(
                title = getString(R.string.pressureWStepWarningTitle),
                subtitle = String.format(
                    getString(R.string.pressureWStepWarningBody),
                    appSettings.brand
                ),
                icon = R.drawable.pressure_step_0_warning,
                buttonNext = getString(R.string.warningWizardAcknowledged),
                withOneButton = true
            ).also {
                yield(it)
            }
        }

        // The shared first step uses the single button only when it is page 0; after the warning
        // it gets Back and Next so the user can return to the warning.
        add(
            title = getString(R.string.pressureWStep1Title),
            subtitle = getString(R.string.pressureWStep1Body),
            icon = R.drawable.pressure_step_1_common,
            withOneButton = !withWarning
        ).also {
            yield(it)
        }

        add(
            title = getString(R.string.pressureWStep2ncTitle),
            subtitle = getString(R.string.pressureWStep2ncBody),
            icon = R.drawable.pressure_step_2_not_connected
        ).also {
            yield(it)
        }
        add(
            title = getString(R.string.pressureWStep3ncTitle),
            subtitle = getString(R.string.pressureWStep3ncBody),
            icon = R.drawable.pressure_step_3_not_connected
        ).also {
            yield(it)
        }
        add(
            title = getString(R.string.pressureWStep4ncTitle),
            subtitle = getString(R.string.pressureWStep4ncBody),
            icon = R.drawable.pressure_step_4_not_connected
        ).also {
            yield(it)
        }
        add(
            title = getString(R.string.pressureWStep5ncTitle),
            subtitle = getString(R.string.pressureWStep5ncBody),
            icon = R.drawable.pressure_step_5_not_connected
        ).also {
            yield(it)
        }
        add(
            title = getString(R.string.pressureWStep6ncTitle),
            subtitle = getString(R.string.pressureWStep6ncBody),
            icon = R.drawable.pressure_step_6_not_connected
        ).also {
            yield(it)
        }
        add(
            title = getString(R.string.pressureWStep7ncTitle),
            subtitle = getString(R.string.pressureWStep7ncBody),
            icon = R.drawable.pressure_step_7_not_connected
        ).also {
            yield(it)
        }
        // Same final page as the connected flow; its Next button ends the wizard.
        add(
            title = getString(R.string.pressureWFinalStepTitle),
            subtitle = getString(R.string.pressureWFinalStepcBody),
            icon = R.drawable.pressure_step_final,
            buttonNext = getString(R.string.concludeWizard)
        ).also {
            yield(it)
        }
    }.asIterable()

}
