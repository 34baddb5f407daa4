/*
 * Holds a set of boolean switches that can be carried in a user name and converted to and from the
 * eAppOptions flag enum. A login string is cleaned by stripOptionsFromUser and decoded by
 * fromUser. fromUser reads the number between two "@" signs, maps it to one eAppOptions constant
 * through enumValueFromValue, and expands that constant into fields with fromEnum and
 * containsValue. toEnum goes the other way: it adds up the value of each set switch with inc and
 * looks the total up as a single constant.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.domain.models.eAppOptions
import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

/**
 * Every field defaults to false, so a default-constructed instance has every switch off. The
 * fields are var, so callers and fromEnum can change them after construction.
 */
@Serializable
class AppOptions(override var useTestBackend: Boolean = false,
                 override var resetMigrationFlag: Boolean = false,
                 override var sendErrorReportEnabled: Boolean = false,
                 override var debugLoggingEnabled: Boolean = false,
                 override var statisticsDisabled: Boolean = false,
                 override var bypassCdnAtTestBackend: Boolean = false,
                 override var notCommunicateWithBackendOverSsl: Boolean = false,
                 override var notValidateSslCert: Boolean = false,
                 override var developerMode: Boolean = false,
                 override var experimental: Boolean = false,
                 override var freshDataOnLogin: Boolean = false,
                 override var freshFeaturesOnLogin: Boolean = false,
                 override var impersonate: Boolean = false,
                 override var useDevBackend: Boolean = false,
                 override var disableBackgroundDataSync: Boolean = false,
                 override var forceGooglePlayServicesUnavailable: Boolean = false,
                 override var stagingDR: Boolean = false,
                 override var block20GwRegistration: Boolean = false): IAppOptions {

    companion object {

        /**
         * Shared instance with every switch off. Its fields are mutable, so writing to it changes
         * the value every user of none sees.
         */
        val none: AppOptions = AppOptions()

        /**
         * Returns the user name with its option marker collapsed to a single "@", or an empty
         * string for null; blank input comes back unchanged. When "@@" is present, every "@@" is
         * replaced and the numeric form is not checked. Otherwise every run of "@", one to six
         * digits and "@" is replaced, e.g. "abc@40@xyz" becomes "abc@xyz".
         */
        fun stripOptionsFromUser(user: String?): String {
            var ret = user ?: ""
            if (!user.isNullOrBlank()) {
                if (user.contains("@@"))
                    ret = ret.replace("@@", "@")
                else {
                    val re = Regex("@\\d{1,6}@", RegexOption.IGNORE_CASE)
                    if (re.find(user) != null)
                        ret = ret.replace(re, "@")
                }
            }
            return ret
        }

        // The user name may carry options as "@@" (test backend) or "@<bits>@"
        fun fromUser(user: String?): AppOptions {
            var options = AppOptions()
            if (!user.isNullOrBlank()) {
                if (user.contains("@@")) {
                    options.useTestBackend = true
                }
                else {
                    val re = Regex("@\\d{1,6}@", RegexOption.IGNORE_CASE)
                    val result = re.find(user)
                    if (result != null) {
                        var bitsStr = result.value.replace("@", "")
                        var optionEnumValue: eAppOptions
                        var useTestBackend = false
                        try {
                            // If no constant has exactly this value, the lookup throws
                            // NoSuchElementException. The value one lower is then tried, and a
                            // match there also turns on the test backend. E.g. a marker of 41,
                            // with no constant worth 41 but one worth 40, yields constant 40 plus
                            // useTestBackend. If neither lookup matches, None is used.
                            optionEnumValue = enumValueFromValue<eAppOptions>(bitsStr.toInt())
                        }
                        catch (e: NoSuchElementException) {
                            try {
                                optionEnumValue = enumValueFromValue<eAppOptions>(bitsStr.toInt() - 1)
                                useTestBackend = true
                            }
                            catch (e2: NoSuchElementException) {
                                optionEnumValue = eAppOptions.None
                            }
                        }
                        options = fromEnum(optionEnumValue, useTestBackend)
                    }
                }
            }
            return options
        }

        /**
         * Expands one constant into the boolean fields by testing each flag's bits. The test
         * backend switch is not read from opt; it comes from isTestBackEnd.
         */
        private fun fromEnum(opt: eAppOptions, isTestBackEnd: Boolean = false): AppOptions {
            val resetMigrationFlag = opt.containsValue(eAppOptions.ResetMigrationFlag)
            val sendErrorReportEnabled = opt.containsValue(eAppOptions.SendErrorReportEnabled)
            val debugLoggingEnabled = opt.containsValue(eAppOptions.DebugLoggingEnabled)
            val statisticsDisabled = opt.containsValue(eAppOptions.StatisticsDisabled)
            val bypassCdnAtTestBackend = opt.containsValue(eAppOptions.BypassCdnAtTestBackend)
            val notCommunicateWithBackendOverSsl = opt.containsValue(eAppOptions.NotCommunicateWithBackendOverSsl)
            val notValidateSslCert = opt.containsValue(eAppOptions.NotValidateSslCert)
            val developerMode = opt.containsValue(eAppOptions.DeveloperMode)
            val experimental = opt.containsValue(eAppOptions.Experimental)
            val freshDataOnLogin = opt.containsValue(eAppOptions.FreshDataOnLogin)
            val freshFeaturesOnLogin = opt.containsValue(eAppOptions.FreshFeaturesOnLogin)
            val impersonate = opt.containsValue(eAppOptions.Impersonate)
            val useDevBackend = opt.containsValue(eAppOptions.UseDevBackend)
            val disableBackgroundDataSync = opt.containsValue(eAppOptions.DisableBackgroundDataSync)
            val forceGooglePlayServicesUnavailable = opt.containsValue(eAppOptions.ForceGooglePlayServicesUnavailable)
            val useStagingDR = opt.containsValue(eAppOptions.StagingDR)
            val block20GwRegistration = opt.containsValue(eAppOptions.Block20GwRegistration)
            val options = AppOptions(useTestBackend = isTestBackEnd,
                resetMigrationFlag = resetMigrationFlag,
                sendErrorReportEnabled = sendErrorReportEnabled,
                debugLoggingEnabled = debugLoggingEnabled,
                statisticsDisabled = statisticsDisabled,
                bypassCdnAtTestBackend = bypassCdnAtTestBackend,
                notCommunicateWithBackendOverSsl = notCommunicateWithBackendOverSsl,
                notValidateSslCert = notValidateSslCert,
                developerMode = developerMode,
                experimental = experimental,
                freshDataOnLogin = freshDataOnLogin,
                freshFeaturesOnLogin = freshFeaturesOnLogin,
                impersonate = impersonate,
                useDevBackend = useDevBackend,
                disableBackgroundDataSync = disableBackgroundDataSync,
                forceGooglePlayServicesUnavailable = forceGooglePlayServicesUnavailable,
                stagingDR = useStagingDR,
                block20GwRegistration = block20GwRegistration)
            // useDevBackend always forces notValidateSslCert on, whatever opt holds.
            if (options.useDevBackend)
                options.notValidateSslCert = true
            return options
        }

        // True when all bits of the given flag are set in this value
        private fun EnumWithValue.containsValue(bits: EnumWithValue): Boolean {
            // Both sides must be enum constants, or require throws IllegalArgumentException; both
            // values are then cast to Int. E.g. a value of 6 contains flag 2 (6 and 2 = 2) but not
            // flag 3 (6 and 3 = 2). A flag worth 0 always counts as contained.
            require(this is Enum<*> && bits is Enum<*>) { "Both enumValue and bits must be enum types" }
            val enumInt = this.value as Int
            val bitsInt = bits.value as Int
            return (enumInt and bitsInt) == bitsInt
        }

        /**
         * Returns the first constant whose value equals the argument. first throws
         * NoSuchElementException when none does, and fromUser relies on that exception to try its
         * fallback.
         */
        private inline fun <reified T : Enum<T>> enumValueFromValue(value: Any?): T {
            return enumValues<T>().first { (it as EnumWithValue).value == value }
        }

        /**
         * Adds the flag's value to the running total only when condition is true; otherwise the
         * total passes through unchanged.
         */
        private fun inc(result: Int, condition: Boolean, opt: eAppOptions): Int {
            if (!condition) return result
            return result + opt.value
        }
    }

    /**
     * Sums the values of all set switches in field order, including UseTestBackend's own value.
     * E.g. if the set switches were worth 2 and 8, the total is 10. When useTestBackend is set,
     * the total is lowered by one before the lookup. The final number must equal some constant's
     * value, or enumValueFromValue throws NoSuchElementException.
     */
    override fun toEnum(): eAppOptions {
        var counter = 0
        counter = inc(counter, this.useTestBackend, eAppOptions.UseTestBackend)
        counter = inc(counter, this.resetMigrationFlag, eAppOptions.ResetMigrationFlag)
        counter = inc(counter, this.sendErrorReportEnabled, eAppOptions.SendErrorReportEnabled)
        counter = inc(counter, this.debugLoggingEnabled, eAppOptions.DebugLoggingEnabled)
        counter = inc(counter, this.statisticsDisabled, eAppOptions.StatisticsDisabled)
        counter = inc(counter, this.bypassCdnAtTestBackend, eAppOptions.BypassCdnAtTestBackend)
        counter = inc(counter, this.notCommunicateWithBackendOverSsl, eAppOptions.NotCommunicateWithBackendOverSsl)
        counter = inc(counter, this.notValidateSslCert, eAppOptions.NotValidateSslCert)
        counter = inc(counter, this.developerMode, eAppOptions.DeveloperMode)
        counter = inc(counter, this.experimental, eAppOptions.Experimental)
        counter = inc(counter, this.freshDataOnLogin, eAppOptions.FreshDataOnLogin)
        counter = inc(counter, this.freshFeaturesOnLogin, eAppOptions.FreshFeaturesOnLogin)
        counter = inc(counter, this.impersonate, eAppOptions.Impersonate)
        counter = inc(counter, this.useDevBackend, eAppOptions.UseDevBackend)
        counter = inc(counter, this.disableBackgroundDataSync, eAppOptions.DisableBackgroundDataSync)
        counter = inc(counter, this.forceGooglePlayServicesUnavailable, eAppOptions.ForceGooglePlayServicesUnavailable)
        counter = inc(counter, this.stagingDR, eAppOptions.StagingDR)
        counter = inc(counter, this.block20GwRegistration, eAppOptions.Block20GwRegistration)
        val res = if (this.useTestBackend) --counter else counter
        return enumValueFromValue<eAppOptions>(res)
    }
}
