/*
 * Exception type with a fixed message for an unreachable internet connection.
 */
package com.mimerio.aristonnet.helpers

class InternetUnreachableException : Exception("Internet connection is not reachable")
