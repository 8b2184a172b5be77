/*
 * Sends the user's choices and requests to the server by turning each call into an action and
 * queuing it on ServerHandler with the session's department GUID. Values from Session are read
 * when a method is called and captured by the action's lambda, so a later change of session does
 * not alter an action already queued. Most methods subscribe themselves and then only log, or
 * store the result in Session or AlarmSoundRemoteManager. closeCamera instead returns its
 * Observable and leaves subscribing and error handling to the caller.
 */
package se.dravavia.tesapp.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.AlarmSoundRemoteManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RegisterSelectedAlarmDepartmentAction;

import timber.log.Timber;

import static se.dravavia.tesapp.network.RestDataDownloader.action;

/**
 * Posts the user's choices to tesrest through the action queue (the REST twin of DataPoster).
 */
@ApplicationScope
public class RestDataPoster {

    /**
     * HTTP status a server gives for an endpoint it lacks; checkUndoVisitImplemented reads it as
     * not supported.
     */
    private static final int NOT_FOUND = 404;

    private final ServerHandler mServerHandler;
    private final Session mSession;
    private final AlarmSoundRemoteManager mAlarmSoundRemoteManager;

    @Inject
    public RestDataPoster(ServerHandler serverHandler, Session session, AlarmSoundRemoteManager alarmSoundRemoteManager) {
        mServerHandler = serverHandler;
        mSession = session;
        mAlarmSoundRemoteManager = alarmSoundRemoteManager;
    }

    public void postSelectedAlarmDepartments(List<String> departmentIds) {
        RegisterSelectedAlarmDepartmentAction action = new RegisterSelectedAlarmDepartmentAction();
        // The personnel id is read now and given to the action together with the department ids.
        action.setRegisterAlarmDepartmentSentDataAndPersonnelId(departmentIds, mSession.getPersonnelId());
        mServerHandler.addAction(action, mSession.getDepartmentGuid())
                .subscribe(response -> Timber.d("Alarm departments registered: %s", departmentIds),
                        error -> Timber.e(error, "Could not register alarm departments"));
    }

    /**
     * Asks whether the server can undo a started visit; a server without it answers 404.
     */
    public void checkUndoVisitImplemented() {
        // Any success, whatever the body, marks undo as supported and a 404 HttpException marks it
        // unsupported; any other error, such as a failed connection, leaves the Session flag as it
        // was and is only logged.
        mServerHandler.addAction(action((token, tes) -> tes.checkUndoVisit(token)), mSession.getDepartmentGuid(), false)
                .subscribe(response -> mSession.setUndoVisitImplemented(true), error -> {
                    if (error instanceof HttpException && ((HttpException) error).code() == NOT_FOUND) {
                        mSession.setUndoVisitImplemented(false);
                    } else {
                        Timber.w(error, "Could not check whether visits can be undone");
                    }
                });
    }

    /**
     * The user's alarm sound settings as kept on the server replace the ones on the phone.
     */
    public void loadRemoteAlarmSoundSettings() {
        // Read before the lambda is built, so the settings requested are those of the user logged
        // in now.
        String personnelId = mSession.getPersonnelId();
        // The reply is passed as is to saveRemoteAlarmSoundSettings; on error nothing is saved and
        // the phone's settings stay.
        mServerHandler.addAction(action((token, tes) -> tes.getAlarmSoundSettings(token, personnelId)),
                mSession.getDepartmentGuid(), false)
                .subscribe(mAlarmSoundRemoteManager::saveRemoteAlarmSoundSettings,
                        error -> Timber.e(error, "Could not load the alarm sound settings"));
    }

    /**
     * Not subscribed here: the caller must subscribe to get the result and its errors.
     */
    public Observable<ResponseBody> closeCamera(String personId, String mac) {
        // Read once and used both in the request and as the queue's department, so the two always
        // agree.
        String department = mSession.getDepartmentGuid();
        return mServerHandler.addAction(action((token, tes) -> tes.closeCamera(token, department, personId, mac)), department);
    }

    public void postMessageRead(String messageId) {
        String personnelId = mSession.getPersonnelId();
        mServerHandler.addAction(action((token, tes) -> tes.postMessageRead(token, personnelId, messageId)),
                mSession.getDepartmentGuid())
                .subscribe(response -> Timber.d("Message %s marked read", messageId),
                        error -> Timber.e(error, "Could not mark message %s read", messageId));
    }

    /**
     * Sends a recorded voice relay (base64 audio) about a person.
     */
    public void postRelay(String personId, String data, String mimeType) {
        String department = mSession.getDepartmentGuid();
        // The relay sent is a map with exactly the keys data and mimeType.
        Map<String, String> relay = new HashMap<>();
        relay.put("data", data);
        relay.put("mimeType", mimeType);
        mServerHandler.addAction(action((token, tes) -> tes.postRelay(token, department, personId, relay)), department)
                .subscribe(response -> Timber.d("Relay sent for %s", personId),
                        error -> Timber.e(error, "Could not send the relay"));
    }
}
