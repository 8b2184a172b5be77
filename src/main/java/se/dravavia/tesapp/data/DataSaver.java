/*
 * Converts network DTOs into Realm model objects through Mapper and writes them into the session
 * Realm. saveDataResponses opens one session Realm and keeps it in mRealm, together with the
 * department guid, for the whole batch. It then runs a single transaction that hands each typed
 * response to a private saver, commits, and in its finally block cancels any uncommitted
 * transaction and closes the realm. The private savers depend on mRealm and mDepartmentGuid being
 * set, so they must only run inside that call. The public single-purpose savers each run in their
 * own RealmFactory.sessionTransaction instead.
 */
package se.dravavia.tesapp.data;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.dtos.ActivityDto;
import se.dravavia.android.network.dtos.AlarmLogDto;
import se.dravavia.android.network.dtos.AttachmentDto;
import se.dravavia.android.network.dtos.ColleagueDto;
import se.dravavia.android.network.dtos.FirmwareSignatureDto;
import se.dravavia.android.network.dtos.FirmwareVersionDto;
import se.dravavia.android.network.dtos.ItemDto;
import se.dravavia.android.network.dtos.LockDto;
import se.dravavia.android.network.dtos.MessageDto;
import se.dravavia.android.network.dtos.NoteDto;
import se.dravavia.android.network.dtos.PerformerRelayDto;
import se.dravavia.android.network.dtos.PersonDto;
import se.dravavia.android.network.dtos.VisitDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.incoming.responses.data.AlarmLogList;
import se.dravavia.android.network.incoming.responses.data.ColleaguesInfoList;
import se.dravavia.android.network.incoming.responses.data.CustomerNoteList;
import se.dravavia.android.network.incoming.responses.data.LockInfoList;
import se.dravavia.android.network.incoming.responses.data.MessageList;
import se.dravavia.android.network.incoming.responses.data.PersonInfoList;
import se.dravavia.android.network.incoming.responses.data.PersonnelSchedule;
import se.dravavia.android.network.incoming.responses.data.TESList;
import se.dravavia.tesapp.data.models.AlarmLogEntry;
import se.dravavia.tesapp.data.models.Attachment;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.PerformerRelay;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.network.Mapper;

import timber.log.Timber;

/**
 * This class handles storing parts of the local model mirror.
 */
@SuppressWarnings("deprecation")
public final class DataSaver {
    /**
     * Supplies the session and app Realms.
     */
    private RealmFactory mRealmFactory;
    /**
     * Set at the start of each saveDataResponses call; getDept(Realm) filters on it.
     */
    private String mDepartmentGuid;
    /**
     * Open only during saveDataResponses and set back to null afterwards, so the private savers
     * that use it are valid only within that call.
     */
    private Realm mRealm;

    @Inject
    DataSaver(RealmFactory realmFactory) {
        mRealmFactory = realmFactory;
    }

