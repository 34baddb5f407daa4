/*
 * Runs an onboarding walkthrough in a pager, with a page counter, a progress bar and Continue/Back
 * buttons that are refreshed after each page change. onCreate builds the page list once, calls
 * updateView, and attaches the pager adapter over that same list. Each click handler first moves
 * the pager and then calls updateView, so the labels follow the current page. Finishing or
 * skipping stores a preference flag that turns onboarding off, then starts the splash screen as a
 * new task root.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.adapter.HowToPagerAdapter
import com.mimerio.aristonnet.android.databinding.OnboardingActivityBinding
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.model.HowToItem
import com.mimerio.aristonnet.helpers.formatMe
import kotlin.sequences.asIterable
import kotlin.sequences.sequence

class OnBoardingActivity: FragmentActivityBase() {

    companion object {

        /**
         * Start the onboarding as the root of a new task.
         * @param context caller Context
         */

        internal fun startAsRoot(context: Context) {
            val intent = Intent(context, OnBoardingActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK; it removes the activities
            // already in the task, so Back cannot return to them.
            intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: OnboardingActivityBinding

    private val lblCountSlide get() = binding.countSlide
    private val skipTutorial get() = binding.skipTutorial
    private val progressBarTutorial get() = binding.progressBarTutorial
    private val viewPager get() = binding.viewPagerWizardTutorial
    private val btnContinue get() = binding.btnContinue
    private val btnBack get() = binding.btnBackTutorial

    /**
     * Filled once in onCreate and indexed by the pager position in updateView, so it must hold the
     * same pages as the adapter.
     */
    private var items = listOf<HowToItem>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.onboarding_activity)

        val toolbar = binding.toolbar.toolbar

        setToolbarAsActionBar(toolbar, false)

        setActionBarTitle("")

        //region UI

        items = getItems().toList()

        updateView()

        viewPager.adapter = HowToPagerAdapter(supportFragmentManager, items)

        btnContinue.setOnClickListener { handleBtnContinueClick() }

        btnBack.setOnClickListener { handleBtnBackClick() }

        skipTutorial.setOnClickListener { closeActivity() }

        //endregion
    }

    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    override val ignoreOperationFailed: Boolean
        get() = true

    private fun updateView(){

        lblCountSlide.visible(true)
        progressBarTutorial.visible(true)

        // The pager position is zero-based, hence the +1: on the second of three pages the label
        // is formatted with 2 and 3.
        lblCountSlide.text  = getString(R.string.pagexOfy).formatMe(viewPager.currentItem + 1 , items.size)

        // Float arithmetic keeps the fraction until the final toInt: page 2 of 3 gives (2 * 100) /
        // 3 = 66.67, shown as 66.
        progressBarTutorial.progress = (((viewPager.currentItem + 1f) * 100f) / items.size).toInt()

        btnBack.visible(viewPager.currentItem != 0)

        val currentItem = items[viewPager.currentItem]

        // A one-button page shows only Continue, whatever the earlier position check set. Other
        // pages show both buttons with their own texts. Only the first page is built with
        // withOneButton.
        if (currentItem.withOneButton) {

            btnContinue.visible(true)

            btnBack.visible(false)

            btnContinue.text = currentItem.buttonNext
        }
        else
        {
            // Button continue visible all actions
                btnContinue.visible(true)

            // Button back visible all actions
                btnBack.visible(true)

            btnContinue.text = currentItem.buttonNext

            btnBack.text = currentItem.buttonBack
        }
    }

    private fun closeActivity(){

        // The default preference record is read, changed and written back before the splash screen
        // starts, so the flag is already stored when it runs.
        val defaultGuide = database.preferenceRealm.getDefault()

        defaultGuide.neverShowOnboarding = true

        database.preferenceRealm.addOrUpdate(defaultGuide)

        SplashScreenActivity.startAsRoot(this, true)
    }

    /**
     * Handle click on back button
     */
    private fun handleBtnBackClick() {

        viewPager.previousOrStay()

        updateView()
    }

    /**
     * Handle click on continue button
     */
    private fun handleBtnContinueClick() {

        // On the last page Continue ends onboarding instead of paging: with an adapter count of 3,
        // the last index is 2. With no adapter, the position is compared with 0.
        if (viewPager.currentItem == viewPager.adapter?.count?.minus(1) ?: 0) {
            closeActivity()
            return
        }

        // updateView must follow the page move so that the counter, progress and buttons match the
        // new position.
        viewPager.nextOrStay()

        updateView()
    }

    /**
     * Page order here is the order shown. The welcome page inserts the brand name into its title
     * and description and uses one button. The last page replaces the Continue text with the
     * start-using label.
     */
    private fun getItems(): Iterable<HowToItem> = sequence {
        yield(add(
            getString(R.string.onBoarding_WelcomeInAriston).formatMe(appSettings.brand),
            getString(R.string.onBoarding_WelcomeDescription).formatMe(appSettings.brand),
            R.drawable.app_update_onboarding_step1,
            withOneButton = true))
        yield(add(getString(R.string.onBoarding_ExploreNewScheduling),

            getString(R.string.onBoarding_ExploreNewSchedulingDescription),
            R.drawable.app_update_onboarding_step2
            ))

        yield(add(getString(R.string.onBoarding_ExploreNewProfile),

            getString(R.string.onBoarding_ExploreNewProfileDescription),
            R.drawable.app_update_onboarding_step3,
            buttonNext = getString(R.string.guide_StartToUseApp)))
    }.asIterable()

    /**
     * Create a new item
     * @param title title text
     * @param description description text
     * @param screen screen drawable resource
     * @param buttonNext next button text, default continue text when null
     * @param buttonBack back button text, default back text when null
     * @param withOneButton only one button (continue)
     */

    private fun add(
        title: String,
        description: String,
        screen: Int,
        buttonNext: String? = null,
        buttonBack: String? = null,
        withOneButton: Boolean = false) : HowToItem
    {
        // Null button texts fall back to the shared continue and back strings, so a page only
        // passes a text where it differs from these.
        return HowToItem(

            title = title, subtitle = description, iconDesignerId = screen,
            buttonNext = buttonNext ?: getString(R.string.continueButton),
            buttonBack = buttonBack ?: getString(R.string.backUpper), withOneButton = withOneButton)
    }
}
