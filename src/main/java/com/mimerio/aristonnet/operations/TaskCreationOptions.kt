/*
 * Flag options, each backed by a Byte. None is zero and every other value is a distinct single
 * bit, so the values can be OR-ed into one mask.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class TaskCreationOptions(override val value: Byte) : EnumWithValue {
    None(NONE),
    PreferFairness(PREFER_FAIRNESS),
    LongRunning(LONG_RUNNING),
    AttachedToParent(ATTACHED_TO_PARENT),
    DenyChildAttach(DENY_CHILD_ATTACH),
    HideScheduler(HIDE_SCHEDULER),
    RunContinuationsAsynchronously(RUN_CONTINUATIONS_ASYNCHRONOUSLY);
}

/**
 * The constants are private to this file and are read only by the enum constructors above.
 */
private const val NONE: Byte = 0x00
private const val PREFER_FAIRNESS: Byte = 0x01
private const val LONG_RUNNING: Byte = 0x02
private const val ATTACHED_TO_PARENT: Byte = 0x04
private const val DENY_CHILD_ATTACH: Byte = 0x08
private const val HIDE_SCHEDULER: Byte = 0x10
private const val RUN_CONTINUATIONS_ASYNCHRONOUSLY: Byte = 0x40
