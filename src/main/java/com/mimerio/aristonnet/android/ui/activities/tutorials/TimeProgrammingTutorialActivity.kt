/*
 * Shows a tutorial overlay that places hint layouts at screen points passed in the intent as JSON,
 * and closes on any tap. onCreate inflates the views and registers a global-layout listener. Each
 * layout pass launches a coroutine that waits until the views have been measured, then completes
 * mTcs. The task continuation removes the listener and runs draw on the UI thread. draw converts
 * each point into margins using the measured layout sizes.
 */
package com.mimerio.aristonnet.android.ui.activities.tutorials

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimerio.aristonnet.android.databinding.TutorialTimeprogrammingActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimeProgrammingTutorialActivity :
  FragmentActivityBase(),
  View.OnClickListener,
  ViewTreeObserver.OnGlobalLayoutListener {
  override val screenName: String get() = screenClassName.timeProgTutorial

  lateinit var binding: TutorialTimeprogrammingActivityBinding
  /**
   * One-shot signal between layout and drawing; trySetResult ignores later completions, so
   * repeated layout passes still lead to a single draw.
   */
  private val mTcs = TaskCompletionSource<Int>()
  /**
   * Scratch values reused for each target: inCoords is the incoming point and coords is the
   * computed top-left margin.
   */
  private lateinit var coords: Coords
  private lateinit var inCoords: Coords

  /**
   * Readiness is judged by lytTemperature alone; the other layouts' sizes are read in draw without
   * their own check.
   */
  val isReady: Boolean
    get() = binding.lytTemperature.width != 0 && binding.lytTemperature.height != 0

  override val ignoreOperationFailed: Boolean
    get() = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = TutorialTimeprogrammingActivityBinding.inflate(layoutInflater)
    val view = binding.root
    setContentView(view)

    binding.mainView.setOnClickListener(this)
    binding.lytTemperature.viewTreeObserver.addOnGlobalLayoutListener(this)

    // The listener is removed only here, after the first completion.
    mTcs.task.continueWith {
      binding.lytTemperature.viewTreeObserver.removeOnGlobalLayoutListener(this@TimeProgrammingTutorialActivity)
      runOnUiThread {
        draw()
      }
    }
  }

  private fun draw() {
    // Expects a JSON map from ePoi to Coords under the key "Pois".
    val strPois = intent.getStringExtra("Pois")
    val pois = Gson().fromJson<Map<ePoi, Coords>>(
      strPois,
      object : TypeToken<Map<ePoi, Coords>>() {}.type,
    )

    @Suppress("UNUSED_VARIABLE")
    val scale: Float = resources.displayMetrics.density

    // Temperature
    if (pois.containsKey(ePoi.Temperature)) {
      inCoords = pois[ePoi.Temperature]!!
      // Centred horizontally with the bottom edge on the point: x=500, width 200 gives left 400;
      // y=300, height 100 gives top 200.
      coords = Coords(
        inCoords.x - binding.lytTemperature.width / 2,
        inCoords.y - binding.lytTemperature.height,
      )
      var lytParams = binding.lytTemperature.layoutParams as MarginLayoutParams
      lytParams.setMargins(
        coords.x,
        coords.y,
        lytParams.rightMargin,
        lytParams.bottomMargin,
      )
      binding.lytTemperature.layoutParams = lytParams
    } else {
      binding.lytTemperature.visibleOrGone(false)
    }

    // Buttons scenari
    inCoords = pois[ePoi.Scenario]!!
    // Centred on the point in both axes.
    coords = Coords(
      inCoords.x - binding.lytScenari.width / 2,
      inCoords.y - binding.lytScenari.height / 2,
    )
    var lytParams = binding.lytScenari.layoutParams as MarginLayoutParams
    lytParams.setMargins(
      coords.x,
      coords.y,
      lytParams.rightMargin,
      lytParams.bottomMargin,
    )
    binding.lytScenari.layoutParams = lytParams

    // Button copy time programming
    inCoords = pois[ePoi.CopyTimeProg]!!
    // Centred horizontally with the top edge on the point.
    coords = Coords(
      inCoords.x - binding.lytEditProg.width / 2,
      inCoords.y,
    )
    lytParams = binding.lytEditProg.layoutParams as MarginLayoutParams
    lytParams.setMargins(
      coords.x,
      coords.y,
      lytParams.rightMargin,
      lytParams.bottomMargin,
    )
    binding.lytEditProg.layoutParams = lytParams

    // Button save scenario
    inCoords = pois[ePoi.SaveScenario]!!
    // Bottom-right corner sits on the point.
    coords = Coords(
      inCoords.x - binding.lytSaveScenario.width,
      inCoords.y - binding.lytSaveScenario.height,
    )
    lytParams = binding.lytSaveScenario.layoutParams as MarginLayoutParams
    lytParams.setMargins(
      coords.x,
      coords.y,
      lytParams.rightMargin,
      lytParams.bottomMargin,
    )
    binding.lytSaveScenario.layoutParams = lytParams

    // Button save
    inCoords = pois[ePoi.Save]!!
    // Bottom-left corner sits on the point.
    coords = Coords(
      inCoords.x,
      inCoords.y - binding.lytSave.height,
    )
    lytParams = binding.lytSave.layoutParams as MarginLayoutParams
    lytParams.setMargins(
      coords.x,
      coords.y,
      lytParams.rightMargin,
      lytParams.bottomMargin,
    )
    binding.lytSave.layoutParams = lytParams
  }

  override fun onGlobalLayout() {
    lifecycleScope.launch {
      // Wait until the layout has been measured
      while (!isReady) {
        delay(5)
      }
      mTcs.trySetResult(0)
    }
  }

  /**
   * Only mainView registers this listener, so a tap anywhere on it closes the tutorial.
   */
  override fun onClick(v: View) {
    onBackPressed()
  }
}
