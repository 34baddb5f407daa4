/*
 * Priority levels an executor declares, listed from HIGH to LOW.
 */
package com.mimerio.aristonnet.synchronization

enum class eExecutorPriority {
    HIGH,
    MEDIUM,
    LOW
}
