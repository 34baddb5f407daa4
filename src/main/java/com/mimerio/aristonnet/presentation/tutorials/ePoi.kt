/*
 * Lists the points of interest that serve as keys in the ITutorialSubject.pois() map. Blank lines
 * group the general, editing, fireplace and Trends entries.
 */
package com.mimerio.aristonnet.presentation.tutorials

enum class ePoi {
    ZoneNumber, BurgerMenu, SetZoneOff, Knob, ZoneTabs,
    Scenario, Temperature, SmartProg,

    CopyTimeProg, SaveScenario, Save, Add, Remove,

    Fireplace, KnobCircle,

    TrendsCenter,
    TrendsLabel,
    TrendsLeftArrow,
    TrendsRightArrow,
    TrendsSwitchEnd,
    TrendsSwitchStart,
    TrendsSpinnerStart,
    TrendsSpinnerEnd,
    TrendsSpinnerButton,
}
