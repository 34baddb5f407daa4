/*
 * Lets tab content be told when it becomes active or inactive.
 */
package com.mimerio.aristonnet.android.ui.activities

interface ITabContent {
    fun activate()
    fun deactivate()
}
