/*
 * Immutable value holding an alarm id, its indoor flag and optional position.
 */
package se.dravavia.tesapp.data.models

data class AlarmPositionUpdate(val alarmId: String, val isIndoor: Boolean, val alarmPosition: String?)
