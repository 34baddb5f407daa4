package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.infrastructures.SeasonTou

/**
 * setListSeasons accepts a null selection, yet getSelectedSeason always returns a season.
 */
interface ISeasonsHandler {
    fun setListSeasons(selectedSeasonTou: SeasonTou?, seasons: List<SeasonTou>);
    fun getSelectedSeason(): SeasonTou;
    fun getListSeasons(): MutableList<SeasonTou>;
    fun removeSeason(index: Int);
    fun getStateUi() : ObservableProperty<Boolean>;
}
