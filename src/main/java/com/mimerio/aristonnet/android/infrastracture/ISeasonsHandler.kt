/*
 * Holds a season list with a selected season, removes seasons by index, and exposes an observable
 * Boolean UI state.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.infrastructures.SeasonTou

/**
 * getSelectedSeason always returns a season.
 */
interface ISeasonsHandler {
    /**
     * Sets the selection and the list together in one call.
     */
    fun setListSeasons(selectedSeasonTou: SeasonTou, seasons: List<SeasonTou>);
    fun getSelectedSeason(): SeasonTou;
    fun getListSeasons(): List<SeasonTou>;
    fun removeSeason(index: Int);
    val stateUi : ObservableProperty<Boolean>;
}
