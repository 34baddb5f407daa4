package com.mimerio.aristonnet.android.operations

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.MyLauncherActivity
import com.mimerio.aristonnet.android.ui.fragment.OperationErrorDialogFragment
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.DelegateAsyncOperation
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.operations.IResyncableOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/**
 * An operation that fails on the home screen shows the operation error sheet, whose refresh runs the resync operation;
 * one that fails while the app is in the background posts a notification.
 */
@RunWith(AppTestRunner::class)
class FailedOperationRetryTest {
    @After fun tearDown() = DemoApp.stop()

    /** A holiday that the plant refuses; its resync reloads, as the app's own resyncable operations do. */
    private class RefusedHoliday(appState: com.mimerio.aristonnet.core_portable.AppStateSnapshot, val resynced: MutableList<String>) :
        AsyncOperationBase(appState, eOperationId.SetHoliday, false), IResyncableOperation {
        override suspend fun doRunAsync(): IResultInfoWithT<Unit> = ResultInfo.failureWithFailureReason("refused")
        override fun createResyncOperation(): IAsyncOperationBase =
            DelegateAsyncOperation(appState, DelegateAsyncOperation.Tags.getHomeData, { resynced.add("reload"); ResultInfo.success() }, false, false, false)
        override val canResync: Boolean get() = true
    }

    @Test
    fun refreshOnTheErrorSheetRunsTheResync() {
        val home = DemoApp.signIn() as FragmentActivity
        val koin = GlobalContext.get()
        val queue = koin.get<IAsyncOperationQueue>()
        val resynced = mutableListOf<String>()
        queue.enqueue(RefusedHoliday(koin.get<IReadOnlyAppState>().takeSnapshot(), resynced))
        DemoApp.idle(1500)

        val sheet = home.supportFragmentManager.findFragmentByTag("operationErrorDialog") as OperationErrorDialogFragment
        val view = sheet.requireView()
        assertTrue(view.findViewById<TextView>(R.id.txtMessage).text.contains(home.getString(R.string.operationId_setHoliday)))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btnRefresh).visibility)

        view.findViewById<View>(R.id.btnRefresh).performClick()
        DemoApp.idle(1500)
        assertEquals(listOf("reload"), resynced)
        assertTrue(queue.failedTrackableOperations().isEmpty())
    }

    @Test
    fun aFailureWhileInTheBackgroundPostsTheFailureNotification() {
        val app = DemoApp.signIn().application
        val koin = GlobalContext.get()
        DemoApp.background()
        koin.get<IAsyncOperationQueue>().enqueue(RefusedHoliday(koin.get<IReadOnlyAppState>().takeSnapshot(), mutableListOf()))
        DemoApp.idle(1500)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf(app.getString(R.string.msgServerError)), posted.map { it.extras.getString(Notification.EXTRA_TITLE) })
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(posted.single().contentIntent).savedIntent.component!!.className)
    }
}
