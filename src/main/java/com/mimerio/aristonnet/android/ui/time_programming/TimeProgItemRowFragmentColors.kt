/*
 * Supplies ten-band color tables, one for heating and one for cooling, each with a Metric variant
 * and a variant for every other measurement system. Each ColorByTempItemModel holds two bounds and
 * a color string. Within a list, the second bound of one band equals the first bound of the next,
 * so the bands meet without gaps, and the outermost bands reach -1000 and 1000. Each call builds a
 * new list.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.core_portable.js_models.ColorByTempItemModel
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

object TimeProgItemRowFragmentColors {

    /**
     * Heating bands run from the highest bounds to the lowest, so the first entry is the top
     * range. For example, in the Metric list the value 22 lies inside the band with bounds 21 and
     * 23.
     */
    fun heatingColors(umSys: eMeasurementSystem): List<ColorByTempItemModel> {

        // Only Metric has its own table. Every other system falls into else and gets the second
        // table, whose bounds are larger numbers split into the same ten bands.
        val colorsHeating = when (umSys) {
            eMeasurementSystem.Metric -> {
                listOf(
                    ColorByTempItemModel(29, 1000, "#B3565A"),
                    ColorByTempItemModel(27, 29, "#BC6456"),
                    ColorByTempItemModel(25, 27, "#C67352"),
                    ColorByTempItemModel(23, 25, "#D0824E"),
                    ColorByTempItemModel(21, 23, "#D88D4A"),
                    ColorByTempItemModel(19, 21, "#DE9548"),
                    ColorByTempItemModel(17, 19, "#E9A644"),
                    ColorByTempItemModel(15, 17, "#EFAE41"),
                    ColorByTempItemModel(13, 15, "#F8BB3E"),
                    ColorByTempItemModel(-1000, 13, "#FCD579")
                )
            }
            else -> {
                listOf(
                    ColorByTempItemModel(83, 1000, "#B3565A"),
                    ColorByTempItemModel(80, 83, "#BC6456"),
                    ColorByTempItemModel(76, 80, "#C67352"),
                    ColorByTempItemModel(73, 76, "#D0824E"),
                    ColorByTempItemModel(69, 73, "#D88D4A"),
                    ColorByTempItemModel(65, 69, "#DE9548"),
                    ColorByTempItemModel(61, 65, "#E9A644"),
                    ColorByTempItemModel(58, 61, "#EFAE41"),
                    ColorByTempItemModel(55, 58, "#F8BB3E"),
                    ColorByTempItemModel(-1000, 55, "#FCD579")
                )
            }
        }
        return colorsHeating
    }

    /**
     * Cooling lists its bands from the lowest bounds to the highest. It reuses exactly the bound
     * pairs of heatingColors for each system but gives each band a different color.
     */
    fun coolingColors(umSys: eMeasurementSystem): List<ColorByTempItemModel> {

        // The system split matches heatingColors: Metric, or else for everything other than
        // Metric.
        val colorsCooling = when (umSys) {
            eMeasurementSystem.Metric -> {
                listOf(
                    ColorByTempItemModel(-1000, 13, "#3660F6"),
                    ColorByTempItemModel(13, 15, "#5971DE"),
                    ColorByTempItemModel(15, 17, "#6D7AC3"),
                    ColorByTempItemModel(17, 19, "#8284AE"),
                    ColorByTempItemModel(19, 21, "#938B9C"),
                    ColorByTempItemModel(21, 23, "#C59C83"),
                    ColorByTempItemModel(23, 25, "#D3A36E"),
                    ColorByTempItemModel(25, 27, "#DDA95F"),
                    ColorByTempItemModel(27, 29, "#ECB24A"),
                    ColorByTempItemModel(29, 1000, "#F5B73C")
            )
            }
            else -> {
                listOf(
                    ColorByTempItemModel(-1000, 55, "#3660F6"),
                    ColorByTempItemModel(55, 58, "#5971DE"),
                    ColorByTempItemModel(58, 61, "#6D7AC3"),
                    ColorByTempItemModel(61, 65, "#8284AE"),
                    ColorByTempItemModel(65, 69, "#938B9C"),
                    ColorByTempItemModel(69, 73, "#C59C83"),
                    ColorByTempItemModel(73, 76, "#D3A36E"),
                    ColorByTempItemModel(76, 80, "#DDA95F"),
                    ColorByTempItemModel(80, 83, "#ECB24A"),
                    ColorByTempItemModel(83, 1000, "#F5B73C")
            )
            }
        }
        return colorsCooling
    }
}
