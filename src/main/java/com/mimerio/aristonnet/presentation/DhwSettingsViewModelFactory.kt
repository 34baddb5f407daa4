/*
 * Picks which settings view model to build: isHpCascadeSystem true yields
 * HpCascadeDhwSettingsViewModel, false a plain DhwSettingsViewModel, both returned as
 * DhwSettingsViewModel.
 */
package com.mimerio.aristonnet.presentation

class DhwSettingsViewModelFactory {
    companion object {
        fun create(isHpCascadeSystem: Boolean): DhwSettingsViewModel {
            return if (isHpCascadeSystem) {
                HpCascadeDhwSettingsViewModel()
            } else {
                DhwSettingsViewModel()
            }
        }
    }
}
