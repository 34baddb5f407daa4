package com.mimerio.aristonnet.wificonfig_portable.interfaces

import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.eStopReason
import com.mimerio.aristonnet.wizard.Wizard

import kotlin.reflect.KClass

/**
 * A step of a Wizard.
 */
interface IWizStep {

    /** The reference to the Wizard running this step. */
    val wizard: SettableOnce<Wizard>

    /** If True, it is the last step of the wizard. */
    val isFinalStep: Boolean

    /**
     * The list of Steps this IWizStep is allowed to "go to".
     */
    val targets: List<KClass<*>>

    /** True if from "this" step one can go back to previous step. */
    val isBackAllowed: Boolean

    /** Method to invoke before showing a Wizard Step or Page. */
    @Throws(Exception::class)
    fun start()

    /**
     * Method to invoke when abandoning a Wizard Step or Page.
     * @param reason the reason for stopping the step
     */
    fun stop(reason:eStopReason)

    /** A model includes Wizard model phrases and validation logic, if any. */
    val model: WizStepModel

    /** The reason for which the step was stopped. */
    val stopReason: eStopReason
}
