/*
 * Turns an error from logging out into a localized message for the user, inserting the other
 * user's phone number when another user is logged in.
 */
package se.dravavia.tesapp.activities.delegates

import android.content.Context

import se.dravavia.tesapp.R
import se.dravavia.tesapp.tesrest.MultipleUsersLoggedInException
import se.dravavia.tesapp.tesrest.NoConnectionsException

object LogoutErrorHandler {

    fun getErrorStringResource(context: Context, error: Throwable): String {
        // The first matching branch wins, and any other throwable gets the invalid-session
        // message.
        return when (error) {
            is MultipleUsersLoggedInException -> context.getString(
                R.string.another_user_logged_in, error.phoneNumber)
            is IllegalStateException -> context.getString(R.string.alert_invalid_shut_down)
            is NoConnectionsException -> context.getString(R.string.no_connections)
            else -> context.getString(R.string.ALERT_ERROR_INVALID_SESSION)
        }
    }
}
