/*
 * Drives the single banner notification on the home screen. It listens to the view model's
 * notification type, fills the banner with the matching text and button, and lets the user drag
 * the banner between three heights. onCreateBottomSheet must run first. It fills the lateinit view
 * list, marks every banner Collapsed, registers a one-shot global layout listener and starts the
 * two collectors that feed manageNotification. Banner buttons and the pickers in multiPowerOnOff,
 * powerOnOff and boostOnOff turn taps into view model calls, option sheets, confirm dialogs or
 * activity launches. Drags go through onTouch, which resizes the active banner live and snaps it
 * through changeViewGroupHeight; it shares measured heights and the per-view status map with the
 * layout listener.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.databinding.HomeVelisActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox
import com.mimerio.aristonnet.android.ui.activities.ErrorActivity
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.activities.demand_response.ActiveDemandResponseActivity
import com.mimerio.aristonnet.android.ui.activities.demand_response.OptFrWebViewActivity
import com.mimerio.aristonnet.android.ui.activities.demand_response.OptInActivity
import com.mimerio.aristonnet.android.ui.activities.peak_management.PeakManagementMainActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivityNestedTypes
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import com.mimerio.aristonnet.presentation.HomeWheViewModel.eNotificationType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * Owns no views of its own: it acts on the activity's binding and reads the shared view model. It
 * implements View.OnTouchListener so it can be set on a view to receive drags on the banner.
 */
