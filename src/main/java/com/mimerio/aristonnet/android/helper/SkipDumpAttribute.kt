/*
 * Marks properties that ReflectionHelper's dump leaves out.
 */
package com.mimerio.aristonnet.android.helper

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class SkipDumpAttribute
