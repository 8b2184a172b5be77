/*
 * Holds the cameras tied to a person as one response object.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.camera

data class CameraInfoList(
        val personCameras : List<CameraInfo>
)
