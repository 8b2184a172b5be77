/*
 * Turns app models (visits, alarms, work and LSS shifts, activities, presence, lock and RFID
 * events, notes) into outgoing payload objects and hands each one to ClientManager.send with a
 * Post.Callback. Registration-style payloads go through registration(), which seeds a
 * RegistrationBuilder with the session's personnel id, department and event; callers then add
 * start and stop times, verification methods and sometimes a model-specific department before
 * calling build. The other posts are built directly, and several are stamped with the session's
 * personnel id. The Session is read on every call, so each post reflects the session state at the
 * moment it is sent. Only postRegisterLock reacts to the acknowledgement.
 */
package se.dravavia.tesapp.network;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.dtos.ActionDto;
import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.posts.AlarmHandlingPost;
import se.dravavia.android.network.outgoing.payload.posts.FirmwareUpgradeReport;
import se.dravavia.android.network.outgoing.payload.posts.LockMessage;
import se.dravavia.android.network.outgoing.payload.posts.MessageReadPost;
import se.dravavia.android.network.outgoing.payload.posts.PresencePost;
import se.dravavia.android.network.outgoing.payload.posts.RegisterLockPost;
import se.dravavia.android.network.outgoing.payload.posts.RegisterRFIDPost;
import se.dravavia.android.network.outgoing.payload.posts.RegistrationPost;
import se.dravavia.android.network.outgoing.payload.posts.registrations.ActivityRegistration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.AlarmRegistration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.LssRegistration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.NoteRegistration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.RegistrationEvent;
import se.dravavia.android.network.outgoing.payload.posts.registrations.RelayAckRegistration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.RelayRegistration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.VisitRegistration;
import se.dravavia.tesapp.data.models.Activity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.data.models.WorkShift;
import se.dravavia.tesapp.data.realm.LssWorkShift;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.utils.Precondition;

public class DataPoster {

    /**
     * Assigned only in the constructor; every post in this class leaves through this
     * ClientManager.
     */
    private ClientManager mClientManager;
    /**
     * Source of the personnel id and default department GUID, read fresh on each post rather than
     * cached.
     */
    private Session mSession;

    @Inject
    public DataPoster(ClientManager clientManager, Session session) {
        mClientManager = clientManager;
        mSession = session;
    }

    /**
     * The visit goes through Precondition.checkNotNull before sendVisitRegistration reads it;
     * postDoneVisit follows the same path with VISIT_DONE.
     */
    public void postStartVisit(Visit visit) {
        sendVisitRegistration(RegistrationEvent.VISIT_START, Precondition.checkNotNull(visit, "visit"));
    }

    public void postDoneVisit(Visit visit) {
        sendVisitRegistration(RegistrationEvent.VISIT_DONE, Precondition.checkNotNull(visit, "visit"));
    }

    /**
     * Unlike the registration posts, this uses the three-argument send with the alarm's own
     * address; the alarm id and code tell the receiver which alarm the status belongs to.
     */
    public void postAlarmStatus(Alarm alarm, AlarmStatus alarmStatus) {

        AlarmHandlingPost alarmHandlingPost = new AlarmHandlingPost(alarm.getID(), alarm.getCode(),
                Precondition.checkNotNull(alarmStatus, "alarm status"));

        Post.Callback callback = new Post.Callback();

        mClientManager.send(alarmHandlingPost, callback, alarm.getAddress());
    }

    /**
     * Produces two sends in order: first a Completed status through postAlarmStatus, then an
     * ALARM_DONE registration timed from presence to acknowledgement.
     */
    public void postAlarmDone(Alarm alarm) {
        postAlarmStatus(alarm, AlarmStatus.Completed);

        // TextUtils.isEmpty treats null and "" alike, so both leave the reason unset rather than
        // sending an empty string.
        String reasonId = TextUtils.isEmpty(alarm.getReasonId()) ? null : alarm.getReasonId();

        AlarmRegistration alarmRegistration = new AlarmRegistration(alarm.getID(), alarm.getCode(),
                reasonId, Mapper.actionsToDto(alarm.getActions()));

        // Start pairs the presence time with its verification and stop pairs the acknowledgement
        // time with its verification; the department stays the session's.
        RegistrationPost registrationPost = registration(RegistrationEvent.ALARM_DONE)
                .start(alarm.getTimePresence(),
                        VerificationMethod.valueOf(alarm.getPresenceVerification()))
                .stop(alarm.getTimeAcknowledged(),
                        VerificationMethod.valueOf(alarm.getAcknowledgeVerification()))
                .build(alarmRegistration);

        mClientManager.send(registrationPost, new Post.Callback());
    }

