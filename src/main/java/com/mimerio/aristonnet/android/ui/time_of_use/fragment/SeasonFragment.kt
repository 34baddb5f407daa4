/*
 * Shows one time-of-use season inside a tab: the season's start and end dates as dd/MM text, with
 * a TimeOfUseItemRowFragment child holding its time rows. The arguments from newInstance pick the
 * season by its index in the list that the hosting activity supplies through ISeasonsHandler, and
 * decide whether the dates can be edited. In edit mode the date button opens
 * AddOrEditSeasonActivity through ActivityResultHandlerRegistry. That activity's result either
 * rewrites the season's four date fields, pushes them back to the handler and refreshes the child,
 * or removes the season. closeOrOpenWeekDays and closeOrOpenWeekEnds flip the child's expansion
 * flags and scroll to it.
 */
package com.mimerio.aristonnet.android.ui.time_of_use.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SeasonFragmentBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.ISeasonsHandler
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.android.ui.fragment.FragmentBaseWithState
import com.mimerio.aristonnet.android.ui.time_of_use.AddOrEditSeasonActivity
import com.mimerio.aristonnet.data.local.models.PlanTou
import com.mimerio.aristonnet.infrastructures.SeasonTou
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.Locale

class SeasonFragment : FragmentBaseWithState<SeasonFragment.MyState>(SeasonFragment.MyState::class), ITabContent {
    private lateinit var binding: SeasonFragmentBinding
    /**
     * These getters read through binding on every access, so they work only after onCreateView has
     * assigned it.
     */
    private val mainScroll get() = binding.mainScroll
    private val tvDates get() = binding.tvDates
    private val btnEditStartOrEndDate get() = binding.btnEditStartOrEndDate

    private var plan: PlanTou? = null
    private lateinit var fragment: TimeOfUseItemRowFragment
    /**
     * Index into mSeasons, read from the arguments. The editor and season removal use this value
     * plus one.
     */
    private var mSeasonId: Int = 0
    private var mIsEditSeason: Boolean = false
    private var mIsEnabled = false
    private var mSeason: SeasonTou? = null
    private var seasonHandler: ISeasonsHandler? = null
    /**
     * Snapshot of the handler's list taken in onCreateView. cvStartDateClick reads the handler's
     * list again instead of using this copy.
     */
    private var mSeasons: List<SeasonTou> = emptyList()
    /**
     * Set by activate and cleared by deactivate and at the end of onViewCreated.
     */
    private var mDelayedActivation: Boolean = false
    private var startDateString = ""
    private var endDateString = ""

    companion object {
        /**
         * onCreateView reads these values back with requireArguments, which throws if the fragment
         * was built without them, so instances should come from here.
         */
        fun newInstance(seasonId: Int, isEdit: Boolean, isEnabled: Boolean): SeasonFragment {
            val fragment = SeasonFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putInt(IntentKeys.seasonId, seasonId)
            fragment.arguments?.putBoolean(IntentKeys.isEdit, isEdit)
            fragment.arguments?.putBoolean(IntentKeys.isEnabled, isEnabled)
            return fragment
        }
    }

    object IntentKeys {
        const val seasonId = "seasonId"
        const val isEdit = "isEdit"
        const val isEnabled = "isEnabled"
    }

    /**
     * State type handed to FragmentBaseWithState by its class. runOnce starts false and is not
     * read in this fragment.
     */
    class MyState {
        var runOnce = false
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = SeasonFragmentBinding.inflate(layoutInflater)
        val myContainer = binding.linearList
        val transaction = childFragmentManager.beginTransaction()
        // The hosting activity must implement ISeasonsHandler, or this cast throws.
        seasonHandler = requireActivity() as ISeasonsHandler
        mSeasonId = requireArguments().getInt(IntentKeys.seasonId)
        mIsEditSeason = requireArguments().getBoolean(IntentKeys.isEdit)
        mIsEnabled = requireArguments().getBoolean(IntentKeys.isEnabled)
        mSeasons = seasonHandler?.getListSeasons()?: emptyList()
        // mSeasonId must be a valid index into the handler's list; an empty or shorter list makes
        // this lookup throw.
        mSeason = mSeasons[mSeasonId]
        if (mSeason == null) {
            mSeason = mSeasons[mSeasonId + 1]
        }
        // Passes the chosen season back to the handler together with the list before the child
        // fragment is created.
        seasonHandler?.setListSeasons(mSeason ?: SeasonTou(), mSeasons)

        //Create The Time Of Use Row Fragment And Insert It Into The Layout
        fragment= TimeOfUseItemRowFragment.newInstance(
            this, mIsEditSeason, mIsEnabled)
        // The child gets this fragment as its host, so it can reach the week-day toggles below.
        transaction.replace(myContainer.id, fragment)
        transaction.commit()

