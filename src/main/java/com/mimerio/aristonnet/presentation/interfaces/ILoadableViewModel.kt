/*
 * Declares a read-only isLoading holder and a suspending reload() for loadable view models.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty

interface ILoadableViewModel {
    val isLoading: ObservableProperty<Boolean>
    suspend fun reload()

}
