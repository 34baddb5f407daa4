/*
 * Models service-call states as sealed cases; the cases typed with Nothing fit any
 * ServiceResult<T> because T is covariant.
 */
package com.mimerio.aristonnet.helpers.service_result

sealed interface ServiceResult<out T> {

    data class Success<T>(var data: T) : ServiceResult<T>
    class Error(var code: Int = 500, var message: String) : ServiceResult<Nothing>
    object Loading : ServiceResult<Nothing>
    object Empty : ServiceResult<Nothing>
    data class Failure(val error: Throwable) : ServiceResult<Nothing>

    companion object {
        fun <T> success(data: T): ServiceResult<T> = Success(data)

        fun failure(error: Throwable): ServiceResult<Nothing> =
            Failure(error)
    }

    /**
     * True only for Success; Error, Failure, Loading and Empty all read false.
     */
    val success: Boolean get() = this is Success

}
