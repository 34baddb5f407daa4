package com.mimerio.aristonnet.data.local.models

// Helper statici per leggere e scrivere le proprietà di PlantFeatures

object key {
    @JvmStatic fun get(o: PlantFeatures): String = o.key
    /**
     * The value parameter is non-null, so a Java caller passing null gets a NullPointerException
     * before the property is written.
     */
    @JvmStatic fun set(o: PlantFeatures, value: String) { o.key = value }
}

object hasExtendedTimeProg {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasExtendedTimeProg
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasExtendedTimeProg = value }
}

object hasBoiler {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasBoiler
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasBoiler = value }
}

object isPilotSupported {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.isPilotSupported
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.isPilotSupported = value }
}

object isVmcR2 {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.isVmcR2
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.isVmcR2 = value }
}

object isEvo2 {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.isEvo2
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.isEvo2 = value }
}

object hasAutomaticThermoregulation {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasAutomaticThermoregulation
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasAutomaticThermoregulation = value }
}

object hasMetering {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasMetering
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasMetering = value }
}

object mWeatherProvider {
    /**
     * Non-null String as with key. A null from Java throws instead of being stored.
     */
    @JvmStatic fun get(o: PlantFeatures): String = o.mWeatherProvider
    @JvmStatic fun set(o: PlantFeatures, value: String) { o.mWeatherProvider = value }
}

object hasFireplace {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasFireplace
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasFireplace = value }
}

object isDhwHidden {
    /**
     * Nullable Boolean: null is returned as is and is distinct from false, so Java callers must
     * check it before unboxing.
     */
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isDhwHidden
    /**
     * Passing null stores null rather than false.
     */
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isDhwHidden = value }
}

object hasSolar {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasSolar
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasSolar = value }
}

object isDhwBoilerPresent {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isDhwBoilerPresent
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isDhwBoilerPresent = value }
}

object isDhwModeChangeable {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isDhwModeChangeable
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isDhwModeChangeable = value }
}

object isDhwProgSupported {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isDhwProgSupported
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isDhwProgSupported = value }
}

object isHvInputOff {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.isHvInputOff
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.isHvInputOff = value }
}

object hasSlp {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.hasSlp
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.hasSlp = value }
}

object bmsActive {
    @JvmStatic fun get(o: PlantFeatures): Boolean? = o.bmsActive
    @JvmStatic fun set(o: PlantFeatures, value: Boolean?) { o.bmsActive = value }
}

object hasEm20 {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasEm20
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasEm20 = value }
}

object hasEm30 {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasEm30
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasEm30 = value }
}

object mSystemServices {
    /**
     * Non-null String as with key. A null from Java throws instead of being stored.
     */
    @JvmStatic fun get(o: PlantFeatures): String = o.mSystemServices
    @JvmStatic fun set(o: PlantFeatures, value: String) { o.mSystemServices = value }
}

object hasTwoCoolingTemp {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasTwoCoolingTemp
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasTwoCoolingTemp = value }
}

object hasConventionalBoiler {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.hasConventionalBoiler
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.hasConventionalBoiler = value }
}

object isHpCascadeSystem {
    @JvmStatic fun get(o: PlantFeatures): Boolean = o.isHpCascadeSystem
    @JvmStatic fun set(o: PlantFeatures, value: Boolean) { o.isHpCascadeSystem = value }
}

object hpCascadeConfig {
    /**
     * Nullable Int: null comes back unchanged, so unboxing it to int in Java without a check
     * throws a NullPointerException.
     */
    @JvmStatic fun get(o: PlantFeatures): Int? = o.hpCascadeConfig
    @JvmStatic fun set(o: PlantFeatures, value: Int?) { o.hpCascadeConfig = value }
}
