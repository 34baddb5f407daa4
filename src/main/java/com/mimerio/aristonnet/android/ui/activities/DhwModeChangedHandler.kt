/*
 * Wraps a DhwActivity as a three-argument function object, so the activity's mode update can be
 * passed as a Function3 callback.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import kotlin.jvm.functions.Function3

internal class DhwModeChangedHandler(private val dhwActivity: DhwActivity)
   : Function3<Int?, Intent?, Activity?, Unit> {

   override fun invoke(result: Int?, intentRes: Intent?, callerActivity: Activity?){
      // All three nullable arguments pass through unchanged, so null handling rests with
      // onModeChanged.
      dhwActivity.onModeChanged(result, intentRes, callerActivity)
   }
}
