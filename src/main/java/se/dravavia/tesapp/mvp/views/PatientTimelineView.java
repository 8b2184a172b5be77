/*
 * A TimelineView subtype that adds no methods of its own.
 */
package se.dravavia.tesapp.mvp.views;

public interface PatientTimelineView extends TimelineView {
}
