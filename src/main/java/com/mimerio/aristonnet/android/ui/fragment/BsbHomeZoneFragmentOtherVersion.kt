// Members of another version of BsbHomeZoneFragment, which came with its pieces: they override
// members of interfaces this version does not implement and use views, states and a view model
// ("vm") that exist nowhere in this tree. Kept out of the build (build-excludes.txt), as the README says.
package com.mimerio.aristonnet.android.ui.fragment

class BsbHomeZoneFragmentOtherVersion {
    /**
     * Maps tutorial step ids to the mode buttons. Any other id gives null, which means this screen
     * has no element for that step.
     */
    override fun getTutorialElement(elementId: String): View? = when (elementId) {
        "script_action_heat" -> btnModeComfort
        "script_action_mode" -> btnModeAuto
        else -> null
    }

    /**
     * Tutorial elements count as visible only while the background is not in the Busy state.
     */
    override fun checkTutorialElementVisible(parent: ComponentActivity): Boolean =
            (background.currentState !is Busy)

    override val isHistoryAvailable: Boolean get() = false

    /**
     * The when covers every HomeKnobButton case, so there is no fallback branch and getString
     * always returns a string, even though the return type allows null. AutoMode and ProgramMode
     * share the same label.
     */
    override fun getText(button: HomeKnobButton): String? = getString(
            when (button) {
                HomeKnobButton.AutoMode ->
                    R.string.programMode
                HomeKnobButton.HolidayMode ->
                    R.string.holidayMode
                HomeKnobButton.EcoMode ->
                    R.string.holiday_settings_title
                HomeKnobButton.ComfortMode ->
                    R.string.comfort_mode_btn_title
                HomeKnobButton.CustomMode ->
                    R.string.custom_mode_btn_title
                HomeKnobButton.ProgramMode ->
                    R.string.programMode
                HomeKnobButton.PlusMinusMode ->
                    R.string.plus_minus_mode_btn_title
                HomeKnobButton.WinterMode ->
                    R.string.winterMode
                HomeKnobButton.SummerMode ->
                    R.string.summerMode
            }
    )

    /**
     * The view model decides whether this toggles the program on or off.
     */
    override fun onClickB_programNotifications() {
        vm.changeProgramActivation()
    }

    override fun onClick_editProgramBtn() {
        vm.navigateToChangeProgram()
    }

    /**
     * Removing the holiday notice works by disabling holiday mode in the view model.
     */
    override fun onClick_deleteHolidayBtn() {
        vm.setHolidayEnabled(false)
    }
}
