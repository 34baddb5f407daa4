/*
 * Calls reload on the given view model, suspending the caller until it returns.
 */
package com.mimerio.aristonnet.presentation

suspend fun reloadHomeWhe(model: HomeWheViewModel){
    model.reload()
}
