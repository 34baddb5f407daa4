package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.helpers.formatDouble
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

object TemperatureFormatter : KoinComponent {
    enum class DecimalFormat {
        Integer,
        Decimal,
        Centesimal
    }


    /**
     * inject returns a Lazy, so the settings are resolved from Koin only on the first .value read.
     * After that, every format call checks the current brand.
     */
    val appSettings: Lazy<IAppSettings> by lazy { inject<IAppSettings>() }
    val appEnvironment: Lazy<IAppEnvironment> by lazy { inject<IAppEnvironment>() }

    fun Double.formatTemperature(
        decimals: Int = 1,
        unitLabel: String = "°",
    ): String = formatTemperature(decimals, unitLabel, false)

    fun Double.formatTemperature(
        decimals: Int = 1,
        unitLabel: String = "°",
        showPlus: Boolean = false,
    ): String {
        // Rounds half up at the given precision. For example, 21.46 with decimals 1 becomes 214.6,
        // then 215, then 21.5. roundToInt caps at the Int range and throws on NaN.
        val multiplier = 10.0.pow(decimals)
        val rounded = (this * multiplier).roundToInt() / multiplier
        var formatted = formatDouble(rounded)
        // Atag uses a comma as decimal separator
        if (appSettings.value.brand == eBrand.Atag) formatted = formatted.replace(".", ",")
        if (unitLabel.isNotBlank()) {
            formatted += unitLabel
        }
        // The unrounded value is checked, so 0.04 still gets a plus even though it rounds to zero.
        // Zero and negatives never get one.
        if (showPlus && this > 0) formatted = "+$formatted"
        return formatted
    }

    /**
     * Formatta un Double con un numero di decimali specificato
     * @param decimals numero di cifre decimali da mostrare
     * @return Stringa formattata con formattazione tecnica
     */
    fun Double.formatWithDecimals(decimals: Int, unitLabel: String): String {
        val multiplier = 10.0.pow(decimals)
        val rounded = (this * multiplier).roundToInt() / multiplier
        var formatted = formatDouble(rounded)
        if (appSettings.value.brand == eBrand.Atag) formatted = formatted.replace(".", ",")

        if (unitLabel.isNotBlank()) {
            formatted = formatted + unitLabel
        }
        return formatted
    }

    /**
     * Formatta un Double per visualizzazione utente con formattazione compatta
     * @return Stringa più user-friendly e compatta
     */
    fun Double.formatTemperatureCompact(unitLabel: String = "°"): String {

        // Cuts to one decimal instead of rounding, so 21.47 shows as 21.4 and 21.0 shows as 21.
        var formatted = if (this % 1.0 == 0.0) {
            this.toInt().toString()
        } else {
            (if (this < 0) "-" else "") + abs(this.toInt()).toString() + "." + ((abs(this) * 10).toInt() % 10).toString()
        }

        if (appSettings.value.brand == eBrand.Atag) {
            formatted = formatted.replace(".", ",")
        }

        if (unitLabel.isNotBlank()) {
            formatted = formatted + unitLabel
        }
        return formatted

    }

    // Plain forms, as callers write them: TemperatureFormatter.formatTemperature(value, 1). A
    // missing value shows as "--", and a null unit leaves the label out.
    @JvmName("formatTemperatureOf")
    fun formatTemperature(value: Double?, decimals: Int = 1, unit: String? = "°"): String =
        value?.formatTemperature(decimals, unit ?: "") ?: "--"

    @JvmName("formatWithDecimalsOf")
    fun formatWithDecimals(value: Double, decimals: Int, unitLabel: String): String = value.formatWithDecimals(decimals, unitLabel)
}
