/*
 * Holds the outcome of the login workflow. The private constructor means instances come only from
 * the companion factories, and each factory fixes one eLoginWorkflowResult. Factories that receive
 * a plant copy its gateway id, gateway serial and product type. An inner failure reason can be
 * attached afterwards by chaining withInnerFailureReason. isSuccessful counts Success, ShowGuide
 * and ShowOnboarding as success and every other result as failure.
 */
package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.data.local.models.eProductType

class LoginWorkflowResult private constructor(
    val result: eLoginWorkflowResult, val failureReason: String,
) {
    /**
     * Stays null until withInnerFailureReason is called, and only that method can set it.
     */
    var innerFailureReason: String? = null
        private set

    /**
     * These stay null for factories that take no plant, and for serverError when it is given a
     * null plant.
     */
    private var mGatewayId: String? = null
    private var mGatewaySerial: String? = null
    private var mProductType: eProductType? = null

    val gatewayId: String? get() = mGatewayId
    val gatewaySerial: String? get() = mGatewaySerial
    val productType: eProductType? get() = mProductType

    val isSuccessful :Boolean get()= result == eLoginWorkflowResult.Success || result == eLoginWorkflowResult.ShowGuide || result == eLoginWorkflowResult.ShowOnboarding

    /**
     * A null plant leaves the gateway fields untouched. It returns the same instance so the
     * factories can chain the call.
     */
    private fun withPlant(plant: BasePlant?): LoginWorkflowResult {
        if (plant != null) {
            mGatewayId = plant.gatewayId
            mGatewaySerial = plant.gatewaySerial
            mProductType = plant.productType
        }
        return this
    }

    /**
     * Mutates this instance and returns it instead of a copy, so anyone holding the reference sees
     * the new reason.
     */
    fun withInnerFailureReason(innerReason: String): LoginWorkflowResult {
        innerFailureReason = innerReason
        return this
    }

    override fun toString(): String {
        // A blank reason prints only the result; otherwise the reason follows in parentheses, as
        // in "ServerError (timeout)".
        return if (failureReason.isBlank()) "$result" else "$result ($failureReason)"
    }

    companion object {
        fun authFailed(): LoginWorkflowResult {
            return LoginWorkflowResult(result = eLoginWorkflowResult.AuthFailed, failureReason = "")
        }

        fun success(plant: BasePlant): LoginWorkflowResult {
            return LoginWorkflowResult(result = eLoginWorkflowResult.Success, failureReason = "").withPlant(plant)
        }

        fun showGuide(plant: BasePlant): LoginWorkflowResult {
            return LoginWorkflowResult(result = eLoginWorkflowResult.ShowGuide, failureReason = "").withPlant(plant)
        }

        fun showOnboarding(plant: BasePlant): LoginWorkflowResult {
            return LoginWorkflowResult(
                result = eLoginWorkflowResult.ShowOnboarding, failureReason = ""
            ).withPlant(plant)
        }

        fun busAccessError(plant: BasePlant): LoginWorkflowResult {
            return LoginWorkflowResult(result = eLoginWorkflowResult.BusAccessError, failureReason = "").withPlant(plant)
        }

        /**
         * This is the only factory that takes a caller-supplied failure reason, and the only one
         * that accepts a nullable plant.
         */
        fun serverError(plant: BasePlant?, failureReason: String): LoginWorkflowResult {
            return LoginWorkflowResult(result = eLoginWorkflowResult.ServerError, failureReason = failureReason).withPlant(
                plant
            )
        }

        fun noPlants() = LoginWorkflowResult(result = eLoginWorkflowResult.NoPlants, failureReason = "")
        fun userIsCat() = LoginWorkflowResult(result = eLoginWorkflowResult.UserIsCat, failureReason = "")
        fun userIsTou() = LoginWorkflowResult(result = eLoginWorkflowResult.UserIsTou, failureReason = "")
        fun userIsComm() = LoginWorkflowResult(result = eLoginWorkflowResult.UserIsComm, failureReason = "")
        fun noZones(plant: BasePlant) =
            LoginWorkflowResult(result = eLoginWorkflowResult.NoZones, failureReason = "").withPlant(plant)
        fun appRequiresUpgrade() = LoginWorkflowResult(result = eLoginWorkflowResult.AppRequiresUpgrade, failureReason = "")

        /**
         * When offline48h is true, the result is GatewayOffline48H instead of GatewayOffline.
         */
        fun gatewayOffline(plant: BasePlant, offline48h: Boolean) = LoginWorkflowResult(
            result = if (offline48h) eLoginWorkflowResult.GatewayOffline48H else eLoginWorkflowResult.GatewayOffline,
            failureReason = ""
        ).withPlant(plant)
    }
}