    /**
     * Store the information in the DataResponses in the local mirror of the remote system.
     *
     * @param dataResponses generic response type that contains different kinds of data
     * @param departmentGuid of the department that the user is logged in with
     */
    public void saveDataResponses(List<DataResponse.TypedData> dataResponses, String departmentGuid) {
        mDepartmentGuid = departmentGuid;
        mRealm = mRealmFactory.getSessionRealm();
        // One transaction covers the whole batch, so if any saver throws, the commit is skipped
        // and the finally block discards every write of the batch.
        mRealm.beginTransaction();
        try {
        for (DataResponse.TypedData data : dataResponses) {
            switch (data.getType()) {
                case PersonnelSchedule:
                    savePersonnelSchedule((PersonnelSchedule)data);
                    break;
                case FirmwareVersion:
                    saveFirmwareVersion((FirmwareVersionDto)data);
                    break;
                case FirmwareSignature:
                    saveFirmwareSignature((FirmwareSignatureDto)data);
                    break;
                case LockInfoList:
                    saveLockInfoList((LockInfoList)data);
                    break;
                case MessageList:
                    saveMessageList((MessageList)data);
                    break;
                case PersonInfoList:
                    savePersonInfoList((PersonInfoList)data);
                    break;
                case TESList:
                    saveTesListResp((TESList)data);
                    break;
                default:
                    // Unknown types are only logged; the rest of the batch is still saved and
                    // committed.
                    Timber.wtf("Trying to save DataResponse with type %s, but I don't know what to do with it!!", data.getType());
                    break;
            }
        }
        mRealm.commitTransaction();
        } finally {
            // This is only true when the commit was not reached because an exception is
            // propagating; the realm is then closed on both paths.
            if (mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            mRealm.close();
            mRealm = null;
        }
        // Reached only after a successful commit, because an exception leaves the method from the
        // finally block.
        Timber.v("Save done for %s", dataResponses);
    }

     private void savePersonnelSchedule(PersonnelSchedule personnelSchedule) {
        mRealm.copyToRealmOrUpdate(Mapper.toRealmObject(personnelSchedule.Personnel));

        // The DataManager removals run before the schedule's activities and visits are inserted.
        DataManager.removeUnstartedPersonnelActivities(mRealm);
         DataManager.removeUnstartedPlannedVisits(mRealm);
        if (personnelSchedule.PersonnelActivities != null) {
            for (ActivityDto activityDto : personnelSchedule.PersonnelActivities) {
                // Plain insert, not an upsert like the other writes.
                mRealm.copyToRealm(Mapper.toRealmObject(activityDto));
            }
        }
        if (personnelSchedule.ScheduledVisits != null) {
            for (VisitDto visitDto : personnelSchedule.ScheduledVisits) {
                ScheduleVisit visit = Mapper.toRealmObject(visitDto);
                // The inactive flag arrives on the visit's person and is moved onto the visit, and
                // the person is stored as active. For example, a person flagged inactive gives
                // visit.inactive true and person.inactive false.
                boolean vilande = visit.getPerson().isInactive();
                visit.getPerson().setInactive(false);
                visit.setInactive(vilande);

                Department dept = getDept(mRealm, visit.getDepartmentId());
                Person p = mRealm.where(Person.class)
                        .equalTo("ID", visit.getPerson().getID()).findFirst();
                // When the person already exists, the managed instance replaces the mapped one, so
                // its stored locks are kept and the mapped lock list is not used.
                if (p != null) {
                    visit.setPerson(p);
                } else {
                    // Iterates over a copy because the loop removes from and adds to the same
                    // list. A lock whose DeviceAddress is already stored is swapped for the
                    // managed instance, which gains this person. Otherwise the new lock links its
                    // TBDN back to itself, gains the person, and hands its TBDN to the department.
                    for (LockInfo lockInfo : new LinkedList<>(visit.getPerson().getLocks())) {
                        LockInfo info = mRealm.where(LockInfo.class).equalTo("DeviceAddress", lockInfo.getDeviceAddress()).findFirst();
                        if (info != null) {
                            visit.getPerson().getLocks().remove(lockInfo);
                            visit.getPerson().getLocks().add(info);
                            info.getPersons().add(visit.getPerson());
                        } else {
                            if (lockInfo.getTBDN() != null) {
                                lockInfo.getTBDN().setLock(lockInfo);
                            }
                            lockInfo.getPersons().add(visit.getPerson());
                            if (dept != null && lockInfo.getTBDN() != null) {
                                dept.getTBDNs().add(lockInfo.getTBDN());
                            }
                        }
                    }
                }

                // Keeps the department's inactive list in line with the flag: the contains check
                // adds the person once, and an active person is removed.
                if (dept != null) {
                    if (vilande) {
                        if (!dept.getInactives().contains(visit.getPerson())) {
                            dept.getInactives().add(visit.getPerson());
                        }
                    } else {
                        dept.getInactives().remove(visit.getPerson());
                    }
                }
                // Upserts the visit together with the unmanaged person and locks it still
                // references.
                mRealm.copyToRealmOrUpdate(visit);
            }
        }
    }

    /**
     * Save a performer's relay preference.
     * @param personId for the chosen performer
     * @param relayDto the relay dto
     */
    public void savePerformerRelay(String personId, PerformerRelayDto relayDto) {
        // Runs in its own session transaction, independent of any saveDataResponses batch.
        mRealmFactory.sessionTransaction(realm -> {
            PerformerRelay performerRelay = realm.copyToRealmOrUpdate(Mapper.toRealmObject(relayDto, personId));
        });
    }

    /**
     * Store an attachment in the realm
     * @param attachmentId the identifier of the attachment
     * @param data the Dto to store
     */
    public void saveAttachment(String attachmentId, AttachmentDto data) {
        mRealmFactory.sessionTransaction((realm -> {
            Attachment attachment = realm.copyToRealmOrUpdate(Mapper.toRealmObject(data, attachmentId));
        }));
    }

    /**
     * Notes are upserted for the given person; notes not in the list are left in place.
     */
    public void saveCustomerNoteList(CustomerNoteList customerNoteList, String personId) {
        mRealmFactory.sessionTransaction(realm -> {
            for (NoteDto customerNote : customerNoteList.Notes) {
                realm.copyToRealmOrUpdate(Mapper.toRealmObject(customerNote, personId));
            }
        });
    }

    public void saveColleagueInfoList(ColleaguesInfoList colleaguesInfoList) {
        mRealmFactory.sessionTransaction(realm -> {
            // Deleting all ColleagueInfo first, in the same transaction, makes the new list a full
            // replacement that commits together with the inserts.
            realm.delete(ColleagueInfo.class);
             for (ColleagueDto colleagueInfo : colleaguesInfoList.ColleaguesInfo) {
                 realm.copyToRealmOrUpdate(Mapper.toRealmObject(colleagueInfo));
             }
        });
    }

    public void saveAlarmLogList(AlarmLogList alarmLogList) {
        mRealmFactory.sessionTransaction(realm -> {
            // The alarm log is fully replaced the same way as the colleague list.
            realm.delete(AlarmLogEntry.class);
            for (AlarmLogDto alarmLogEntry : alarmLogList.AlarmLog) {
                realm.copyToRealmOrUpdate(Mapper.toRealmObject(alarmLogEntry));
            }
        });
    }

    private void saveMessageList(MessageList messageList) {
        // A null list saves nothing; messages are upserted and none are removed.
        if(messageList.Messages != null) {
            for (MessageDto message : messageList.Messages) {
                mRealm.copyToRealmOrUpdate(Mapper.toRealmObject(message));
            }
        }
    }

    private void saveLockInfoList(LockInfoList lockInfoList) {
        // If no department matches mDepartmentGuid, the whole lock list is ignored.
        Department dept = getDept(mRealm);
        if (dept != null) {
            // Clear the old data before storing the new list.
            dept.getLocks().clear();
            // Clearing the department lists only drops the links; the LockInfo and TBDN objects
            // stay in the realm.
            dept.getTBDNs().clear();
            if (lockInfoList.Locks != null) {
                // Holds distinct device addresses of locks that have a known person. Two DTOs for
                // one lock with different PersonIDs give a single entry.
                List<String> sharedLocks = new LinkedList<>();
                for (LockDto lockDto : lockInfoList.Locks) {
                    LockInfo lockInfo = mRealm.copyToRealmOrUpdate(Mapper.toRealmObject(lockDto));
                    // Several DTOs can upsert to the same lock object, so the contains check keeps
                    // it in the department list once.
                    if (!dept.getLocks().contains(lockInfo)) {
                        dept.getLocks().add(lockInfo);
                    }
                    if (lockInfo.getTBDN() != null) {
                        lockInfo.getTBDN().setLock(lockInfo);
                        dept.getTBDNs().add(lockInfo.getTBDN());
                    }

                    // Associate persons with lock
                    Person person = getPerson(mRealm, lockDto.PersonID);
                    if (person != null) {
                        person.getLocks().add(lockInfo);
                        if(!sharedLocks.contains(lockInfo.getDeviceAddress())) {
                            sharedLocks.add(lockInfo.getDeviceAddress());
                        }
                    } else {
                        Timber.w("Didn't find any person for lock %s", lockInfo);
                    }
                }

                // Associate persons with each lock and fill in a missing location from a person's address
                for (String deviceAddress : sharedLocks) {
                    // Finds every person whose Locks include this address, including links made
                    // earlier in this loop and in earlier saves.
                    RealmResults<Person> sharedPersons = mRealm.where(Person.class).equalTo("Locks.DeviceAddress", deviceAddress).findAll();
                    // Each address in sharedLocks came from a lock added to the department list
                    // above in this call.
                    LockInfo lockToAddPersons = dept.getLocks().where().equalTo("DeviceAddress", deviceAddress).findFirst();
                    // A lock without a location takes the address of the first linked person whose
                    // Address is not empty.
                    if (TextUtils.isEmpty(lockToAddPersons.getLocation())) {
                        Person person = sharedPersons.where().not().isEmpty("Address").findFirst();
                        if (person != null) {
                            lockToAddPersons.setLocation(person.getAddress());
                        }
                    }
                    // Adds all linked persons to the lock's persons list.
                    for (int i = 0; i < sharedPersons.size(); i++) {
                        lockToAddPersons.getPersons().add(sharedPersons.get(i));
                    }
                }
            }
        }
    }

    private void saveFirmwareSignature(FirmwareSignatureDto firmwareSignatureDto) {
        mRealm.copyToRealmOrUpdate(Mapper.toRealmObject(firmwareSignatureDto));
    }

    private void saveFirmwareVersion(FirmwareVersionDto firmwareVersionDto) {
        // Written through RealmFactory.appTransaction rather than the batch's mRealm, so it is not
        // part of the batch transaction.
        mRealmFactory.appTransaction(realm ->
                realm.copyToRealmOrUpdate(Mapper.toRealmObject(firmwareVersionDto)));
    }

    private void saveTesListResp(TESList tesList) {
        if (tesList.Items != null) {
            // "SERVICELIST" items become services; any other Value is passed on as the parameter
            // name.
            switch (tesList.Value) {
                case "SERVICELIST":
                    convertToServices(tesList);
                    break;
                default:
                    convertToParameter(tesList, tesList.Value);
            }
        } else {
            Timber.d("TESList contained no items %s", tesList.Value);
        }
    }

    private void convertToParameter(TESList tesList, String value) {
        for (ItemDto item : tesList.Items) {
            mRealm.copyToRealmOrUpdate(Mapper.toParameter(item, value));
        }
    }

    private void convertToServices(TESList tesList) {
        for (ItemDto item : tesList.Items) {
            mRealm.copyToRealmOrUpdate(Mapper.toService(item));
        }
    }

    /**
     * Rebuilds the department's person lists from the response.
     */
    private void savePersonInfoList(PersonInfoList personInfoList) {
        Department dept = getDept(mRealm);
        if (dept != null) {
            // Clear the old data before storing the new list.
            dept.getPersons().clear();
            // Both lists are cleared and refilled; an inactive person ends up in both persons and
            // inactives.
            dept.getInactives().clear();
            if (personInfoList.Persons != null) {
                for (PersonDto person : personInfoList.Persons) {
                    // The managed copy returned by the upsert is what gets linked to the
                    // department.
                    Person newPerson = mRealm.copyToRealmOrUpdate(Mapper.toRealmObject(person));
                    dept.getPersons().add(newPerson);
                    if (newPerson.isInactive()) {
                        dept.getInactives().add(newPerson);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no person has that ID, which saveLockInfoList logs and skips.
     */
    private Person getPerson(Realm realm, String lockDtoPersonId) {
        return realm.where(Person.class).equalTo("ID", lockDtoPersonId)
                .findFirst();
    }

    /**
     * Looks up the department set for the current batch.
     */
    private Department getDept(Realm realm) {
        return realm.where(Department.class).equalTo("id", mDepartmentGuid)
                .findFirst();
    }

    private Department getDept(Realm realm, String departmentId) {
        return realm.where(Department.class).equalTo("id", departmentId).findFirst();
    }

}
