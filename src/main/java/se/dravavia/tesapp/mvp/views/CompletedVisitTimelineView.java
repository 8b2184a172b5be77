/*
 * The TimelineView that CompletedVisitTimelinePresenter drives; it adds no methods.
 */
package se.dravavia.tesapp.mvp.views;

public interface CompletedVisitTimelineView extends TimelineView {
}
