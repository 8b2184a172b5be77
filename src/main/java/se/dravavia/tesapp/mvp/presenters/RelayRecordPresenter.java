/*
 * Presenter contract for recording and playing back audio tied to a visit. init takes the visit
 * id, the view reports recording and playback events, and onSendClick receives a RelayListener
 * argument.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.fragments.visit.RelayListener;
import se.dravavia.tesapp.mvp.views.RelayRecordView;

public interface RelayRecordPresenter extends Presenter<RelayRecordView> {

  void init(String visitId);

  void onStartRecordingClick();
  void onSendClick(RelayListener presentationHandler);
  void onCanceled();
  void onStopRecordingClick();
  void onRecordingFailed();
  void onMaxFileSizeReached();

  void onPlayRecordingClick();
  void onPlaybackFinished();
  void onStopPlayingClick();
}