    public void postWorkStart(WorkShift shift) {
        // build() is called without a payload, so only the event, personnel id, department and
        // start date are sent.
        RegistrationPost registrationPost = registration(RegistrationEvent.WORK_START)
                .start(shift.getStartDate())
                .build();

        mClientManager.send(registrationPost, new Post.Callback());
    }

    public void postWorkStop(WorkShift shift) {
        // The stop registration repeats the shift start, so each WORK_STOP carries the full shift
        // interval.
        RegistrationPost registrationPost = registration(RegistrationEvent.WORK_STOP)
                .start(shift.getStartDate())
                .stop(shift.getStopDate())
                .build();

        mClientManager.send(registrationPost, new Post.Callback());
    }

    public void postVisitCancel(Visit visit) {
        sendVisitRegistration(RegistrationEvent.VISIT_CANCEL, visit);
    }

    public void postVisitReject(Visit visit) {
        sendVisitRegistration(RegistrationEvent.VISIT_REJECT, visit);
    }

    /**
     * Shared by the start, done, cancel and reject posts; only the event differs, and everything
     * else is read from the visit.
     */
    private void sendVisitRegistration(RegistrationEvent event, Visit visit) {
        // Person ids keep the order in which visit.getPersons() yields them.
        List<String> personIds = new LinkedList<>();
        for (Person p : visit.getPersons()) {
            personIds.add(p.getID());
        }
        // Actions are sent only when there is no exception id; with an exception id set, actions
        // stay null and the exception id is sent in their place.
        List<ActionDto> actions = null;
        if (TextUtils.isEmpty(visit.getExceptionId())) {
            actions = Mapper.actionsToDto(visit.getActions());
        }
        VisitRegistration visitRegistration = new VisitRegistration(visit.getID(), visit.getName(),
                actions, visit.getExceptionId(), personIds, visit.isTimeChanged());

        // The visit's department is applied after the session department that registration() set.
        RegistrationBuilder builder = registration(event).start(visit.getStartDate(),
                VerificationMethod.valueOf(visit.getStartVerification()))
                .department(visit.getDepartment());

        // A visit without an end date, such as one just started, gets a start-only registration,
        // and its end verification is then not read.
        if (visit.getEndDate() != null) {
            builder.stop(visit.getEndDate(),
                    VerificationMethod.valueOf(visit.getEndVerification()));

        }

        Post.Callback callback = new Post.Callback();

        mClientManager.send(builder.build(visitRegistration), callback);
    }

    /**
     * Sends both start and stop dates, with the activity's department applied after the session
     * default.
     */
    public void postActivityStop(Activity activity) {

        ActivityRegistration registration = new ActivityRegistration(activity.getActivityType(),
                activity.getId());

        RegistrationPost registrationPost = registration(RegistrationEvent.ACT_STOP)
                .department(activity.getDepartment())
                .start(activity.getStartDate())
                .stop(activity.getStopDate())
                .build(registration);

        mClientManager.send(registrationPost, new Post.Callback());
    }

    public void postActivityStart(Activity activity) {

        // Same payload as postActivityStop but with ACT_START and no stop date.
        ActivityRegistration registration = new ActivityRegistration(activity.getActivityType(),
                activity.getId());

        RegistrationPost registrationPost = registration(RegistrationEvent.ACT_START)
                .department(activity.getDepartment())
                .start(activity.getStartDate())
                .build(registration);

        mClientManager.send(registrationPost, new Post.Callback());
    }

