/*
 * Exposes Android version checks as properties that are re-evaluated on every access. The Q,
 * Tiramisu and Pie checks compare Build.VERSION.SDK_INT, while the Oreo, Marshmallow and Lollipop
 * "or above" checks return true and both "or below" checks return false.
 */
package com.mimerio.aristonnet.helpers

@Suppress("DEPRECATION")
object DroidVersion {
    val isAndroidQOrAbove get() = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
    val isAndroidQ get() = android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q
    val isAndroidTiramisuOrAbove get() = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
    val isAndroidPieOrAbove get() = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
    val isAndroidOreoOrAbove get() = true
    val isAndroidNougatOrBelow get() = false
    val isAndroidMarshmallowOrAbove get() = true
    val isAndroidLollipopOrAbove get() = true
    val isAndroidLollipopOrBelow get() = !isAndroidMarshmallowOrAbove
}
