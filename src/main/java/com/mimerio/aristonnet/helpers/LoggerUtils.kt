/*
 * Wraps Kermit logging at four levels and frames each message between numbered START and END
 * banners. The object's init sets the global minimum severity once: Debug in debug builds, Error
 * otherwise. Outside debug builds, info, debug and warning calls are therefore filtered out.
 */
package com.mimerio.aristonnet.helpers

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.mimerio.aristonnet.di.isDebug

object LoggerUtils {
    init {
        val severity = if (isDebug()) Severity.Debug else Severity.Error
        Logger.setMinSeverity(severity)
    }

    var numberLog: Int = 0

    private fun format(message: String): String {
        // Runs only inside the logger's lazy message block, so the counter advances once per
        // message that passes the severity filter.
        numberLog++
        return "===================================START LOG #$numberLog===================================\n\n" +
            message + "\n\n" +
            "===================================END LOG #$numberLog====================================".trimIndent()
    }

    fun info(tag: String, messageString: String) {
        Logger.i(tag, null) { format(messageString) }
    }

    fun debug(tag: String, messageString: String) {
        Logger.d(tag, null) { format(messageString) }
    }

    fun warning(tag: String, messageString: String) {
        Logger.w(tag, null) { format(messageString) }
    }

    fun error(tag: String, messageString: String, throwable: Throwable? = null) {
        Logger.e(tag, throwable) { format(messageString) }
    }
}
