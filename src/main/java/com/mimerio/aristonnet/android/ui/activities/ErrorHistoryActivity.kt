/*
 * Shows the current gateway's error history as a scrolling list. onCreate builds the layout, the
 * toolbar and an empty Adapter. Each onStart launches a coroutine on the IO dispatcher that asks
 * the bus error proxy for the history, using the stored auth token, the gateway id and the current
 * locale, and onStop cancels that coroutine. Every outcome goes back through runOnUiThread, either
 * as new rows for the Adapter or as a message box. The Adapter binds each ErrorEventDto into a
 * DataHolder row with a code and description title, a formatted time and an icon chosen by the
 * event kind.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HistoryActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions
import com.mimerio.aristonnet.data.remote.dto.ErrorEventDto
import com.mimerio.aristonnet.data.remote.dto.eErrorEventKindDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import com.mimerio.aristonnet.domain.models.getCurrentLocaleShared
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorHistoryActivity: FragmentActivityBase() {
    override val screenName: String
        get() = screenClassName.errorHistory

    private val busErrorProxy : IBusErrorProxy by inject()

    private lateinit var binding : HistoryActivityBinding

    companion object {
        fun startMe(context: Context) {
            context.startActivity(Intent(context, ErrorHistoryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.history_activity)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        val logExportTitle = getString(R.string.techAssistCenterErrorHistoryBtnLabel)
        setActionBarTitle(logExportTitle)
        binding.title.text = getString(R.string.errorHistoryHeader)

        // The adapter is created here with an empty list, before any onStart, so a result posted
        // from the coroutine finds it already attached to the list.
        mAdapter = Adapter()
        val errorList = binding.actionList
        errorList.layoutManager = LinearLayoutManager(this)
        errorList.adapter = mAdapter
    }

    private var mAdapter : Adapter? = null

    private var historyJob : Job? = null

    override fun onStart() {  super.onStart()
        // The scope is new on each start and not tied to the activity, so the stored Job is the
        // only handle onStop has to stop the request.
        historyJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = busErrorProxy.history(
                    appState.authToken,
                    appState.currentGatewayId,
                    getCurrentLocaleShared())
                // The proxy turns a cancellation into a failed result, so a stopped screen shows nothing.
                ensureActive()
                if (!result.success) {
                    runOnUiThread {
                        messageBox.showError(this@ErrorHistoryActivity,
                            getString(R.string.msgServerError))
                    }
                }else {
                    // A null list becomes empty, so a success with no result clears any rows left
                    // from an earlier load.
                    runOnUiThread { mAdapter?.setDataSource(result.result ?: listOf(), this@ErrorHistoryActivity) }
                }
            }catch(e: CancellationException){
                // The exception is rethrown when this coroutine itself was cancelled, as onStop
                // does, so no message appears on a stopped screen. A CancellationException raised
                // while the coroutine is still active comes from inside the call and is reported
                // as an aborted operation.
                if (!isActive) throw e
                runOnUiThread {
                    messageBox.showInfo(this@ErrorHistoryActivity, getString(R.string.msgOperationAborted)) }
            }catch(_: InternetUnreachableException){
                runOnUiThread { messageBox.showInfo(
                    this@ErrorHistoryActivity,
                    getString(R.string.msgInternetUnreachable)
                ) }
            }catch(e: Exception){
                // The full stack trace is logged, and the user only sees a generic error.
                LoggerUtils.error("ErrorHistoryActivity", "Exception in onStart: ${e.stackTraceToString()}")
                runOnUiThread {
                    messageBox.showError(this@ErrorHistoryActivity,
                        getString(R.string.msgUnexpectedErrorOccurred))
                }
            }
        }
    }

    override fun onStop() {
        // The job is cancelled before super.onStop. The next onStart launches a new request, so
        // leaving the screen and coming back always loads the history again.
        historyJob?.cancel()
        historyJob = null
        super.onStop()
    }

    class Adapter(actions : List<ErrorEventDto> = listOf()): RecyclerView.Adapter<DataHolder>(),
        KoinComponent {

        private var mErrors = actions
        private var mContext : Context? = null

        private val dateTimeService : DateTimeExtensions.IDateTimeService by inject()

        fun setDataSource(actions: List<ErrorEventDto>, context: Context) {
            // Rows are replaced only when the sequence of unique ids differs. Old [A,B] and new
            // [A,B] skips the refresh, while new [B,A] or [A] replaces the list and redraws every
            // row.
            if( actions.map { it.uniqueId() } != mErrors.map { it.uniqueId() } ){
                this.mErrors = actions
                this.mContext = context
                notifyDataSetChanged()
            }
        }

        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            val item = mErrors[position]
            val eventkind = item.eventkind
            holder.txtTitle.text = "${item.errorCode} - ${item.errorDescription}"
            // The time follows the 12-hour setting read from the injected service at bind time.
            holder.txtSubtitle.text = DateHelper.toGeneralLongTimeString(item.mUtcTime, is12HoursFormat = dateTimeService.is12HoursFormat())
            holder.imgItemIcon.setImageResource(getIcon(eventkind))
        }

        @DrawableRes
        private fun getIcon(eventKind: eErrorEventKindDto): Int {
            // The when has no else branch, so adding a kind to eErrorEventKindDto breaks
            // compilation here until that kind gets an icon.
            val icon =  when(eventKind){
                eErrorEventKindDto.Resolved -> R.drawable.icons_settings
                eErrorEventKindDto.Warning -> R.drawable.icons_warning
                eErrorEventKindDto.Blocking -> R.drawable.icons_err
            }
            return icon
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false)
            return DataHolder(view )
        }

        override fun getItemCount(): Int {
            return mErrors.size
        }
    }

    class DataHolder(view: View):  RecyclerView.ViewHolder(view)  {
        /**
         * The three views are looked up once per inflated row, so rebinding a recycled row needs
         * no further findViewById calls.
         */
        val txtTitle: TextView = view.findViewById(R.id.txtTitle)
        val txtSubtitle: TextView = view.findViewById(R.id.txtSubtitle)
        val imgItemIcon: ImageView = view.findViewById(R.id.imgItemIcon)
    }
}