    public void postLockEvent(String deviceAddress, short event, short result, int batteryStatus,
                              Short resultCode, Short batteryCode, Integer currentDraw,
                              Integer temp) {
        // The timestamp is the time of this call, not a time supplied by the caller; the boxed
        // Short and Integer arguments are handed to LockMessage unchanged, nulls included.
        LockMessage lockMessage = new LockMessage(mSession.getPersonnelId(), new Date(),
                deviceAddress, event, result, batteryStatus, resultCode, batteryCode,
                currentDraw, temp);
        mClientManager.send(lockMessage, new Post.Callback());
    }

    public void postRegisterLock(String serialNumber, String deviceAddress, String personGUID,
                                 String configuration, String description, int batteryStatus,
                                 boolean register, int installationType,
                                 @Nullable RegisterLockCallback callback) {
        RegisterLockPost registerLockMessage;
        // register selects the constructor: registering sends personGUID as the person and
        // installationType, while unregistering passes personGUID last as the previous person and
        // omits installationType.
        if (register) {
            registerLockMessage = new RegisterLockPost(
                    Precondition.notEmpty(serialNumber, "serial number"),
                    Precondition.notEmpty(deviceAddress, "device address"),
                    Precondition.notEmpty(personGUID, "person id"),
                    mSession.getPersonnelId(), configuration, description, batteryStatus,
                    installationType);

        } else {
            registerLockMessage = new RegisterLockPost(
                    Precondition.notEmpty(serialNumber, "serial number"),
                    Precondition.notEmpty(deviceAddress, "device address"),
                    mSession.getPersonnelId(), configuration, description, batteryStatus,
                    Precondition.notEmpty(personGUID, "prev person id"));
        }

        // The anonymous callback captures register and callback, which is why both must be
        // effectively final.
        Post.Callback postCallback = new Post.Callback() {
            @Override
            public void onAck() {
                // onMessageSent fires only for acknowledged registrations with a non-null
                // callback; an acknowledged unregistration notifies no one.
                if (register && callback != null) {
                    callback.onMessageSent();
                }
            }
        };

        mClientManager.send(registerLockMessage, postCallback);
    }

    public void postRelay(String personId, String output, String mimeType) {

        // new Date() is evaluated twice, once for the payload and once for the registration start,
        // so the two times can differ by a few milliseconds.
        RelayRegistration relayRegistration = new RelayRegistration(personId, new Date(),
                mimeType, output);

        RegistrationPost post = registration(RegistrationEvent.CUSTOMER_RELAY).start(new Date())
                .build(relayRegistration);
        mClientManager.send(post, new Post.Callback());
    }

    public void postRelayAck(String personId) {

        RelayAckRegistration relayRegistration = new RelayAckRegistration(personId);

        // The acknowledgement payload holds only the person id; the time exists only as the
        // registration start.
        RegistrationPost post = registration(RegistrationEvent.CUSTOMER_RELAY_ACK)
                .start(new Date())
                .build(relayRegistration);
        mClientManager.send(post, new Post.Callback());
    }

    public void postRFIDRegistration(String personId, String tagId, RegisterRFIDPost.RfidTagType tagType) {

        // Carries the tag id, the person it is linked to and the session's personnel id.
        RegisterRFIDPost rfidPost = new RegisterRFIDPost(tagId, personId,
                mSession.getPersonnelId(), tagType);

        mClientManager.send(rfidPost, new Post.Callback());
    }

    public void postMessageRead(String messageId) {

        // Posted directly with the session personnel id rather than through a registration.
        MessageReadPost post = new MessageReadPost(messageId, mSession.getPersonnelId());

        mClientManager.send(post, new Post.Callback());
    }

