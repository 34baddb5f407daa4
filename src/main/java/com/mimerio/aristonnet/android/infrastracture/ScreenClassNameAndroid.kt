/*
 * Supplies the simple class name of each app screen as plain text, one read-only property per
 * screen, so shared presentation code can identify screens by name without referring to Android
 * classes. Each getter returns a constant literal with no package, so any comparison must be
 * against a class's simple name rather than a fully qualified one. Members of IScreenClassName not
 * overridden here are answered by the ScreenClassName instance created for each object of this
 * class.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.presentation.infrastructure.IScreenClassName
import com.mimerio.aristonnet.presentation.infrastructure.ScreenClassName

/**
 * With Kotlin interface delegation, these overrides apply to calls made through this object. If
 * ScreenClassName reads its own properties internally, it sees its own values, not the ones below.
 */
class ScreenClassNameAndroid() : IScreenClassName by ScreenClassName() {
    /**
     * Every property here is a computed getter with no backing field, so each read returns the
     * same literal and there is no state to initialise or keep in sync.
     */
    override val login: String get() {
        return "LoginActivity"
    }

    override val welcome: String get() {
        return "WelcomeActivity"
    }

    override val choosePlant: String get() {
        return "ChoosePlantActivity"
    }

    override val smartSchedulingNotification: String get() {
        return "SmartSchedulingNotificationActivity"
    }

    override val smartSchedulingConfidenceLevel: String get() {
        return "SmartSchedulingConfidenceLevelActivity"
    }

    override val smartScheduling: String get() {
        return "SmartSchedulingActivity"
    }

    override val smartFunctionBaseSetting: String get() {
        return "SmartFunctionBaseSettingActivity"
    }

    override val smartFunctions: String get() {
        return "SmartFunctionsActivity"
    }

    override val measurementSystem: String get() {
        return "MeasurementSystemActivity"
    }

    override val currencySettings: String get() {
        return "CurrencySettingsActivity"
    }

    override val virtualTemperatureZoneList: String get() {
        return "VirtualTemperatureZoneListActivity"
    }

    override val userProfileMain: String get() {
        return "UserProfileMainActivity"
    }

    /**
     * This property name already ends in Activity and the text carries the suffix once, so callers
     * match PeakManagementMainActivity. The same holds for the other property names ending in
     * Activity below, such as the dr and touOnline entries.
     */
    override val peakManagementMainActivity: String get() {
        return "PeakManagementMainActivity"
    }

    override val peakManagementDefaultActivity: String get() {
        return "PeakManagementDefaultActivity"
    }

    override val peakManagementReportActivity: String get() {
        return "PeakManagementReportActivity"
    }

    override val selfConsumptionMainActivity: String get() {
        return "SelfConsumptionMainActivity"
    }

    override val selfConsumptionDefaultActivity: String get() {
        return "SelfConsumptionDefaultActivity"
    }

    override val advancedSettingsList: String get() {
        return "AdvancedSettingsListActivity"
    }

    /**
     * main and home give different names, MainActivity and HomeActivity, so a check for one of
     * them does not match the other.
     */
    override val main: String get() {
        return "MainActivity"
    }

    override val advSettings: String get() {
        return "AdvSettingsActivity"
    }

    override val medAdvSettings: String get() {
        return "MedAdvSettingsActivity"
    }

    override val seAdvSettings: String get() {
        return "SeAdvSettingsActivity"
    }

    override val slpAdvSettings: String get() {
        return "SlpAdvSettingsActivity"
    }

    override val communicationError: String get() {
        return "CommunicationErrorActivity"
    }

    override val profile: String get() {
        return "ProfileActivity"
    }

    override val listZonesAndPlants: String get() {
        return "ListZonesAndPlantsActivity"
    }

    override val radioButton: String get() {
        return "RadioButtonActivity"
    }

    override val support: String get() {
        return "SupportActivity"
    }

    override val resetStatistics: String get() {
        return "ResetStatisticsActivity"
    }

    override val resetIMemory: String get() {
        return "ResetIMemoryActivity"
    }

    override val plantSettings: String get() {
        return "PlantSettingsActivity"
    }

