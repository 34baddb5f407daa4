package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.domain.models.StackedColumnsData
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.mapChartSequence
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle
import kotlin.math.max

class StackedColumnsViewModel : VwModelBase(), ITutorialLifeCycle {

    // control
    private var mTutorialMode : TutorialContext? = null

    // vm state
    val viewMode : ObservableProperty<eViewMode>
    val chartData : ObservableProperty<StackedColumnsData>
    val chartLabel : ObservableProperty<String>
    val canSwitchToCurrencyView : ObservableProperty<Boolean>
    val isCurrentDataVisible : ObservableProperty<Boolean>
    val isTotalVisible : ObservableProperty<Boolean>
    val nextBtnEnabled : ObservableProperty<Boolean>
    val previousBtnEnabled : ObservableProperty<Boolean>

    // additional properties
    val energy : eEnergy?
        get() = mEnergy
    val period : eChartPeriod
        get() = mPeriod

    private var mEnergy : eEnergy? = null
    private var mPeriod : eChartPeriod
    private var mSeqPeriod : eSequencePeriod? = null


    // commands
    var switchMode : IMvvmCommandT<eViewMode>
    var switchPeriod : IMvvmCommandT<eChartPeriod>
    var goNext : IMvvmCommand
    var goPrevious : IMvvmCommand


    private fun isCoolingSupported(gatewayId : String) : Boolean
    {
        return getDataItemService().isCoolingSupported(gatewayId)
    }


    private fun switchMode(obj : eViewMode)
    {
        // Selecting the current mode again skips the refresh.
        if(viewMode.value == obj ) return

        // the currency view can only be chosen when it is allowed
        if(obj == eViewMode.Currency && !canSwitchToCurrencyView.value!!) return

        viewMode.value = obj

        // refresh
        refresh()
    }


    private fun switchPeriod(obj : eChartPeriod)
    {
        if(mPeriod == obj) return

        mPeriod = obj
        // Kept in step with mPeriod whenever the period changes.
        mSeqPeriod = mapChartSequence(obj)

        // refresh
        refresh()
    }


    override fun enterTutorialMode()
    {
        val model = TutorialContext()
        // State is captured before the switches below, so exitTutorialMode can restore it.
        model.wasCurrentDataVisible = isCurrentDataVisible.value!!
        model.previousChartPeriod = mPeriod

        // change view
        mTutorialMode = model

        switchPeriod.execute(eChartPeriod.Year)
        // Steps back one position in the yearly view while the tutorial is shown.
        goPrevious.execute()

        // refresh ui
        refresh()
    }

    override fun exitTutorialMode()
    {
        // restore previous
        var restoreStep = 0
        // The tutorial's single goPrevious is undone with one goNext only when current data was
        // visible on entry.
        if(mTutorialMode?.wasCurrentDataVisible == true)
            restoreStep ++

        if (restoreStep > 0)
        {
            for (i in 0 until restoreStep)
                goNext.execute()
        }

        switchPeriod.execute(mTutorialMode?.previousChartPeriod)

        // Cleared only after the period is restored, since the restore reads this context.
        mTutorialMode = null

        // refresh ui
        refresh()
    }


    companion object
    {
        // Largest sum of the values stacked at the same index across all sequences
        private fun calculateMax(recs: List<Sequence>): Double
        {
            if (recs.isEmpty())
                return 0.0

            // maxBy throws on an empty list, so the guard above must stay before this call.
            // Shorter sequences still get visited up to this length.
            val maxSize = recs.maxBy { x -> x.yValues.size }.yValues.size

            // Starting at 0.0 means the result is never below zero, even if every column total is
            // negative.
            var sum = 0.0

            for (i in 0 until maxSize)
            {
                var tmpSum = 0.0
                for (k in recs)
                {
                    // A sequence with no value at this index adds 0, e.g. [1, 2] and [3] give
                    // column totals 4 and 2, so the result is 4.
                    val tmp = k.yValues.getOrNull(i) ?: 0.0
                    tmpSum += tmp
                }
                sum = max(sum, tmpSum)
            }

            return sum
        }

    }


    private class TutorialContext
    {
        var wasCurrentDataVisible = false
        var previousChartPeriod = eChartPeriod.Year
    }


}
