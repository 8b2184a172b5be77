package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.CompletedVisitTimelineView;

/**
 * The history of the user's completed visits.
 */
public interface CompletedVisitTimelinePresenter extends TimelinePresenter<CompletedVisitTimelineView> {
}
