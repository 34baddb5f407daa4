/*
 * Drives the home screen's notification bottom sheet. Each notification type emitted by the view
 * model becomes a banner with a title, a subtitle and an optional action button, and the user can
 * drag that banner between collapsed, half-expanded and expanded heights. onCreateBottomSheet must
 * run first: it fills the list of notification views, marks each one collapsed, hooks a one-shot
 * global layout listener and starts collecting notification types, each of which goes through
 * manageNotification. onTouch resizes the active banner while dragging and snaps it on release
 * through changeViewGroupHeight, which shares lazily measured heights and a per-view status map
 * with the other paths.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.graphics.Paint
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
import com.mimerio.aristonnet.android.databinding.PacmanHomeActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox
import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivityNestedTypes
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.DateHelper.convertToString
import com.mimerio.aristonnet.helpers.DateHelper.date
import com.mimerio.aristonnet.helpers.DateHelper.toLocalDateTime
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.HomePacmanViewModel
import com.mimerio.aristonnet.presentation.HomePacmanViewModel.eButtonState
import com.mimerio.aristonnet.presentation.HomePacmanViewModel.eNotificationType
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Attached as the touch listener of the sheet; needs onCreateBottomSheet before any notification
 * arrives, since manageNotification reads the lateinit list of notification views.
 */
