/*
 * Maps each eSilentEm30Levels value to its localized label, read from Android string resources.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.presentation.interfaces.IEm30LevelsTextProvider

class Em30LevelsTextProvider(private val context: Context) : IEm30LevelsTextProvider {
    override fun textFor(level: eSilentEm30Levels): String {
        // The map is rebuilt on every call, so all four labels are fetched from the context's
        // current resources each time.
        val dictionary = mapOf(
            eSilentEm30Levels.Off to context.getString(R.string.silentModeLevelOff),
            eSilentEm30Levels.Silent to context.getString(R.string.silentModeLevelSilent),
            eSilentEm30Levels.MoreSilent to context.getString(R.string.silentModeLevelMoreSilent),
            eSilentEm30Levels.VerySilent to context.getString(R.string.silentModeLevelVerySilent))

        // A level with no entry falls back to a tilde followed by the level's toString text
        // instead of throwing.
        return dictionary.getOrElse(level) { "~$level" }
    }
}
