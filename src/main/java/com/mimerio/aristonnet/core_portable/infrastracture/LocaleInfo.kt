package com.mimerio.aristonnet.core_portable.infrastracture

object LocaleInfo {
    // Galician and Catalan fall back to Spanish
    fun String.evaluateCurrentLanguage(): String {
        // Exact, case-sensitive match on the full tag: "gl", "ca" or "ca-AD" are returned
        // unchanged.
        return if ((this == "gl-ES" || this == "ca-ES"))
            "es"
        else
            this;
    }
}