    override val editPlant: String get() {
        return "EditPlantActivity"
    }

    override val zoneList: String get() {
        return "ZoneListActivity"
    }

    override val zonesSummary: String get() {
        return "ZonesSummaryActivity"
    }

    override val bsbSlider: String get() {
        return "BsbSliderActivity"
    }

    override val slpSlider: String get() {
        return "SlpSliderActivity"
    }

    override val settingsSeekbar: String get() {
        return "SettingsSeekbarActivity"
    }

    override val editZone: String get() {
        return "EditZoneActivity"
    }

    override val howToText: String get() {
        return "HowToTextActivity"
    }

    override val appLauncher: String get() {
        return "AppLauncherActivity"
    }

    /**
     * errorPage, error, notBlockingError and bottomSheetBlockingError each return a different
     * string, so ErrorPageActivity and ErrorActivity must not be treated as the same screen.
     */
    override val errorPage: String get() {
        return "ErrorPageActivity"
    }

    override val operativeMode: String get() {
        return "OperativeModeActivity"
    }

    override val settings: String get() {
        return "SettingsActivity"
    }

    /**
     * settingString and settingsString both return SettingsStringActivity. Either property
     * identifies the same screen, and a lookup from the name back to a property cannot tell which
     * one was meant.
     */
    override val settingString: String get() {
        return "SettingsStringActivity"
    }

    override val settingsString: String get() {
        return "SettingsStringActivity"
    }

    override val settingsSwitch: String get() {
        return "SettingsSwitchActivity"
    }

    override val guest: String get() {
        return "GuestActivity"
    }

    override val guestInvite: String get() {
        return "GuestInviteActivity"
    }

    override val guestList: String get() {
        return "GuestListActivity"
    }

    override val addGuest: String get() {
        return "AddGuestActivity"
    }

    override val guestRemove: String get() {
        return "GuestRemoveActivity"
    }

    override val editUserProfile: String get() {
        return "EditUserProfileActivity"
    }

    /**
     * The bsb-prefixed entries, such as bsbHoliday, bsbDhw, bsbSlider and bsbHomeTutorial, return
     * names distinct from their unprefixed counterparts. HolidayActivity and BsbHolidayActivity
     * are therefore separate screens, each reached through its own property.
     */
    override val bsbHoliday: String get() {
        return "BsbHolidayActivity"
    }

    override val holiday: String get() {
        return "HolidayActivity"
    }

    override val bsbHolidayList: String get() {
        return "BsbHolidayListActivity"
    }

    override val editDay: String get() {
        return "EditDayActivity"
    }

    /**
     * The popup and dialog entries, such as programmingPopup, numericUpDownPopup, timePopup and
     * sliderDialog, also end in Activity. They are identified the same way as full screens.
     */
    override val programmingPopup: String get() {
        return "ProgrammingPopupActivity"
    }

    override val bottomSheetBlockingError: String get() {
        return "BottomSheetBlockingErrorActivity"
    }

    override val placesSearch: String get() {
        return "PlacesSearchActivity"
    }

    override val editGmapsLocation: String get() {
        return "EditGmapsLocationActivity"
    }

    override val editGeonamesLocation: String get() {
        return "EditGeonamesLocationActivity"
    }

    override val assistance: String get() {
        return "AssistanceActivity"
    }

    override val assistanceWaterHeating: String get() {
        return "AssistanceWaterHeatingActivity"
    }

    override val numericUpDownPopup: String get() {
        return "NumericUpDownPopupActivity"
    }

    override val sliderDialog: String get() {
        return "SliderDialogActivity"
    }

    override val loading: String get() {
        return "LoadingActivity"
    }

    override val error: String get() {
        return "ErrorActivity"
    }

    /**
     * notBlockingError maps to WarningActivity rather than to a name built from the property, so
     * searching for NotBlockingErrorActivity finds nothing here.
     */
    override val notBlockingError: String get() {
        return "WarningActivity"
    }

    override val userProfile: String get() {
        return "UserProfileActivity"
    }

    override val home: String get() {
        return "HomeActivity"
    }

