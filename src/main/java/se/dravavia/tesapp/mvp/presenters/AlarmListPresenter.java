/*
 * Presenter contract for an alarm list bound to an AlarmListView. The view forwards item clicks,
 * swipes, rejections and NFC scans, and finishing a presence carries the VerificationMethod used.
 * The click, rejection and NFC callbacks receive a Context argument.
 */
package se.dravavia.tesapp.mvp.presenters;

import android.content.Context;

import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.mvp.views.AlarmListView;

public interface AlarmListPresenter extends Presenter<AlarmListView> {

  void onIncomingAlarmItemClick(Alarm alarm, Context context);

  void finishPresence(Presence presence, VerificationMethod verificationMethod);

  void onAlarmSwiped(Alarm alarm, boolean acknowledged);

  void onAlarmRejected(Alarm alarm, Context context);

  void displayOngoingActionsList();

  void onNfcTagScanned(Context context, String nfcTagId);

}