    public void postLssShiftStart(LssWorkShift lssShift) {

        // No work-time list is sent at start; the null is filled only by postLssShiftDone.
        LssRegistration lssRegistration = new LssRegistration(lssShift.getPerson().getID(),
                lssShift.isTimeChanged(), null);

        RegistrationPost registrationPost = registration(RegistrationEvent.LSS_START)
                .department(lssShift.getDepartment())
                .start(lssShift.getStart(),
                        VerificationMethod.valueOf(lssShift.getStartVerification()))
                .build(lssRegistration);

        mClientManager.send(registrationPost, new Post.Callback());
    }

    public void postLssShiftDone(LssWorkShift lssShift) {

        // The shift's sub-shifts are mapped to work-time DTOs so the LSS_DONE registration carries
        // them along with the start and stop verification.
        List<LssRegistration.WorkTimeDto> workTimeDtos = Mapper.lssShiftToDtos(lssShift.getShifts());
        LssRegistration lssRegistration = new LssRegistration(lssShift.getPerson().getID(),
                lssShift.isTimeChanged(), workTimeDtos);

        RegistrationPost registrationPost = registration(RegistrationEvent.LSS_DONE)
                .department(lssShift.getDepartment())
                .start(lssShift.getStart(),
                        VerificationMethod.valueOf(lssShift.getStartVerification()))
                .stop(lssShift.getStop(),
                        VerificationMethod.valueOf(lssShift.getStopVerification()))
                .build(lssRegistration);


        mClientManager.send(registrationPost, new Post.Callback());
    }

    /**
     * Alarm start registration
     */
    public void postAlarmStart(Alarm alarm) {

        // Reason is null and the action list is empty because nothing has been done on the alarm
        // yet; only the presence time is sent as start.
        AlarmRegistration alarmRegistration = new AlarmRegistration(alarm.getID(), alarm.getCode(),
                null, new LinkedList<ActionDto>());

        RegistrationPost registrationPost = registration(RegistrationEvent.ALARM_START)
                .start(alarm.getTimePresence(),
                        VerificationMethod.valueOf(alarm.getPresenceVerification()))
                .build(alarmRegistration);

        mClientManager.send(registrationPost, new Post.Callback());
    }

    public void postPresenceStart(Presence presence, String verificationMethod) {
        // Start and stop posts differ only in the third argument (1 here, 2 in postPresenceStop)
        // and in the reason, which is null for a start.
        PresencePost presencePost = new PresencePost(presence.getPresenceTime(),
                presence.getPresence(), 1, presence.getPersonId(), null,
                presence.getAlarmCode(), verificationMethod);

        mClientManager.send(presencePost, new Post.Callback());
    }

    public void postPresenceStop(Presence presence, String reason, String verificationMethod) {
        PresencePost presencePost = new PresencePost(presence.getPresenceTime(),
                presence.getPresence(), 2, presence.getPersonId(), reason,
                presence.getAlarmCode(), verificationMethod);

        mClientManager.send(presencePost, new Post.Callback());
    }

    public void postLockUpgradeResult(String result, String version, String deviceAddress) {
        // Reports the result and version strings as given, tagged with the session personnel id
        // and the lock's device address.
        FirmwareUpgradeReport report = new FirmwareUpgradeReport(mSession.getPersonnelId(),
                result, version, deviceAddress);

        mClientManager.send(report, new Post.Callback());
    }

    public void postNote(String personId, String note) {

        // As in postRelay, the payload time and the registration start are separate new Date()
        // calls.
        NoteRegistration noteRegistration = new NoteRegistration(personId, new Date(), note);

        RegistrationPost post = registration(RegistrationEvent.CUSTOMER_NOTE).start(new Date())
                .build(noteRegistration);
        mClientManager.send(post, new Post.Callback());
    }

    /**
     * Returns an unfinished builder; callers must call build, with or without a payload, and any
     * later department call is applied after the session department set here.
     */
    public RegistrationBuilder registration(RegistrationEvent event) {
        return new RegistrationBuilder(mSession.getPersonnelId())
                .department(mSession.getDepartmentGuid())
                .event(event);
    }

    /**
     * Implemented by callers of postRegisterLock and invoked from the acknowledgement callback
     * only when registering.
     */
    public interface RegisterLockCallback {
        void onMessageSent();
    }
}
