package com.mimerio.aristonnet.presentation.interfaces

/**
 * One energy tip: a title and the content shown under it.
 */
class EnergyTipsText(val title: String, val content: String) {
    companion object {
        fun create(title: String, content: String): EnergyTipsText = EnergyTipsText(title, content)
    }
}
