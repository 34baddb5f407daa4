/*
 * Shows a blocking error screen with a code and description taken from the launch intent, and
 * closes itself once its reason no longer holds. startMe packs the extras, including the caller's
 * class name. onCreate and onNewIntent fill the views from them. Database entity callbacks all go
 * through _handleDatabaseChanged, which can close the screen for a pending remote control request
 * or re-read the bus errors. onResume closes it during maintenance, and onStart closes it for a
 * pending remote control request.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.BottomSheetBlockingErrorActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.DateHelper.convertToString
import com.mimerio.aristonnet.helpers.formatMe

class BottomSheetBlockingErrorActivity: ActivityWithDrawerBase() {

    companion object {
        /**
         * The caller's qualified class name is stored so that onStart and _handleDatabaseChanged
         * can limit the remote-control check to launches from the four home, splash and login
         * screens. CLEAR_TOP plus SINGLE_TOP means that, when this screen is already on top, it is
         * reused and onNewIntent receives the new extras.
         */
        fun startMe(context: Activity, errorCode: String, errorDescription: String) {
            val intent = Intent(context, BottomSheetBlockingErrorActivity::class.java)
            intent.putExtra(IntentKeys.errorDescription,errorDescription)
            intent.putExtra(IntentKeys.errorCode,errorCode)
            intent.putExtra(IntentKeys.caller,context::class.qualifiedName)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: BottomSheetBlockingErrorActivityBinding

    private fun getErrorCode() :String? = intent.getStringExtra(IntentKeys.errorCode)

    fun getErrorDescription() :String? = intent.getStringExtra(IntentKeys.errorDescription)

    private fun getCallerExtra():String? = intent.getStringExtra(IntentKeys.caller)

    object IntentKeys {
        const val caller = "caller"
        const val errorCode = "errorCode"
        const val errorDescription = "errorDescription"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.bottom_sheet_blocking_error_activity)
        setToolbarWithDrawer()
        // The title starts as the error code extra, and updateBlockingError may later replace it
        // with a fault code from the database.
        binding.txtBodyTitle.text = intent.getStringExtra(IntentKeys.errorCode)
        binding.txtBody.text = cleanUpBsbErrorDescription()
        binding.btnDetailes.setOnClickListener{ handleBtnDetailsClick()}

        // Back calls finishAffinity, which finishes this screen and the activities below it in the
        // same affinity, so the user cannot go back to the screen beneath.
        onBackPressedDispatcher.addCallback(this) {
            finishAffinity()
        }
    }

    override fun onResume() {
        super.onResume()

        // A null maintenance status passes both inequality checks, so the screen stays open. Only
        // OnMaintenance or ServiceUnavailable reach finish.
        if(appState.hasPlannedMaintenance?.currentStatus != ePlannedMaintenance.OnMaintenance && appState.hasPlannedMaintenance?.currentStatus != ePlannedMaintenance.ServiceUnavailable ){
            // For ScheduledMaintenance, the last opened popup is cast to AlertDialog, removed from
            // the list and dismissed, then replaced by the maintenance popup showing the planned
            // day and time.
            if (appState.hasPlannedMaintenance?.currentStatus == ePlannedMaintenance.ScheduledMaintenance && messageBox.openedPopups.isNotEmpty()){
                val popup = messageBox.openedPopups.last() as AlertDialog
                messageBox.openedPopups.remove(popup)
                popup.dismiss()
                // Closing the popup records the planned date as the current gateway's
                // lastScheduledMaintenance.
                messageBox.showInfoWithImage(this,
                    getString(R.string.program_maintenance_popup_title),
                    R.drawable.ic_on_maintenance,
                    formatMe(getString(R.string.program_maintenance_popup_body), appState.hasPlannedMaintenance?.plannedDate?.convertToString("dd/MM") ?: "", appState.hasPlannedMaintenance?.plannedDate?.convertToString("HH:mm") ?: "") ,
                    getString(R.string.close),
                    onButtonClick = {
                        val pref = database.plantPreferenceRealm.get(appState.currentGatewayId)
                        pref?.lastScheduledMaintenance = appState.hasPlannedMaintenance?.plannedDate
                        database.plantPreferenceRealm.addOrUpdate(pref)
                    })
            }
        }
        else {
            finish()
        }
    }

    override val ignoreOperationFailed: Boolean get() = true

    /**
     * Only leading digits followed by ": " are removed, so "12: Pump stopped" becomes "Pump
     * stopped". A missing extra gives "".
     */
    private fun cleanUpBsbErrorDescription() : String {
        val item = getErrorDescription()
        // Use a regular expression to remove the prefix
        return item?.replace(Regex("^\\d+: "), "") ?: ""
    }

    override val screenName: String get() {
        return screenClassName.bottomSheetBlockingError
    }

    override fun onStart() {
        super.onStart()
        if(getCallerExtra() == HomeActivity::class.qualifiedName ||
            getCallerExtra() == HomePacmanActivity::class.qualifiedName ||
            getCallerExtra() == SplashScreenActivity::class.qualifiedName ||
                getCallerExtra() == LoginActivity::class.qualifiedName){
            // The screen is finished only when there is a current gateway, the user has not chosen
            // to never see remote control requests, and that gateway's request is specified and
            // pending or active at the current UTC time.
            val state = appState.takeSnapshot(0)
            if (state.hasCurrentGateway) {
                val preference = database.preferenceRealm.getDefault()
                if(!preference.neverShowRemoteControlRequests)
                {
                    val rc = database.remoteControlRealm.get(state.currentGatewayId)
                    if(rc != null && rc.isSpecified && rc.isPendingOrActive(DateHelper.getUtcNow())){
                        finish()
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Entity callbacks stop reaching this screen while it is stopped.
        database.removeEntityListener(this)
    }

    private fun handleBtnDetailsClick() {
        ErrorActivity.startMe(this, appState.currentGatewayId, ErrorActivity.eErrorType.Blocking, getErrorCode() ?: "",cleanUpBsbErrorDescription())
    }

    override fun onEntityAdded(entity: IEntity) {
        super.onEntityAdded(entity)
        _handleDatabaseChanged(entity)
    }

    override fun onEntityChanged(entity: IEntity) {
        super.onEntityChanged(entity)
        _handleDatabaseChanged(entity)
    }

    override fun onEntityRemoved(entity: IEntity) {
        super.onEntityRemoved(entity)
        _handleDatabaseChanged(entity)
    }

    private fun _handleDatabaseChanged(e: IEntity) {
        if(getCallerExtra() == HomeActivity::class.qualifiedName ||
            getCallerExtra() == HomePacmanActivity::class.qualifiedName ||
            getCallerExtra() == SplashScreenActivity::class.qualifiedName ||
            getCallerExtra() == LoginActivity::class.qualifiedName){
            // A remote control change counts only for the current gateway. After finish, the
            // return skips the bus error refresh.
            if(e is RemoteControl && e.gatewayId == appState.currentGatewayId){
                if(e.isSpecified && e.isPendingOrActive(DateHelper.getUtcNow())){
                    val preference = database.preferenceRealm.getDefault()
                    if(!preference.neverShowRemoteControlRequests)
                    {
                        finish()
                        return
                    }
                }
            }
        }
        // Any bus error event reloads every error for the current gateway, not just the changed
        // entity.
        if(e is BusError) {
            updateBlockingError()
        }
    }

    private fun updateBlockingError() {
        val errors = database.busErrorRealm.where(appState.currentGatewayId)
        // The first blocking error wins. Its fault code becomes the title, but the body still
        // comes from the intent's description extra. When there is no blocking error, the screen
        // closes.
        val error = errors?.firstOrNull { it.isBlocking }
        if (error != null) {
            binding.txtBodyTitle.text = error.faultCode
            binding.txtBody.text = cleanUpBsbErrorDescription()
        }
        else
        {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keep the extras of the latest intent for the description and details
        setIntent(intent)
        binding.txtBodyTitle.text = intent.getStringExtra(IntentKeys.errorCode)
        binding.txtBody.text = cleanUpBsbErrorDescription()
    }

    override fun showOrHideBlockingErrorNotification() {

        // Same blocking-error lookup as updateBlockingError, but it only closes the screen and
        // leaves the texts as they are.
        val errors = database.busErrorRealm.where(appState.currentGatewayId)
        val error = errors?.firstOrNull { it.isBlocking }
        if(error ==  null)
            finish()
    }
}
