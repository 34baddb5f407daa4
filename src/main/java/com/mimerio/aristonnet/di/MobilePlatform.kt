/*
 * Fixed platform flags: Android true, iOS false.
 */
package com.mimerio.aristonnet.di

object MobilePlatform {
    val isIos = false
    val isAndroid = true

    val name: String = "Android"

}
