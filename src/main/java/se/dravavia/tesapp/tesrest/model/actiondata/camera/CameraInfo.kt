/*
 * Serializable camera details: connection and active state, plus the start and end of its next
 * time window.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.camera

import java.io.Serializable
import java.util.Date

data class CameraInfo(
        val name : String,
        val mac : String,
        val connected: Boolean,
        val active: Boolean,
        val nextFrom: Date,
        val nextTo: Date
) : Serializable {
    /**
     * String conversion shows only the camera name.
     */
    override fun toString(): String {
        return name
    }
}
