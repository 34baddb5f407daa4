package com.mimerio.aristonnet.core_portable

/**
 * Exception thrown when this app version is incompatible with backend
 *
 * @constructor Create empty Incompatible app version exception
 */
class IncompatibleAppVersionException : Exception() {
}
