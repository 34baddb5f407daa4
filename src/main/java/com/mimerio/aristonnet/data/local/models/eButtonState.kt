/*
 * Four button states, declared in order from Invisible to Enabled.
 */
package com.mimerio.aristonnet.data.local.models

enum class eButtonState
{
    Invisible,
    Deactive,
    Disabled,
    Enabled
}
