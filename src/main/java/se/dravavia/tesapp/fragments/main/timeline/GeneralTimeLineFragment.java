/*
 * The user's own timeline as a fragment on the shared TimelineFragment base. Its factory stores
 * the approve flag under ARG_APPROVE_MODE, and inject hands the instance to the fragment
 * component.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import android.os.Bundle;

import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.mvp.presenters.GeneralTimelinePresenter;
import se.dravavia.tesapp.mvp.views.GeneralTimelineView;

/**
 * The user's own timeline; it scrolls to the current entry whenever the entries change.
 */
public class GeneralTimeLineFragment extends TimelineFragment<GeneralTimelinePresenter, GeneralTimelineView>
        implements GeneralTimelineView {

    public static GeneralTimeLineFragment newInstance(boolean approveMode) {
        GeneralTimeLineFragment fragment = new GeneralTimeLineFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_APPROVE_MODE, approveMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    /**
     * Answering true turns the scrolling on; the completed-visit fragment has no such override.
     */
    @Override
    public boolean shouldAutoScroll() {
        return true;
    }
}
