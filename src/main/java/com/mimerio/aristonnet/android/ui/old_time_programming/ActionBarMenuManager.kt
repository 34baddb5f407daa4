/*
 * Controls the options menu for the scenario preview screen. It reads the database, app state and
 * user-defined flag through the activity it is given, and it handles no item selections itself.
 */
package com.mimerio.aristonnet.android.ui.old_time_programming

import android.view.Menu
import android.view.MenuItem
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

class ActionBarMenuManager(private val activity: ScenarioPreviewActivity) : IActionBarMenuManager {

    val database: IRealmDatabase get() = activity.database
    val appState: IReadOnlyAppState get() = activity.appState

    override fun onPrepareOptionsMenu (menu: Menu): Boolean {
        // The delete action is shown only for user-defined scenarios.
        menu.findItem(R.id.action_delete).isVisible = activity.isUserDefined
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }
}
