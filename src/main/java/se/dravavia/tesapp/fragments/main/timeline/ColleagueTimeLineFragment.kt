/*
 * Shows the timeline for one colleague, whose id is passed in the fragment arguments. The id is
 * handed to the presenter once the view exists, and the presenter then loads the colleague and the
 * schedule.
 */
package se.dravavia.tesapp.fragments.main.timeline

import android.os.Bundle
import android.view.View

import se.dravavia.tesapp.di.fragment.FragmentComponent
import se.dravavia.tesapp.mvp.presenters.ColleagueTimeLinePresenter
import se.dravavia.tesapp.mvp.views.ColleagueTimeLineView

open class ColleagueTimeLineFragment : TimelineFragment<ColleagueTimeLinePresenter, ColleagueTimeLineView>(), ColleagueTimeLineView {
    override fun inject(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If arguments are missing, the !! throws, so the fragment must be created through
        // newInstance. If the id is absent, the presenter is never initialised.
        arguments!!.getString(ARG_COLLEAGUE_ID)?.let { mPresenter.init(it) }
    }

    companion object {
        private const val ARG_COLLEAGUE_ID = "ARG_COLLEAGUE_ID"

        fun newInstance(id: String): TimelineFragment<*,*> {
            val timelineFragment = ColleagueTimeLineFragment()
            val args = Bundle()
            // Approve mode is stored as off under the literal key approve_mode.
            args.putBoolean("approve_mode", false)
            args.putString(ARG_COLLEAGUE_ID, id)
            timelineFragment.arguments = args
            return timelineFragment
        }
    }

}
