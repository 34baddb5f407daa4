/*
 * Shows one OperativeModeItemFragment for each eOperMode, stacked in a linear layout, with the
 * current mode checked and modes the model does not allow hidden. On first creation it refreshes
 * the model and adds the fragments, tagging each with its mode name. Later, three coroutines
 * collect the model's mode, holiday visibility and holiday-until text, and update those fragments
 * by looking them up through that tag. A click checks the item at once. Holiday opens the holiday
 * screen, and any other new mode goes to the model's setMode command with a confirmation message.
 * The model listens for database events only between onStart and onStop.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.OperativeModeActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.ConfirmMessageAdapter
import com.mimerio.aristonnet.android.ui.fragment.OperativeModeItemFragment
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.OperativeModeViewModel
import com.mimerio.aristonnet.presentation.OperativeModeViewModel.eOperMode
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class OperativeModeActivity : ActivityWithDrawerStateBase<OperativeModeActivity.MyState>(MyState::class), OperativeModeItemFragment.IItemClickListener {

    class MyState {
        /**
         * Set once the item fragments have been added, so that onCreate does not add a second set.
         */
        var runOnce = false;
    }

    override val screenName: String
        get() = screenClassName.operativeMode;

    companion object {
        fun startMe(context: Context)
        {
            val i = Intent(context, OperativeModeActivity::class.java)
            // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task is brought forward
            // and the activities above it are cleared, instead of stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(i);
        }
    }

    private lateinit var binding: OperativeModeActivityBinding;
    /**
     * Holds a title and subtitle for each mode. The Holiday subtitle is also used as a format
     * pattern in setHoliday.
     */
    private val mTextMap = mutableMapOf<eOperMode, Pair<String, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView<OperativeModeActivityBinding>(
            this,
            R.layout.operative_mode_activity
        );
        super.onCreate(savedInstanceState);

        setToolbarWithDrawer();
        setAndShowToolbarTitle(getString(R.string.operativeModePageTitle));

        // These collectors start before the fragments are added below, and commit() runs
        // asynchronously. Early emissions can find no fragment by tag; the safe casts then turn
        // those updates into no-ops.
        lifecycleScope.launch() {
            mModel.mode.mutableFlow.collectLatest { refreshSelectedMode(it) }
        }
        lifecycleScope.launch() {
            mModel.isHolidayVisible.mutableFlow.collectLatest { showOrHideHoliday(it) }
        }
        lifecycleScope.launch() {
            mModel.holidayUntilAsText.mutableFlow.collectLatest { setHoliday(it) }
        }

        mTextMap[eOperMode.Summer] = Pair(
            resources.getString(R.string.operativeMode_SummerTitle),
            resources.getString(R.string.operativeMode_SummerSubtitle)
        )
        mTextMap[eOperMode.Winter] = Pair(
            resources.getString(R.string.operativeMode_WinterTitle),
            resources.getString(R.string.operativeMode_WinterSubtitle)
        )
        mTextMap[eOperMode.Heating] = Pair(
            resources.getString(R.string.operativeMode_HeatingTitle),
            resources.getString(R.string.operativeMode_HeatingSubtitle)
        )
        mTextMap[eOperMode.Cooling] = Pair(
            resources.getString(R.string.operativeMode_CoolingTitle),
            resources.getString(R.string.operativeMode_CoolingSubtitle)
        )
        mTextMap[eOperMode.Off] = Pair(
            resources.getString(R.string.operativeMode_OffTitle),
            resources.getString(R.string.operativeMode_OffSubtitle)
        )
        mTextMap[eOperMode.Holiday] = Pair(
            resources.getString(R.string.operativeMode_HolidayTitle),
            resources.getString(R.string.operativeMode_HolidaySubtitle)
        )

        // Item fragments are added only once; afterwards the fragment manager restores them
        if(!state.runOnce)
        {
            state.runOnce = true;
            mModel.refresh();
            val checkedMode = mModel.mode.value;
            val set = mModel.allowedOperativeModes().toHashSet();
            val place = this.binding.linearList;
            val trans = supportFragmentManager.beginTransaction();
            for (e in eOperMode.values()) {
                // A mode missing from mTextMap gets empty strings. When holiday is active, the
                // Holiday subtitle shows the holiday-until text instead of the default subtitle.
                var settingSubtitle = mTextMap[e]?.second;
                if(e == eOperMode.Holiday && mModel.isHoliday.value == true){
                    settingSubtitle = formatMe(getString(R.string.holidayModeSettingSubtitle), mModel.holidayUntilAsText.value);
                }
                var v =
                    OperativeModeItemFragment.newInstance(
                        e,
                        mTextMap[e]?.first ?: "", settingSubtitle
                            ?: "", checkedMode == e
                    );
                // Modes outside allowedOperativeModes are still added, only hidden, so later
                // lookups by tag always find them.
                v.showOrHide(set.contains(e))
                trans.add(place.id, v, e.name);
            }
            trans.commit();
        }
    }

    fun setHoliday(expiresOn: String?){
        // Starts from the default Holiday subtitle formatted with expiresOn, or with "" when it is
        // null. A non-blank expiresOn switches to the holiday setting pattern, filled from the
        // model's current holidayUntilAsText value rather than from the argument. A null or blank
        // value such as "  " leaves the Holiday item unchecked.
        var settingSubtitle = mTextMap.get(eOperMode.Holiday)?.second?.let { formatMe(it, expiresOn ?: "") }
        if(expiresOn?.isNotBlank() == true){
            settingSubtitle = formatMe(getString(R.string.holidayModeSettingSubtitle), mModel.holidayUntilAsText.value);
        }
        val frg = supportFragmentManager.findFragmentByTag(eOperMode.Holiday.toString());
        val c = frg as? OperativeModeItemFragment;
        c?.subtitle = settingSubtitle?: "";
        c?.isChecked = expiresOn?.isNotBlank() == true
    }

    fun refreshSelectedMode(operMode: eOperMode){
        // Exactly one item ends up checked: the one equal to operMode. Any tag without a fragment
        // is skipped.
        for (e in eOperMode.values()) {
            val frg = supportFragmentManager.findFragmentByTag(e.toString());
            val c = frg as? OperativeModeItemFragment;
            c?.isChecked = operMode == e
        }
    }

    fun showOrHideHoliday(show: Boolean){
        val frg = supportFragmentManager.findFragmentByTag(eOperMode.Holiday.toString());
        val c = frg as? OperativeModeItemFragment;
        c?.showOrHide(show);
    }

    override fun onStart() {
        super.onStart()

        // Paired with stopListeningDbEvents in onStop, so database events are only handled while
        // the screen is visible.
        mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()

        mModel.stopListeningDbEvents()
    }

    private fun produceMessage(mode: eOperMode): ConfirmMessageAdapter{
        val msgTitle: String;
        val msg: String;
        // Only Winter, Summer, Cooling, Heating and Off have texts. Every other mode throws, and
        // onItemClick returns for Holiday before it gets here.
        when(mode){
            eOperMode.Winter ->{
                msgTitle = getString(R.string.winterModeMsgTitle);
                msg = getString(R.string.msgConfirmWinterMode);
            }
            eOperMode.Summer ->{
                msgTitle = getString(R.string.summerModeMsgTitle);
                msg = getString(R.string.msgConfirmSummerMode);
            }
            eOperMode.Cooling ->{
                msgTitle = getString(R.string.coolingModeMsgTitle);
                msg = getString(R.string.msgConfirmCoolingMode);
            }
            eOperMode.Heating ->{
                msgTitle = getString(R.string.heatingModeMsgTitle);
                msg = getString(R.string.msgConfirmHeatingMode);
            }
            eOperMode.Off ->{
                msgTitle = getString(R.string.offModeMsgTitle);
                msg = getString(R.string.msgConfirmOffMode);
            } else -> throw IllegalArgumentException();
        }
        val m = ConfirmMessageAdapter(this, msg, msgTitle, getString(R.string.proceed), getString(R.string.cancel));
        // Runs on confirmation. It picks HomePacmanActivity for a gateway whose pacman type is
        // DhwOnly or that is a GSWH commercial unit alone on the bus, and HomeActivity otherwise.
        // The same clear-top and single-top flags reuse an existing home screen.
        m.confirmed = {
            val onlineGateway = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId);
            val h : Intent;
            if(onlineGateway.pacmanType == ePacmanType.DhwOnly || onlineGateway.isGSWHCommercialAloneOnBus) h = Intent(this, HomePacmanActivity::class.java)
            else h = Intent(this, HomeActivity::class.java);
            h.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            h.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(h);
        }
        return m;
    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate uses it, even
     * though it is declared down here.
     */
    private val mModel = OperativeModeViewModel();

    override fun onItemClick(opMode: eOperMode) {
        // The clicked item is checked before any confirmation. The mode collector later rechecks
        // whatever mode the model reports.
        for (e in eOperMode.values()) {
            val frg = supportFragmentManager.findFragmentByTag(e.toString());
            val c = frg as? OperativeModeItemFragment;
            c?.isChecked = opMode == e
        }
        if(opMode == eOperMode.Holiday){
            HolidayActivity.startMe(this);
            return;
        }
        // Clicking the mode that is already active only rechecks it; no message is shown and no
        // command runs.
        if(opMode == mModel.mode.value){
            return;
        }
        val m = produceMessage(opMode)
        // The command receives the message adapter, whose confirmed callback navigates to the home
        // screen.
        mModel.setMode.execute(opMode, m);
    }

}