    override val homeTutorial: String get() {
        return "HomeTutorialActivity"
    }

    /**
     * Each tutorial variant, covering home, bsb home, time programming and daily time programming,
     * has its own class name, so code that reacts to tutorial screens needs to list every variant
     * it cares about.
     */
    override val bsbHomeTutorial: String get() {
        return "BsbHomeTutorialActivity"
    }

    override val timeProgTutorial: String get() {
        return "TimeProgTutorialActivity"
    }

    override val dayTimeProgTutorial: String get() {
        return "DayTimeProgTutorialActivity"
    }

    override val guide: String get() {
        return "GuideActivity"
    }

    override val dayProg: String get() {
        return "DayProgActivity"
    }

    /**
     * The whe-prefixed entries form a separate group from home, settings and consumption, so
     * WheHomeActivity and HomeActivity are compared as unrelated names.
     */
    override val wheHome: String get() {
        return "WheHomeActivity"
    }

    override val wheSettings: String get() {
        return "WheSettingsActivity"
    }

    override val wheSlotsTimeProg: String get() {
        return "WheSlotsTimeProgActivity"
    }

    override val wheShowersTimeProg: String get() {
        return "WheShowersTimeProgActivity"
    }

    override val chartDetail: String get() {
        return "ChartDetailActivity"
    }

    override val history: String get() {
        return "HistoryActivity"
    }

    override val scenarioList: String get() {
        return "ScenarioListActivity"
    }

    override val scenarioPreview: String get() {
        return "ScenarioPreviewActivity"
    }

    override val saveScenario: String get() {
        return "SaveScenarioActivity"
    }

    override val scenarios: String get() {
        return "ScenariosActivity"
    }

    override val consumption: String get() {
        return "ConsumptionActivity"
    }

    override val wheConsumptions: String get() {
        return "WheConsumptionsActivity"
    }

    override val wheDetailedConsumptions: String get() {
        return "WheDetailedConsumptionsActivity"
    }

    override val optIn: String get() {
        return "OptInActivity"
    }

    override val optInPod: String get() {
        return "OptInPodActivity"
    }

    override val geofencing: String get() {
        return "GeofencingActivity"
    }

    override val geofencingMonitoredDevices: String get() {
        return "GeofencingMonitoredDevicesActivity"
    }

    override val geofencingNotification: String get() {
        return "GeofencingNotificationActivity"
    }

    override val geofencingSmartFunction: String get() {
        return "GeofencingSmartFunctionActivity"
    }

    override val webView: String get() {
        return "WebViewActivity"
    }

    override val timeProgSettings: String get() {
        return "TimeProgSettingsActivity"
    }

    override val timeProg: String get() {
        return "TimeProgActivity"
    }

    override val timePopup: String get() {
        return "TimePopupActivity"
    }

    override val progTempTuning: String get() {
        return "ProgTempTuningActivity"
    }

    override val dhwTempTuning: String get() {
        return "DhwTempTuningActivity"
    }

    override val dhwLite: String get() {
        return "DhwLiteActivity"
    }

    override val manualChTempTuning: String get() {
        return "ManualChTempTuningActivity"
    }

    override val thermostatInfo: String get() {
        return "ThermostatInfoActivity"
    }

    /**
     * The atag-prefixed entries are distinct from similar unprefixed ones; for example,
     * atagDerogaTime gives AtagDerogaTimeActivity while derogaTime gives DerogaTimeActivity.
     */
    override val atagSystemInfo: String get() {
        return "AtagSystemInfoActivity"
    }

    override val atagBoilerSettings: String get() {
        return "AtagBoilerSettingsActivity"
    }

    override val atagBoilerDiagnostic: String get() {
        return "AtagBoilerDiagnosticActivity"
    }

    override val atagDiagnosticsSetting: String get() {
        return "AtagDiagnosticsSettingActivity"
    }

    override val atagDerogaTime: String get() {
        return "AtagDerogaTimeActivity"
    }

    override val dhw: String get() {
        return "DhwActivity"
    }

    override val bsbDhw: String get() {
        return "BsbDhwActivity"
    }

    override val vmcSummary: String get() {
        return "VmcSummaryActivity"
    }

