/*
 * Maps an eSilentEm30Levels value to its display string through textFor.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels

interface IEm30LevelsTextProvider {
    fun textFor(level: eSilentEm30Levels): String
}
