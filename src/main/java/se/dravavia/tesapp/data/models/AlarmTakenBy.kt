/*
 * Plain class pairing an alarm id with a nullable takenBy; equality is by reference.
 */
package se.dravavia.tesapp.data.models

class AlarmTakenBy(val alarmId: String, val takenBy: String?)
