package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.GeneralTimelineView;

/**
 * The user's own timeline.
 */
public interface GeneralTimelinePresenter extends TimelinePresenter<GeneralTimelineView> {
}
