/*
 * Holds the serializable settings for a daily plan chart: its size, temperature limits and steps,
 * comfort and reduced colours and texts, dark mode, and a list of colour bands by temperature. The
 * colour bands come from companion tables picked by measurement system and by heating or cooling,
 * and the setters flatten them into plain lists before storing. The mode is stored as a private
 * string and read and written through an enum-typed property. A clone copies every field into a
 * fresh instance.
 */
package com.mimerio.aristonnet.core_portable.js_models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlin.sequences.sequence

@Serializable
class DailyPlanOptionsJsModel : IClonable<DailyPlanOptionsJsModel> {
    var width: Int = 310
    var height: Int = 550
    var defaultTemp: Double = 0.0
    var comfortTemp: Double = 20.0
    var reducedTemp: Double = 16.0
    var lowerTemp: Double = 16.0
    var upperTemp: Double = 25.0
    /**
     * This must hold an eMode constant name, because the mMode getter calls eMode.valueOf, which
     * throws IllegalArgumentException for any other string.
     */
    private var mode: String = "ComfortOrReduced"
    var tempTick: Double = 0.5
    var timeTick: Int = 15
    var comfortColor: String = "#fc6a3c"
    var reducedColor: String = "#fccb46"
    var temperaturesHidden: Boolean = false
    var reducedText: String = ""
    var comfortText: String = ""
    /**
     * Each inner list is one band, as produced by ColorByTempItemModel.toArray; it is empty until
     * one of the colour setters runs.
     */
    var colorByTempItems: List<List<@Contextual Any>> = listOf()
    var isDarkMode: Boolean = false

    // The mode is kept as its enum name so that it serializes as a plain string.
    var mMode: eMode
        get() = eMode.valueOf(mode)
        set(v) {
            mode = v.name
        }
    /**
     * Replaces any earlier bands with the heating table for the given system; calling the cooling
     * setter afterwards overwrites them again.
     */
    fun setHeatingColors(umSys: eMeasurementSystem) {
        colorByTempItems = heatingColors(umSys).map { it.toArray() }.toList()
    }

    /**
     * Same as the heating setter but with the cooling table, so the last setter called decides the
     * stored bands.
     */
    fun setCoolingColors(umSys: eMeasurementSystem) {
        colorByTempItems = coolingColors(umSys).map { it.toArray() }.toList()
    }


    companion object {
        // Colour bands by temperature range for the given measurement system.
        fun heatingColors(umSys: eMeasurementSystem): Iterable<ColorByTempItemModel> = sequence {
            if (umSys == eMeasurementSystem.Metric) {
                yield(ColorByTempItemModel(29, 1000, "#B3565A"))
                yield(ColorByTempItemModel(27, 29, "#BC6456"))
                yield(ColorByTempItemModel(25, 27, "#C67352"))
                yield(ColorByTempItemModel(23, 25, "#D0824E"))
                yield(ColorByTempItemModel(21, 23, "#D88D4A"))
                yield(ColorByTempItemModel(19, 21, "#DE9548"))
                yield(ColorByTempItemModel(17, 19, "#E9A644"))
                yield(ColorByTempItemModel(15, 17, "#EFAE41"))
                yield(ColorByTempItemModel(13, 15, "#F8BB3E"))
                yield(ColorByTempItemModel(-1000, 13, "#FCD579"))
            } else {
                yield(ColorByTempItemModel(83, 1000, "#B3565A"))
                yield(ColorByTempItemModel(80, 83, "#BC6456"))
                yield(ColorByTempItemModel(76, 80, "#C67352"))
                yield(ColorByTempItemModel(73, 76, "#D0824E"))
                yield(ColorByTempItemModel(69, 73, "#D88D4A"))
                yield(ColorByTempItemModel(65, 69, "#DE9548"))
                yield(ColorByTempItemModel(61, 65, "#E9A644"))
                yield(ColorByTempItemModel(58, 61, "#EFAE41"))
                yield(ColorByTempItemModel(55, 58, "#F8BB3E"))
                yield(ColorByTempItemModel(-1000, 55, "#FCD579"))
            }
        }.asIterable()

        /**
         * Uses the same bounds as the heating table but runs coldest first, so Metric starts with
         * -1000 to 13 and ends with 29 to 1000, going from blue towards amber colours.
         */
        fun coolingColors(umSys: eMeasurementSystem): Iterable<ColorByTempItemModel> = sequence {
            if (umSys == eMeasurementSystem.Metric) {
                yield(ColorByTempItemModel(-1000, 13, "#3660F6"))
                yield(ColorByTempItemModel(13, 15, "#5971DE"))
                yield(ColorByTempItemModel(15, 17, "#6D7AC3"))
                yield(ColorByTempItemModel(17, 19, "#8284AE"))
                yield(ColorByTempItemModel(19, 21, "#938B9C"))
                yield(ColorByTempItemModel(21, 23, "#C59C83"))
                yield(ColorByTempItemModel(23, 25, "#D3A36E"))
                yield(ColorByTempItemModel(25, 27, "#DDA95F"))
                yield(ColorByTempItemModel(27, 29, "#ECB24A"))
                yield(ColorByTempItemModel(29, 1000, "#F5B73C"))
            } else {
                yield(ColorByTempItemModel(-1000, 55, "#3660F6"))
                yield(ColorByTempItemModel(55, 58, "#5971DE"))
                yield(ColorByTempItemModel(58, 61, "#6D7AC3"))
                yield(ColorByTempItemModel(61, 65, "#8284AE"))
                yield(ColorByTempItemModel(65, 69, "#938B9C"))
                yield(ColorByTempItemModel(69, 73, "#C59C83"))
                yield(ColorByTempItemModel(73, 76, "#D3A36E"))
                yield(ColorByTempItemModel(76, 80, "#DDA95F"))
                yield(ColorByTempItemModel(80, 83, "#ECB24A"))
                yield(ColorByTempItemModel(83, 1000, "#F5B73C"))
            }
        }.asIterable()
    }

    /**
     * Every field is copied, but colorByTempItems is assigned by reference, so the clone holds the
     * same list object as the source. mMode is copied through its property, so an invalid mode
     * string throws here as well.
     */
    override fun clone(): DailyPlanOptionsJsModel {
        return DailyPlanOptionsJsModel().also {
            it.defaultTemp = this.defaultTemp
            it.comfortColor = this.comfortColor
            it.comfortTemp = this.comfortTemp
            it.height = this.height
            it.lowerTemp = this.lowerTemp
            it.mMode = this.mMode
            it.reducedColor = this.reducedColor
            it.reducedTemp = this.reducedTemp
            it.tempTick = this.tempTick
            it.temperaturesHidden = this.temperaturesHidden
            it.timeTick = this.timeTick
            it.upperTemp = this.upperTemp
            it.width = this.width
            it.reducedText = this.reducedText
            it.comfortText = this.comfortText
            it.colorByTempItems = this.colorByTempItems
            it.isDarkMode = this.isDarkMode
        }
    }
}
