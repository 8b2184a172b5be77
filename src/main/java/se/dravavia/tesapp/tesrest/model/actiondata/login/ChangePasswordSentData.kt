/*
 * Carries a user name plus old and new passwords to send.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login

data class ChangePasswordSentData (
    val userName: String,
    val oldPassword: String,
    val newPassword: String
)
