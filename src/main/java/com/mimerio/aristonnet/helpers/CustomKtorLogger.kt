/*
 * Forwards each Ktor HTTP client log line to LoggerUtils.info under the HTTP_CLIENT tag.
 */
package com.mimerio.aristonnet.helpers

import io.ktor.client.plugins.logging.Logger

class CustomKtorLogger: Logger {
    override fun log(message: String) {
        LoggerUtils.info("HTTP_CLIENT", message)
    }
}
