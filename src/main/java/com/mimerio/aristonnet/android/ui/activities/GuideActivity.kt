/*
 * Runs a paged guided tour. onCreate reads the intent extras, picks one of three slide lists
 * (no-plants onboarding, water-heating, or heating) and hands it to a pager adapter. The continue
 * and back buttons move the pager and then call updateView, which redraws the counter, progress
 * bar and button labels from the slide now showing. Finishing the last slide or tapping skip goes
 * through closeActivity, which either saves a "never show" preference and restarts the splash
 * screen as root, or simply goes back. The shared state (_items, mIsFromWifi, mGatewayId) is
 * filled in onCreate, and every other method relies on it.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.adapter.HowToPagerAdapter
import com.mimerio.aristonnet.android.databinding.GuideActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.model.HowToItem
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.domain.models.eTouKind
import com.mimerio.aristonnet.helpers.formatMe
import org.koin.core.component.inject

class GuideActivity : FragmentActivityBase() {
    /**
     * Extra keys written by startAsRoot and startMe and read back by onCreate and fromNoPlants, so
     * the sender and the reader must use the same constants.
     */
    object IntentKeys {
        const val FIRST_ACCESS_OR_FROM_WIFI_CONFIG = "FIRST_ACCESS_OR_FROM_WIFI_CONFIG"
        const val FROM_NO_PLANTS = "FROM_NO_PLANTS"
        const val GATEWAY_ID = "GATEWAY_ID"
    }

    /**
     * Set once in onCreate. It hides the back icon for non-Whe products and chooses the first
     * branch of closeActivity.
     */
    private var mIsFromWifi: Boolean = false
    /**
     * Empty when the extra is missing. getItems then finds no plant for it and falls back to
     * default-constructed models.
     */
    private var mGatewayId: String = ""
    private lateinit var binding: GuideActivityBinding

    /**
     * Read from the intent on every access rather than cached, and false when either the intent or
     * the extra is absent.
     */
    private val fromNoPlants: Boolean
        get() = intent?.getBooleanExtra(IntentKeys.FROM_NO_PLANTS, false) ?: false


    /**
     * Resolved through Koin on first use. getItems uses it only to choose the day-programming
     * image.
     */
    private val virtualZonesHelper by inject<IVirtualZonesHelper>()

    /**
     * Hea products report the guide screen name, and every other product type reports wheHelp.
     */
    override val screenName: String
        get() {
            return if (appState.productType == eProductType.Hea)
                screenClassName.guide
            else
                screenClassName.wheHelp
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before any other use of binding in this class, because it is a lateinit
        // property.
        binding = DataBindingUtil.setContentView(this, R.layout.guide_activity)

        mIsFromWifi = intent.getBooleanExtra(IntentKeys.FIRST_ACCESS_OR_FROM_WIFI_CONFIG, false)
        mGatewayId = intent.getStringExtra(IntentKeys.GATEWAY_ID) ?: ""

        // Whe products always get the back icon. For other products it is hidden when launched
        // from first access or wifi setup; for example, startAsRoot sets that flag, so a Hea tour
        // started this way has no back icon.
        val showGoBackIcon =
            if (this.appState.productType == eProductType.Whe)
                true
            else
                !mIsFromWifi
        setToolbarAsActionBar(binding.toolbar.toolbar, showGoBackIcon)
        setActionBarTitle(getString(R.string.tour_PageTitle))
        // The no-plants flag wins over product type, then Whe is checked, and every other type
        // gets the heating list. _items must be filled before updateView, which indexes it and
        // divides by its size.
        _items = if (this.fromNoPlants)
            getNoPlantsItemsWaterHeating()
        else if (this.appState.productType == eProductType.Whe)
            getItemsWaterHeating()
        else
            getItems()
        // Runs before the adapter is attached, while currentItem is still 0, so the first draw
        // always shows page 1.
        updateView()

        binding.viewPagerWizardTutorial.adapter = HowToPagerAdapter(supportFragmentManager, _items)

        binding.btnContinue.setOnClickListener { handleBtnContinueClick() }
        binding.btnBackTutorial.setOnClickListener { handleBtnBackClick() }
        // Skipping ends the tour exactly like finishing the last slide, including any preference
        // it saves.
        binding.skipTutorial.setOnClickListener { closeActivity() }

    }

    private fun updateView() {
        binding.countSlide.visibility = View.VISIBLE
        binding.progressBarTutorial.visibility = View.VISIBLE

        // The zero-based index is shown one-based; for example, index 2 of 6 slides fills the
        // format with 3 and 6.
        binding.countSlide.text = formatMe(
            getString(R.string.pagexOfy),
            binding.viewPagerWizardTutorial.currentItem + 1,
            _items.size
        )

        // Float math, then truncation: index 0 of 6 gives 100/6 = 16.67, which becomes 16, and the
        // last index always gives 100.
        val progressPercentage = (((binding.viewPagerWizardTutorial.currentItem + 1f) * 100f) / _items.size).toInt();

        binding.progressBarTutorial.progress = progressPercentage



        binding.btnBackTutorial.visibility =
            if (binding.viewPagerWizardTutorial.currentItem == 0) View.GONE else View.VISIBLE

        // The slide now showing supplies the button configuration below.
        val item = _items[binding.viewPagerWizardTutorial.currentItem]

        // One-button slides make back INVISIBLE rather than GONE, so it keeps its space in the
        // layout. The first slide of every list built here is one of these.
        if (item.withOneButton) {
            binding.btnContinue.visibility = View.VISIBLE
            binding.btnBackTutorial.visibility = View.INVISIBLE
            binding.btnContinue.text = item.buttonNext

        } else {
            // Two-button slides show back with the slide's own label, which _add defaults to the
            // backUpper string.
            binding.btnContinue.visibility = View.VISIBLE
            binding.btnBackTutorial.visibility = View.VISIBLE
            binding.btnContinue.text = item.buttonNext
            binding.btnBackTutorial.text = item.buttonBack
        }
    }

    /**
     * The wifi or first-access flag is checked before fromNoPlants, so when both are set only
     * neverShowGuidedTour is saved. Each branch reads the default preferences, sets a flag, writes
     * them back with addOrUpdate, and only then restarts the splash screen.
     */
    private fun closeActivity() {

        if (mIsFromWifi) {
            with(database.preferenceRealm.getDefault()) {
                neverShowGuidedTour = true
                database.preferenceRealm.addOrUpdate(this)
            }

            // The gateway id read in onCreate is passed back to the splash screen.
            SplashScreenActivity.startAsRoot(this, mGatewayId)
        } else if (this.fromNoPlants) {

            with(database.preferenceRealm.getDefault()) {
                neverShowWelcomeNoPlantsTour = true
                database.preferenceRealm.addOrUpdate(this)
            }

            SplashScreenActivity.startAsRoot(this)
        } else {
            // Entered from ordinary navigation, so no preference is saved and the previous screen
            // is shown again.
            onBackPressed()
        }
    }

    private fun handleBtnBackClick() {
        binding.viewPagerWizardTutorial.previousOrStay()
        // The labels and progress depend on the new page, so they are redrawn after moving.
        updateView()
    }

    private fun handleBtnContinueClick() {
        // The last index is count - 1. Any earlier page advances; the last page closes the tour.
        // The adapter is non-null because onCreate attaches it before the click listeners are set.
        if (!(binding.viewPagerWizardTutorial.currentItem == binding.viewPagerWizardTutorial.adapter!!.count - 1)) {
            binding.viewPagerWizardTutorial.nextOrStay()
            updateView()
        } else {
            closeActivity()
        }
    }

    /**
     * Always yields six slides, each chosen between variants from the plant and its features. If
     * either record is missing for mGatewayId, a default-constructed model is used, so every flag
     * takes its default value.
     */
    private fun getItems(): List<HowToItem> {
        val plant = database.plantRealm.get(mGatewayId) ?: Plant()
        val plantFeatures =
            database.plantFeaturesRealm.get(mGatewayId) ?: com.mimerio.aristonnet.data.local.models.PlantFeatures()

        return sequence {
            // The opening slide describes either the virtual-zones knob or the room-sensor knob,
            // and it is the only one-button slide here.
            if (plantFeatures.hasVirtualZones)
                yield(
                    _add(
                        getString(R.string.tour_KnobWithVirtualZonesTitle),
                        getString(R.string.tour_KnobWithVirtualZonesDescription),
                        R.drawable.tour01,
                        withOneButton = true
                    )
                )

            else
                yield(
                    _add(
                        getString(R.string.tour_KnobWithRoomSensorTitle),
                        getString(R.string.tour_KnobWithRoomSensorDescription),
                        R.drawable.tour01,
                        withOneButton = true
                    )
                )

            yield(
                _add(
                    getString(R.string.tour_HotWaterDrawerMenuTitle),
                    getString(R.string.tour_HotWaterDrawerMenuDescription),
                    R.drawable.tour_acqua_calda_heating
                )
            )

            // The consumption slide appears only when the plant is neither Bsb nor a conventional
            // boiler. Otherwise a tips slide takes its place with the same image.
            if (!plant.isBsb && !plantFeatures.hasConventionalBoiler)
                yield(
                    _add(
                        getString(R.string.tour_CheckConsumptionsTitle),
                        getString(R.string.tour_CheckConsumptionsDescription),
                        R.drawable.tour_grafico_consumi
                    )
                )

            else
                yield(
                    _add(
                        getString(R.string.tour_ReadTipsBsbAndConventionalTitle),
                        getString(R.string.tour_ReadTipsBsbAndConventionalDescription),
                        R.drawable.tour_grafico_consumi
                    )
                )


            // The image is switched on the flow-offset mode for the loaded plant's gatewayId
            // rather than mGatewayId.
            yield(
                _add(
                    getString(R.string.tour_DayProgrammingTitle),
                    getString(R.string.tour_DayProgrammingDescription),
                    if (virtualZonesHelper.isOpModeFlowOffsetTemp(plant.gatewayId))
                        R.drawable.tour07
                    else
                        R.drawable.tour_prog
                )
            )

            yield(
                _add(
                    getString(R.string.tour_PlantSettingsDrawerMenuTitle),
                    getString(R.string.tour_PlantSettingsDrawerMenuDescription),
                    R.drawable.tour_plant
                )
            )

            yield(
                _add(
                    getString(R.string.tour_SupportDrawerMenuTitle),
                    getString(R.string.tour_SupportDrawerMenuDescription),
                    R.drawable.tour_support
                )
            )

        }.toList()
    }


    /**
     * The plant is looked up by appState.currentGatewayId, not by the intent's gateway id. A
     * demand-response plant gets six slides with the DR slide third. Otherwise a HEM plant gets
     * six slides with the HEM slide third, and any other plant gets five. The last slide in each
     * case relabels continue as the start-to-use text.
     */
    private fun getItemsWaterHeating(): List<HowToItem> {
        val plant = database.whePlantRealm.get(appState.currentGatewayId) ?: WhePlant()

        return sequence {
            if (plant.demandResponseType != eDemandResponseKind.None) {
                yield(
                    _add(
                        formatMe(
                            getString(R.string.guide_WelcomeInAriston),
                            appSettings.serviceName
                        ),
                        getString(R.string.guide_HandlePlant),
                        R.drawable.tour01,
                        withOneButton = true
                    )
                )

                yield(
                    _add(
                        getString(R.string.guide_CheckConsumption),
                        getString(R.string.guide_TapToEnterInDetail),
                        R.drawable.tour_grafico_consumi
                    )
                )

                yield(
                    _add(
                        getString(R.string.drHelpTitle),
                        getString(R.string.drHelpBody),
                        R.drawable.tour_dr_1
                    )
                )

                yield(
                    _add(
                        getString(R.string.guide_SchedulePlant),
                        getString(R.string.guide_ScheduleDescription),
                        R.drawable.tour_prog
                    )
                )

                yield(
                    _add(
                        getString(R.string.guide_CheckPlant),
                        getString(R.string.guide_CheckPlantDescription),
                        R.drawable.tour_plant
                    )
                )

                yield(
                    _add(
                        getString(R.string.guide_HelpMenu),
                        getString(R.string.guide_HelpMenuDescription),
                        R.drawable.tour_support,
                        buttonNext = getString(R.string.guide_StartToUseApp)
                    )
                )

            } else {
                val hemFeat = plant.hemPeakMgmtAndSelfConsSupported
                // The HEM variant needs the feature value to be exactly 1 and touKind to be
                // something other than None. For example, a value of 1 with touKind None still
                // gets the basic five slides.
                if (hemFeat == null || hemFeat != 1 || plant.touKind == eTouKind.None) {
                    yield(
                        _add(
                            formatMe(
                                getString(R.string.guide_WelcomeInAriston),
                                appSettings.serviceName
                            ),
                            getString(R.string.guide_HandlePlant),
                            R.drawable.tour01,
                            withOneButton = true
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.guide_CheckConsumption),
                            getString(R.string.guide_TapToEnterInDetail),
                            R.drawable.tour_grafico_consumi
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.guide_SchedulePlant),
                            getString(R.string.guide_ScheduleDescription),
                            R.drawable.tour_prog
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.guide_CheckPlant),
                            getString(R.string.guide_CheckPlantDescription),
                            R.drawable.tour_plant
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.guide_HelpMenu),
                            getString(R.string.guide_HelpMenuDescription),
                            R.drawable.tour_support,
                            buttonNext = getString(R.string.guide_StartToUseApp)
                        )
                    )
                } else {
                    yield(
                        _add(
                            formatMe(
                                getString(R.string.guide_WelcomeInAriston),
                                appSettings.serviceName
                            ),
                            getString(R.string.guide_HandlePlant),
                            R.drawable.tour01,
                            withOneButton = true
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.guide_CheckConsumption),
                            getString(R.string.guide_TapToEnterInDetail),
                            R.drawable.tour_grafico_consumi
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.hemHelpTitle),
                            getString(R.string.hemHelpBody),
                            R.drawable.tour_hem_1
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.guide_SchedulePlant),
                            getString(R.string.guide_ScheduleDescription),
                            R.drawable.tour_prog
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.guide_CheckPlant),
                            getString(R.string.guide_CheckPlantDescription),
                            R.drawable.tour_plant
                        )
                    )

                    yield(
                        _add(
                            getString(R.string.guide_HelpMenu),
                            getString(R.string.guide_HelpMenuDescription),
                            R.drawable.tour_support,
                            buttonNext = getString(R.string.guide_StartToUseApp)
                        )
                    )
                }
            }
        }.toList()
    }

    /**
     * Two onboarding slides, with the brand name inserted into both the welcome title and the
     * welcome body.
     */
    private fun getNoPlantsItemsWaterHeating(): List<HowToItem> = sequence {
        yield(
            _add(
                formatMe(
                    getString(R.string.onBoardingNoPlants_WelcomeTitle),
                    appSettings.brand
                ),
                formatMe(
                    getString(R.string.onBoardingNoPlants_WelcomeBody),
                    appSettings.brand
                ),
                R.drawable.tour_pre_pairing,
                withOneButton = true
            )
        )

        yield(
            _add(
                getString(R.string.onBoardingNoPlants_AddPlantTitle),
                getString(R.string.onBoardingNoPlants_AddPlantBody),
                R.drawable.tour_pre_pairing_2
            )
        )
    }.toList()

    /**
     * Builds one slide. A null buttonNext or buttonBack falls back to the continueButton or
     * backUpper string, so every item always carries both labels.
     */
    private fun _add(
        title: String,
        subtitle: String,
        icon: Int,
        buttonNext: String? = null,
        buttonBack: String? = null,
        withOneButton: Boolean = false
    ): HowToItem {
        return HowToItem(
            title,
            subtitle,
            icon,
            buttonNext ?: getString(R.string.continueButton),
            buttonBack ?: getString(R.string.backUpper),
            withOneButton
        )
    }

    /**
     * Empty until onCreate replaces it. updateView would fail on an empty list, because it divides
     * by the size and indexes element 0.
     */
    private var _items: List<HowToItem> = emptyList()
    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    companion object {
        /**
         * Clears the existing task and marks the launch as first access, so finishing saves
         * neverShowGuidedTour and restarts the splash screen with this gatewayId. NEW_TASK lets a
         * non-Activity context start it.
         */
        internal fun startAsRoot(context: Context, gatewayId: String) {
            val intent = Intent(context, GuideActivity::class.java)
            intent.putExtra(IntentKeys.FIRST_ACCESS_OR_FROM_WIFI_CONFIG, true)
            intent.putExtra(IntentKeys.GATEWAY_ID, gatewayId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Keeps the caller's back stack. If both flags are false, closeActivity just goes back to
         * the caller.
         */
        fun startMe(
            context: Activity,
            gatewayId: String,
            firstAccessOrFromWifiConfig: Boolean,
            fromNoPlants: Boolean = false
        ) {
            val intent = Intent(context, GuideActivity::class.java)
            intent.putExtra(
                IntentKeys.FIRST_ACCESS_OR_FROM_WIFI_CONFIG,
                firstAccessOrFromWifiConfig
            )
            intent.putExtra(IntentKeys.FROM_NO_PLANTS, fromNoPlants)
            intent.putExtra(IntentKeys.GATEWAY_ID, gatewayId)

            context.startActivity(intent)
        }
    }

    override val ignoreOperationFailed: Boolean
        get() = true
}
