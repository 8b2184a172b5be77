/*
 * Presenter contract for a visit screen, extending PersonPresenter with a VisitView. init takes
 * the visit id, whether it is the primary visit, a finish verification method given as a string,
 * and whether the visit is already finished. The other methods react to visit, action, exception,
 * start/stop, note, person, NFC, external-app and relay interactions.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.mvp.views.VisitView;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;

public interface VisitPresenter extends PersonPresenter<VisitView> {

  void init(String visitId, boolean isPrimary, String finishVerificationMethod, boolean isFinishedVisit);

  void onVisitNameClick();

  void onSelectMissedExceptionClicked();

  void onSelectCanceledExceptionClicked();

  /**
   * Besides the Action, the view passes an int colour status for it.
   */
  void onActionClick(Action action, int actionColorStatus);

  void onVisitUndo();

  void onVisitExceptClick();

  void stopScan();

  void showActionException(Action action);

  void onManualException(String exceptionKey);

  void onAddServiceClick();

  void onStartButtonClicked();

  void onStopButtonClicked();

  void onPrimaryStartOrStopDialogClick();

  void onSecondaryStartOrStopDialogClick();

  void onEditVisitClick();

  void onAddPersonClick();

  void onAddNoteClick();

  void onNotesClick();

  void onPersonClick(Person person);

  void onNfcTagScanned(String lastScannedId);

  void onExternalAppClick(ExternalAppConfiguration externalApp);

  void onRelayClick();

  void onRelayRecordClick();

  void onCallCoopClick();
}
