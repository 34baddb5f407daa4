package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.presentation.infrastructure.IScreenClassName
import com.mimerio.aristonnet.presentation.infrastructure.ScreenClassName

/**
 * Maps each screen to the simple class name of its Activity, with no package prefix. It has no
 * constructor arguments and no state, and every getter returns a constant string. Because the
 * names are plain literals, renaming a screen class does not update them, so each string must be
 * edited by hand.
 */
class ScreenClassNameAndroid() : ScreenClassName(), IScreenClassName {
    override fun getLogin(): String {
        return "LoginActivity"
    }

    override fun getWelcome(): String {
        return "WelcomeActivity"
    }

    override fun getChoosePlant(): String {
        return "ChoosePlantActivity"
    }

    override fun getSmartSchedulingNotification(): String {
        return "SmartSchedulingNotificationActivity"
    }

    override fun getSmartSchedulingConfidenceLevel(): String {
        return "SmartSchedulingConfidenceLevelActivity"
    }

    override fun getSmartScheduling(): String {
        return "SmartSchedulingActivity"
    }

    override fun getSmartFunctionBaseSetting(): String {
        return "SmartFunctionBaseSettingActivity"
    }

    override fun getSmartFunctions(): String {
        return "SmartFunctionsActivity"
    }

    override fun getMeasurementSystem(): String {
        return "MeasurementSystemActivity"
    }

    override fun getCurrencySettings(): String {
        return "CurrencySettingsActivity"
    }

    override fun getVirtualTemperatureZoneList(): String {
        return "VirtualTemperatureZoneListActivity"
    }

    override fun getUserProfileMain(): String {
        return "UserProfileMainActivity"
    }

    /**
     * The getter names in this group already end in Activity. The strings they return follow the
     * same pattern as the rest, with no doubled suffix.
     */
    override fun getPeakManagementMainActivity(): String {
        return "PeakManagementMainActivity"
    }

    override fun getPeakManagementDefaultActivity(): String {
        return "PeakManagementDefaultActivity"
    }

    override fun getPeakManagementReportActivity(): String {
        return "PeakManagementReportActivity"
    }

    override fun getSelfConsumptionMainActivity(): String {
        return "SelfConsumptionMainActivity"
    }

    override fun getSelfConsumptionDefaultActivity(): String {
        return "SelfConsumptionDefaultActivity"
    }

    override fun getAdvancedSettingsList(): String {
        return "AdvancedSettingsListActivity"
    }

    override fun getMain(): String {
        return "MainActivity"
    }

    override fun getAdvSettings(): String {
        return "AdvSettingsActivity"
    }

    override fun getMedAdvSettings(): String {
        return "MedAdvSettingsActivity"
    }

    override fun getSeAdvSettings(): String {
        return "SeAdvSettingsActivity"
    }

    override fun getSlpAdvSettings(): String {
        return "SlpAdvSettingsActivity"
    }

    /**
     * Error and loading screens follow. These values do not depend on the plant, the device or the
     * locale.
     */
    override fun getCommunicationError(): String {
        return "CommunicationErrorActivity"
    }

    override fun getProfile(): String {
        return "ProfileActivity"
    }

    override fun getListZonesAndPlants(): String {
        return "ListZonesAndPlantsActivity"
    }

    override fun getRadioButton(): String {
        return "RadioButtonActivity"
    }

    override fun getSupport(): String {
        return "SupportActivity"
    }

    override fun getResetStatistics(): String {
        return "ResetStatisticsActivity"
    }

    override fun getResetIMemory(): String {
        return "ResetIMemoryActivity"
    }

    override fun getPlantSettings(): String {
        return "PlantSettingsActivity"
    }

    override fun getEditPlant(): String {
        return "EditPlantActivity"
    }

    override fun getZoneList(): String {
        return "ZoneListActivity"
    }

    override fun getZonesSummary(): String {
        return "ZonesSummaryActivity"
    }

    override fun getBsbSlider(): String {
        return "BsbSliderActivity"
    }

    override fun getSlpSlider(): String {
        return "SlpSliderActivity"
    }

    override fun getSettingsSeekbar(): String {
        return "SettingsSeekbarActivity"
    }

    override fun getEditZone(): String {
        return "EditZoneActivity"
    }

    override fun getHowToText(): String {
        return "HowToTextActivity"
    }

    override fun getAppLauncher(): String {
        return "AppLauncherActivity"
    }

    override fun getErrorPage(): String {
        return "ErrorPageActivity"
    }

    override fun getOperativeMode(): String {
        return "OperativeModeActivity"
    }

    override fun getSettings(): String {
        return "SettingsActivity"
    }

    /**
     * getSettingString and getSettingsString both return the same class name. A change to one is
     * not reflected in the other.
     */
    override fun getSettingString(): String {
        return "SettingsStringActivity"
    }

    override fun getSettingsString(): String {
        return "SettingsStringActivity"
    }