    override val vmc: String get() {
        return "VmcActivity"
    }

    override val slpDhw: String get() {
        return "SlpDhwActivity"
    }

    override val slpDhwOperativeMode: String get() {
        return "SlpDhwOperativeModeActivity"
    }

    /**
     * This text matches the name of the activity that the Play Core library uses to host its
     * dialogs, so that screen can be recognised by name like the app's own.
     */
    override val playCoreDialogWrapper: String get() {
        return "PlayCoreDialogWrapperActivity"
    }

    override val derogaTime: String get() {
        return "DerogaTimeActivity"
    }

    override val consumptionDetails: String get() {
        return "ConsumptionDetailsActivity"
    }

    /**
     * EnergyConsumpionActivity must equal the screen's class name letter for letter. The compiler
     * does not check these literals, so renaming a screen class needs a matching change to its
     * string here.
     */
    override val energyConsumpion: String get() {
        return "EnergyConsumpionActivity"
    }

    override val optimumStart: String get() {
        return "OptimumStartActivity"
    }

    override val consumptionProactiveSaving: String get() {
        return "ConsumptionProactiveSavingActivity"
    }

    override val consumptionSettings: String get() {
        return "ConsumptionSettingsActivity"
    }

    override val drIntroPageActivity: String get() {
        return "DrIntroPageActivity"
    }

    override val drOptinPageActivity: String get() {
        return "DrOptinPageActivity"
    }

    override val drManagementPageActivity: String get() {
        return "DrManagementPageActivity"
    }

    override val touOnlineInfoPageActivity: String get() {
        return "TouOnlineInfoPageActivity"
    }

    override val acceptTermsAndCondsOfGdpr: String get() {
        return "AcceptTermsAndCondsOfGdprActivity"
    }

    override val messageModal: String get() {
        return "MessageModalActivity"
    }

    override val wifiConfigTou: String get() {
        return "WifiConfigTouActivity"
    }

    override val wifiConfigWizard: String get() {
        return "WifiConfigWizardActivity"
    }

    override val derogaTemp: String get() {
        return "DerogaTempActivity"
    }

    override val desiredAutoThermoTemp: String get() {
        return "DesiredAutoThermoTempActivity"
    }

    override val desiredVirtualTemperature: String get() {
        return "DesiredVirtualTemperatureActivity"
    }

    override val preHeatingSettings: String get() {
        return "PreHeatingSettingsActivity"
    }

    override val preHeatingCommunicationError: String get() {
        return "PreHeatingCommunicationErrorActivity"
    }

    override val wheTechnicalAssistance: String get() {
        return "WheTechnicalAssistanceActivity"
    }

    override val wheHelp: String get() {
        return "WheHelpActivity"
    }

    override val weatherProviderInfo: String get() {
        return "WeatherProviderInfoActivity"
    }

    override val actionHistory: String get() {
        return "ActionHistoryActivity"
    }

    override val errorHistory: String get() {
        return "ErrorHistoryActivity"
    }

    override val howTo: String get() {
        return "HowToActivity"
    }

    /**
     * bsbHomeTurnOnDialog returns BsbPlantSettingsActivity, not a name built from the property. A
     * class named BsbHomeTurnOnDialogActivity would not be matched through this property.
     */
    override val bsbHomeTurnOnDialog: String get() {
        return "BsbPlantSettingsActivity"
    }

    override val bsbTimeProgChangeTemp: String get() {
        return "BsbTimeProgChangeTempActivity"
    }

    /**
     * timeProgChangeTemp and bsbTimeProgChangeTemp return different names, so each variant of the
     * change-temperature screen is matched on its own.
     */
    override val timeProgChangeTemp: String get() {
        return "TimeProgChangeTempActivity"
    }

    override val bsbDesiredRoomTempTuning: String get() {
        return "BsbDesiredRoomTempTuningActivity"
    }

    override val seProgrammingPopup: String get() {
        return "SeProgrammingPopupActivity"
    }

    override val touOnlinePopupFailurePage: String get() {
        return "TouOnlinePopupFailurePageActivity"
    }
}
