/*
 * Presenter contract for a timeline, generic over T extends TimelineView so sub-interfaces can
 * bind a more specific view type. It covers refresh, entry selection, approve, cancel and sign
 * with a signature string. getApproveMode exposes the current ApproveHandler.ApproveMode.
 */
package se.dravavia.tesapp.mvp.presenters;

import java.util.List;

import se.dravavia.tesapp.fragments.main.timeline.ApproveHandler;
import se.dravavia.tesapp.mvp.views.TimelineView;
import se.dravavia.tesapp.views.models.TimelineEntry;

public interface TimelinePresenter<T extends TimelineView> extends Presenter<T> {

  void onRefreshRequested();

  void approve();

  void cancel();

  boolean onTimelineEntryClick(TimelineEntry timelineEntry);

  boolean isSelectedId(String timelineId);

  void sign(String signature);

  void findScrollPosition(List<TimelineEntry> timeline);

  void setApprovalOngoing(boolean approvalOngoing);

  ApproveHandler.ApproveMode getApproveMode();

  void closeUpdateInfoClicked();

  boolean entrySelected(String timelineId);
}
