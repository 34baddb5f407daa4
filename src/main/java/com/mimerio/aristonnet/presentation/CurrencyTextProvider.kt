/*
 * Turns a currency enum value into its display symbol, taken from Android string resources through
 * the given Context. textFor looks the currency up in a map of twenty entries. A currency with no
 * entry still gets a text: a tilde followed by the enum value's string form. Nothing is cached, so
 * the result follows the Context's current resources.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context

import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.presentation.interfaces.ICurrencyTextProvider

class CurrencyTextProvider(private val context: Context) : ICurrencyTextProvider {
    /**
     * Each call rebuilds the whole map, doing twenty getString lookups, before picking one entry.
     * getOrElse only builds the tilde fallback text when the key is absent.
     */
    override fun textFor(currency: eCurrency)
        = symbols.getOrElse(currency) { "~${currency}" }

    // Built on each access so the texts follow the current resources
    private val symbols get() = mapOf(
        eCurrency.ArgentinePeso to context.getString(R.string.currency_argentinePeso),
        eCurrency.Euro to context.getString(R.string.currency_euro),
        eCurrency.BelarusianRuble to context.getString(R.string.currency_belarusianRuble),
        eCurrency.ChineseYuan to context.getString(R.string.currency_chineseYuan),
        eCurrency.CroatianKuna to context.getString(R.string.currency_croatianKuna),
        eCurrency.CzechKoruna to context.getString(R.string.currency_czechKoruna),
        eCurrency.DanishKrone to context.getString(R.string.currency_danishKrone),
        eCurrency.HongKongDollar to context.getString(R.string.currency_hongKongDollar),
        eCurrency.HungarianForint to context.getString(R.string.currency_hungarianForint),
        eCurrency.IranianRial to context.getString(R.string.currency_iranianRial),
        eCurrency.KazakhstaniTenge to context.getString(R.string.currency_kazakhstaniTenge),
        eCurrency.SwissFranc to context.getString(R.string.currency_swissFranc),
        eCurrency.MacanesePataca to context.getString(R.string.currency_macanesePataca),
        eCurrency.PolishZwoty to context.getString(R.string.currency_polishZwoty),
        eCurrency.RomanianLeu to context.getString(R.string.currency_romanianLeu),
        eCurrency.RussianRuble to context.getString(R.string.currency_russianRuble),
        eCurrency.TurkishLira to context.getString(R.string.currency_turkishLira),
        eCurrency.UkrainianHryvnia to context.getString(R.string.currency_ukrainianHryvnia),
        eCurrency.BritishPound to context.getString(R.string.currency_britishPound),
        eCurrency.UnitedStatesDollar to context.getString(R.string.currency_unitedStatesDollar)
    )
}
