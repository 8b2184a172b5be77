/*
 * Handles incoming alarm and alarm-status pushes, but only while a session exists; otherwise both
 * handlers return at once. For a new alarm it wakes the phone and acknowledges the message. It
 * then stores the alarm and its person in Realm, notifies registered alarm receivers, plays sound,
 * may open the alarm screen and arms a revoke timer. A status update changes the stored alarm and
 * can stop sound and cancel that timer. A telephony listener registered in the constructor keeps a
 * call-in-progress flag that stops non-emergency alarms from opening the screen during a call.
 */
package se.dravavia.tesapp.managers.push;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import io.realm.Realm;

import javax.inject.Inject;

import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.android.network.dtos.PersonDto;
import se.dravavia.android.network.incoming.PushReceiver;
import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.android.network.incoming.posts.AlarmStatusDto;
import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.AlarmActivityLifecycleManager;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.Mapper;

import timber.log.Timber;

@ApplicationScope
public class PushReceiverImpl implements PushReceiver {

    /**
     * Used when an incoming alarm carries no RevokeTimeout. It is passed unchanged to
     * activateRevokeTimer, which decides the unit.
     */
    private static final int DEFAULT_REVOKE_TIMEOUT = 60;
    /**
     * Kept as a field so the transaction lambda in alarmStatusReceived can set it. That method
     * resets it to false at the start of each status message.
     */
    private boolean mAnnounceAlarm;
    /**
     * Written by PhoneCallListener and read only by alarmReceived when choosing whether to open
     * the alarm screen.
     */
    private boolean mPhoneCallInProgress;
    private final RealmFactory mRealmFactory;
    private AlarmSoundManager mAlarmSound;
    private CheckPermission mPerm;
    private AlarmActivityLifecycleManager mAlarmActivityLifecycleManager;
    private final DeviceManager mDeviceManager;
    private AlarmReceiverManager mAlarmReceiverManager;
    private final Session mSession;
    private final Context mContext;

