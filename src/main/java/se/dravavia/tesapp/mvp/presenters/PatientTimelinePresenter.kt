/*
 * Presenter contract for a patient's timeline, started with the patient's id.
 */
package se.dravavia.tesapp.mvp.presenters

import se.dravavia.tesapp.mvp.views.PatientTimelineView

interface PatientTimelinePresenter : TimelinePresenter<PatientTimelineView> {
    fun init(id : String)
}
