/*
 * Fetches data from tesrest through ServerHandler, stores it in the session realm, and then
 * reports to a callback, a notification or the log. Each download wraps one TesService call in a
 * BaseAction via action() and queues it with run() for the session's department. Storage steps are
 * chained with doOnNext, so data is saved before subscribers see it. Colleague and position
 * callbacks are moved to the main thread with observeOn; the other callbacks run on whatever
 * thread the action emits on. Failures are logged and, where a callback exists, passed to it.
 */
package se.dravavia.tesapp.network;


import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import se.dravavia.android.network.incoming.responses.data.MessageList;
import se.dravavia.tesapp.data.DataSaver;
import se.dravavia.tesapp.data.models.CareRecipientPosition;
import se.dravavia.tesapp.data.models.ChatMessage;
import se.dravavia.tesapp.data.models.ChatMessageUnseen;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.callbacks.AttachmentDownloadCallback;
import se.dravavia.tesapp.network.callbacks.CareRecipientsPositionsCallback;
import se.dravavia.tesapp.network.callbacks.ColleaguesInfoCallback;
import se.dravavia.tesapp.network.callbacks.RelayDownloadCallback;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetCareRecipientsPositionsAction;
import se.dravavia.tesapp.tesrest.model.generaldata.CareRecipientPositionDto;
import se.dravavia.tesapp.tesrest.tes.TesService;

import timber.log.Timber;


/**
 * Downloads the user's data from tesrest (the REST twin of DataDownloader) and stores it in the
 * session realm, where the screens read it.
 */
public class RestDataDownloader {

    private final ServerHandler mServerHandler;
    private final Session mSession;
    private final DataSaver mDataSaver;
    private final RealmFactory mRealmFactory;
    private final NotificationManager mNotificationManager;

    @Inject
    public RestDataDownloader(ServerHandler serverHandler, Session session, DataSaver dataSaver,
                              RealmFactory realmFactory, NotificationManager notificationManager) {
        mServerHandler = serverHandler;
        mSession = session;
        mDataSaver = dataSaver;
        mRealmFactory = realmFactory;
        mNotificationManager = notificationManager;
    }

    /**
     * The user's own schedule (visits and activities with their persons) in the working
     * department.
     */
    public Completable downloadPersonalData() {
        String department = mSession.getDepartmentGuid();
        String personnelId = mSession.getPersonnelId();
        // Department, personnel id and timestamp are read when the Completable is built, not when
        // it is subscribed. The recorded update time is therefore the time the request started,
        // not the time it finished.
        long reloaded = System.currentTimeMillis();
        // Only an emitted schedule updates the time and gets saved, since an error skips both
        // doOnNext steps. ignoreElements drops the data, so the caller learns only completion or
        // error.
        return run(action((token, tes) -> tes.getPersonalData(token, department, personnelId)), department)
                .doOnNext(schedule -> mSession.setLastScheduleUpdateTime(reloaded))
                .doOnNext(schedule -> mDataSaver.saveDataResponses(Collections.singletonList(schedule), department))
                .ignoreElements();
    }

    public void loadPersonalData() {
        // The Disposable is not kept, so nothing here can cancel the download once it has started.
        downloadPersonalData().subscribe(() -> Timber.d("Schedule loaded"),
                error -> Timber.e(error, "Could not load the schedule"));
    }

    public Disposable getColleaguesInfo(ColleaguesInfoCallback callback) {
        return getColleagues(false, callback);
    }

    public Disposable getAllColleaguesInfo(ColleaguesInfoCallback callback) {
        return getColleagues(true, callback);
    }

