/*
 * Cancellation with the fixed message "Task canceled", caught wherever
 * java.util.concurrent.CancellationException is handled.
 */
package com.mimerio.aristonnet.exceptions

import java.util.concurrent.CancellationException

class TaskCanceledException : CancellationException("Task canceled")
