/*
 * Supplies a Koin module that registers the presentation layer's view models for Android, each
 * built with its no-argument constructor, so that screens can get them by type from Koin instead
 * of creating them directly.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.ActionHistoryViewModel
import com.mimerio.aristonnet.presentation.BsbHomeViewModel
import com.mimerio.aristonnet.presentation.BsbPlantSettingsViewModel
import com.mimerio.aristonnet.presentation.DhwSettingsViewModel
import com.mimerio.aristonnet.presentation.DrawerViewModel
import com.mimerio.aristonnet.presentation.ErrorNotificationSettingsViewModel
import com.mimerio.aristonnet.presentation.HomeViewModel
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import com.mimerio.aristonnet.presentation.HpCascadeDhwSettingsViewModel
import com.mimerio.aristonnet.presentation.LoginViewModel
import com.mimerio.aristonnet.presentation.OperativeModeViewModel
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel
import com.mimerio.aristonnet.presentation.SliderAdapterModelBase
import com.mimerio.aristonnet.presentation.TimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.WelcomeViewModel
import com.mimerio.aristonnet.presentation.WheAssistanceViewModel
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionTipsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each call builds a new Module, and its definitions apply only once it is passed to Koin. Any
 * view model type left out of this list cannot be resolved, and requesting it fails at runtime.
 */
fun getViewModelByPlatform(): Module = module {
    // Each viewModel entry ties its instance to the Android ViewModel owner that requests it. The
    // instance survives configuration changes and is not shared between different owners.
    viewModel { LoginViewModel() }
    viewModel { WelcomeViewModel() }
    viewModel { HomeViewModel() }
    viewModel { HomeWheViewModel() }
    viewModel { DrawerViewModel() }
    viewModel { OperativeModeViewModel() }
    viewModel { BsbHomeViewModel() }
    viewModel { ConsumptionTipsViewModel() }
    viewModel { WheAssistanceViewModel() }
    viewModel { PlantSettingsViewModel() }
    viewModel { ErrorNotificationSettingsViewModel() }
    viewModel { ActionHistoryViewModel() }
    viewModel { SliderAdapterModelBase() }
    viewModel { DhwSettingsViewModel() }
    viewModel { HpCascadeDhwSettingsViewModel() }
    viewModel { TimeProgChangeTempViewModel() }
    viewModel { BsbPlantSettingsViewModel() }
}
