/*
 * Exposes read-only device identity: id, manufacturer, model and OS version.
 */
package com.mimerio.aristonnet.core_portable.infrastracture.interfaces

interface IMobileDeviceInfo {
    val mobileDeviceId: String
    val manufacturer: String
    val model: String
    val operatingSystemVersion: String
}
