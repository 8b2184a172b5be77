/*
 * The TimelineView that GeneralTimelinePresenter drives; it adds no methods.
 */
package se.dravavia.tesapp.mvp.views;

public interface GeneralTimelineView extends TimelineView {
}
