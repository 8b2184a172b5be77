/*
 * Holds a password-change error reply with nullable fields that start as null; two constants hold
 * fixed string codes.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login

class ChangePasswordError {
    val result: String? = null
    val errorMessage: String? = null
    val message: String? = null

    companion object {
        const val OLD_PASSWORD_WRONG = "OLD_PASSWORD_WRONG"
        const val NEW_PASSWORD_INVALID = "NEW_PASSWORD_INVALID"
    }
}
