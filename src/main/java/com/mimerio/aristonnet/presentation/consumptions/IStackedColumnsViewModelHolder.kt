/*
 * Lets a holder expose a StackedColumnsViewModel that can be read or replaced.
 */
package com.mimerio.aristonnet.presentation.consumptions

interface IStackedColumnsViewModelHolder {
    var model: StackedColumnsViewModel
}
