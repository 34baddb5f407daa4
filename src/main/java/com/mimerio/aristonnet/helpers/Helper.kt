package com.mimerio.aristonnet.helpers

/**
 * isEven is a member extension, so it is only reachable within Helper's scope, such as inside
 * with(Helper).
 */
object Helper {
    // Extension function to check if a CharArray is even
    fun CharArray.isEven(): Boolean {
        // Calculate the size of the array
        val size = this.size
        // Return true if the size is even, false otherwise
        return size % 2 == 0
    }
}
