package com.mimerio.aristonnet.android.ui.activities

/**
 * Histories item action. Holds no state; on tap it dispatches to [getHistories].
 */
internal object HistoriesItemAction : Function0<Unit> {
    /**
     * As an object, one shared instance serves every tap.
     */
    override fun invoke() {
        getHistories()
    }
}

// Same as the local getHistories of WhePlantSettingsActivity.addHistories.
private fun getHistories() {
    // the histories page has no action
}
