package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * Each entry carries a fixed integer returned by getValue.
 */
enum class eModel(private val value: Int) : EnumWithValue {

        DhwSettingsViewModel(1),
        DhwSettingsLiteViewModel(2),
        TimeProgChangeTempViewModel(3);

        override fun getValue(): Int {
                return value
        }

}
