/*
 * Holds one temperature band with a hex color, keeping lowerTemp no greater than upperTemp at
 * construction; isContained treats the band as closed at the bottom and effectively open at the
 * top.
 */
package com.mimerio.aristonnet.core_portable.js_models

import com.mimerio.aristonnet.data.local.IClonable

class ColorByTempItemModel(
    lowerTemp: Int,
    upperTemp: Int,
    hexColor: String) : IClonable<ColorByTempItemModel> {
    var lowerTemp: Int
    var upperTemp: Int
    var hexColor: String
    init {
        // Swaps reversed bounds: (30, 20) is stored as lowerTemp 20, upperTemp 30.
        if (lowerTemp > upperTemp) {
            this.lowerTemp = upperTemp;
            this.upperTemp = lowerTemp;
        }
        else {
            this.lowerTemp = lowerTemp;
            this.upperTemp = upperTemp;
        }
        this.hexColor = hexColor;

    }

    override fun clone(): ColorByTempItemModel {
        return ColorByTempItemModel(lowerTemp, upperTemp, hexColor)
    }

    fun isContained(temperature: Double): Boolean {
        // With bounds 20 and 30, 20.0 and 29.999 match while 30.0 does not, since the top limit
        // becomes 29.999.
        return ((temperature >= lowerTemp ) && (temperature <= (notInclusiveUpperTemp())));
    }

    fun toArray():List<Any>{
        return mutableListOf<Any>(
            lowerTemp,
            upperTemp,
            hexColor)
    }

    fun notInclusiveUpperTemp() : Double {
        return (upperTemp - 0.001);
    }
}