class HomePacmanBottomSheet(
    private val activity: HomePacmanActivity,
    private val binding: PacmanHomeActivityBinding,
    internal val viewModel: HomePacmanViewModel
) : View.OnTouchListener, KoinComponent {

    /**
     * The three heights a banner snaps to: Collapsed keeps the empty-notification height,
     * HalfExpanded is the fragment height divided by halfExpandedFraction, Expanded is the full
     * fragment height.
     */
    enum class eNotificationStatus {
        Collapsed,
        HalfExpanded,
        Expanded
    }

    /**
     * Divisor for the half-expanded height, so half-expanded is 40% of the fragment; with a 1000
     * px fragment it is 400 px.
     */
    private val halfExpandedFraction = 2.5f
    private val context = activity.applicationContext
    /**
     * Raw screen Y recorded on ACTION_DOWN and compared with the Y on ACTION_UP to tell the drag
     * direction.
     */
    private var deltaY = 0f

    private var mPrevBottomSheetType = eNotificationType.None
    /**
     * Zero means not measured yet; filled from swipeGesture's measured height the first time a
     * resize or drag needs it.
     */
    private var mFragmentHeight: Float = 0f
    /**
     * Collapsed banner height, taken from lytEmptyNotification's measured height; zero until that
     * view has been laid out.
     */
    private var mNotificationHeight: Int = 0
    /**
     * The banner currently shown, or null when no banner is visible; onTouch ignores touches while
     * it is null.
     */
    private var mBottomSheetLytActive: ViewGroup? = null
    /**
     * Last requested snap state per notification view id, kept even when a resize could not be
     * applied so it can be replayed later.
     */
    private var mNotificationModeStatus: MutableMap<Int, eNotificationStatus> = mutableMapOf()
    /**
     * Set once by the first global layout pass so the listener does its work a single time.
     */
    private var mInit: Boolean = false
    private var mBottomSheetFilterEnabled: Boolean = false
    private val appState: IReadOnlyAppState by inject()
    private val messageBox: IMessageBox = SystemMessageBox()
    private val viewTreeObserverLocker = Object()
    /**
     * Kept in a field so the same listener instance can be removed after the first layout.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { viewTreeObserverGlobalLayout() }

    private lateinit var mNotificationViews: List<ViewGroup>

    /**
     * Rebuilds the status map with every notification view Collapsed, then registers the layout
     * listener and starts collecting; each emitted type replaces the shown banner through
     * manageNotification for as long as the activity's lifecycleScope is active.
     */
    fun onCreateBottomSheet() {
        mNotificationViews = mutableListOf(
            binding.lytNotifications.lytBannerNotification
        )
        mNotificationModeStatus = mutableMapOf()
        mNotificationViews.forEach { mNotificationModeStatus[it.id] = eNotificationStatus.Collapsed }
        binding.lytMain.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        activity.lifecycleScope.launch {
            viewModel.notificationType.sharedFlow.collect {
                manageNotification(it)
            }
        }
    }

    /**
     * Shows the shared banner view, makes it the active sheet and fills its texts; the subtitle
     * and the button are hidden when empty, and only the holiday case turns the subtitle into a
     * tappable date picker.
     */
    private fun composeBannerNotification(
        title: String, subtitle: String,
        button: String? = null,
        isHolidayMode: Boolean = false
    ) {
        visibleOrGone(binding.lytNotifications.lytNotificationsContainer, true)
        visibleOrGone(binding.lytNotifications.lytBannerNotification, true)
        mBottomSheetLytActive = binding.lytNotifications.lytBannerNotification

        binding.lytNotifications.txtBannerNotificationTitle.text = title
        binding.lytNotifications.txtBannerNotificationSubtitle.text = subtitle

        // Holiday mode underlines the subtitle and makes it open a date picker; the other branch
        // clears only the underline bit with a mask and leaves the other paint flags untouched.
        if (isHolidayMode) {
            binding.lytNotifications.txtBannerNotificationSubtitle.paintFlags =
                binding.lytNotifications.txtBannerNotificationSubtitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            binding.lytNotifications.txtBannerNotificationSubtitle.setOnClickListener {
                // The picker opens on the current holiday end date, or on today when none is set;
                // today is also passed as its second date.
                val today = date(viewModel.localTime())
                val currentHolidayDate = viewModel.holidayUntil.value ?: today

                val dialog = DateDialogFragment.newInstance(
                    context.getString(R.string.holidayEndDateTitle), currentHolidayDate, today
                )

                dialog.show(activity.supportFragmentManager, "date_fragment")

                // The picked date comes back in the dialog arguments under ExpiresOnResult as a
                // long, with 0 when it is missing; an enabled boost is toggled off before holiday
                // mode is set with the new date.
                dialog.okClick = {
                    val arguments = dialog.arguments
                    val expiresOn = arguments?.getLong("ExpiresOnResult") ?: 0L
                    val localDatetime = toLocalDateTime(expiresOn)

                    if (viewModel.boostState.value == eButtonState.Enabled) {
                        viewModel.boostOnOff()
                    }

                    viewModel.setHolidayMode(localDatetime)
                }
            }
        } else {
            binding.lytNotifications.txtBannerNotificationSubtitle.paintFlags =
                binding.lytNotifications.txtBannerNotificationSubtitle.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }

        // A blank subtitle, as passed for boost and most mode banners, hides the text view so the
        // title stands alone.
        visibleOrGone(
            binding.lytNotifications.txtBannerNotificationSubtitle,
            subtitle.isNotEmpty()
        )
        visibleOrGone(binding.lytNotifications.btnButtonNotificationDetail, !button.isNullOrEmpty())

        binding.lytNotifications.btnButtonNotificationDetail.text = button
        // The listener is set on every compose but reads the view model's current notification
        // type at click time, not the type this banner was built for.
        binding.lytNotifications.btnButtonNotificationDetail.setOnClickListener {
            btnBannerNotificationClick()
        }
    }


    /**
     * Maps the banner button to an action using the current notification type: the mode-only types
     * do nothing, and any type not listed here, IMemoryModeOn among them, throws
     * IllegalArgumentException.
     */
    private fun btnBannerNotificationClick() {
        when (viewModel.notificationType.value) {
            eNotificationType.None,
            eNotificationType.GreenModeOn,
            eNotificationType.ManualAndFastModeOn,
            eNotificationType.ManualAndOnlyHp,
            eNotificationType.ManualAndStandardModeOn,
            eNotificationType.GreenAndFastModeOn,
            eNotificationType.GreenAndOnlyHp,
            eNotificationType.GreenAndStandardModeOn,
            eNotificationType.OpModeOff -> {

            }

            eNotificationType.Error -> {
                // Blocking is chosen only when isBlocking is exactly true; a null error or a null
                // flag gives NonBlocking, and missing texts are passed as empty strings.
                val eType =
                    if (viewModel.notBlockingError.value?.isBlocking == true) {
                        ErrorActivity.eErrorType.Blocking
                    } else {
                        ErrorActivity.eErrorType.NonBlocking
                    }
                ErrorActivity.startMe(
                    context,
                    appState.currentGatewayId,
                    eType,
                    viewModel.notBlockingError.value?.errorDescription ?: "",
                    viewModel.notBlockingError.value?.faultCode ?: ""
                )
            }

            eNotificationType.HolidayModeOn -> {
                viewModel.holidayOff()
            }

            // On a pacman plant the button toggles the plant; otherwise the activity is asked to
            // let the user pick a mode.
            eNotificationType.Off -> {
                if (viewModel.isPacmanPlant()) {
                    viewModel.turnPacmanOnOff()
                } else {
                    activity.selectGswhMode()
                }
            }

            eNotificationType.BoostModeOn -> {
                boostOnOff()
            }

            eNotificationType.ManualOn -> {
                viewModel.programOn()
            }

            eNotificationType.ProgrammingSlotsOn,
            eNotificationType.ProgrammingAndOnlyHp,
            eNotificationType.ProgrammingAndFastModeOn,
            eNotificationType.ProgrammingAndStandardModeOn -> {
                // Opens time programming with the drawer on the program entry for domestic hot
                // water; the same target serves all four programming types.
                TimeProgrammingActivity.startMeWithDrawer(
                    activity,
                    0,
                    context.getString(
                        R.string.drawerMenuEntry_program
                    ),
                    TimeProgrammingActivityNestedTypes.eProgType.Dhw
                )
            }

            else -> throw IllegalArgumentException(viewModel.notificationType.value.toString())
        }
    }

    /**
     * Builds the confirm text from the boost state: Disabled asks to activate, any other state
     * asks to deactivate; the toggle is handed to the message box as the action to run on
     * confirmation.
     */
    private fun boostOnOff() {
        val message = if (viewModel.boostState.value == eButtonState.Disabled) {
            context.getString(R.string.home_ActiveBoostMode)
        } else {
            context.getString(R.string.home_DeactiveBoostMode)
        }

        messageBox.showConfirm(activity, message, { viewModel.boostOnOff() })
    }

    /**
     * Resets every banner, the separate turn-on panel and the active sheet before showing the one
     * that matches the new type, so only one notification is visible at a time.
     */
    internal fun manageNotification(notificationType: eNotificationType) {
        mPrevBottomSheetType = notificationType

        mNotificationViews.forEach { it.visibility = View.GONE }
        binding.lytTurnOnNotifications.visibility = View.GONE
        visibleOrGone(binding.lytNotifications.lytNotificationsContainer, false)
        mBottomSheetLytActive = null

        // Every type listed here either composes the banner or, for OpModeOff on a pacman plant,
        // fills the separate turn-on panel; any other type throws IllegalArgumentException.
        when (notificationType) {
            eNotificationType.None -> {}

            // The subtitle joins fault code and description with a space; when the error is null
            // the template prints both as the text null.
            eNotificationType.Error -> {
                composeBannerNotification(
                    title = context.getString(R.string.blockingErrorTitle),
                    subtitle = "${viewModel.notBlockingError.value?.faultCode} ${viewModel.notBlockingError.value?.errorDescription}",
                    button = context.getString(R.string.viewDetails)
                )
            }

            // The end date is shown as dd/MM/yyyy inside the localized subtitle; without an end
            // date the subtitle is empty and so hidden.
            eNotificationType.HolidayModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.holidayModeActive),
                    subtitle = if (viewModel.holidayUntil.value != null) {
                        context.getString(R.string.holidayModeSettingSubtitle).formatMe(
                            viewModel.holidayUntil.value?.convertToString("dd/MM/yyyy") ?: ""
                        )
                    } else {
                        ""
                    },
                    button = context.getString(R.string.cancel),
                    isHolidayMode = true
                )
            }

            eNotificationType.Off -> {
                composeBannerNotification(
                    title = if (viewModel.isPacmanPlant()) context.getString(R.string.plantTurnedOffTitle)
                    else context.getString(R.string.bottomDialog_wheOff),
                    subtitle = context.getString(R.string.bottomDialog_subVuoiRiaccenderlo),
                    button = context.getString(R.string.switchOn)
                )
            }
            eNotificationType.BoostModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.bottomDialog_boostAttivo),
                    subtitle = "",
                    button = context.getString(R.string.cancel)
                )
            }

            eNotificationType.ManualOn -> {
                if (viewModel.isPacmanPlant()) {
                    composeBannerNotification(
                        title = context.getString(R.string.programTurnOnNotificationTitle),
                        subtitle = context.getString(R.string.bottomDialog_subAPuoiRisparmiare),
                        button = context.getString(R.string.active)
                    )
                } else {
                    composeBannerNotification(
                        title = context.getString(R.string.programTurnOnNotificationTitle),
                        subtitle = context.getString(R.string.programTurnOnNotificationDescription),
                        button = context.getString(R.string.active)
                    )
                }
            }

            eNotificationType.GreenModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.bottomDialog_superEffGreen),
                    subtitle = ""
                )
            }

            eNotificationType.ManualAndFastModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybManualFastNotification),
                    subtitle = ""
                )
            }

            eNotificationType.ManualAndOnlyHp -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybManualOnlyHhpNotification),
                    subtitle = ""
                )
            }

            eNotificationType.ManualAndStandardModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybManualStandardNotification),
                    subtitle = ""
                )
            }

            eNotificationType.GreenAndFastModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybGreenFastNotification),
                    subtitle = ""
                )
            }

            eNotificationType.GreenAndOnlyHp -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybGreenOnlyHhpNotification),
                    subtitle = ""
                )
            }

            eNotificationType.GreenAndStandardModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybGreenStandardNotification),
                    subtitle = ""
                )
            }

            // The four programming variants share the activity's timeProgBottomSheetDialog text as
            // subtitle and an edit button; only the title differs.
            eNotificationType.ProgrammingSlotsOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.activeProgram),
                    subtitle = activity.timeProgBottomSheetDialog,
                    button = context.getString(R.string.editUpper)
                )
            }

            eNotificationType.ProgrammingAndOnlyHp -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybProgOnlyHhpNotification),
                    subtitle = activity.timeProgBottomSheetDialog,
                    button = context.getString(R.string.editUpper)
                )
            }

            eNotificationType.ProgrammingAndFastModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybProgFastNotification),
                    subtitle = activity.timeProgBottomSheetDialog,
                    button = context.getString(R.string.editUpper)
                )
            }

            eNotificationType.ProgrammingAndStandardModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.onlyDhwHybProgStandardNotification),
                    subtitle = activity.timeProgBottomSheetDialog,
                    button = context.getString(R.string.editUpper)
                )
            }

            // A pacman plant gets the dedicated turn-on panel instead of a banner, which leaves
            // mBottomSheetLytActive null so dragging does nothing.
            eNotificationType.OpModeOff -> {
                if (viewModel.isPacmanPlant()) {
                    binding.txtTurnOnPlantTitle.text =
                        context.getString(R.string.plantTurnedOffTitle)
                    binding.txtTurnOnPlant.text =
                        context.getString(R.string.plantSwitchOn)
                    binding.lytTurnOnNotifications.visibility = View.VISIBLE
                } else {
                    composeBannerNotification(
                        title = context.getString(R.string.bottomSheetGswhCommOff),
                        subtitle = "",
                        button = context.getString(R.string.reducedControlInfo)
                    )
                }
            }

            eNotificationType.IMemoryModeOn -> {
                composeBannerNotification(
                    title = context.getString(R.string.bottomDialog_modIMemory),
                    subtitle = ""
                )
            }

            else -> throw IllegalArgumentException(notificationType.toString())

        }

        // The container ends VISIBLE only if some notification view is visible; for None or the
        // pacman OpModeOff case it ends INVISIBLE, not gone.
        binding.lytNotifications.lytNotificationsContainer.visibility = View.INVISIBLE
        mNotificationViews.forEach {
            if (it.visibility == View.VISIBLE) {
                binding.lytNotifications.lytNotificationsContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stores the requested state before the early returns, so a state asked for before measurement
     * or while the view is hidden is kept for the layout listener or a later snap.
     */
    private fun changeViewGroupHeight(
        viewGroup: ViewGroup,
        notificationStatus: eNotificationStatus
    ) {
        // Measurement is retried on each call until both heights are non-zero; zero from an
        // unlaid-out view keeps the resize from running.
        if (mFragmentHeight == 0F) mFragmentHeight =
            binding.swipeGesture.measuredHeight.toFloat()
        if (mNotificationHeight == 0) mNotificationHeight =
            binding.lytEmptyNotification.measuredHeight

        mNotificationModeStatus[viewGroup.id] = notificationStatus
        if (mNotificationHeight == 0 || mFragmentHeight == 0F) return
        if (viewGroup.visibility != View.VISIBLE) return

        // Collapsed keeps the notification height; with a 1000 px fragment and 2.5 divisor,
        // HalfExpanded gives 400 px and Expanded 1000 px.
        var newHeight = mNotificationHeight
        when (notificationStatus) {
            eNotificationStatus.Collapsed -> {}
            eNotificationStatus.HalfExpanded -> newHeight =
                (mFragmentHeight / halfExpandedFraction).toInt()

            eNotificationStatus.Expanded -> newHeight = mFragmentHeight.toInt()
        }

        viewGroup.layoutParams.height = newHeight
        // Assigning layoutParams back to itself makes the view pick up the changed height.
        viewGroup.layoutParams = viewGroup.layoutParams
        binding.lytMain.requestLayout()
        // AutoTransition animates the size change of lytMain's children instead of jumping.
        TransitionManager.beginDelayedTransition(
            binding.lytMain,
            AutoTransition()
        )
    }

    /**
     * Runs on the first global layout to apply the stored state of the visible banner once views
     * have real sizes.
     */
    private fun viewTreeObserverGlobalLayout() {
        lock(viewTreeObserverLocker) {
            // return@lock leaves only the lambda passed to lock, so the steps after this block
            // still run when mInit was already set.
            if (mInit) return@lock
            mInit = true
            binding.lytMain.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }

        if (mBottomSheetLytActive == null) return

        // Only the first visible notification view counts, and only if it is the active sheet;
        // otherwise the stored state is left for later.
        val visibleViewGroup = mNotificationViews.firstOrNull { it.visibility == View.VISIBLE }
        if (visibleViewGroup == null || visibleViewGroup.id != mBottomSheetLytActive?.id) return
        mNotificationModeStatus[visibleViewGroup.id]?.let {
            changeViewGroupHeight(
                visibleViewGroup,
                it
            )
        }
    }

    /**
     * Returns true to consume the touch in every case except a move before the collapsed height is
     * known, which returns false.
     */
    override fun onTouch(v: View, e: MotionEvent?): Boolean {
        val bottomSheetLytActive = mBottomSheetLytActive ?: return true
        e ?: return true

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                deltaY = e.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                if (mFragmentHeight == 0F) mFragmentHeight =
                    binding.swipeGesture.measuredHeight.toFloat()
                if (mNotificationHeight == 0) mNotificationHeight =
                    binding.lytEmptyNotification.measuredHeight
                if (mNotificationHeight == 0) return false
                // Distance from the finger to the bottom of the window, since rawY grows downward;
                // with a 2000 px window and rawY 1500 this is 500 px.
                val newPosY = activity.window.decorView.measuredHeight - e.rawY

                // Clamped to at most the fragment height and at least the collapsed height; with a
                // 1000 px fragment and 150 px collapsed height, 500 stays 500, 1200 becomes 1000
                // and 80 becomes 150.
                val bottomSheetNewHeight =
                    newPosY.coerceAtMost(mFragmentHeight).toInt()
                        .coerceAtLeast(mNotificationHeight)

                bottomSheetLytActive.layoutParams.height = bottomSheetNewHeight
                bottomSheetLytActive.layoutParams = bottomSheetLytActive.layoutParams
                // A zero-duration animation, so the new height appears while the finger moves.
                bottomSheetLytActive.animate()
                    .setDuration(0)
                    .setInterpolator(AccelerateInterpolator())
                    .start()
            }

            MotionEvent.ACTION_UP -> {

                // True when the finger was released lower on screen than where it went down; that
                // branch only snaps to HalfExpanded or Collapsed, the other only to HalfExpanded
                // or Expanded.
                val swipeUp = e.rawY - deltaY > 0

                // Heights as fractions of the fragment height decide the state the sheet snaps to
                val currentNotificationHeight =
                    bottomSheetLytActive.layoutParams.height.toFloat() / mFragmentHeight
                // Always 1 / halfExpandedFraction, that is 0.4, whatever the fragment height.
                val halfExpandedNotificationHeight =
                    (mFragmentHeight / halfExpandedFraction) / mFragmentHeight

                if (swipeUp) {
                    // Moving down, a height fraction in the band 0.3 to 0.8 snaps half-expanded
                    // and 0.3 or less collapses; for example 0.5 becomes HalfExpanded and 0.25
                    // Collapsed.
                    if (currentNotificationHeight < 0.8f && currentNotificationHeight > halfExpandedNotificationHeight - 0.1f) {
                        changeViewGroupHeight(
                            bottomSheetLytActive,
                            eNotificationStatus.HalfExpanded
                        )
                    } else if (currentNotificationHeight < 0.8f && currentNotificationHeight <= halfExpandedNotificationHeight - 0.1f) {
                        changeViewGroupHeight(
                            bottomSheetLytActive,
                            eNotificationStatus.Collapsed
                        )
                    } else {
                        // At 0.8 or above the sheet goes back to its last stored state instead of
                        // changing state.
                        mNotificationModeStatus[bottomSheetLytActive.id]?.let {
                            changeViewGroupHeight(
                                bottomSheetLytActive,
                                it
                            )
                        }
                    }
                } else {
                    // Moving up, a fraction above 0.2 and below 0.6 snaps half-expanded and above
                    // 0.6 expands; for example 0.5 becomes HalfExpanded and 0.7 Expanded.
                    if (currentNotificationHeight > 0.2f && currentNotificationHeight < halfExpandedNotificationHeight + 0.2f) {
                        changeViewGroupHeight(
                            bottomSheetLytActive,
                            eNotificationStatus.HalfExpanded
                        )
                    } else if (currentNotificationHeight > 0.2f && currentNotificationHeight > halfExpandedNotificationHeight + 0.2f) {
                        changeViewGroupHeight(
                            bottomSheetLytActive,
                            eNotificationStatus.Expanded
                        )
                    } else {
                        // A fraction of 0.2 or less, or one exactly on the 0.6 edge, restores the
                        // last stored state.
                        mNotificationModeStatus[bottomSheetLytActive.id]?.let {
                            changeViewGroupHeight(
                                bottomSheetLytActive,
                                it
                            )
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Sets mBottomSheetFilterEnabled while started; onStopBottomSheet clears it.
     */
    fun onStartBottomSheet() {
        mBottomSheetFilterEnabled = true
    }

    fun onStopBottomSheet() {
        mBottomSheetFilterEnabled = false
    }
}
