/*
 * Boost click handler whose invoke body is empty, so calling it changes nothing.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class BoostClickAction {
    operator fun invoke() { }
}