    @Inject
    public PushReceiverImpl(RealmFactory realmFactory, AlarmReceiver alarmReceiver, Context context, Session session, AlarmSoundManager alarmSound, CheckPermission perm, AlarmActivityLifecycleManager alarmActivityLifecycleManager,
                            DeviceManager deviceManager, AlarmReceiverManager alarmReceiverManager) {
        this.mRealmFactory = realmFactory;
        this.mAlarmSound = alarmSound;
        this.mPerm = perm;
        this.mAlarmActivityLifecycleManager = alarmActivityLifecycleManager;
        this.mDeviceManager = deviceManager;
        this.mAlarmReceiverManager = alarmReceiverManager;
        // Registers the injected receiver so notifyAlarmChange calls from both push handlers reach
        // it.
        mAlarmReceiverManager.addAlarmReceiver(alarmReceiver);
        this.mSession = session;
        this.mContext = context;

        // The listener stays registered for this object's lifetime, so call-state changes keep
        // mPhoneCallInProgress current.
        PhoneCallListener callListener = new PhoneCallListener();
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void alarmReceived(long messageID, AlarmMessage data, String address, Client client) {
        if (!mSession.hasSession()) {
            return;
        }

        Timber.i("Received Alarm nr %s, code %s", data.AlarmNr, data.AlarmCode);

        // The phone is woken and the message acknowledged before any storage work.
        mDeviceManager.wakePhone();
        client.sendAck(messageID);

        mRealmFactory.sessionTransaction(realm -> {
            Person person = null;
            // A person is stored only when PersonInfo is present and has an ID. Otherwise the
            // alarm is saved with a null person.
            if (data.PersonInfo != null && data.PersonInfo.ID != null) {
                PersonDto receivedPerson = data.PersonInfo;

                person = realm.copyToRealmOrUpdate(Mapper.toRealmObject(receivedPerson));

                // Links each lock of the stored person both ways. The lock's TBDN, when present,
                // points back to the lock, and the person is added to the lock's person list.
                for (LockInfo lock : person.getLocks()) {
                    if (lock.getTBDN() != null) {
                        lock.getTBDN().setLock(lock);
                    }
                    lock.getPersons().add(person);
                }
            }
            realm.copyToRealmOrUpdate(new se.dravavia.tesapp.data.models.Alarm(data, person, address));
        });

        mAlarmReceiverManager.notifyAlarmChange(data.AlarmNr);

        // A missing priority defaults to 4 before it is used for both the sound and the choice of
        // screen.
        if (data.Priority == null) {
            data.Priority = 4;
        }

        mAlarmSound.notifyAlarm(data.Priority, data.AlarmNr);
        // Priority 0 opens this alarm as an emergency even during a call. Any other priority opens
        // the general alarm screen, with a null id, only when the department GUID is non-empty and
        // no call is active. For example, priority 2 arriving while the phone rings plays sound
        // only.
        if (data.Priority == 0) {
            showAlarmActivity(data.AlarmNr, true);
        } else if (!mSession.getDepartmentGuid().isEmpty() && !mPhoneCallInProgress) {
            showAlarmActivity(null, false);
        }

        if (data.RevokeTimeout == null) {
            data.RevokeTimeout = DEFAULT_REVOKE_TIMEOUT;
        }

        mAlarmReceiverManager.activateRevokeTimer(mContext, data.AlarmNr, data.RevokeTimeout);
    }

    @Override
    public void alarmStatusReceived(long messageID, AlarmStatusDto data, Client client) {
        if (!mSession.hasSession()) {
            return;
        }

        Timber.i("Received Alarm Status update for alarm %s, code %s, with new status %s", data.AlarmNr, data.AlarmCode, data.Status);

        mAnnounceAlarm = false;

        // A revoke stops the sound, acknowledges the message and cancels the timer, whether or not
        // the alarm is stored locally.
        if (data.Status == AlarmStatus.Revoked) {

            mAlarmSound.stopPlaying(data.AlarmNr);

            client.sendAck(messageID);
            mAlarmReceiverManager.cancelRevokeTimer(mContext, data.AlarmNr);
        }

        mRealmFactory.sessionTransaction(realm -> {
            se.dravavia.tesapp.data.models.Alarm alarm = getAlarm(realm, data.AlarmNr);
            // Completed alarms are never changed, and ids with no stored alarm are ignored.
            if (alarm != null && alarm.getStatus() != AlarmStatus.Completed) {
                alarm.setStatus(data.Status);
                alarm.setResponsePerson(data.ResponsePerson);

                mAnnounceAlarm = true;
            }

        });

        // Acknowledges and notifies only when a stored alarm was updated. A non-revoke status for
        // an unknown or completed alarm gets no acknowledgement.
        if (mAnnounceAlarm) {
            client.sendAck(messageID);
            mAlarmReceiverManager.notifyAlarmChange(data.AlarmNr);
        }
    }

    private void showAlarmActivity(String alarmId, boolean emergency) {
        Intent intent = new Intent(mContext ,AlarmActivity.class);
        intent.putExtra("emergency", emergency);
        intent.putExtra("alarm_id", alarmId);
        // When checkPermissionOnlyAlarm returns false, the drawer is disabled in the alarm screen.
        if (!mPerm.checkPermissionOnlyAlarm()) {
            intent.putExtra("disable_drawer", true);
        }
        mAlarmActivityLifecycleManager.startActivity(intent);
    }

    /**
     * Returns the first stored alarm whose ID field equals alarmNr, or null when there is none.
     */
    private se.dravavia.tesapp.data.models.Alarm getAlarm(Realm realm, String alarmNr) {
        return realm.where(se.dravavia.tesapp.data.models.Alarm.class)
                .equalTo("ID", alarmNr)
                .findFirst();
    }

    /**
     * Ringing and off-hook both count as a call in progress, and idle clears the flag. Any other
     * state leaves the flag unchanged.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                mPhoneCallInProgress = true;
            }
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                mPhoneCallInProgress = true;
            }
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                mPhoneCallInProgress = false;
            }
        }
    }
}
