package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SystemInfoActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.fragment.AtagDiagnosticsLineFragment
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.presentation.atag_diagnostics.AtagDiagnosticsViewModelBase
import com.mimerio.aristonnet.presentation.atag_diagnostics.AtagSystemInfoViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AtagSystemInfoActivity : FragmentActivityBase() {

    private lateinit var binding: SystemInfoActivityBinding

    internal val progressBar1 : ProgressBar get() = binding.progressBar1
    internal val scrollView : ScrollView get() = binding.scrollView
    internal val txtMessage : TextView get() = binding.txtMessage

    /**
     * Tags run from "line_0" to "line_12", and addBinding must build them with this same prefix to
     * find the fragments.
     */
    internal val kLineTag = "line_"

    /**
     * Each activity instance creates its own view model, so a recreated activity starts from a
     * fresh one.
     */
    private val mViewModel = AtagSystemInfoViewModel()

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )

        binding = DataBindingUtil.setContentView( this, R.layout.system_info_activity )

        setToolbarAsActionBar( binding.toolbar.toolbar )
        setActionBarTitle( getString( R.string.systemInfoTitle ) )


        // All thirteen fragments go into one transaction and are committed together, before any
        // binding is set up.
        val ft = supportFragmentManager.beginTransaction()
        safeAddFragment( AtagDiagnosticsLineFragment.newInstance( getString( R.string.boilerType ), false ), kLineTag+"0", ft, R.id.hostLines )

        for( i in 0 until 12 )
            safeAddFragment( AtagDiagnosticsLineFragment.newInstance( "", false ),  kLineTag+"${i+1}", ft, R.id.hostLines )

        ft.commit()

        // Each state shows at most one of the three views, and Idle hides all of them.
        lifecycleScope.launch {
            mViewModel.state.mutableFlow.collectLatest { state ->
                when ( state ) {
                    AtagDiagnosticsViewModelBase.eState.Idle -> {
                        progressBar1.visibleOrGone( false )
                        scrollView.visibleOrGone( false )
                        txtMessage.visibleOrGone( false )
                    }
                    AtagDiagnosticsViewModelBase.eState.Loading -> {
                        progressBar1.visibleOrGone( true )
                        scrollView.visibleOrGone( false )
                        txtMessage.visibleOrGone( false )
                    }
                    AtagDiagnosticsViewModelBase.eState.Loaded -> {
                        progressBar1.visibleOrGone( false )
                        scrollView.visibleOrGone( true )
                        txtMessage.visibleOrGone( false )
                    }
                    AtagDiagnosticsViewModelBase.eState.Error -> {
                        progressBar1.visibleOrGone( false )
                        scrollView.visibleOrGone( false )
                        txtMessage.visibleOrGone( true )
                    }
                    else -> throw IllegalArgumentException( "IllegalArgument: ${state.name}" )
                }
            }
        }

        lifecycleScope.launch {
            mViewModel.userMessage.mutableFlow.collectLatest {
                // A null message leaves the previous text in place.
                if ( it != null ) {
                    txtMessage.text = it.message
                }
            }
        }

        addBinding( mViewModel.boilerType, 0 )

        // Properties named "device<N>" are bound to line N
        mViewModel.observableProperties.filterIsInstance<ObservablePropertyEx<*>>().filter { it.name.startsWith( "device" ) }.forEach {
            // Dropping the six characters of "device" leaves the line number, so "device3" goes to
            // tag "line_3". A suffix that isn't a number makes toInt throw.
            addBinding( it, it.name.substring( 6 ).toInt() )
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only the first.
        mViewModel.ensureLoaded()
    }
    
    @Deprecated( "Deprecated in Java" )
    override fun onBackPressed() {
        super.onBackPressed()
        // Cancelling after super means the finish has already been requested when loads are
        // cancelled.
        mViewModel.cancellationTokenSource.cancel()
    }

    override val screenName: String get() {
        return screenClassName.atagSystemInfo
    }

    /**
     * Three collectors run per property, each active only while started. The fragment is looked up
     * again on each emission rather than held. A value that is not a String throws at the cast.
     */
    private fun addBinding( prop: ObservablePropertyEx<*>, lineNo: Int ) {
        lifecycleScope.launchWhenStarted {
            prop.mutableFlow.collectLatest {
                ( supportFragmentManager.findFragmentByTag( kLineTag + lineNo ) as? AtagDiagnosticsLineFragment )?.setValue( it as String )
            }
        }


        // A missing fragment means the visibility change is skipped.
        lifecycleScope.launchWhenStarted {
            prop.isVisible.mutableFlow.collectLatest {
                ( supportFragmentManager.findFragmentByTag( kLineTag + lineNo ) as? AtagDiagnosticsLineFragment )?.visibleOrGone( it )
            }
        }

        // The label becomes the line's prompt text.
        lifecycleScope.launchWhenStarted {
            prop.label.mutableFlow.collectLatest {
                ( supportFragmentManager.findFragmentByTag( kLineTag + lineNo ) as? AtagDiagnosticsLineFragment )?.setPrompt( it )
            }
        }
    }

}
