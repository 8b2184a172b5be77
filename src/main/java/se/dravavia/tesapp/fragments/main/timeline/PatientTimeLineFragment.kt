/*
 * Shows the timeline for one patient, whose id is carried in the fragment arguments and given to
 * the presenter after the view is created. The companion's newInstance is the way to build it with
 * those arguments.
 */
package se.dravavia.tesapp.fragments.main.timeline

import android.os.Bundle
import android.view.View

import se.dravavia.tesapp.di.fragment.FragmentComponent
import se.dravavia.tesapp.mvp.presenters.PatientTimelinePresenter
import se.dravavia.tesapp.mvp.views.PatientTimelineView

class PatientTimeLineFragment: TimelineFragment<PatientTimelinePresenter, PatientTimelineView>(),PatientTimelineView {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // A missing arguments bundle makes the !! throw. A missing id skips presenter
        // initialisation.
        arguments!!.getString(ARG_PATIENT_ID)?.let { mPresenter.init(it) }
    }

    override fun inject(component: FragmentComponent?) {
        component?.inject(this)
    }

    companion object {
        private const val ARG_PATIENT_ID = "ARG_PATIENT_ID"

        fun newInstance(id: String): TimelineFragment<*, *>  {
            val fragment = PatientTimeLineFragment()
            val arg = Bundle()

            arg.putString(ARG_PATIENT_ID,id)
            // Approve mode is stored as off under the literal key approve_mode, the same key the
            // colleague timeline uses.
            arg.putBoolean("approve_mode", false)

            fragment.arguments = arg
            return fragment
        }
    }
}
