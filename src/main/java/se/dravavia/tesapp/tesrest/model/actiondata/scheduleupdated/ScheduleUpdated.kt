/*
 * Records whether the schedule for a department and personnel id was updated, and when.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated

import java.util.Date

data class ScheduleUpdated(
        val updated : Boolean,
        val departmentId: String,
        val personnelId: String,
        val updateTime: Date
)
