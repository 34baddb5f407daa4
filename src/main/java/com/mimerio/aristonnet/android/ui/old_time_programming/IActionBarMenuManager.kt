/*
 * Lets an activity hand its options-menu preparation and item handling to a separate object.
 */
package com.mimerio.aristonnet.android.ui.old_time_programming

import android.view.Menu
import android.view.MenuItem

interface IActionBarMenuManager {
    fun onPrepareOptionsMenu(menu: Menu): Boolean
    fun onOptionsItemSelected(item: MenuItem): Boolean
}
