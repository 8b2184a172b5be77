/*
 * Presenter contract for a single alarm screen, built on PersonWithCameraPresenter with an
 * AlarmView. init receives a person id. The other methods take the screen's button clicks, the
 * chosen services, a scanned NFC tag, the colleague picked for forwarding, and an external app
 * together with a Context.
 */
package se.dravavia.tesapp.mvp.presenters;

import android.content.Context;

import java.util.List;

import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Service;
import se.dravavia.tesapp.mvp.views.AlarmView;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;

public interface AlarmPresenter extends PersonWithCameraPresenter<AlarmView> {

  void init(String personId);

  void refreshAlarmPositions();

  void onActionClick();

  /**
   * The whole selection arrives in one call as a list of Service items.
   */
  void onActionsSelected(List<Service> actionList);

  void onForwardClick();

  void onCancelServiceListClick();

  void onSendBackClick();

  void onAcceptClick();

  void onAcknowledgeClick();

  void onNfcTagScanned(String nfcTag);

  void onReasonClick();

  void onAssistanceClick();

  void onPresenceClick();

  void doForward(ColleagueInfo colleagueInfo);

  void onExternalAppClicked(Context context, ExternalAppConfiguration externalApp);

  void doCallback();

}
