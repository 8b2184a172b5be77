/*
 * Builds list requests to the server and turns the replies into saved data or events for the
 * caller. Each public method fills a MultiListRequest with entries chosen from the user's
 * permissions, session values or department settings, hands it to ClientManager with a callback,
 * and returns at once; results arrive later through that callback. Bulk replies are cast to
 * DataResponse and written by DataSaver under a department GUID. Single-item requests use typed
 * callbacks that save the item or report straight to the caller's listener.
 */
package se.dravavia.tesapp.network;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.dtos.AttachmentDto;
import se.dravavia.android.network.dtos.LockSecretDto;
import se.dravavia.android.network.dtos.PerformerRelayDto;
import se.dravavia.android.network.dtos.TBDNDto;
import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.incoming.responses.data.AlarmLogList;
import se.dravavia.android.network.incoming.responses.data.ColleaguesInfoList;
import se.dravavia.android.network.incoming.responses.data.CustomerNoteList;
import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.android.network.incoming.responses.login.Role;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.payload.requests.MultiListRequest;
import se.dravavia.android.network.outgoing.types.ListKey;
import se.dravavia.android.network.outgoing.types.ListParam;
import se.dravavia.android.network.outgoing.types.ListType;
import se.dravavia.android.network.parser.DM80DateConverter;
import se.dravavia.tesapp.data.DataSaver;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.callbacks.AlarmLogCallback;
import se.dravavia.tesapp.network.callbacks.AttachmentDownloadCallback;
import se.dravavia.tesapp.network.callbacks.ColleaguesInfoCallback;
import se.dravavia.tesapp.network.callbacks.DataReadyCallback;
import se.dravavia.tesapp.network.callbacks.LockSecretCallback;
import se.dravavia.tesapp.network.callbacks.NotesDownloadCallback;
import se.dravavia.tesapp.network.callbacks.RelayDownloadCallback;
import se.dravavia.tesapp.utils.CalendarUtil;

import timber.log.Timber;

@ApplicationScope
public final class DataDownloader {

    /**
     * Passed to the MultiListRequest constructor for message, attachment, relay and customer note
     * requests; every other request uses the no-argument constructor.
     */
    private static int MAX_SEND_COUNT = 1;

    private ClientManager mClientManager;
    private Session mSession;
    private DataSaver mDataSaver;
    private CheckPermission mPerm;

    @Inject
    DataDownloader(ClientManager clientManager, Session session, DataSaver dataSaver, CheckPermission perm) {
        mClientManager = clientManager;
        mSession = session;
        mDataSaver = dataSaver;
        mPerm = perm;
    }

    /**
     * Requests the lists a user needs regardless of department: visit lists when permitted, the
     * work type list for LSS users, and new messages. The session's department GUID is captured
     * now and the replies are saved under it. If nothing was added, the callback fails at once and
     * nothing is sent.
     */
    public void loadPersonalData(DataReadyCallback callback) {
        Timber.v("Requesting personal data.");

        MultiListRequest multiListPayload = new MultiListRequest();

        addVisitDataRequest(multiListPayload);

        if (mPerm.checkPermissionAny(Module.LSS))
            multiListPayload.add(ListType.TesList, ListKey.TesListCategory, "WORKTYPELIST");

        addMessageRequest(multiListPayload);

        if (multiListPayload.hasPayload()) {
            RequiredDataCallback multiListRequest
                    = new RequiredDataCallback(callback, mSession.getDepartmentGuid());

            mClientManager.send(multiListPayload, multiListRequest);
        } else
            callback.onFailure();
    }

