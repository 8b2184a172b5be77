/*
 * Immutable value holding a result string and an error message, both non-null, with data-class
 * equality and copy.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login

data class ChangePasswordReceivedData(val result: String,
                                      val errorMessage: String)