    override fun getSettingsSwitch(): String {
        return "SettingsSwitchActivity"
    }

    override fun getGuest(): String {
        return "GuestActivity"
    }

    override fun getGuestInvite(): String {
        return "GuestInviteActivity"
    }

    override fun getGuestList(): String {
        return "GuestListActivity"
    }

    override fun getAddGuest(): String {
        return "ActionHistoryActivity"
    }

    override fun getGuestRemove(): String {
        return "GuestRemoveActivity"
    }

    override fun getEditUserProfile(): String {
        return "EditUserProfileActivity"
    }

    /**
     * Holiday screens: the Bsb and plain variants are distinct classes. Picking between them is
     * left to the caller.
     */
    override fun getBsbHoliday(): String {
        return "BsbHolidayActivity"
    }

    override fun getHoliday(): String {
        return "HolidayActivity"
    }

    override fun getBsbHolidayList(): String {
        return "BsbHolidayListActivity"
    }

    override fun getEditDay(): String {
        return "EditDayActivity"
    }

    override fun getProgrammingPopup(): String {
        return "ProgrammingPopupActivity"
    }

    override fun getBottomSheetBlockingError(): String {
        return "BottomSheetBlockingErrorActivity"
    }

    override fun getPlacesSearch(): String {
        return "PlacesSearchActivity"
    }

    override fun getEditGmapsLocation(): String {
        return "EditGmapsLocationActivity"
    }

    override fun getEditGeonamesLocation(): String {
        return "EditGeonamesLocationActivity"
    }

    override fun getAssistance(): String {
        return "AssistanceActivity"
    }

    override fun getAssistanceWaterHeating(): String {
        return "AssistanceWaterHeatingActivity"
    }

    override fun getNumericUpDownPopup(): String {
        return "NumericUpDownPopupActivity"
    }

    override fun getSliderDialog(): String {
        return "SliderDialogActivity"
    }

    override fun getLoading(): String {
        return "LoadingActivity"
    }

    override fun getError(): String {
        return "ErrorActivity"
    }

    override fun getNotBlockingError(): String {
        return "WarningActivity"
    }

    override fun getUserProfile(): String {
        return "UserProfileActivity"
    }

    override fun getHome(): String {
        return "HomeActivity"
    }

    override fun getHomeTutorial(): String {
        return "HomeTutorialActivity"
    }

    override fun getBsbHomeTutorial(): String {
        return "BsbHomeTutorialActivity"
    }

    override fun getTimeProgTutorial(): String {
        return "TimeProgTutorialActivity"
    }

    override fun getDayTimeProgTutorial(): String {
        return "DayTimeProgTutorialActivity"
    }

    override fun getGuide(): String {
        return "GuideActivity"
    }

    override fun getDayProg(): String {
        return "DayProgActivity"
    }

    /**
     * Whe screens have their own home, settings, time programs and consumption pages, separate
     * from the plain ones listed elsewhere.
     */
    override fun getWheHome(): String {
        return "WheHomeActivity"
    }

    override fun getWheSettings(): String {
        return "WheSettingsActivity"
    }

    override fun getWheSlotsTimeProg(): String {
        return "WheSlotsTimeProgActivity"
    }

    override fun getWheShowersTimeProg(): String {
        return "WheShowersTimeProgActivity"
    }

    override fun getChartDetail(): String {
        return "ChartDetailActivity"
    }

    override fun getHistory(): String {
        return "HistoryActivity"
    }

    override fun getScenarioList(): String {
        return "ScenarioListActivity"
    }

    override fun getScenarioPreview(): String {
        return "ScenarioPreviewActivity"
    }

    override fun getSaveScenario(): String {
        return "SaveScenarioActivity"
    }

    override fun getScenarios(): String {
        return "ScenariosActivity"
    }

    override fun getConsumption(): String {
        return "ConsumptionActivity"
    }

    override fun getWheConsumptions(): String {
        return "WheConsumptionsActivity"
    }

    override fun getWheDetailedConsumptions(): String {
        return "WheDetailedConsumptionsActivity"
    }

    override fun getOptIn(): String {
        return "OptInActivity"
    }

    override fun getOptInPod(): String {
        return "OptInPodActivity"
    }

    override fun getGeofencing(): String {
        return "GeofencingActivity"
    }

    override fun getGeofencingMonitoredDevices(): String {
        return "GeofencingMonitoredDevicesActivity"
    }

    override fun getGeofencingNotification(): String {
        return "GeofencingNotificationActivity"
    }

    override fun getGeofencingSmartFunction(): String {
        return "GeofencingSmartFunctionActivity"
    }

    override fun getWebView(): String {
        return "WebViewActivity"
    }

    override fun getTimeProgSettings(): String {
        return "TimeProgSettingsActivity"
    }

    override fun getTimeProg(): String {
        return "TimeProgActivity"
    }

    override fun getTimePopup(): String {
        return "TimePopupActivity"
    }

    override fun getProgTempTuning(): String {
        return "ProgTempTuningActivity"
    }

