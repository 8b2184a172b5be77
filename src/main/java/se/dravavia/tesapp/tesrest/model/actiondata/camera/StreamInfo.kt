/*
 * Holds a stream address, its timeout, a visit id, a status code and a message.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.camera

data class StreamInfo (
        val url: String,
        val timeout: Int,
        val visitGuid: String,
        val statusCode: Int,
        val message: String)