    /**
     * Requests only the messages newer than the session's last message request date. The reply is
     * saved under the session's department GUID as read when it arrives, then onDataReady fires.
     * An empty request fails the callback immediately.
     */
    public void fetchNewMessages(DataReadyCallback callback) {
        MultiListRequest multiListPayload = new MultiListRequest(MAX_SEND_COUNT);
        addMessageRequest(multiListPayload);

        if (multiListPayload.hasPayload()) {
            DataResponseCallbackWithCallback requestCallback = new DataResponseCallbackWithCallback(callback);
            mClientManager.send(multiListPayload, requestCallback);
        } else
            callback.onFailure();
    }

    /**
     * Fetches one attachment by id and saves it under that id before onAttachmentDownloaded runs,
     * so the caller is told only after saving finishes.
     */
    public void getAttachment(
            final String attachmentId,
            final AttachmentDownloadCallback callback) {

        MultiListRequest multiListRequest = new MultiListRequest(MAX_SEND_COUNT);
        multiListRequest.add(ListType.Attachment, ListKey.AttachmentId, attachmentId);

        mClientManager.send(multiListRequest, new Request.TypedCallback<AttachmentDto>(AttachmentDto.class) {
            @Override
            public void onResponse(AttachmentDto attachment) {
                mDataSaver.saveAttachment(attachmentId, attachment);
                callback.onAttachmentDownloaded();
            }

            @Override
            public void onFailure() {
                callback.onAttachmentDownloadFailed();
            }
        });
    }

    /**
     * Asks for a temporary key for a lock, sending one value that joins four parts with commas:
     * lock address, lock date, the session identifier and tbdnk. For example "A1", "L", "U7" and
     * "K" become "A1,L,U7,K". The caller's callback gets the reply directly and nothing is saved
     * here.
     */
    public void getTemporaryTbdn(String btAddr, String lockDate, String tbdnk, final Request.TypedCallback<TBDNDto> callback) {
        MultiListRequest multiListRequest = new MultiListRequest();
        multiListRequest.add(ListType.TemporaryKey, String.format("%s,%s,%s,%s", btAddr, lockDate, mSession.getIdentifier(), tbdnk));

        mClientManager.send(multiListRequest, callback);
    }

    /**
     * Loads data for one department. The alarm reason list is sent first as a separate request
     * whose failures are only logged, so it never reaches the callback. Person info and lock info
     * then travel together, and the reply is saved under the given department's id, not the
     * session's.
     */
    public void loadDepartmentData(Department department, DataReadyCallback callback) {
        Timber.v("Requesting required data.");

        sendAlarmReasonRequest();

        MultiListRequest multiListRequest = new MultiListRequest();

        addPersonInfoReq(multiListRequest, department);
        addLockInfoReq(multiListRequest, department);

        RequiredDataCallback multiListRequestCallback
                = new RequiredDataCallback(callback, department.getId());

        // Unlike loadPersonalData there is no hasPayload check here; addPersonInfoReq adds an
        // entry on every call.
        mClientManager.send(multiListRequest, multiListRequestCallback);
    }

    /**
     * Asks for person info changed since the department's last person request, as the department
     * id and the date joined by a comma. With no earlier date the text "null" is sent, so id 42
     * gives "42,null".
     */
    private void addPersonInfoReq(MultiListRequest multiListRequest, Department department) {
        Date consumerDate = department.getLastPersonRequestDate();
        String requestDate = consumerDate == null ? "null" : CalendarUtil.getDateString(consumerDate);

        multiListRequest.add(ListType.PersonInfo, ListKey.TeamId, department.getId() + "," + requestDate,
                ListParam.PersonInfoNoLocks);
    }

    /**
     * With no earlier message request, the date argument is a real null, not the text "null" used
     * for person info. Otherwise DM80DateConverter formats the date with its time.
     */
    private void addMessageRequest(MultiListRequest multiListRequest) {
        Date messageRequestDate = mSession.getLastMessageRequestDate();
        String requestDate = messageRequestDate == null ? null : DM80DateConverter.getDateTimeString(messageRequestDate);

        multiListRequest.add(ListType.Messages, ListKey.PersonnelId, mSession.getPersonnelId(), requestDate);
    }

