/*
 * Gives the completed-visit timeline its own fragment type on the shared TimelineFragment base,
 * with the matching presenter and view types as type arguments. newInstance puts the approve flag
 * in the arguments under ARG_APPROVE_MODE, and inject passes this instance to the fragment
 * component so its fields get filled.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import android.os.Bundle;

import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.mvp.presenters.CompletedVisitTimelinePresenter;
import se.dravavia.tesapp.mvp.views.CompletedVisitTimelineView;

/**
 * The user's completed visits and activities (visit history), where done visits are approved.
 */
public class CompletedVisitTimeLineFragment
        extends TimelineFragment<CompletedVisitTimelinePresenter, CompletedVisitTimelineView>
        implements CompletedVisitTimelineView {

    public static CompletedVisitTimeLineFragment newInstance(boolean approveMode) {
        CompletedVisitTimeLineFragment fragment = new CompletedVisitTimeLineFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_APPROVE_MODE, approveMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }
}