        drawEditOrNotPage()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mDelayedActivation) {
            activate()
        }
        mDelayedActivation = false
    }

    private fun drawEditOrNotPage(){
        var myLocale = Locale.getDefault()
        // Both dates default to 00/00, which is what edit mode shows when a day or month is
        // missing.
        startDateString = String.format(Locale.getDefault(), "%02d/%02d", 0, 0)
        endDateString = String.format(Locale.getDefault(), "%02d/%02d", 0, 0)
        if (mIsEditSeason){
            //Date Button Click Event And The Current Start And End Dates
            btnEditStartOrEndDate.setOnClickListener(null)
            btnEditStartOrEndDate.setOnClickListener { cvStartDateClick() }
            mSeason?.apply {
                // Dates are day first, then month: startDay 5 and startMonth 3 give "05/03".
                startDateString = if (startDay != null && startMonth != null) {
                    String.format(myLocale,"%02d/%02d",startDay,startMonth)
                }  else String.format(Locale.getDefault(), "%02d/%02d", 0, 0)
                endDateString = if (endDay != null && endMonth != null) {
                    String.format(myLocale,"%02d/%02d",endDay,endMonth)
                }  else String.format(Locale.getDefault(), "%02d/%02d", 0, 0)
            }
        }else{
            //Hide The Date Edit Button
            btnEditStartOrEndDate.visibleOrGone(false)
            // Read-only mode has no 00/00 fallback; the season's values go straight to the
            // formatter.
            startDateString = String.format(myLocale,"%02d/%02d", mSeason?.startDay,mSeason?.startMonth)
            endDateString = String.format(myLocale,"%02d/%02d", mSeason?.endDay,mSeason?.endMonth)
        }
        // Produces text such as "From 05/03, To 20/06", with the two words taken from string
        // resources.
        tvDates.text = "${getString(R.string.touPlanAutomaticPreviewActivityFrom)} ${startDateString}, ${getString(R.string.touPlanAutomaticPreviewActivityTo)} ${endDateString}"
    }

    /**
     * Runs when AddOrEditSeasonActivity returns. A null result code, or any code other than OK or
     * CANCELED, changes nothing.
     */
    private fun onActivityResult(resultCode: Int?, data: Intent?, activity: Activity) {
        if (resultCode == Activity.RESULT_OK){
            // A missing extra becomes 0, so the label would then show 00 for that part.
            mSeason?.startMonth = data?.extras?.getInt("startMonth", 0) ?: 0
            mSeason?.startDay = data?.extras?.getInt("startDay", 0) ?: 0
            mSeason?.endMonth = data?.extras?.getInt("endMonth", 0) ?: 0
            mSeason?.endDay = data?.extras?.getInt("endDay", 0) ?: 0
            seasonHandler?.setListSeasons(mSeason?: SeasonTou(), mSeasons)
            // Redraws the label straight from the new values instead of calling drawEditOrNotPage.
            setStartAndEndDate(mSeason?.startMonth!!, mSeason?.startDay!!, mSeason?.endMonth!!, mSeason?.endDay!!)

            //Refresh The Time Interval Status After The Season Dates Changed
            fragment.handleTimeIntervalStatus()

        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            // A cancel result only deletes when the editor adds the isDeleteSeason extra. The
            // index uses the same plus-one offset that was passed to the editor.
            if(data.hasExtra("isDeleteSeason")){
                seasonHandler?.removeSeason(mSeasonId + 1)
            }
        }
    }

    private fun setStartAndEndDate(dateStartMonth: Int,
                                   dateStartDay: Int,
                                   dateEndMonth: Int,
                                   dateEndDay: Int) {
        // Show The Start And End Dates Like (dd/MM)
        var myLocale = Locale.getDefault()
        var myStartDate = String.format(myLocale,"%02d/%02d",dateStartDay,dateStartMonth)
        var myEndDate = String.format(myLocale,"%02d/%02d",dateEndDay,dateEndMonth)
        tvDates.text = "${getString(R.string.touPlanAutomaticPreviewActivityFrom)} ${myStartDate}, ${getString(R.string.touPlanAutomaticPreviewActivityTo)} ${myEndDate}"
    }

    private fun cvStartDateClick() {
        // Registering gives the editor a handler that routes its result back to onActivityResult
        // above.
        val handler = ActivityResultHandlerRegistry
            .register(ActivityResultHandler(this::onActivityResult, null))

        AddOrEditSeasonActivity.startMe(
            requireActivity(),
            handler,
            mSeason?.startDay,
            mSeason?.startMonth,
            mSeason?.endDay,
            mSeason?.endMonth,
            Json.encodeToString(seasonHandler?.getListSeasons()),
            mSeasonId + 1
        )
    }

    fun closeOrOpenWeekDays(){
        // Opening week days always collapses week ends, so the two sections are never both
        // expanded by these toggles.
        fragment.isExpandedWeekDays = !fragment.isExpandedWeekDays
        fragment.isExpandedWeekEnds = false
        // Scrolls the outer scroll view to the child's top; if the child has no view yet, it
        // scrolls to 0.
        val viewTop = fragment.view?.top ?: 0
        mainScroll.smoothScrollTo(0, viewTop);
    }

    fun closeOrOpenWeekEnds(){
        fragment.isExpandedWeekEnds = !fragment.isExpandedWeekEnds
        fragment.isExpandedWeekDays = false

        val viewTop = fragment.view?.top ?: 0
        mainScroll.smoothScrollTo(0, viewTop);
    }

    /**
     * Only records a flag and does no other work.
     */
    override fun activate() {
        mDelayedActivation = true
    }

    override fun deactivate() {
        mDelayedActivation = false
    }

    /**
     * Plain mutable pair of floats, both starting at 0.
     */
    class SerializablePointF {
        var x: Float = 0f
        var y: Float = 0f
    }
}
