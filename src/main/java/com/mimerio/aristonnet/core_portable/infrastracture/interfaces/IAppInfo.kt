/*
 * Exposes the application id and a writable version string.
 */
package com.mimerio.aristonnet.core_portable.infrastracture.interfaces

interface IAppInfo {
    val appId: String
    var appVersion: String
}