    /**
     * Lock info is requested only for departments with the Lock module. The Performer and
     * LSSPerformer roles get it with keys, LockInstall gets it without keys, and any other role
     * adds nothing. A department that has both Performer and LockInstall gets the keyed version,
     * because that branch is checked first.
     */
    private void addLockInfoReq(MultiListRequest multiListPayload, Department department) {
        if (department.hasModule(Module.Lock)) {
            if (department.hasRole(Role.Performer) || department.hasRole(Role.LSSPerformer)) {
                multiListPayload.add(ListType.LockInfo, ListKey.TeamId, department.getId(),
                        ListParam.LockInfoWithKeys);
            } else if (department.hasRole(Role.LockInstall)) {
                multiListPayload.add(ListType.LockInfo, ListKey.TeamId, department.getId(),
                        ListParam.LockInfoNoKeys);
            }
        }
    }

    /**
     * With ActionReg or Planning permission this adds five fixed visit-related TesList categories;
     * the personnel schedule is added only with Planning. Without either permission nothing is
     * added.
     */
    private void addVisitDataRequest(MultiListRequest multiListRequest) {
        if (mPerm.checkPermissionAny(Module.ActionReg) || mPerm.checkPermissionAny(Module.Planning)) {
            multiListRequest.add(ListType.TesList, ListKey.TesListCategory, "SERVICELIST");
            multiListRequest.add(ListType.TesList, ListKey.TesListCategory, "VISIT_NAME");
            multiListRequest.add(ListType.TesList, ListKey.TesListCategory, "VISITEXCEPT_CANCEL");
            multiListRequest.add(ListType.TesList, ListKey.TesListCategory, "VISITEXCEPT_MISSED");
            multiListRequest.add(ListType.TesList, ListKey.TesListCategory, "ACTIVITY_TYPE");

            if (mPerm.checkPermissionAny(Module.Planning))
                multiListRequest.add(ListType.PersonnelSchedule, mSession.getPersonnelId(), ListKey.PersonnelId);
        }
    }

    /**
     * Requests one firmware file per listed version in a single request. An empty list sends
     * nothing and gives no callback. Replies are saved under the session's department GUID, and
     * failures are only logged.
     */
    public void getFirmwareVersionFile(List<String> firmwareVersions) {
        MultiListRequest recommendedVersionRequests = new MultiListRequest();

        for (String firmware : firmwareVersions) {
            recommendedVersionRequests.add(ListType.Firmware, ListKey.FirmwareVersion, firmware, "");
        }

        if (recommendedVersionRequests.hasPayload()) {
            mClientManager.send(recommendedVersionRequests,
                    new DataResponseCallback("Failed loading firmware files"));
        }
    }

    /**
     * Requests one signature per lock, keyed by the device address and the recommended version
     * joined by a comma; address A1 with version 3 gives "A1,3". As with firmware files, an empty
     * list sends nothing and errors are only logged.
     */
    public void getLockSignatureFiles(List<LockInfo> btLocks, String recommendedVersionBT) {
        MultiListRequest firmwareSignatureRequests = new MultiListRequest();

        for (LockInfo lockInfo : btLocks) {
            firmwareSignatureRequests.add(ListType.FirmwareSignature, ListKey.SignatureVersionKey,
                    lockInfo.getDeviceAddress() + "," + recommendedVersionBT, "");
        }

        if (firmwareSignatureRequests.hasPayload()) {
            mClientManager.send(firmwareSignatureRequests,
                    new DataResponseCallback("Failed loading firmware signature files"));
        }
    }

    /**
     * Users without alarm permission never request the alarm reason list.
     */
    private void sendAlarmReasonRequest() {
        if (mPerm.checkPermissionAlarm()) {
            MultiListRequest listRequest = new MultiListRequest();
            listRequest.add(ListType.TesList, ListKey.TesListCategory, "ALARM_REASON");

            mClientManager.send(listRequest, new DataResponseCallback("Failed fetching Alarm Reasons"));
        }
    }