    override fun getDhwTempTuning(): String {
        return "DhwTempTuningActivity"
    }

    override fun getDhwLite(): String {
        return "DhwLiteActivity"
    }

    override fun getManualChTempTuning(): String {
        return "ManualChTempTuningActivity"
    }

    override fun getThermostatInfo(): String {
        return "ThermostatInfoActivity"
    }

    /**
     * Atag screens follow. Their names are kept apart from the plain DerogaTime and
     * SystemInfo-style names.
     */
    override fun getAtagSystemInfo(): String {
        return "AtagSystemInfoActivity"
    }

    override fun getAtagBoilerSettings(): String {
        return "AtagBoilerSettingsActivity"
    }

    override fun getAtagBoilerDiagnostic(): String {
        return "AtagBoilerDiagnosticActivity"
    }

    override fun getAtagDiagnosticsSetting(): String {
        return "AtagDiagnosticsSettingActivity"
    }

    override fun getAtagDerogaTime(): String {
        return "AtagDerogaTimeActivity"
    }

    override fun getDhw(): String {
        return "DhwActivity"
    }

    override fun getBsbDhw(): String {
        return "BsbDhwActivity"
    }

    override fun getVmcSummary(): String {
        return "VmcSummaryActivity"
    }

    override fun getVmc(): String {
        return "VmcActivity"
    }

    override fun getSlpDhw(): String {
        return "SlpDhwActivity"
    }

    override fun getSlpDhwOperativeMode(): String {
        return "SlpDhwOperativeModeActivity"
    }

    override fun getPlayCoreDialogWrapper(): String {
        return "PlayCoreDialogWrapperActivity"
    }

    override fun getDerogaTime(): String {
        return "DerogaTimeActivity"
    }

    override fun getConsumptionDetails(): String {
        return "ConsumptionDetailsActivity"
    }

    override fun getEnergyConsumpion(): String {
        return "EnergyConsumpionActivity"
    }

    override fun getOptimumStart(): String {
        return "OptimumStartActivity"
    }

    override fun getConsumptionProactiveSaving(): String {
        return "ConsumptionProactiveSavingActivity"
    }

    override fun getConsumptionSettings(): String {
        return "ConsumptionSettingsActivity"
    }

    /**
     * Dr and Tou page getters keep the Page and Activity words in both the getter name and the
     * returned string.
     */
    override fun getDrIntroPageActivity(): String {
        return "DrIntroPageActivity"
    }

    override fun getDrOptinPageActivity(): String {
        return "DrOptinPageActivity"
    }

    override fun getDrManagementPageActivity(): String {
        return "DrManagementPageActivity"
    }

    override fun getTouOnlineInfoPageActivity(): String {
        return "TouOnlineInfoPageActivity"
    }

    override fun getAcceptTermsAndCondsOfGdpr(): String {
        return "AcceptTermsAndCondsOfGdprActivity"
    }

    override fun getMessageModal(): String {
        return "MessageModalActivity"
    }

    override fun getWifiConfigTou(): String {
        return "WifiConfigTouActivity"
    }

    override fun getWifiConfigWizard(): String {
        return "WifiConfigWizardActivity"
    }

    override fun getDerogaTemp(): String {
        return "DerogaTempActivity"
    }

    override fun getDesiredAutoThermoTemp(): String {
        return "DesiredAutoThermoTempActivity"
    }

    override fun getDesiredVirtualTemperature(): String {
        return "DesiredVirtualTemperatureActivity"
    }

    override fun getPreHeatingSettings(): String {
        return "PreHeatingSettingsActivity"
    }

    override fun getPreHeatingCommunicationError(): String {
        return "PreHeatingCommunicationErrorActivity"
    }

    override fun getWheTechnicalAssistance(): String {
        return "WheTechnicalAssistanceActivity"
    }

    override fun getWheHelp(): String {
        return "WheHelpActivity"
    }

    override fun getWeatherProviderInfo(): String {
        return "WeatherProviderInfoActivity"
    }

    override fun getActionHistory(): String {
        return "ActionHistoryActivity"
    }

    override fun getErrorHistory(): String {
        return "ErrorHistoryActivity"
    }

    override fun getHowTo(): String {
        return "HowToActivity"
    }

    override fun getBsbHomeTurnOnDialog(): String {
        return "BsbPlantSettingsActivity"
    }

    override fun getBsbTimeProgChangeTemp(): String {
        return "BsbTimeProgChangeTempActivity"
    }

    override fun getTimeProgChangeTemp(): String {
        return "TimeProgChangeTempActivity"
    }

    override fun getBsbDesiredRoomTempTuning(): String {
        return "BsbDesiredRoomTempTuningActivity"
    }

    override fun getSeProgrammingPopup(): String {
        return "SeProgrammingPopupActivity"
    }

    override fun getTouOnlinePopupFailurePage(): String {
        return "TouOnlinePopupFailurePageActivity"
    }
}
