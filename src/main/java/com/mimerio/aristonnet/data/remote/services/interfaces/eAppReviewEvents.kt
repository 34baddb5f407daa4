/*
 * Lists the app review event kinds as a plain enum with seven values.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

enum class eAppReviewEvents {
    None,
    StopFromOperativeMode,
    StopFromTimeProg,
    StopFromPlantSettings,
    StopFromEditDay,
    AsyncOperation,
    AppLoaded,
}
