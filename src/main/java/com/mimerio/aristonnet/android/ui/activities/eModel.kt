package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * Each entry carries a fixed integer, its value.
 */
enum class eModel(override val value: Int) : EnumWithValue {

        DhwSettingsViewModel(1),
        DhwSettingsLiteViewModel(2),
        TimeProgChangeTempViewModel(3);

}
