package com.mimerio.aristonnet.infrastructures

/**
 * Gives every subclass its own exceptionManager, created together with the object.
 */
open class DiagnosableObject {

    //region Properties
    val exceptionManager = ExceptionManager()
    //endregion

    //region Classes
    inner class ExceptionManager {
        fun manage(ex: Exception, vararg details: String) {
        }
    }
    //endregion
}
