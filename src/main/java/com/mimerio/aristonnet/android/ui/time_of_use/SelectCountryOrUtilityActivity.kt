/*
 * Lets the user pick one entry from a list of country or utility names supplied by the caller,
 * then hands that pick back as an activity result. startMe packs the isCountry flag and the list
 * into the intent and launches for a result with a slide-up animation, and onCreate reads both
 * back. Tapping the card opens a bottom sheet whose item callbacks write the shared country field
 * and call updateUI. Confirm returns that field with RESULT_OK, and finish plays the matching
 * slide-down.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SelectCountryOrUtilityActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog.GenericBottomSheetDataItem

class SelectCountryOrUtilityActivity : FragmentActivityBase() {

    /**
     * These keys are shared by startMe, onCreate and the caller that reads the returned country.
     */
    object IntentKeys {
        const val isCountry = "isCountry"
        const val listLocations = "listLocations"
        const val country = "country"
    }

    // region fields declaration

    private lateinit var binding: SelectCountryOrUtilityActivityBinding

    private var isCountry: Boolean = false
    private var locations: List<String> = arrayListOf()

    private val cardCountry get() = binding.cardCountry
    private val tvSelectCountryHeader get() = binding.tvSelectCountryHeader
    private val tvCountry get() = binding.tvCountry
    private val btnConfirm get() = binding.btnConfirm
    private val btnCancel get() = binding.btnCancel

    /**
     * Stays null until a sheet option is picked, and while it is null the confirm button stays
     * disabled.
     */
    private var country: String? = null

    // endregion

    companion object {

        fun startMe(context: Activity, isCountry: Boolean, requestCode: Int, locations: List<String>) {
            val intent = Intent(context, SelectCountryOrUtilityActivity::class.java)
            intent.putExtra(IntentKeys.isCountry, isCountry)
            // The list is copied into an ArrayList because putStringArrayListExtra accepts only
            // that type.
            intent.putStringArrayListExtra(IntentKeys.listLocations, ArrayList(locations))
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        }
    }

    // region Activity life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.select_country_or_utility_activity)

        super.onCreate(savedInstanceState)
        isCountry = intent.getBooleanExtra(IntentKeys.isCountry, false)
        // If the extra is missing, the list is empty and the bottom sheet shows no options.
        this.locations = intent.getStringArrayListExtra(IntentKeys.listLocations) ?: listOf()
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle("")

        cardCountry.setOnClickListener { cardCountryClick() }

        btnConfirm.setOnClickListener { btnConfirmClick() }
        btnCancel.setOnClickListener { btnCancelClick() }

        updateUI()
    }

    /**
     * Overridden so every exit, whether confirm, cancel or back, plays the slide-down that mirrors
     * startMe's slide-in.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    // endregion

    private fun cardCountryClick() {
        // isCountry only switches the sheet's wording; the options always come from locations.
        val description =  if (isCountry) R.string.touInfoMidasFilterCountry  else R.string.touInfoMidasFilterProvider
        val title =  if (isCountry) R.string.touMidasFilterSelectCountry  else R.string.touMidasFilterSelectUtility
        val list = getCountryOrUtilityList()
        GenericBottomSheetDialog(getString(description), getString(title),
            list).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    private fun getCountryOrUtilityList(): ArrayList<GenericBottomSheetDataItem> {
        return arrayListOf<GenericBottomSheetDataItem>().apply {
            locations.forEach {
                add(createOptionLocation(it))
            }
        }
    }

    /**
     * Builds one sheet option. It is marked selected when it equals the current pick: with
     * locations "X","Y" and "Y" already chosen, only "Y" is checked. Its callback stores the
     * choice and refreshes the screen.
     */
    private fun createOptionLocation(country: String) =
        GenericBottomSheetDataItem(
            country,
            country == this.country,
            { this.country = country; updateUI() })

    /**
     * Runs once from onCreate and again after each sheet pick, so the header, chosen text and
     * confirm state follow the country field.
     */
    private fun updateUI() {
        tvSelectCountryHeader.text = getString(if (isCountry) R.string.touMidasFilterSelectCountry else R.string.touMidasFilterSelectUtility)
        tvCountry.text = country

        if (country != null) {
            tvCountry.visibleOrGone(true)
            btnConfirm.alpha = 1f
            btnConfirm.isEnabled = true
        } else {
            tvCountry.visibleOrGone(false)
            // Confirm is dimmed to 0.2 and disabled until a pick exists, so it cannot return a
            // null country.
            btnConfirm.alpha = 0.2f
            btnConfirm.isEnabled = false
        }
    }

    // region click buttons
    private fun btnConfirmClick() {
        val intent = Intent()
        // The same key is used whether a country or a utility was chosen.
        intent.putExtra(IntentKeys.country, country)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun btnCancelClick() {
        // Cancel goes through back handling and sets no result, so the caller receives the default
        // RESULT_CANCELED.
        onBackPressed()
    }

    // endregion
}
