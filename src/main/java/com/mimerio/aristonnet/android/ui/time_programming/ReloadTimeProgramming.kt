/*
 * Reloads the time-programming screen while a wait dialog is shown. It refreshes the colours and
 * the program-switch label, and rebuilds the temperature view model unless isSlp is true. It then
 * clears both dirty flags, reloads and refreshes the weekly program and redraws the timebars.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.presentation.BsbTimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimeProgChangeTempViewModelFactory

internal suspend fun reloadTimeProgramming(waitDialog: WaitDialog,
                                           activity: TimeProgrammingActivity) {
    waitDialog.show()
    activity.updateComfortReducedColor()


    activity.bindingContent.tvSwitchProg.text = activity.getProgSwitchType(ProgIdHelper.toKind(activity.mViewModel.progId))

    val plant = activity.database.plantRealm.get(activity.appState.currentGatewayId)
    // A missing plant gives null here, which fails the == true test and takes the factory branch.
    val isBSB = plant?.isBsb

    if(!activity.mViewModel.isSlp.value) {
      if(isBSB==true){
        activity.mBsbTimeProgChangeTempViewModel = BsbTimeProgChangeTempViewModel(activity.mViewModel.progId)
        activity.mBsbTimeProgChangeTempViewModel?.refresh()
      } else {
        activity.mTimeProgChangeTempViewModel = TimeProgChangeTempViewModelFactory.create(
          activity.mViewModel.progId)
        activity.mTimeProgChangeTempViewModel?.refresh()
      }
    }

    // Both flags are cleared before reloading, so the reloaded program starts with no pending
    // edits.
    activity.mViewModel.isDirty.value = false
    activity.mViewModel.isDirtyScheduling.value = false
    activity.mViewModel.reloadAsync()
    activity.mViewModel.refresh()
    activity.refreshTimebars()
    waitDialog.dismiss()
  }
