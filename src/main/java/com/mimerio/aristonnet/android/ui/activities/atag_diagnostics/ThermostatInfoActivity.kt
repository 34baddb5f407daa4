/*
 * Shows a diagnostics screen of five labelled lines, each hosted in its own fragment, whose
 * values, visibility and units come from the view model's observable properties. onCreate adds the
 * line fragments under tags "line_0" to "line_4", and each addBinding call takes the next tag in
 * call order, so the label list and the binding calls must stay in the same order. Separate
 * collectors show the progress bar, scroll view or message text according to the view model's load
 * state. onStart refreshes the app version and asks the view model to load.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.databinding.SystemInfoActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.fragment.AtagDiagnosticsLineFragment
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.presentation.atag_diagnostics.AtagDiagnosticsViewModelBase
import com.mimerio.aristonnet.presentation.atag_diagnostics.AtagThermostatInfoViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ThermostatInfoActivity : FragmentActivityBase(), KoinComponent {
    private lateinit var binding: SystemInfoActivityBinding

    internal val progressBar1: ProgressBar
        get() = binding.progressBar1
    internal val scrollView: ScrollView
        get() = binding.scrollView
    internal val txtMessage: TextView
        get() = binding.txtMessage

    /**
     * Index of the next line that addBinding will claim; it starts at 0 and grows by one per call,
     * so the fifth call binds to "line_4".
     */
    private var mLineNumerBinding = 0
    private val kLineTag = "line_"

    internal val mViewModel = AtagThermostatInfoViewModel()
    private val appInfo: IAppInfo by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        this.binding = DataBindingUtil.setContentView(this, R.layout.system_info_activity)
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        var title = getString(R.string.gwInfoTitle)
        // The gateway info title is the default; only the Atag brand with the Hea product type
        // gets the thermostat info title.
        if (appSettings.brand == eBrand.Atag && appState.productType == eProductType.Hea) {
            title = getString(R.string.thermostatInfoTitle)
        }
        setActionBarTitle(title)

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val labels = listOf(
            getString(R.string.macAddress),
            getString(R.string.serialNumber),
            getString(R.string.signalStrength),
            getString(R.string.appVersion),
            getString(R.string.firmwareVersion)
        )

        // the order of creation of lines
        // MUST match the order in which the bindings are added
        for (i in 0 until labels.size) {
            val line = AtagDiagnosticsLineFragment.newInstance(labels[i], true)
            // For example, i = 2 gives "line_2", the tag that the third addBinding call, for
            // signalStrength, looks up.
            val tag = kLineTag + i
            safeAddFragment(line, tag, ft, R.id.hostLines)
        }

        // The commit is asynchronous; the line collectors in addBinding start once the activity
        // is started, when the fragments can be found by tag.
        ft.commit()

        // bind state
        lifecycleScope.launch {
            // Idle hides all three views, and every other state shows exactly one of them;
            // collectLatest drops any unfinished handling when a newer state arrives.
            mViewModel.state.mutableFlow.collectLatest {
                when (it) {
                    AtagDiagnosticsViewModelBase.eState.Idle -> {
                        progressBar1.visibleOrGone(false)
                        scrollView.visibleOrGone(false)
                        txtMessage.visibleOrGone(false)
                    }
                    AtagDiagnosticsViewModelBase.eState.Loading -> {
                        progressBar1.visibleOrGone(true)
                        scrollView.visibleOrGone(false)
                        txtMessage.visibleOrGone(false)
                    }
                    AtagDiagnosticsViewModelBase.eState.Loaded -> {
                        progressBar1.visibleOrGone(false)
                        scrollView.visibleOrGone(true)
                        txtMessage.visibleOrGone(false)
                    }
                    AtagDiagnosticsViewModelBase.eState.Error -> {
                        progressBar1.visibleOrGone(false)
                        scrollView.visibleOrGone(false)
                        txtMessage.visibleOrGone(true)
                    }
                }
            }
        }
        lifecycleScope.launch {
            mViewModel.userMessage.mutableFlow.collectLatest {
                when (it) {
                    // A null message leaves the text from the last non-null message in place.
                    null -> {}
                    else -> {
                        txtMessage.text = it.message
                    }
                }
            }
        }


        // bind controls
        addBinding(mViewModel.gwMacAddress)
        addBinding(mViewModel.gwSerial)
        addBinding(mViewModel.signalStrength)
        addBinding(mViewModel.appVersion)
        addBinding(mViewModel.gwFwVersion)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Cancels the view model's pending work through its token source after the base back
        // handling has run.
        mViewModel.cancellationTokenSource.cancel()
    }

    /**
     * Runs on every start, so the app version is rewritten before ensureLoaded is asked to load.
     */
    override fun onStart() {
        super.onStart()

        // ensure app version
        this.mViewModel.appVersion.value = appInfo.appVersion

        // ensure state
        this.mViewModel.ensureLoaded()
    }

    override val screenName: String get() {
        return this.screenClassName.thermostatInfo
    }

    @Suppress("SameParameterValue")
    private fun <T> addBinding(prop: ObservablePropertyEx<T>) {
        // The tag is computed once per call and captured by the three collectors below, so the
        // later increment of the counter does not change which line they update.
        val tag = kLineTag + mLineNumerBinding

        // Collection waits until the activity is started, by which time the committed transaction
        // has added the fragments; if a tag is still not found, the type check skips that update.
        this.lifecycleScope.launchWhenStarted {
            prop.mutableFlow.collectLatest {
                val fr = supportFragmentManager.findFragmentByTag(tag)
                if (fr is AtagDiagnosticsLineFragment) {
                    // The view model formats the raw value with the property as context before the
                    // line shows it.
                    fr.setValue(mViewModel.format(prop, it))
                }
            }
        }

        // bind visibility
        this.lifecycleScope.launchWhenStarted {
            prop.isVisible.mutableFlow.collectLatest {
                val fr = supportFragmentManager.findFragmentByTag(tag)
                if (fr is AtagDiagnosticsLineFragment) {
                    fr.visibleOrGone(it)
                }
            }
        }

        // bind label
        this.lifecycleScope.launchWhenStarted {
            prop.label.mutableFlow.collectLatest {
                val fr = supportFragmentManager.findFragmentByTag(tag)
                if (fr is AtagDiagnosticsLineFragment) {
                    // The property's label flow is shown through the line's unit field.
                    fr.setUnit(it)
                }
            }
        }

        // advance to the next line
        mLineNumerBinding++
    }
}
