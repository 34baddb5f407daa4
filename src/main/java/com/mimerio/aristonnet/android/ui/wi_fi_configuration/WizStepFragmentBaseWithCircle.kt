/*
 * Pulses three circle images of a wizard step in turn, inner to outer, each time the fragment
 * starts; subclasses set mRootView before onStart and may call initCircles to hide the circles
 * first.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class WizStepFragmentBaseWithCircle : WizStepFragmentBase(), KoinComponent {

    /**
     * Read by the circle getters on every access; if it is still unset at onStart, the first
     * access throws.
     */
    protected lateinit var mRootView: View
    private val appEnvironment: IAppEnvironment by inject()
    private val imgCircleExt get() = mRootView.findViewById<ImageView>(R.id.imgCircleExt)
    private val imgCircleMed get() = mRootView.findViewById<ImageView>(R.id.imgCircleMed)
    private val imgCircleInt get() = mRootView.findViewById<ImageView>(R.id.imgCircleInt)

    protected fun initCircles() {
        imgCircleInt.visibility = View.GONE
        imgCircleMed.visibility = View.GONE
        imgCircleExt.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the fragment replays the sequence.
        startWaves()
    }

    // Shows the circles one after another, from the inner to the outer one, each with its own wave.
    private fun startWaves() {

        lifecycleScope.launch {
            // Circles appear at 100, 400 and 700 ms after start.
            delay(100)

            imgCircleInt.visibility = View.VISIBLE
            waveAnimation(imgCircleInt)
            delay(300)

            imgCircleMed.visibility = View.VISIBLE
            waveAnimation(imgCircleMed)
            delay(300)

            imgCircleExt.visibility = View.VISIBLE
            waveAnimation(imgCircleExt)
        }
    }

    private fun waveAnimation(vw: View) {

        // Dark mode caps opacity at 0.2; 300 ms per leg with REVERSE makes each pulse 600 ms,
        // after a 600 ms initial offset.
        val anim = AlphaAnimation(0.0f, if (appEnvironment.isDarkMode) 0.2f else 1.0f)
        anim.interpolator = AccelerateInterpolator()
        anim.duration = 300
        // Int.MAX_VALUE keeps the pulse repeating while the view is shown.
        anim.repeatCount = Int.MAX_VALUE
        anim.repeatMode = Animation.REVERSE
        anim.startOffset = 600

        vw.startAnimation(anim)
    }
}