    /**
     * The flag picks between the two public methods. The list is saved before the switch to the
     * main thread, so the callback finds it already stored.
     */
    private Disposable getColleagues(boolean all, ColleaguesInfoCallback callback) {
        String department = mSession.getDepartmentGuid();
        return run(action((token, tes) -> tes.getColleagues(token, department, all)), department)
                .doOnNext(mDataSaver::saveColleagueInfoList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(colleagues -> {
                    // A null list and an empty list both count as empty.
                    if (colleagues.ColleaguesInfo == null || colleagues.ColleaguesInfo.isEmpty()) {
                        callback.onColleaguesInfoEmpty();
                    } else {
                        callback.onColleaguesInfoDownloaded();
                    }
                }, error -> {
                    Timber.e(error, "Could not load the colleagues");
                    callback.onColleaguesInfoFailed();
                });
    }

    public void getChatsHistory(String personnelId) {
        // Defaults: messages from every colleague, no skip, and unseenOnly false.
        getChatsHistory(personnelId, null, 0, false);
    }

    /**
     * Stores the chat messages to the user (from one colleague, or from all when withPersonnelId
     * is null), counts the unseen ones per sender and notifies about them.
     */
    public void getChatsHistory(String personnelId, String withPersonnelId, int skip, boolean unseenOnly) {
        // Results go straight to saveChats on the emitting thread; errors are only logged.
        run(action((token, tes) -> tes.getChatHistory(token, personnelId, withPersonnelId, skip, unseenOnly)),
                mSession.getDepartmentGuid())
                .subscribe(messages -> saveChats(personnelId, messages),
                        error -> Timber.e(error, "Could not load the chat history"));
    }

    private void saveChats(String personnelId, List<ChatMessage> messages) {
        List<ColleagueInfo> senders = new ArrayList<>();
        mRealmFactory.sessionTransaction(realm -> {
            for (ChatMessage message : messages) {
                realm.copyToRealmOrUpdate(message);
            }
            // Counts are rebuilt from every stored message to the user, not just this batch, so
            // pages fetched earlier still count. For example, two unseen messages from A and one
            // from B give A=2 and B=1.
            Map<String, Integer> unseen = new TreeMap<>();
            for (ChatMessage message : realm.where(ChatMessage.class).equalTo("To", personnelId).findAll()) {
                if (!message.isSeen()) {
                    Integer count = unseen.get(message.getFrom());
                    unseen.put(message.getFrom(), count == null ? 1 : count + 1);
                }
            }
            // The old counts are deleted first, so a sender with no unseen messages left keeps no
            // row.
            realm.delete(ChatMessageUnseen.class);
            for (Map.Entry<String, Integer> entry : unseen.entrySet()) {
                realm.copyToRealm(new ChatMessageUnseen(entry.getKey(), entry.getValue()));
                // A sender is matched by PersonnelCode against the message's From. An unseen
                // sender missing from the colleague list gets a count but no notification entry.
                // copyFromRealm detaches the object, so it can be used after the transaction ends.
                ColleagueInfo sender = realm.where(ColleagueInfo.class).equalTo("PersonnelCode", entry.getKey()).findFirst();
                if (sender != null) {
                    senders.add(realm.copyFromRealm(sender));
                }
            }
        });
        // No notification is posted when no one has unseen messages.
        if (!senders.isEmpty()) {
            mNotificationManager.showChatNotification(senders);
        }
    }

    /**
     * The user's TES messages, stored in the session realm as they arrive.
     */
    public Observable<MessageList> downloadMessages() {
        // Unlike getMessages, this leaves subscription and error handling to the caller.
        String personnelId = mSession.getPersonnelId();
        String department = mSession.getDepartmentGuid();
        return run(action((token, tes) -> tes.getMessages(token, personnelId)), department)
                .doOnNext(messages -> mDataSaver.saveDataResponses(Collections.singletonList(messages), department));
    }

    /**
     * The user's TES messages; a notification tells how many are unread.
     */
    public void getMessages() {
        downloadMessages()
                .subscribe(messages -> {
                    // Each message with Read false adds one; for example, five messages with two
                    // unread give 2 and one notification. A null list counts as zero and posts
                    // nothing.
                    int unread = 0;
                    if (messages.Messages != null) {
                        for (se.dravavia.android.network.dtos.MessageDto message : messages.Messages) {
                            unread += message.Read ? 0 : 1;
                        }
                    }
                    if (unread > 0) {
                        mNotificationManager.showMessageNotification(unread);
                    }
                }, error -> Timber.e(error, "Could not load the messages"));
    }

    /**
     * A message's attachment; it is stored before the callback is told, so the caller reads it
     * from the session realm.
     */
    public void getAttachment(String attachmentId, AttachmentDownloadCallback callback) {
        // On failure nothing is saved and only onAttachmentDownloadFailed is called.
        run(action((token, tes) -> tes.getAttachment(token, attachmentId)), mSession.getDepartmentGuid())
                .subscribe(attachment -> {
                    mDataSaver.saveAttachment(attachmentId, attachment);
                    callback.onAttachmentDownloaded();
                }, error -> {
                    Timber.e(error, "Could not download the attachment");
                    callback.onAttachmentDownloadFailed();
                });
    }

    /**
     * The latest relay left for a person, stored with its recording.
     */
    public void getRelay(String personId, RelayDownloadCallback callback) {
        String department = mSession.getDepartmentGuid();
        run(action((token, tes) -> tes.getRelay(token, department, personId)), department)
                .subscribe(latest -> {
                    // A missing relay, or one without an attachment id, is reported as no relay
                    // and nothing is saved.
                    if (latest.relay == null || TextUtils.isEmpty(latest.relay.AttachmentId)) {
                        callback.onNoRelayAvailable();
                    } else {
                        // The attachment is saved before the relay that refers to it, and both are
                        // saved before the callback runs.
                        mDataSaver.saveAttachment(latest.relay.AttachmentId, latest.attachment);
                        mDataSaver.savePerformerRelay(personId, latest.relay);
                        callback.onRelayInfoDownloaded();
                    }
                }, error -> {
                    Timber.e(error, "Could not load the relay");
                    callback.onRelayInfoDownloadFailed();
                });
    }

    public Disposable getCareRecipientsPositions(CareRecipientsPositionsCallback callback) {
        // This uses its own action class instead of action(), with the same false flag that run
        // passes.
        return mServerHandler.addAction(new GetCareRecipientsPositionsAction(), mSession.getDepartmentGuid(), false)
                .doOnNext(this::saveCareRecipientsPositions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(positions -> {
                    // A null callback is allowed: the positions are still saved, and only the
                    // report is skipped.
                    if (callback == null) {
                        return;
                    }
                    if (positions.isEmpty()) {
                        callback.onCareRecipientsPositionsEmpty();
                    } else {
                        callback.onCareRecipientsPositionsDownloaded();
                    }
                }, error -> {
                    Timber.e(error, "Could not load the care recipients' positions");
                    if (callback != null) {
                        callback.onCareRecipientsPositionsFailed();
                    }
                });
    }

    private void saveCareRecipientsPositions(List<CareRecipientPositionDto> positions) {
        mRealmFactory.sessionTransaction(realm -> {
            // The table is cleared first, so it holds exactly the latest response; an empty
            // response leaves it empty.
            realm.delete(CareRecipientPosition.class);
            for (CareRecipientPositionDto dto : positions) {
                CareRecipientPosition position = new CareRecipientPosition();
                position.setPersonId(dto.personId);
                position.setFirstName(dto.firstName);
                position.setLastName(dto.lastName);
                position.setAlarmCode(dto.alarmCode);
                position.setIdtPosition(dto.idtPosition);
                position.setPositionName(dto.positionName);
                position.setResponsibleDepartment(dto.responsibleDepartment);
                realm.copyToRealm(position);
            }
        });
    }

    /**
     * The single place where these downloads reach ServerHandler, each with the session department
     * passed in by the caller.
     */
    private <T> Observable<T> run(BaseAction<T> action, String department) {
        return mServerHandler.addAction(action, department, false);
    }

    /**
     * Builds the request observable from the token and service handed to the action.
     */
    public interface Call<T> {
        Observable<T> create(String token, TesService tesService);
    }

    /**
     * An action for one TesService call, so each download needs no action class of its own.
     */
    public static <T> BaseAction<T> action(Call<T> call) {
        // The returned action only forwards the token and service it receives to the given call.
        return new BaseAction<T>() {
            @Override
            public Observable<T> createObservable(String token, TesService tesService) {
                return call.create(token, tesService);
            }
        };
    }
}
