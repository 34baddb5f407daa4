/*
 * Lists the modes that program mode cannot run, for each enum: IMemory and HcHp for eSlpOperMode,
 * and Auto and HcHp for eSlpOperativeMode. The plain forms delegate to the extensions.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.eSlpOperMode
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode

object SlpOperModeHelper
{
    fun eSlpOperMode.isNotSupportedByProgramMode(): Boolean{
        return this == eSlpOperMode.IMemory ||
                this == eSlpOperMode.HcHp
    }

    fun eSlpOperativeMode.isNotSupportedByProgramMode(): Boolean{
        return this == eSlpOperativeMode.Auto ||
                this == eSlpOperativeMode.HcHp
    }

    // Plain forms, as callers write them: SlpOperModeHelper.isNotSupportedByProgramMode(mode).
    @JvmName("isNotSupportedByProgramModeOf")
    fun isNotSupportedByProgramMode(mode: eSlpOperMode): Boolean = mode.isNotSupportedByProgramMode()
    // These get a separate JVM name because each extension compiles to the same name and parameter
    // list as its plain form.
    @JvmName("isNotSupportedByProgramModeOf")
    fun isNotSupportedByProgramMode(mode: eSlpOperativeMode): Boolean = mode.isNotSupportedByProgramMode()
}
