/*
 * Pulls one HTTP status code out of a failure, or gives -1 when none can be chosen.
 */
package se.dravavia.tesapp.tesrest.error

import io.reactivex.exceptions.CompositeException
import retrofit2.HttpException

object HttpError {
    fun getHttpErrorCode(throwable: Throwable): Int {
        if (throwable is HttpException) {
            return throwable.code()
        }

        if (throwable is CompositeException) {
            val httpErrorCodes = throwable.exceptions
                    .filterIsInstance<HttpException>()
                    .map { it.code() }
                    .distinct()

            // Two 401 failures give 401. A 401 and a 500, or no HTTP failure at all, give -1.
            if (httpErrorCodes.size == 1) {
                return httpErrorCodes[0]
            }
        }

        return -1
    }
}