    /**
     * Fetches relay information for a person. A reply whose AttachmentId is null or empty means no
     * relay, and nothing is saved. Otherwise the relay is saved under the person id before the
     * caller is told.
     */
    public void getRelay(final String personId, final RelayDownloadCallback callback) {
        MultiListRequest multiListRequest = new MultiListRequest(MAX_SEND_COUNT);
        multiListRequest.add(ListType.Relay, ListKey.PersonnelId, personId);

        mClientManager.send(multiListRequest,
                new Request.TypedCallback<PerformerRelayDto>(PerformerRelayDto.class) {
                    @Override
                    public void onResponse(PerformerRelayDto relay) {
                        if (TextUtils.isEmpty(relay.AttachmentId)) {
                            callback.onNoRelayAvailable();
                        } else {
                            mDataSaver.savePerformerRelay(personId, relay);
                            callback.onRelayInfoDownloaded();
                        }
                    }

                    @Override
                    public void onFailure() {
                        callback.onRelayInfoDownloadFailed();
                    }
                });
    }

    /**
     * Fetches customer notes for a person. A null or empty note list gives onNoNotesAvailable and
     * saves nothing; a non-empty list is saved under the person id first.
     */
    public void getCustomerNotes(final String personId, final NotesDownloadCallback callback) {
        MultiListRequest multiListRequest = new MultiListRequest(MAX_SEND_COUNT);
        multiListRequest.add(ListType.CustomerNotes, ListKey.CustomerNotesCategory, personId);

        mClientManager.send(multiListRequest,
                new Request.TypedCallback<CustomerNoteList>(CustomerNoteList.class) {
                    @Override
                    public void onResponse(CustomerNoteList customerNoteList) {
                        if (customerNoteList.Notes != null && customerNoteList.Notes.size() > 0) {
                            mDataSaver.saveCustomerNoteList(customerNoteList, personId);
                            callback.onNotesDownloaded();
                        } else
                            callback.onNoNotesAvailable();
                    }

                    @Override
                    public void onFailure() {
                        callback.onNotesDownloadFailed();
                    }
                });
    }

    /**
     * Passes the reply's NeedsChange flag and SecretMsg straight to the callback; nothing is
     * stored.
     */
    public void getSecret(String btAddress, final LockSecretCallback callback) {
        MultiListRequest lockSecretRequest = new MultiListRequest();
        lockSecretRequest.add(ListType.LockSecret, ListKey.BtAddress, btAddress);

        mClientManager.send(lockSecretRequest, new Request.TypedCallback<LockSecretDto>(LockSecretDto.class) {
            @Override
            public void onResponse(LockSecretDto lockSecret) {
                callback.onSecretReceived(lockSecret.NeedsChange, lockSecret.SecretMsg);
            }

            @Override
            public void onFailure() {
                callback.onFail();
            }
        });
    }

    /**
     * A null or empty colleague list gives onColleaguesInfoEmpty without saving; a non-empty list
     * is saved before onColleaguesInfoDownloaded fires.
     */
    public void getColleaguesInfo(String departmentGuid, final ColleaguesInfoCallback callback) {
        MultiListRequest multiListRequest = new MultiListRequest();
        multiListRequest.add(ListType.ColleaguesInfo, ListKey.TeamId, departmentGuid);

        mClientManager.send(multiListRequest, new Request.TypedCallback<ColleaguesInfoList>(ColleaguesInfoList.class) {
            @Override
            public void onFailure() {
                callback.onColleaguesInfoFailed();
            }

            @Override
            public void onResponse(ColleaguesInfoList colleaguesInfoList) {
                if (colleaguesInfoList.ColleaguesInfo != null && colleaguesInfoList.ColleaguesInfo.size() > 0) {
                    mDataSaver.saveColleagueInfoList(colleaguesInfoList);
                    callback.onColleaguesInfoDownloaded();
                } else {
                    callback.onColleaguesInfoEmpty();
                }
            }
        });
    }

