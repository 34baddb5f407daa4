/*
 * Holds string constants formed by appending one shared suffix to fixed base names, so changing
 * the suffix renames all of them together.
 */
package com.mimerio.aristonnet.infrastructures

object JvmFileHelper {
    /**
     * This value is appended to every constant below. Being const, each result is computed at
     * compile time.
     */
    private const val VERSION_JVM_FILE = "V23"

    /**
     * For example, this becomes "EnumHelperV23".
     */
    const val ENUM_HELPER = "EnumHelper${VERSION_JVM_FILE}"
    const val STRING_HELPER = "StringHelper${VERSION_JVM_FILE}"
    const val NATIVE_EXTENSIONS_HELPER = "ExtensionsHelper${VERSION_JVM_FILE}"
    const val COMMON_EXTENSION_HELPER = "ExtensionHelper${VERSION_JVM_FILE}"
    const val PLATFORM_SPECIFICS = "PlatformSpecifics${VERSION_JVM_FILE}"
    /**
     * The Android variants put ".android" between the base name and the suffix, giving
     * "PlatformSpecifics.androidV23".
     */
    const val PLATFORM_SPECIFICS_ANDROID =
        "PlatformSpecifics.android${VERSION_JVM_FILE}"
    const val KOIN_INITIALIZER = "KoinInitializer${VERSION_JVM_FILE}"
    const val KOIN_MODULE = "KoinModule${VERSION_JVM_FILE}"
    const val REALM_MODULE = "RealmModule${VERSION_JVM_FILE}"
    const val VIEW_MODELS_MODULE = "ViewModelsModule${VERSION_JVM_FILE}"
    const val VIEW_MODELS_MODULE_ANDROID =
        "ViewModelsModule.android${VERSION_JVM_FILE}"
    const val LOCALE_SHARED = "LocaleShared${VERSION_JVM_FILE}"
    const val LOCALE_SHARED_ANDROID =
        "LocaleShared.android${VERSION_JVM_FILE}"
    const val IP_ADDRESS = "IpAddress${VERSION_JVM_FILE}"
    const val EXTENSIONS = "Extensions${VERSION_JVM_FILE}"
}
