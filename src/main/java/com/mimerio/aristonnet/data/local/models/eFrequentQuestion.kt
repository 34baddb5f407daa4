/*
 * Numbers five frequent questions with Int codes 1 to 5, each equal to its ordinal plus one.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eFrequentQuestion(override val value: Int) : EnumWithValue {
    Question1(1),
    Question2(2),
    Question3(3),
    Question4(4),
    Question5(5),

}
