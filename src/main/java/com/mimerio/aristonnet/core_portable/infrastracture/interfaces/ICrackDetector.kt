/*
 * Exposes a writable cracked flag and a list of symptom strings.
 */
package com.mimerio.aristonnet.core_portable.infrastracture.interfaces

interface ICrackDetector {
    var isCracked: Boolean
    fun crackSymptoms(): List<String>
}
