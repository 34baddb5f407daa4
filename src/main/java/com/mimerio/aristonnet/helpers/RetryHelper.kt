/*
 * Retries a suspending call that yields an IResult in one loop: reachability is checked once up
 * front, then each pass counts an attempt and ends on success, on the attempt limit, or on a
 * non-retryable exception.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import com.mimerio.aristonnet.helpers.interfaces.IResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object RetryHelper: KoinComponent {
    /**
     * Koin resolves this lazily, on its first use.
     */
    private val connectivityChecker: IConnectivityChecker by inject()

    /**
     * Runs [func] after checking that the internet is reachable. An unsuccessful result or an
     * exception is retried up to [retryCount] attempts, waiting [retryDelay] ms between attempts.
     * An exception rejected by [retryPredicate] is rethrown at once.
     */
    suspend fun <T : IResult>runAndRetry(
        func: suspend () -> T,
        retryCount: Int = 3,
        retryDelay: Long = 500,
        retryPredicate: ((Exception) -> Boolean)? = null,
        contextName: String? = null) : T
    {
        // This is checked only before the first attempt, so connectivity lost later shows up only
        // as failures of func.
        if(!connectivityChecker.isInternetReachable())
            throw InternetUnreachableException()

        var countRetry = 0
        while (true) {
            countRetry++
            try {
                // With the defaults, the first attempt never waits, and the second and third each
                // wait 500 ms, 1000 ms in all.
                if (countRetry > 1 && retryCount > 0)
                    delay(retryDelay)

                val res = func.invoke() as? IResult

                // An unsuccessful result on the last attempt is returned, not thrown; with
                // retryCount of 1 or less, the first result is always returned.
                if (res == null || res.success || countRetry>=retryCount)
                    return res as T
            }
            catch (ce: CancellationException)
            {
                // Cancellation is rethrown without a retry. This catch must stay before the
                // general one, since CancellationException is itself an Exception.
                LoggerUtils.error("RetryHelper","Exception in runAndRetry: ${ce.message}")
                throw ce
            }
            catch (ex: Exception) {
                val contextSuffix = if (contextName == null) "" else " (Context: $contextName)"
                val msg = "Attempt $countRetry of $retryCount failed$contextSuffix"
                LoggerUtils.error("RunAndRetryHelper", msg)
                // A retryable exception still ends the loop once the attempt limit is reached.
                if (retryPredicate == null || retryPredicate(ex)) {
                    if (countRetry >= retryCount) {
                        LoggerUtils.error("RetryHelper","ThrowingException: ${ex.message}")
                        throw ex
                    }
                } else {
                    LoggerUtils.error("RetryHelper","ThrowingException: ${ex.message}")
                    throw ex
                }
            }
        }
    }

}