    /**
     * Sends an empty team id value. A null or empty log gives onAlarmLogEmpty without saving;
     * otherwise the log is saved and then onAlarmLogDownloaded fires.
     */
    public void getAlarmLog(final AlarmLogCallback callback) {
        MultiListRequest multiListRequest = new MultiListRequest();
        multiListRequest.add(ListType.AlarmLog, ListKey.TeamId, "");

        mClientManager.send(multiListRequest, new Request.TypedCallback<AlarmLogList>(AlarmLogList.class) {
            @Override
            public void onFailure() {
                callback.onAlarmLogFailed();
            }

            @Override
            public void onResponse(AlarmLogList alarmLogList) {
                if (alarmLogList.AlarmLog != null && alarmLogList.AlarmLog.size() > 0) {
                    mDataSaver.saveAlarmLogList(alarmLogList);
                    callback.onAlarmLogDownloaded();
                } else {
                    callback.onAlarmLogEmpty();
                }
            }
        });
    }

    /**
     * Saves a bulk reply under the department GUID fixed when the request was built, not the
     * session's value when the reply arrives. A null callback is allowed and simply skipped.
     */
    private class RequiredDataCallback extends Request.Callback {
        private DataReadyCallback mCallback;
        private String mDepartmentGuid;

        public RequiredDataCallback(DataReadyCallback callback, String departmentGuid) {
            mCallback = callback;
            mDepartmentGuid = departmentGuid;

        }

        @Override
        public void onResponse(IncomingResponse.Response data) {
            // Any exception, including a reply that is not a DataResponse, is reported as failure.
            // The return stops onDataReady from also firing.
            try {
                mDataSaver.saveDataResponses(((DataResponse) data).DataResponses, mDepartmentGuid);
            } catch (Exception e) {
                Timber.e(e, "Something went wrong when saving the data");
                if (mCallback != null)
                    mCallback.onFailure();
                return;
            }

            if (mCallback != null)
                mCallback.onDataReady();
        }

        @Override
        public void onFailure() {
            Timber.e("Failed fetching department data");
            if (mCallback != null)
                mCallback.onFailure();
        }
    }

    /**
     * Used for fire-and-forget requests. The reply is saved under the session's department GUID at
     * arrival time. Save errors and request failures are only logged as warnings with the given
     * message.
     */
    private class DataResponseCallback extends Request.Callback {
        private String mLogMessage;

        public DataResponseCallback(String logMessage) {
            mLogMessage = logMessage;
        }

        @Override
        public void onResponse(IncomingResponse.Response data) {
            try {
                mDataSaver.saveDataResponses(((DataResponse) data).DataResponses,
                        mSession.getDepartmentGuid());
            } catch (Exception e) {
                Timber.w(e, mLogMessage);
            }
        }

        @Override
        public void onFailure() {
            Timber.w(mLogMessage);
        }
    }

    /**
     * Reads the department GUID from the session when the reply arrives and, unlike
     * RequiredDataCallback, needs a non-null callback. Because onDataReady sits inside the try, an
     * exception thrown from it is caught and also turns into onFailure.
     */
    private class DataResponseCallbackWithCallback extends Request.Callback {
        private final DataReadyCallback mCallback;

        public DataResponseCallbackWithCallback(DataReadyCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onResponse(IncomingResponse.Response data) {
            try {
                mDataSaver.saveDataResponses(((DataResponse) data).DataResponses,
                        mSession.getDepartmentGuid());
                mCallback.onDataReady();
            } catch (Exception e) {
                Timber.w(e, "Failed saving data");
                mCallback.onFailure();
            }
        }

        @Override
        public void onFailure() {
            mCallback.onFailure();
        }
    }
}