class HomeVelisBottomSheet(
    private val activity: HomeVelisActivity,
    private val binding: HomeVelisActivityBinding,
    internal val viewModel: HomeWheViewModel,
) : View.OnTouchListener, KoinComponent {
    /**
     * Application context, used for string lookups and for starting ErrorActivity. Dialogs, option
     * sheets and most launches take activity instead.
     */
    internal val context: Context = activity.applicationContext
    /**
     * Koin resolves appState and database lazily on first access, so the Koin graph must be ready
     * at the first read of either, not at construction.
     */
    private val appState : IReadOnlyAppState by inject()
    private val database : IRealmDatabase by inject()
    /**
     * One SystemMessageBox per instance, used for the confirm, info, wait and error dialogs below.
     */
    private val messageBox : IMessageBox = SystemMessageBox()

    /**
     * Notification containers this class manages. It is filled by onCreateBottomSheet, and any
     * access before then throws UninitializedPropertyAccessException. It holds only the banner
     * layout, so every first-visible search sees at most one view.
     */
    private lateinit var mNotificationViews: MutableList<ViewGroup>
    /**
     * Collapsed banner height in pixels, read lazily from lytEmptyNotification. A value of 0 means
     * not yet measured, and both changeViewGroupHeight and the ACTION_MOVE branch retry the
     * measurement while it stays 0.
     */
    private var mNotificationHeight = 0
    /**
     * Divisor for the half-expanded height. With a 1000 px fragment, half expanded is 1000 / 2.5 =
     * 400 px, a fraction of 0.4.
     */
    private val HALF_EXPANDED_FRACTION = 2.5F
    /**
     * Measured height of swipeGesture, used as the fully expanded height. 0F means not yet
     * measured.
     */
    private var mFragmentHeight = 0F
    /**
     * Holds the raw screen Y of the last ACTION_DOWN, not a difference. ACTION_UP subtracts it
     * from the release Y to find the drag direction.
     */
    private var deltaY = 0F
    /**
     * Set by the first global layout callback so that the initial sizing runs once.
     */
    private var mInit = false
    private val viewTreeObserverLocker = Any()
    /**
     * Kept as a field so the same instance can be passed to removeOnGlobalLayoutListener. A fresh
     * lambda there would not match the registered listener.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { viewTreeObserverGlobalLayout() }
    /**
     * Set true by onStartBottomSheet and false by onStopBottomSheet.
     */
    private var mBottomSheetFilterEnabled = false
    /**
     * Last type passed to manageNotification. The autoPowerOffTime collector checks it to redraw
     * the auto power off banner when the time changes.
     */
    private var mPrevBottomSheetType = eNotificationType.None
    /**
     * The banner currently shown, or null when manageNotification showed nothing. onTouch ignores
     * drags while it is null.
     */
    private var mBottomSheetLytActive: ViewGroup? = null
    /**
     * Stored height status per notification view id. changeViewGroupHeight writes it even when it
     * cannot resize yet, so the layout listener and the fallback snap in onTouch can reapply it
     * later.
     */
    private var mNotificationModeStatus = mutableMapOf<Int, eNotificationStatus>()


    /**
     * Must be called once before any notification is handled, because manageNotification iterates
     * mNotificationViews, which this method initializes.
     */
    fun onCreateBottomSheet() {
        mNotificationViews = mutableListOf(
            binding.lytNotifications.lytBannerNotification,
        )

        // Every managed view starts Collapsed, so the first layout pass sizes a shown banner to
        // the collapsed height.
        mNotificationModeStatus = mutableMapOf()
        mNotificationViews.forEach {
            mNotificationModeStatus[it.id] = eNotificationStatus.Collapsed
        }

        // The listener fires after the next layout pass, when measured heights exist, and removes
        // itself on its first run.
        binding.lytMain.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // lifecycleScope cancels both collectors when the activity is destroyed. Each emitted type
        // rebuilds the banner from scratch through manageNotification.
        activity.lifecycleScope.launch {
            viewModel.notificationType.sharedFlow.collect { manageNotification(it) }
        }
        activity.lifecycleScope.launch {
            // collectLatest drops an unfinished handling when a newer time arrives. The banner is
            // redrawn only while the last shown type is AutoPowerOffOn, so its subtitle picks up
            // the new time; other types ignore time changes.
            viewModel.autoPowerOffTime.mutableFlow.collectLatest {
                if (mPrevBottomSheetType == eNotificationType.AutoPowerOffOn) {
                    manageNotification(mPrevBottomSheetType)
                }
            }
        }
    }

    /**
     * Only ACTION_DOWN is forwarded. A null event compares unequal to ACTION_DOWN and is dropped.
     */
    fun dispatchTouchEvent(ev: MotionEvent?) {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            homeZoneFragmentTouchEvent(ev)
        }
    }

    /**
     * Shows the banner container with one title line. The subtitle is hidden when empty, and the
     * detail button is hidden when its label is null or empty. A button tap runs the passed
     * action, or btnBannerNotificationClick when no action is given.
     */
    fun composeBannerNotification(
        title: String,
        subtitle: String,
        button: String? = null,
        action: (() -> Unit)? = null
    ) {
        // The container is made visible here; manageNotification afterwards resets it to INVISIBLE
        // and back to VISIBLE once it finds a visible child.
        visibleOrGone(binding.lytNotifications.lytNotificationsContainer, true)
        visibleOrGone(binding.lytNotifications.lytBannerNotification, true)
        // Marking the banner active is what lets onTouch resize it and lets the layout listener
        // size it.
        mBottomSheetLytActive = binding.lytNotifications.lytBannerNotification

        binding.lytNotifications.txtBannerNotificationTitle.text = title
        binding.lytNotifications.txtBannerNotificationSubtitle.text = subtitle
        visibleOrGone(binding.lytNotifications.txtBannerNotificationSubtitle, subtitle.isNotEmpty())

        visibleOrGone(binding.lytNotifications.btnButtonNotificationDetail, !button.isNullOrEmpty())
        // The text is set even when the button is hidden, and a null label clears it.
        binding.lytNotifications.btnButtonNotificationDetail.text = button
        // The listener is replaced on every call, so only the latest banner's action runs. The
        // action is captured when the banner is built, while the fallback reads the view model's
        // type at tap time.
        binding.lytNotifications.btnButtonNotificationDetail.setOnClickListener { if (action != null) action() else btnBannerNotificationClick() }
    }


    /**
     * Fallback for banners built without an action. It switches on the view model's current
     * notification type. Types with nothing to do share an empty branch. Types not listed at all,
     * such as TouEU and GSWHSmartOff, reach the else and throw IllegalArgumentException;
     * manageNotification gives those banners no button label, so their detail button stays hidden.
     */
    private fun btnBannerNotificationClick() {
        when (viewModel.notificationType.value) {
            eNotificationType.None,
            eNotificationType.AntilegionellaOn,
            eNotificationType.PausedTou,
            eNotificationType.EcoModeOn,
            eNotificationType.NightModeOn,
            eNotificationType.IMemoryModeOn,
            eNotificationType.AutoPowerOffOn,
            eNotificationType.ManualAndIMemoryModeOn,
            eNotificationType.ManualAndHCHPModeOn,
            eNotificationType.ManualAndGreenModeOn,
            eNotificationType.ManualAndGreenPlusModeOn,
            eNotificationType.ManualAndComfortModeOn,
            eNotificationType.ManualAndFastModeOn,
            eNotificationType.ManualAndElectricModeOn,
            eNotificationType.ToU,
            eNotificationType.SelfConsumption,
            eNotificationType.DRId9,
            eNotificationType.DRId10
            -> { }

            eNotificationType.Error -> {
                // A missing error counts as non-blocking, because isBlocking == true is false for
                // null.
                var errorType = if (((viewModel.notBlockingError.value) as BusError?)?.isBlocking == true)
                    ErrorActivity.eErrorType.Blocking
                else
                    ErrorActivity.eErrorType.NonBlocking

                // An absent description or fault code is passed as an empty string.
                ErrorActivity.startMe(context, appState.currentGatewayId, errorType,
                    ((viewModel.notBlockingError.value) as BusError?)?.errorDescription ?: "",
                    ((viewModel.notBlockingError.value) as BusError?)?.faultCode ?: ""
                )
            }

            eNotificationType.HolidayModeOn -> { viewModel.holidayOff() }
            eNotificationType.Off -> { viewModel.turnOnOff() }
            eNotificationType.BoostModeOn -> { boostOnOff() }
            eNotificationType.MultiPowerSingleOn,
            eNotificationType.MultiPowerMultiOn
            -> { multiPowerOnOff() }

            eNotificationType.PowerOn -> { powerOnOff() }
            eNotificationType.ManualOn -> { viewModel.programOn() }
            // All programming variants open the zone time program screen, with 0 as the second
            // argument and the program drawer entry as title.
            eNotificationType.ProgrammingSlotsOn,
            eNotificationType.ProgrammingShowerOn,
            eNotificationType.ProgrammingAndGreenPlusModeOn,
            eNotificationType.ProgrammingAndComfortModeOn,
            eNotificationType.ProgrammingAndFastModeOn,
            eNotificationType.ProgrammingAndGreenModeOn,
            eNotificationType.ProgrammingAndElectricModeOn,
            eNotificationType.GSWHAutomatic
            -> { TimeProgrammingActivity.startMeWithDrawer(activity, 0, context.getString(R.string.drawerMenuEntry_program), TimeProgrammingActivityNestedTypes.eProgType.Zone) }

            eNotificationType.DRId1,
            eNotificationType.DRId2,
            eNotificationType.DRId3
            -> { ActiveDemandResponseActivity.startMe(activity) }

            // DRId4 and DRId5 pass true as the last argument, while DRId6 and DRId7 below pass
            // false. The URL argument is empty in both.
            eNotificationType.DRId4,
            eNotificationType.DRId5
            -> { OptFrWebViewActivity.startMe(activity, "", true) }

            eNotificationType.DRId6,
            eNotificationType.DRId7
            -> { OptFrWebViewActivity.startMe(activity, "", false) }

            eNotificationType.Peak -> { PeakManagementMainActivity.startMe(activity) }
            eNotificationType.DRId8 -> {
                // The plant is read synchronously before the launch. A null plant gives false,
                // which takes the non-smart-plug path of disableExternalControl.
                val plant = database.whePlantRealm.get(appState.currentGatewayId)
                activity.lifecycleScope.launch {
                    disableExternalControl(plant?.demandResponseType == eDemandResponseKind.SmartPlug || plant?.demandResponseType == eDemandResponseKind.DrV2)
                }
            }

            // Shows an info dialog only; its callback does nothing.
            eNotificationType.BigMonoValue-> {
                messageBox.showInfo(
                    activity,
                    context.getString(R.string.msgAttemptedOperationWithReducedControl),
                    context.getString(R.string.reducedControlInfoNotificationTitle),
                    context.getString(R.string.touPopupHomePageButton)
                ) { }
            }

            else -> throw IllegalArgumentException(viewModel.notificationType.value.toString())
        }
    }

    /**
     * Opens the multi power picker or a confirm dialog. The picker appears when the option is not
     * Off and the plant is not SplitLongPipe, or else for a Med plant with hasMultiPower true.
     * Otherwise a confirm dialog is shown. Every picker item ends in
     * viewModel.multiPowerOptionOnOff with its option value.
     */
    fun multiPowerOnOff() {
        if (((viewModel.multiPowerOption.value) as Int? != eMultiPowerOption.Off.value) &&
            viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe) {
            // Items are added in a fixed order: Off, Single, Double. The selection step below
            // relies on those indexes 0, 1 and 2.
            val listItems = ArrayList<OptionsBottomSheetItem>()
            listItems.add(
                OptionsBottomSheetItem(
                R.drawable.ic_mp_off, R.drawable.ic_mp_on,
                context.getString(R.string.multiPowerComponentP1Title),
                context.getString(R.string.multiPowerComponentP1Body), {
                    viewModel.multiPowerOptionOnOff(eMultiPowerOption.Off.value)
                }
            ))
            listItems.add(
                OptionsBottomSheetItem(
                R.drawable.ic_mp_single_off, R.drawable.ic_mp_single_on,
                context.getString(R.string.multiPowerComponentNormalTitle),
                context.getString(R.string.multiPowerComponentNormalBody), {
                    viewModel.multiPowerOptionOnOff(eMultiPowerOption.Single.value)
                }
            ))
            listItems.add(
                OptionsBottomSheetItem(
                R.drawable.ic_mp_multi_off, R.drawable.ic_mp_multi_on,
                context.getString(R.string.multiPowerComponentDoubleTitle),
                context.getString(R.string.multiPowerComponentDoubleBody), {
                    viewModel.multiPowerOptionOnOff(eMultiPowerOption.Double.value)
                }
            ))

            // Marks the item that matches the current option. If the value matches none, no item
            // is selected.
            when {
                (viewModel.multiPowerOption.value) as Int? == eMultiPowerOption.Off.value -> {
                    listItems[0].isSelected = true
                }

                (viewModel.multiPowerOption.value) as Int? == eMultiPowerOption.Single.value -> {
                    listItems[1].isSelected = true
                }

                (viewModel.multiPowerOption.value) as Int? == eMultiPowerOption.Double.value -> {
                    listItems[2].isSelected = true
                }
            }

            // Every option sheet in this class is shown under the same fragment tag.
            OptionsBottomSheet(
                context.getString(R.string.multiPowerComponentTitle),
                listItems
            ).show(activity.supportFragmentManager, "OptionsBottomSheet")
        }
        else {
            // The inner != Med test is false whenever the outer Med test holds, so this branch
            // runs only for a Med plant with hasMultiPower true. hasMultiPower must hold a Boolean
            // here, because the as Boolean cast throws on null.
            if ((viewModel.whePlantType.value) == HomeWheViewModel.eVelisPlantType.Med &&
                ((viewModel.whePlantType.value) != HomeWheViewModel.eVelisPlantType.Med ||
                        (viewModel.hasMultiPower.value) as Boolean)
            ) {
                // Same three items as above, but none is pre-selected.
                val listItems = ArrayList<OptionsBottomSheetItem>()
                listItems.add(
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_off, R.drawable.ic_mp_on,
                        context.getString(R.string.multiPowerComponentP1Title),
                        context.getString(R.string.multiPowerComponentP1Body), {
                            viewModel.multiPowerOptionOnOff(eMultiPowerOption.Off.value)
                        }
                    ))
                listItems.add(
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_single_off, R.drawable.ic_mp_single_on,
                        context.getString(R.string.multiPowerComponentNormalTitle),
                        context.getString(R.string.multiPowerComponentNormalBody), {
                            viewModel.multiPowerOptionOnOff(eMultiPowerOption.Single.value)
                        }
                    ))
                listItems.add(
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_multi_off, R.drawable.ic_mp_multi_on,
                        context.getString(R.string.multiPowerComponentDoubleTitle),
                        context.getString(R.string.multiPowerComponentDoubleBody), {
                            viewModel.multiPowerOptionOnOff(eMultiPowerOption.Double.value)
                        }
                    ))

                OptionsBottomSheet(
                    context.getString(R.string.multiPowerComponentTitle),
                    listItems
                ).show(activity.supportFragmentManager, "OptionsBottomSheet")
                // Returning here skips the confirm dialog below.
                return
            }

            // The message depends on the current option: the deactivate text when it is not Off,
            // the activate text when it is Off.
            messageBox.showConfirm(
                activity,
                if ((viewModel.multiPowerOption.value) as Int? != eMultiPowerOption.Off.value)
                    context.getString(R.string.home_DeactivePower)
                else
                    context.getString(R.string.home_ActivePower),
                {
                    viewModel.multiPowerOptionOnOff((viewModel.multiPowerOption.value) as Int? ?: eMultiPowerOption.Off.value)
                }
            )
        }
    }

    /**
     * Handles the power banner's button. When power is not Disabled and the plant is not
     * SplitLongPipe, it either asks to deactivate power or, for a Med plant whose isPowerModeOn is
     * false, offers a list of modes to switch to. Otherwise it asks to activate or deactivate
     * depending on the Disabled state.
     */
    fun powerOnOff() {
        if (!(viewModel.powerState.value == HomeWheViewModel.eButtonState.Disabled) &&
            viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe) {
            // Non-Med plants, and Med plants with power mode on, get the deactivate confirm. Only
            // a Med plant with isPowerModeOn false goes on to the list, and for Med plants
            // isPowerModeOn must not be null, because of the Boolean cast.
            if (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.Med ||
                (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Med &&
                        (viewModel.isPowerModeOn.value) as Boolean)
            ) {
                messageBox.showConfirm(
                    activity,
                    context.getString(R.string.home_DeactivePower),
                    {
                        viewModel.powerOptionOnOff()
                    }
                )
                return
            }
            // Each item calls powerOptionOnOff first and then its mode's own call, in that order.
            // An item appears only when its button state is not Invisible, so the list can be
            // empty.
            val listItems = ArrayList<OptionsBottomSheetItem>()
            if ((viewModel.iMemoryState.value) != HomeWheViewModel.eButtonState.Invisible) {
                listItems.add(
                    OptionsBottomSheetItem(
                    R.drawable.i_memory_off, R.drawable.i_memory_on,
                    context.getString(R.string.iMemory),
                    context.getString(R.string.home_SwitchToIMemory), {
                        viewModel.powerOptionOnOff()
                        viewModel.iMemoryOn()
                    }
                ))
            }
            if ((viewModel.manualState.value) != HomeWheViewModel.eButtonState.Invisible) {
                listItems.add(
                    OptionsBottomSheetItem(
                        R.drawable.home_manual_off, R.drawable.home_manual_on,
                        context.getString(R.string.manualMode),
                        context.getString(R.string.operationId_setZoneManual), {
                            viewModel.powerOptionOnOff()
                            viewModel.manualOn()
                        }
                    ))
            }
            // Scheduled mode is skipped only for the pair (true, Ok) or (true, NotSmartPlug). For
            // example, (false, Ok) or a null pair still shows it if progState is not Invisible.
            if (viewModel.matrixDemandResponse.value != null &&
                viewModel.matrixDemandResponse.value!!.first != null &&
                viewModel.matrixDemandResponse.value!!.second != null &&
                viewModel.matrixDemandResponse.value!!.first == true &&
                ((viewModel.matrixDemandResponse.value!!.second == eOptStatus.Ok || viewModel.matrixDemandResponse.value!!.second == eOptStatus.NotSmartPlug))
            ) {
                // Scheduled mode is not offered while demand response is opted in
            }
            else if ((viewModel.progState.value) != HomeWheViewModel.eButtonState.Invisible) {
                listItems.add(
                    OptionsBottomSheetItem(
                        R.drawable.home_program_off_clock, R.drawable.home_program_on_clock,
                        context.getString(R.string.scheduledMode),
                        context.getString(R.string.operationId_setZoneProgram), {
                            viewModel.powerOptionOnOff()
                            viewModel.programOn()
                        }
                    ))
            }
            if ((viewModel.ecoState.value) != HomeWheViewModel.eButtonState.Invisible) {
                // SuperEfficient heaters get the green title and switch text; any other type gets
                // the eco ones.
                listItems.add(OptionsBottomSheetItem(
                    R.drawable.eco_off, R.drawable.eco_on,
                    context.getString(if ((viewModel.wheType.value) == eWheType.SuperEfficient) R.string.greenfunctitle else R.string.bsbDhwEcoMode),
                    context.getString(if ((viewModel.wheType.value) == eWheType.SuperEfficient) R.string.home_SwitchToGreenSupereff else R.string.home_SwitchToEco), {
                        viewModel.powerOptionOnOff()
                        viewModel.ecoOn()
                    }
                ))
            }
            if ((viewModel.nightState.value) != HomeWheViewModel.eButtonState.Invisible) {
                listItems.add(OptionsBottomSheetItem(R.drawable.night_off, R.drawable.night_on,
                    context.getString(R.string.night),
                    context.getString(R.string.home_SwitchToNight), {
                        viewModel.powerOptionOnOff()
                        viewModel.nightOn()
                    }
                ))
            }
            OptionsBottomSheet(
                context.getString(R.string.home_ChooseMode),
                listItems
            ).show(activity.supportFragmentManager, "OptionsBottomSheet")
        }
        else {
            if ((viewModel.whePlantType.value) == HomeWheViewModel.eVelisPlantType.Med &&
                ((viewModel.whePlantType.value) != HomeWheViewModel.eVelisPlantType.Med ||
                        (viewModel.hasMultiPower.value) as Boolean)
            ) {
                val listItems = listOf(
                    OptionsBottomSheetItem(
                        R.drawable.home_program_off_clock, R.drawable.home_program_on_clock,
                        context.getString(R.string.multiPowerComponentNormalTitle),
                        context.getString(R.string.multiPowerComponentNormalBody), {
                        }
                ),
                    OptionsBottomSheetItem(
                        R.drawable.home_program_off_clock, R.drawable.home_program_on_clock,
                        context.getString(R.string.multiPowerComponentDoubleTitle),
                        context.getString(R.string.multiPowerComponentDoubleBody), {
                        }
                ))

                OptionsBottomSheet(
                    context.getString(R.string.multiPowerComponentTitle),
                    listItems
                ).show(activity.supportFragmentManager, "OptionsBottomSheet")
                return
            }

            // This branch is reached when power is Disabled or the plant is SplitLongPipe.
            // Disabled gets the activate text and anything else gets the deactivate text; both
            // confirm with powerOptionOnOff.
            messageBox.showConfirm(
                activity,
                if ((viewModel.powerState.value) == HomeWheViewModel.eButtonState.Disabled)
                    context.getString(R.string.home_ActivePower)
                else
                    context.getString(R.string.home_DeactivePower),
                {
                    viewModel.powerOptionOnOff()
                }
            )
        }
    }

    /**
     * Handles boost the same way powerOnOff handles power. When boost is not Disabled and the
     * plant is not SplitLongPipe, it offers a mode list whose items call viewModel.boostOnOff
     * before their mode call. Otherwise it confirms a plain boost toggle. The boost banner's
     * cancel button lands here, so while boost is enabled, leaving it means picking a replacement
     * mode.
     */
    fun boostOnOff() {
        if ((viewModel.boostState.value) != HomeWheViewModel.eButtonState.Disabled &&
            viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe) {
            val listItems = ArrayList<OptionsBottomSheetItem>()
            if ((viewModel.iMemoryState.value) != HomeWheViewModel.eButtonState.Invisible) {
                listItems.add(
                    OptionsBottomSheetItem(
                    R.drawable.i_memory_off, R.drawable.i_memory_on,
                    context.getString(R.string.iMemory),
                    context.getString(R.string.home_SwitchToIMemory), {
                        viewModel.boostOnOff()
                        viewModel.iMemoryOn()
                    }
                ))
            }
            if ((viewModel.manualState.value) != HomeWheViewModel.eButtonState.Invisible) {
                listItems.add(
                    OptionsBottomSheetItem(
                        R.drawable.home_manual_off, R.drawable.home_manual_on,
                        context.getString(R.string.manualMode),
                        context.getString(R.string.operationId_setZoneManual), {
                            viewModel.boostOnOff()
                            viewModel.manualOn()
                        }
                    ))
            }
            // Same demand response rule as in powerOnOff: (true, Ok) or (true, NotSmartPlug) hides
            // the scheduled item.
            if (viewModel.matrixDemandResponse.value != null &&
                viewModel.matrixDemandResponse.value!!.first != null &&
                viewModel.matrixDemandResponse.value!!.second != null &&
                viewModel.matrixDemandResponse.value!!.first == true &&
                ((viewModel.matrixDemandResponse.value!!.second == eOptStatus.Ok || viewModel.matrixDemandResponse.value!!.second == eOptStatus.NotSmartPlug))
            ) {
                // Scheduled mode is not offered while demand response is opted in
            }
            else if ((viewModel.progState.value) != HomeWheViewModel.eButtonState.Invisible) {
                listItems.add(
                    OptionsBottomSheetItem(
                        R.drawable.home_program_off_clock, R.drawable.home_program_on_clock,
                        context.getString(R.string.scheduledMode),
                        context.getString(R.string.operationId_setZoneProgram), {
                            viewModel.boostOnOff()
                            viewModel.programOn()
                        }
                    ))
            }
            // Same label choice as in powerOnOff, written as two separate items.
            if ((viewModel.ecoState.value) != HomeWheViewModel.eButtonState.Invisible) {
                if ((viewModel.wheType.value) == eWheType.SuperEfficient) {
                    listItems.add(
                        OptionsBottomSheetItem(R.drawable.eco_off, R.drawable.eco_on,
                            context.getString(R.string.greenfunctitle),
                            context.getString(R.string.home_SwitchToGreenSupereff), {
                                viewModel.boostOnOff()
                                viewModel.ecoOn()
                            }
                        ))
                }
                else {
                    listItems.add(
                        OptionsBottomSheetItem(R.drawable.eco_off, R.drawable.eco_on,
                            context.getString(R.string.bsbDhwEcoMode),
                            context.getString(R.string.home_SwitchToEco), {
                                viewModel.boostOnOff()
                                viewModel.ecoOn()
                            }
                        ))
                }
            }
            if ((viewModel.nightState.value) != HomeWheViewModel.eButtonState.Invisible) {
                listItems.add(OptionsBottomSheetItem(R.drawable.night_off, R.drawable.night_on,
                    context.getString(R.string.night),
                    context.getString(R.string.home_SwitchToNight), {
                        viewModel.boostOnOff()
                        viewModel.nightOn()
                    }
                ))
            }
            OptionsBottomSheet(
                context.getString(R.string.home_ChooseMode),
                listItems
            ).show(activity.supportFragmentManager, "OptionsBottomSheet")
        }
        else {
            // Disabled boost gets the activate text. A SplitLongPipe plant with boost enabled gets
            // the deactivate text.
            messageBox.showConfirm(
                activity,
                if ((viewModel.boostState.value) == HomeWheViewModel.eButtonState.Disabled)
                    context.getString(R.string.home_ActiveBoostMode)
                else
                    context.getString(R.string.home_DeactiveBoostMode),
                {
                    viewModel.boostOnOff()
                }
            )
        }
    }

    /**
     * Rebuilds the banner for one notification type. It records the type, hides every managed view
     * and the container, clears the active banner, then lets the matching branch call
     * composeBannerNotification, which shows the banner and marks it active. Finally the container
     * becomes INVISIBLE, and VISIBLE only if a managed view is visible. So None, or TouEU for a
     * ToU user, leaves an empty INVISIBLE container. Unknown types throw IllegalArgumentException
     * after the views were already hidden.
     */
    internal fun manageNotification(notificationType: eNotificationType) {
        // Stored before anything else, so the auto power off collector sees the new type even if a
        // branch below throws.
        mPrevBottomSheetType = notificationType

        // Resetting every view first leaves at most the one banner chosen below visible.
        mNotificationViews.forEach { it.visibility = View.GONE }

        visibleOrGone(binding.lytNotifications.lytNotificationsContainer, false)

        // Cleared so that drags are ignored when no branch shows a banner.
        mBottomSheetLytActive = null

        when (notificationType) {
            eNotificationType.None -> { }
            eNotificationType.Error -> {
                // The subtitle joins fault code and description with a space: a code A and a
                // description B give "A B". The button opens the error screen with the same
                // blocking rule as the fallback.
                composeBannerNotification(
                    context.getString(R.string.blockingErrorTitle),
                    (viewModel.notBlockingError.value as BusError?)?.faultCode + " " + (viewModel.notBlockingError.value as BusError?)?.errorDescription,
                    context.getString(R.string.viewDetails)
                ) {
                    ErrorActivity.startMe(context,
                        appState.currentGatewayId,
                        if (((viewModel.notBlockingError.value) as BusError?)?.isBlocking == true)
                            ErrorActivity.eErrorType.Blocking
                        else
                            ErrorActivity.eErrorType.NonBlocking,
                        ((viewModel.notBlockingError.value) as BusError?)?.errorDescription?:"",
                        ((viewModel.notBlockingError.value) as BusError?)?.faultCode?:""
                    )
                }
            }
            eNotificationType.AntilegionellaOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_legionellaActive), ""
                )

            }
            eNotificationType.HolidayModeOn -> {
                // The holiday end date is formatted as dd/MM/yyyy into the subtitle template. With
                // no end date, an empty string is passed instead, and the cancel button ends
                // holiday mode.
                composeBannerNotification(
                    context.getString(R.string.holidayModeActive),
                    formatMe(context.getString(R.string.holidayModeSettingSubtitle),
                        ((viewModel.holidayUntil.value) as LocalDateTime?)?.let {
                            DateHelper.convertToString(it, "dd/MM/yyyy", false)
                        } ?: ""
                    ),
                    context.getString(R.string.cancel)
                ) {
                    viewModel.holidayOff()
                }
            }
            eNotificationType.Off -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_wheOff),
                    context.getString(R.string.bottomDialog_subVuoiRiaccenderlo),
                    context.getString(R.string.switchOn)
                ) {
                    viewModel.turnOnOff()
                }
            }
            eNotificationType.PausedTou -> {
                composeBannerNotification(
                    context.getString(R.string.touBsdTitlePausedOverride),
                    context.getString(R.string.touBsdBodyPausedOverride)
                )
            }
            eNotificationType.BoostModeOn -> {
                // Cancel goes back through boostOnOff, which may show a mode list rather than
                // switching boost off directly.
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_boostAttivo),
                    "",
                    context.getString(R.string.cancel)
                ) {
                    boostOnOff()
                }
            }
            eNotificationType.MultiPowerSingleOn -> {
                // Both multi power banners route cancel to multiPowerOnOff, which picks between
                // the picker and the confirm dialog.
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_powerP2Attivo),
                    "",
                    context.getString(R.string.cancel)
                ) {
                    multiPowerOnOff()
                }
            }
            eNotificationType.MultiPowerMultiOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_powerP3Attivo),
                    "",
                    context.getString(R.string.cancel)
                ) {
                    multiPowerOnOff()
                }
            }
            eNotificationType.PowerOn -> {
                // Cancel goes through powerOnOff, which decides between a confirm and a mode list.
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_powerAttivo),
                    "",
                    context.getString(R.string.cancel)
                ) {
                    powerOnOff()
                }
            }
            // Shown in manual mode. Its button switches to the program through
            // viewModel.programOn, as the fallback does.
            eNotificationType.ManualOn -> {
                composeBannerNotification(
                    context.getString(R.string.programTurnOnNotificationTitle),
                    context.getString(R.string.bottomDialog_subAPuoiRisparmiare),
                    context.getString(R.string.active)
                ) {
                    viewModel.programOn()
                }
            }
            eNotificationType.ProgrammingSlotsOn,
            eNotificationType.ProgrammingShowerOn
            -> {
                // The subtitle is the activity's timeProgBottomSheetDialog, read when the banner
                // is built, so it holds the value current when this type was handled.
                composeBannerNotification(
                    context.getString(R.string.activeProgram),
                    activity.timeProgBottomSheetDialog,
                    context.getString(R.string.editUpper)
                ) {
                    TimeProgrammingActivity.startMeWithDrawer(
                        activity,
                        0,
                        context.getString(R.string.drawerMenuEntry_program),
                        TimeProgrammingActivityNestedTypes.eProgType.Zone
                    )
                }
            }
            eNotificationType.EcoModeOn -> {
                // Label chosen by heater type, as in the mode lists.
                composeBannerNotification(
                    context.getString(
                        if ((viewModel.wheType.value) == eWheType.SuperEfficient)
                            R.string.bottomDialog_superEffGreen
                        else
                            R.string.bottomDialog_modEco
                    ), ""
                )
            }
            eNotificationType.NightModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modNotte),
                    ""
                )
            }
            eNotificationType.IMemoryModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modIMemory), ""
                )
            }
            eNotificationType.AutoPowerOffOn -> {
                // A null auto power off time is formatted as 0. The collector in
                // onCreateBottomSheet calls back here whenever the time changes while this is the
                // last shown type.
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modAutoSpegnimento),
                    formatMe(
                        context.getString(R.string.bottomDialog_subScaldabagnoSpegnimento),
                        viewModel.autoPowerOffTime.value ?: 0
                    )
                )
            }
            eNotificationType.ManualAndIMemoryModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modManualeIMemory), ""
                )
            }
            eNotificationType.ManualAndHCHPModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modManualeHCHP), ""
                )
            }
            eNotificationType.ManualAndGreenModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modManualeGreen), ""
                )
            }
            eNotificationType.ManualAndGreenPlusModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modManualeGreenPlus), ""
                )
            }
            eNotificationType.ProgrammingAndGreenPlusModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_programmazioneGreenPlus),
                    activity.timeProgBottomSheetDialog,
                    context.getString(R.string.editUpper)
                ) {
                    TimeProgrammingActivity.startMeWithDrawer(
                        activity,
                        0,
                        context.getString(R.string.drawerMenuEntry_program),
                        TimeProgrammingActivityNestedTypes.eProgType.Zone
                    )
                }
            }
            eNotificationType.ManualAndComfortModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modManualeComfort), ""
                )
            }
            eNotificationType.ManualAndFastModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modManualeFast), ""
                )
            }
            eNotificationType.ManualAndElectricModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_modManualeElettrica), ""
                )
            }
            eNotificationType.ProgrammingAndComfortModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_programmazioneComfort),
                    activity.timeProgBottomSheetDialog,
                    context.getString(R.string.editUpper)
                ) {
                    TimeProgrammingActivity.startMeWithDrawer(
                        activity,
                        0,
                        context.getString(R.string.drawerMenuEntry_program),
                        TimeProgrammingActivityNestedTypes.eProgType.Zone
                    )
                }
            }
            eNotificationType.ProgrammingAndFastModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_programmazioneFast),
                    activity.timeProgBottomSheetDialog,
                    context.getString(R.string.editUpper)
                ) {
                    TimeProgrammingActivity.startMeWithDrawer(
                        activity,
                        0,
                        context.getString(R.string.drawerMenuEntry_program),
                        TimeProgrammingActivityNestedTypes.eProgType.Zone
                    )
                }
            }
            eNotificationType.ProgrammingAndGreenModeOn -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_programmazioneGreen),
                    activity.timeProgBottomSheetDialog,
                    context.getString(R.string.editUpper)
                ) {
                    TimeProgrammingActivity.startMeWithDrawer(
                        activity,
                        0,
                        context.getString(R.string.drawerMenuEntry_program),
                        TimeProgrammingActivityNestedTypes.eProgType.Zone
                    )
                }
            }
            eNotificationType.ProgrammingAndElectricModeOn ->{
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_programmazioneElettrica),
                    activity.timeProgBottomSheetDialog,
                    context.getString(R.string.editUpper)
                ) {
                    TimeProgrammingActivity.startMeWithDrawer(
                        activity,
                        0,
                        context.getString(R.string.drawerMenuEntry_program),
                        TimeProgrammingActivityNestedTypes.eProgType.Zone
                    )
                }
            }
            eNotificationType.GSWHAutomatic -> {
                composeBannerNotification(
                    context.getString(R.string.wheGswhAutomaticBottomDialog),
                    activity.timeProgBottomSheetDialog,
                    context.getString(R.string.editUpper)
                ) {
                    TimeProgrammingActivity.startMeWithDrawer(
                        activity,
                        0,
                        context.getString(R.string.drawerMenuEntry_program),
                        TimeProgrammingActivityNestedTypes.eProgType.Zone
                    )
                }
            }
            eNotificationType.DRId1,
            eNotificationType.DRId2,
            eNotificationType.DRId3
            -> {
                // The button label gets its first character title-cased in the default locale, so
                // "abc" becomes "Abc". A first character that is not lower case is kept as it is.
                composeBannerNotification(
                    context.getString(R.string.demandResponsePreOptinTitle),
                    context.getString(R.string.bottomDialog_subAttivaDemandResponse),
                    context.getString(R.string.reducedControlInfo).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                    }
                ) {
                    OptInActivity.startMe(activity)
                }
            }
            eNotificationType.DRId4,
            eNotificationType.DRId5,
            eNotificationType.DRId6
            -> {
                // All three types here pass false as the web view's last argument.
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_demandResponseDaCompletare), "",
                    context.getString(R.string.ok)) {
                    OptFrWebViewActivity.startMe(activity, "", false)
                }
            }
            eNotificationType.DRId7
            -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_demandResponseAttivazioneRespinta),
                    context.getString(R.string.bottomDialog_subInserisciDati),
                    context.getString(R.string.insert)
                ) {
                    OptFrWebViewActivity.startMe(activity, "", false)
                }
            }
            eNotificationType.ToU -> {
                composeBannerNotification(
                    context.getString(R.string.touBsdHomePageTitle), ""
                )
            }
            eNotificationType.Peak -> {
                composeBannerNotification(
                    context.getString(R.string.bsdPeakManagementTitle),
                    context.getString(R.string.bsdPeakManagementBody),
                    context.getString(R.string.viewUpper)
                ) {
                    PeakManagementMainActivity.startMe(activity)
                }
            }
            eNotificationType.SelfConsumption -> {
                composeBannerNotification(
                        context.getString(R.string.bsdSelfConsumptionTitle),
                        context.getString(R.string.bsdTouEuTitle)
                )
            }
            eNotificationType.DRId8 -> {
                // Uses the same plant lookup and coroutine launch as the DRId8 fallback. The plant
                // is read when the button is tapped, not when the banner is built.
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_demandResponseErroreAttivazione),
                    context.getString(R.string.bottomDialog_subDisabilitaPerRitentare),
                    context.getString(R.string.disable)
                ) {
                    val plant = database.whePlantRealm.get(appState.currentGatewayId)
                    activity.lifecycleScope.launch {
                        disableExternalControl(plant?.demandResponseType == eDemandResponseKind.SmartPlug || plant?.demandResponseType == eDemandResponseKind.DrV2)
                    }
                }
            }
            eNotificationType.DRId9 -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_demandResponseInValidazione), ""
                )
            }
            eNotificationType.DRId10 -> {
                composeBannerNotification(
                    context.getString(R.string.bottomDialog_demandResponseAttivo),
                    context.getString(R.string.bottomDialog_subFuturoSostenibile)
                )
            }
            eNotificationType.BigMonoValue -> {
                // The button only shows an info dialog and changes no state.
                composeBannerNotification(
                    context.getString(R.string.reducedControlInfoNotificationTitle),
                    context.getString(R.string.reducedControlInfoNotificaionDescription),
                    context.getString(R.string.reducedControlInfo)
                ) {
                    messageBox.showInfo(
                        activity,
                        context.getString(R.string.msgAttemptedOperationWithReducedControl),
                        context.getString(R.string.reducedControlInfoNotificationTitle),
                        context.getString(R.string.touPopupHomePageButton)
                    ) { }
                }
            }
            eNotificationType.TouEU -> {
                // ToU users get no banner, so the container ends INVISIBLE.
                if (!appState.isTouUser()) {
                    composeBannerNotification(context.getString(R.string.bsdTouEuTitle), ""
                    )
                }
            }
            eNotificationType.GSWHSmartOff -> {
                composeBannerNotification(
                    context.getString(R.string.wheGswhSmartOffBottomDialog), ""
                )
            }
            else -> throw IllegalArgumentException(notificationType.toString())
        }

        // INVISIBLE keeps the container's layout space, unlike the GONE set at the start. It stays
        // the final state when no managed view is visible.
        binding.lytNotifications.lytNotificationsContainer.visibility = View.INVISIBLE

        mNotificationViews.forEach {
            if (it.visibility == View.VISIBLE) {
                binding.lytNotifications.lytNotificationsContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs the demand response opt-out with a wait dialog shown for its whole run. The smart plug
     * path calls performOptOutFr and, on success, opens the web view through
     * manageOptTermovaultStatus when optInThermovaultActive is true, or restarts from the splash
     * screen otherwise. The other path calls disableAndDeactiveOptInAsync and restarts from the
     * splash screen on success. A false result from either falls through to a server error
     * message. The dialog is dismissed on every normal return, after the next screen is started.
     */
    internal suspend fun disableExternalControl(isSmartPlug : Boolean) {
        val operationTokenSource = CancellationTokenSource()

        // The token source is handed to the wait dialog together with the activity.
        val alertLoading = messageBox.showWait(
            activity,
            operationTokenSource
        )
        alertLoading.show()
        if (isSmartPlug) {
            val journeys = viewModel.performOptOutFr(appState.currentGatewayId)
            if (journeys) {
                val pref = database.whePlantPreferenceRealm.get(appState.currentGatewayId)
                // A null preference or a null flag counts as inactive and leads to the splash
                // restart.
                if (pref?.optInThermovaultActive != null && pref.optInThermovaultActive)
                    manageOptTermovaultStatus()
                else
                    SplashScreenActivity.startAsRoot(
                        context,
                        appState.currentGatewayId,
                        true,
                        true
                    )
                alertLoading.dismiss()
                return
            }
        }
        else {
            val ok = viewModel.disableAndDeactiveOptInAsync(appState.currentGatewayId)
            if (ok) {
                SplashScreenActivity.startAsRoot(
                    context,
                    appState.currentGatewayId,
                    true
                )
                alertLoading.dismiss()
                return
            }
        }

        // Reached when either call returned false.
        messageBox.showError(
            activity,
            context.getString(R.string.msgServerError)
        )
        alertLoading.dismiss()
    }

    /**
     * Reads the preference again and passes optInThermovaultActive, or false when it is null, as
     * the web view's last argument. disableExternalControl calls this only when that flag is true.
     */
    private fun manageOptTermovaultStatus() {
        val pref = database.whePlantPreferenceRealm.get(appState.currentGatewayId)
        OptFrWebViewActivity.startMe(
            activity,
            "",
            if (pref?.optInThermovaultActive != null) pref.optInThermovaultActive else false
        )
    }

    /**
     * Snaps a notification view to the height of a status and animates the change. Measured
     * heights are read lazily on first use. The status is stored before any check, so it is
     * remembered even when heights are still 0 or the view is hidden and nothing is resized. With
     * a 1000 px fragment and a 150 px empty notification: Collapsed gives 150, HalfExpanded 400
     * and Expanded 1000.
     */
    protected fun changeViewGroupHeight(
        viewGroup: ViewGroup,
        notificationStatus: eNotificationStatus
    ) {
        if (mFragmentHeight == 0F) {
            mFragmentHeight = binding.swipeGesture.measuredHeight.toFloat()
        }
        if (mNotificationHeight == 0) {
            mNotificationHeight = binding.lytEmptyNotification.measuredHeight
        }

        val height: Int
        mNotificationModeStatus[viewGroup.id] = notificationStatus
        // Both heights must be measured; a 0 means layout has not run yet.
        if (mNotificationHeight != 0 && mFragmentHeight != 0F) {
            // A view that is not VISIBLE keeps its size, though its status was already saved
            // above.
            if (viewGroup.visibility != View.VISIBLE) {
                return
            }
            height = when (notificationStatus) {
                eNotificationStatus.Collapsed -> mNotificationHeight
                eNotificationStatus.HalfExpanded -> (mFragmentHeight / HALF_EXPANDED_FRACTION).toInt()
                eNotificationStatus.Expanded -> mFragmentHeight.toInt()
            }
            val lp = viewGroup.layoutParams
            lp.height = height
            viewGroup.layoutParams = lp
            viewGroupHeightChanged(viewGroup.id, notificationStatus)
            binding.lytMain.requestLayout()
            // beginDelayedTransition records the current bounds now and animates to those of the
            // next layout pass, which requestLayout has scheduled. The new height is therefore
            // animated instead of jumping.
            TransitionManager.beginDelayedTransition(
                binding.lytMain,
                AutoTransition()
            )
        }
    }

    /**
     * Runs after the first layout pass once onCreateBottomSheet registered it, when heights can be
     * measured. It unregisters itself, then applies the stored status of the first visible
     * notification view, but only if that view is the active banner. If no banner was chosen by
     * then, nothing is sized here, and later sizing happens through onTouch only.
     */
    private fun viewTreeObserverGlobalLayout() {
        // onGlobalLayout Called when a layout has been done
        lock(viewTreeObserverLocker) {
            // return@lock leaves only the lock block; the steps after it still run.
            if (mInit) {
                return@lock
            }
            mInit = true
            // Removing the listener keeps later layout passes, including those from
            // changeViewGroupHeight's requestLayout, from calling back.
            binding.lytMain.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }

        if (mBottomSheetLytActive == null) {
            return
        }

        var viewGroup: ViewGroup? = null
        // The first VISIBLE view wins. With one managed view, this is either the banner or
        // nothing.
        for (v in mNotificationViews) {
            if (v.visibility == View.VISIBLE) {
                viewGroup = v
                break
            }
        }
        if (viewGroup != null && mBottomSheetLytActive != null && viewGroup.id == mBottomSheetLytActive!!.id) {
            // A null status means the id was never registered, and the size is left alone.
            val status = mNotificationModeStatus[viewGroup.id]
            if (status != null) {
                changeViewGroupHeight(viewGroup, status)
            }
        }
    }


    /**
     * Drag handler for the active banner. ACTION_DOWN records the start Y, ACTION_MOVE sets the
     * banner height live from the finger position, and ACTION_UP snaps the banner to a status
     * based on the share of fragment height it fills and the way the finger moved. It returns true
     * for handled events and also for events ignored because no banner is active or the event is
     * null.
     */
    override fun onTouch(
        v: View?,
        event: MotionEvent?
    ): Boolean {
        if (mBottomSheetLytActive == null) {
            return true
        }
        if (event == null) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                deltaY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // rawY grows downward, so a positive value means the finger ended lower than it
                // started. The up branch is therefore the downward drag, and zero movement takes
                // the else branch.
                val direction = event.rawY - deltaY
                val up = direction > 0
                val height = mBottomSheetLytActive!!.layoutParams.height.toFloat()
                // Both values are fractions of the full height. With a 1000 px fragment,
                // halfExpandedFaction is 400 / 1000 = 0.4.
                val containerFaction = height / mFragmentHeight
                val halfExpandedFaction = mFragmentHeight / HALF_EXPANDED_FRACTION / mFragmentHeight
                // Downward drag with a half fraction of 0.4: at 0.5 the banner snaps to
                // HalfExpanded, at 0.25 (not above 0.3) to Collapsed, and at 0.8 or more it
                // returns to its stored status.
                if (up) {
                    if (containerFaction < 0.8f && containerFaction > halfExpandedFaction - 0.1f) {
                        changeViewGroupHeight(mBottomSheetLytActive!!, eNotificationStatus.HalfExpanded)
                    } else if (containerFaction < 0.8f && containerFaction <= halfExpandedFaction - 0.1f) {
                        changeViewGroupHeight(mBottomSheetLytActive!!, eNotificationStatus.Collapsed)
                    } else {
                        // Reapplying the unchanged status resets the dragged height to that
                        // status's size.
                        val status = mNotificationModeStatus[mBottomSheetLytActive!!.id]
                        if (status != null) {
                            changeViewGroupHeight(mBottomSheetLytActive!!, status)
                        }
                    }
                } else {
                    // Upward or zero drag with a half fraction of 0.4: above 0.2 and below 0.6
                    // snaps to HalfExpanded, and above 0.6 to Expanded. At 0.2 or less, or exactly
                    // 0.6, the banner returns to its stored status.
                    if (containerFaction > 0.2f && containerFaction < halfExpandedFaction + 0.2f) {
                        changeViewGroupHeight(mBottomSheetLytActive!!, eNotificationStatus.HalfExpanded)
                    } else if (containerFaction > 0.2f && containerFaction > halfExpandedFaction + 0.2f) {
                        changeViewGroupHeight(mBottomSheetLytActive!!, eNotificationStatus.Expanded)
                    } else {
                        val status = mNotificationModeStatus[mBottomSheetLytActive!!.id]
                        if (status != null) {
                            changeViewGroupHeight(mBottomSheetLytActive!!, status)
                        }
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Heights are measured lazily here too, since a drag can start before
                // changeViewGroupHeight has run.
                if (mFragmentHeight == 0F) {
                    mFragmentHeight = binding.swipeGesture.measuredHeight.toFloat()
                }
                if (mNotificationHeight == 0) {
                    mNotificationHeight = binding.lytEmptyNotification.measuredHeight
                }
                if (mNotificationHeight == 0) {
                    // Until the collapsed height is known, the event is not consumed and the
                    // banner keeps its size.
                    return false
                }
                // The height follows the distance from the finger to the bottom of the window,
                // capped at the fragment height and floored at the collapsed height. With a 2000
                // px window, a 1000 px fragment and a 150 px collapsed height: a finger at 1500
                // gives 500, at 1950 gives 150, and at 500 gives 1000.
                val max = mFragmentHeight.coerceAtMost(activity.window.decorView.measuredHeight - event.rawY).toInt()
                val height = mNotificationHeight.coerceAtLeast(max)
                val lp = mBottomSheetLytActive!!.layoutParams
                lp.height = height
                mBottomSheetLytActive!!.layoutParams = lp
                mBottomSheetLytActive!!.animate()
                    .setDuration(0)
                    .setInterpolator(AccelerateInterpolator())
                    .start()
            }
        }
        return true
    }

    private fun homeZoneFragmentTouchEvent(e: MotionEvent) { }

    /**
     * Only mBottomSheetFilterEnabled changes here and in onStopBottomSheet.
     */
    fun onStartBottomSheet() {
        mBottomSheetFilterEnabled = true
    }
    fun onStopBottomSheet() {
        mBottomSheetFilterEnabled = false
    }

    /**
     * Three banner heights: Collapsed is the measured empty notification height, HalfExpanded is
     * the fragment height divided by 2.5, and Expanded is the full fragment height.
     */
    enum class eNotificationStatus{
        Collapsed,
        HalfExpanded,
        Expanded
    }

    protected fun viewGroupHeightChanged(id: Int, notificationStatus: eNotificationStatus) { }
}
