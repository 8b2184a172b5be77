/*
 * Routes every schema and object operation Realm asks for to the proxy class of one of 44
 * registered model classes. A fixed, unmodifiable set names the models. Most public methods
 * compare a Class object against the same ordered chain of equality tests, call the matching
 * proxy's static method, and throw the base class's missing-proxy exception when nothing matches.
 * Methods that receive an object rather than a class first recover its model class, stepping up to
 * the superclass when the object is a proxy. Only newInstance touches shared state: it fills
 * BaseRealm's object context before building a proxy and clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import se.dravavia.tesapp.data.actionpersistence.ActionDataImpl;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Activity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.AlarmForward;
import se.dravavia.tesapp.data.models.AlarmLogEntry;
import se.dravavia.tesapp.data.models.AlarmSound;
import se.dravavia.tesapp.data.models.Attachment;
import se.dravavia.tesapp.data.models.ChatMessage;
import se.dravavia.tesapp.data.models.ChatMessageUnseen;
import se.dravavia.tesapp.data.models.CoWorkerInfo;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.DetachedVisit;
import se.dravavia.tesapp.data.models.FirmwareSignature;
import se.dravavia.tesapp.data.models.FirmwareVersion;
import se.dravavia.tesapp.data.models.LockHistory;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.LssPlannedShift;
import se.dravavia.tesapp.data.models.LssShift;
import se.dravavia.tesapp.data.models.Message;
import se.dravavia.tesapp.data.models.NextPlannedVisitInfo;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.data.models.PerformerRelay;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.PersonnelActivity;
import se.dravavia.tesapp.data.models.PersonnelInfo;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.data.models.RealmRole;
import se.dravavia.tesapp.data.models.Relative;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.ScheduledService;
import se.dravavia.tesapp.data.models.Service;
import se.dravavia.tesapp.data.models.ServiceId;
import se.dravavia.tesapp.data.models.SessionUser;
import se.dravavia.tesapp.data.models.StoredFeature;
import se.dravavia.tesapp.data.models.TBDN;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.data.models.WorkShift;
import se.dravavia.tesapp.data.realm.LssWorkShift;
import se.dravavia.tesapp.network.StoredMessage;
import se.dravavia.tesapp.utils.mmp.MmpRealmObject;

/**
 * This is the imported io.realm.annotations.RealmModule annotation, not the model class of the
 * same simple name in se.dravavia.tesapp.data.models.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Registry of every model this mediator serves. It is built once during static initialisation
     * and handed out by getModelClasses. The set holds Class objects, so membership is by exact
     * class. A proxy type such as the one newInstance constructs is not itself a member. Any model
     * added here also needs a branch in every dispatch chain below; otherwise callers would see a
     * listed class that still ends in the missing-proxy exception.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 44 matches the 44 add calls that follow. Under
        // java.util.HashMap's sizing rule a request for 44 becomes a 64-bucket table with a resize
        // threshold of 48 at the default load factor of 0.75. Filling the set therefore never
        // triggers a rehash.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(44);
        // Insertion order means nothing in a HashSet: iterating MODEL_CLASSES follows hash
        // buckets, not the sequence written here. The same sequence of classes is, however,
        // repeated in every dispatch chain below, so comparing a chain against this block line by
        // line shows a missing or extra model at once.
        modelClasses.add(ColleagueInfo.class);
        modelClasses.add(Message.class);
        modelClasses.add(Department.class);
        modelClasses.add(ServiceId.class);
        modelClasses.add(CoWorkerInfo.class);
        modelClasses.add(NextPlannedVisitInfo.class);
        modelClasses.add(RealmRole.class);
        modelClasses.add(ScheduleVisit.class);
        modelClasses.add(DetachedVisit.class);
        modelClasses.add(PersonnelActivity.class);
        modelClasses.add(LockHistory.class);
        // Any new reference to this model must also use the full package name. Plain
        // RealmModule.class in this file means the imported annotation type, which is not a
        // RealmModel, so adding it to a Set<Class<? extends RealmModel>> would not compile.
        modelClasses.add(se.dravavia.tesapp.data.models.RealmModule.class);
        modelClasses.add(Person.class);
        modelClasses.add(ChatMessageUnseen.class);
        // Models outside se.dravavia.tesapp.data.models, such as this one, ActionDataImpl,
        // MmpRealmObject and LssWorkShift, are registered the same way. Membership and routing
        // depend on the Class object, not on the package.
        modelClasses.add(StoredMessage.class);
        modelClasses.add(Attachment.class);
        modelClasses.add(FirmwareVersion.class);
        modelClasses.add(Visit.class);
        modelClasses.add(ActionDataImpl.class);
        modelClasses.add(PerformerRelay.class);
        modelClasses.add(LockInfo.class);
        modelClasses.add(StoredFeature.class);
        modelClasses.add(Activity.class);
        modelClasses.add(Action.class);
        modelClasses.add(Alarm.class);
        modelClasses.add(WorkShift.class);
        modelClasses.add(Service.class);
        modelClasses.add(PersonnelInfo.class);
        modelClasses.add(Parameter.class);
        modelClasses.add(MmpRealmObject.class);
        modelClasses.add(AlarmForward.class);
        modelClasses.add(FirmwareSignature.class);
        modelClasses.add(ChatMessage.class);
        modelClasses.add(LssPlannedShift.class);
        modelClasses.add(Presence.class);
        modelClasses.add(Relative.class);
        modelClasses.add(Note.class);
        modelClasses.add(AlarmLogEntry.class);
        modelClasses.add(LssWorkShift.class);
        modelClasses.add(SessionUser.class);
        modelClasses.add(LssShift.class);
        modelClasses.add(TBDN.class);
        modelClasses.add(ScheduledService.class);
        modelClasses.add(AlarmSound.class);
        // Only the local variable refers to the backing HashSet, and it goes out of scope here.
        // After this assignment the registry can no longer change, and add or remove calls on the
        // exposed view throw UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the schema description Realm expects for every registered model. It asks each model's
     * proxy for its expected object schema info and keys the result by model class. A fresh
     * HashMap is created on each call, so a caller may add or remove entries without affecting
     * later calls. Its keys must mirror MODEL_CLASSES; a model listed in one but not the other
     * would leave the two views of the schema out of step.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized 44 for the 44 puts below. As with the model set, this gives a 64-bucket table that
        // is never rehashed while it is being filled.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(44);
        // Each put calls a static method on the proxy while this method runs. The schema info is
        // therefore fetched again on every call to getExpectedObjectSchemaInfoMap, not held in a
        // field of the mediator.
        infoMap.put(ColleagueInfo.class, ColleagueInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Message.class, MessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Department.class, DepartmentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ServiceId.class, ServiceIdRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CoWorkerInfo.class, CoWorkerInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(NextPlannedVisitInfo.class, NextPlannedVisitInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RealmRole.class, RealmRoleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ScheduleVisit.class, ScheduleVisitRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DetachedVisit.class, DetachedVisitRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PersonnelActivity.class, PersonnelActivityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LockHistory.class, LockHistoryRealmProxy.getExpectedObjectSchemaInfo());
        // This key must be the same Class object that the static block added to MODEL_CLASSES,
        // because both collections compare keys with Class.equals. The bare simple name would
        // refer to the annotation instead.
        infoMap.put(se.dravavia.tesapp.data.models.RealmModule.class, RealmModuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Person.class, PersonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChatMessageUnseen.class, ChatMessageUnseenRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(StoredMessage.class, StoredMessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Attachment.class, AttachmentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FirmwareVersion.class, FirmwareVersionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Visit.class, VisitRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ActionDataImpl.class, ActionDataImplRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PerformerRelay.class, PerformerRelayRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LockInfo.class, LockInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(StoredFeature.class, StoredFeatureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Activity.class, ActivityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Action.class, ActionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Alarm.class, AlarmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(WorkShift.class, WorkShiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Service.class, ServiceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PersonnelInfo.class, PersonnelInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Parameter.class, ParameterRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MmpRealmObject.class, MmpRealmObjectRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AlarmForward.class, AlarmForwardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FirmwareSignature.class, FirmwareSignatureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChatMessage.class, ChatMessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LssPlannedShift.class, LssPlannedShiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Presence.class, PresenceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Relative.class, RelativeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Note.class, NoteRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AlarmLogEntry.class, AlarmLogEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LssWorkShift.class, LssWorkShiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SessionUser.class, SessionUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LssShift.class, LssShiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TBDN.class, TBDNRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ScheduledService.class, ScheduledServiceRealmProxy.getExpectedObjectSchemaInfo());
        // This is the last of 44 puts. All keys are distinct classes, so the map ends with 44
        // entries, the same count as the registry set.
        infoMap.put(AlarmSound.class, AlarmSoundRealmProxy.getExpectedObjectSchemaInfo());
        // Only the map object is new. The values are whatever the proxies returned, passed along
        // without copying, so changing a value's contents is not isolated the way changing the map
        // is.
        return infoMap;
    }

    /**
     * Creates the column lookup for one model against the schema the caller supplies, by
     * delegating to the matching proxy's static createColumnInfo. The lookup is linear, so its
     * cost depends on position. ColleagueInfo matches on the first comparison and AlarmSound on
     * the forty-fourth. An unrecognised class fails all 44 comparisons before the exception is
     * thrown.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {

        // The base class's checkClass is applied to the argument before any comparison. Anything
        // it rejects never reaches a proxy method or the missing-proxy exception at the end of the
        // chain.
        checkClass(clazz);

        // Class.equals is identity, so the argument must be the model class itself. Passing a
        // proxy class such as ColleagueInfoRealmProxy would match no branch here. Callers that
        // start from an object must first step up to the model class, as copyOrUpdate and the
        // insert methods do.
        if (clazz.equals(ColleagueInfo.class)) {
            // The column info is built from the schemaInfo argument, not from the expected schema
            // returned by getExpectedObjectSchemaInfoMap. The two are separate inputs, and this
            // method does not compare them.
            return ColleagueInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Message.class)) {
            return MessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Department.class)) {
            return DepartmentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ServiceId.class)) {
            return ServiceIdRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CoWorkerInfo.class)) {
            return CoWorkerInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            return NextPlannedVisitInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmRole.class)) {
            return RealmRoleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ScheduleVisit.class)) {
            return ScheduleVisitRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DetachedVisit.class)) {
            return DetachedVisitRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PersonnelActivity.class)) {
            return PersonnelActivityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LockHistory.class)) {
            return LockHistoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return RealmModuleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Person.class)) {
            return PersonRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            return ChatMessageUnseenRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(StoredMessage.class)) {
            return StoredMessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Attachment.class)) {
            return AttachmentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(FirmwareVersion.class)) {
            return FirmwareVersionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Visit.class)) {
            return VisitRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ActionDataImpl.class)) {
            return ActionDataImplRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PerformerRelay.class)) {
            return PerformerRelayRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LockInfo.class)) {
            return LockInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(StoredFeature.class)) {
            return StoredFeatureRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Activity.class)) {
            return ActivityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Action.class)) {
            return ActionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Alarm.class)) {
            return AlarmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WorkShift.class)) {
            return WorkShiftRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Service.class)) {
            return ServiceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PersonnelInfo.class)) {
            return PersonnelInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Parameter.class)) {
            return ParameterRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MmpRealmObject.class)) {
            return MmpRealmObjectRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AlarmForward.class)) {
            return AlarmForwardRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(FirmwareSignature.class)) {
            return FirmwareSignatureRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ChatMessage.class)) {
            return ChatMessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LssPlannedShift.class)) {
            return LssPlannedShiftRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Presence.class)) {
            return PresenceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Relative.class)) {
            return RelativeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Note.class)) {
            return NoteRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AlarmLogEntry.class)) {
            return AlarmLogEntryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LssWorkShift.class)) {
            return LssWorkShiftRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SessionUser.class)) {
            return SessionUserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LssShift.class)) {
            return LssShiftRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TBDN.class)) {
            return TBDNRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ScheduledService.class)) {
            return ScheduledServiceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AlarmSound.class)) {
            return AlarmSoundRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached when clazz passed checkClass yet matched none of the 44 branches, for
            // instance a model listed in MODEL_CLASSES without an entry in this chain.
            // getMissingProxyClassException only builds the exception; the throw happens here, so
            // the method never returns null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Looks up the field-name list for one model by calling its proxy's static getFieldNames. No
     * schema argument is involved. It guards with checkClass and then walks the same ordered chain
     * as createColumnInfo, so an unknown or proxy class ends in the same exception after 44
     * comparisons.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // The list comes straight from the proxy and no copy is made here. Whether a caller may
        // modify it depends entirely on what the proxy returns.
        if (clazz.equals(ColleagueInfo.class)) {
            return ColleagueInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(Message.class)) {
            return MessageRealmProxy.getFieldNames();
        } else if (clazz.equals(Department.class)) {
            return DepartmentRealmProxy.getFieldNames();
        } else if (clazz.equals(ServiceId.class)) {
            return ServiceIdRealmProxy.getFieldNames();
        } else if (clazz.equals(CoWorkerInfo.class)) {
            return CoWorkerInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            return NextPlannedVisitInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(RealmRole.class)) {
            return RealmRoleRealmProxy.getFieldNames();
        } else if (clazz.equals(ScheduleVisit.class)) {
            return ScheduleVisitRealmProxy.getFieldNames();
        } else if (clazz.equals(DetachedVisit.class)) {
            return DetachedVisitRealmProxy.getFieldNames();
        } else if (clazz.equals(PersonnelActivity.class)) {
            return PersonnelActivityRealmProxy.getFieldNames();
        } else if (clazz.equals(LockHistory.class)) {
            return LockHistoryRealmProxy.getFieldNames();
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return RealmModuleRealmProxy.getFieldNames();
        } else if (clazz.equals(Person.class)) {
            return PersonRealmProxy.getFieldNames();
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            return ChatMessageUnseenRealmProxy.getFieldNames();
        } else if (clazz.equals(StoredMessage.class)) {
            return StoredMessageRealmProxy.getFieldNames();
        } else if (clazz.equals(Attachment.class)) {
            return AttachmentRealmProxy.getFieldNames();
        } else if (clazz.equals(FirmwareVersion.class)) {
            return FirmwareVersionRealmProxy.getFieldNames();
        } else if (clazz.equals(Visit.class)) {
            return VisitRealmProxy.getFieldNames();
        } else if (clazz.equals(ActionDataImpl.class)) {
            return ActionDataImplRealmProxy.getFieldNames();
        } else if (clazz.equals(PerformerRelay.class)) {
            return PerformerRelayRealmProxy.getFieldNames();
        } else if (clazz.equals(LockInfo.class)) {
            return LockInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(StoredFeature.class)) {
            return StoredFeatureRealmProxy.getFieldNames();
        } else if (clazz.equals(Activity.class)) {
            return ActivityRealmProxy.getFieldNames();
        } else if (clazz.equals(Action.class)) {
            return ActionRealmProxy.getFieldNames();
        } else if (clazz.equals(Alarm.class)) {
            return AlarmRealmProxy.getFieldNames();
        } else if (clazz.equals(WorkShift.class)) {
            return WorkShiftRealmProxy.getFieldNames();
        } else if (clazz.equals(Service.class)) {
            return ServiceRealmProxy.getFieldNames();
        } else if (clazz.equals(PersonnelInfo.class)) {
            return PersonnelInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(Parameter.class)) {
            return ParameterRealmProxy.getFieldNames();
        } else if (clazz.equals(MmpRealmObject.class)) {
            return MmpRealmObjectRealmProxy.getFieldNames();
        } else if (clazz.equals(AlarmForward.class)) {
            return AlarmForwardRealmProxy.getFieldNames();
        } else if (clazz.equals(FirmwareSignature.class)) {
            return FirmwareSignatureRealmProxy.getFieldNames();
        } else if (clazz.equals(ChatMessage.class)) {
            return ChatMessageRealmProxy.getFieldNames();
        } else if (clazz.equals(LssPlannedShift.class)) {
            return LssPlannedShiftRealmProxy.getFieldNames();
        } else if (clazz.equals(Presence.class)) {
            return PresenceRealmProxy.getFieldNames();
        } else if (clazz.equals(Relative.class)) {
            return RelativeRealmProxy.getFieldNames();
        } else if (clazz.equals(Note.class)) {
            return NoteRealmProxy.getFieldNames();
        } else if (clazz.equals(AlarmLogEntry.class)) {
            return AlarmLogEntryRealmProxy.getFieldNames();
        } else if (clazz.equals(LssWorkShift.class)) {
            return LssWorkShiftRealmProxy.getFieldNames();
        } else if (clazz.equals(SessionUser.class)) {
            return SessionUserRealmProxy.getFieldNames();
        } else if (clazz.equals(LssShift.class)) {
            return LssShiftRealmProxy.getFieldNames();
        } else if (clazz.equals(TBDN.class)) {
            return TBDNRealmProxy.getFieldNames();
        } else if (clazz.equals(ScheduledService.class)) {
            return ScheduledServiceRealmProxy.getFieldNames();
        } else if (clazz.equals(AlarmSound.class)) {
            return AlarmSoundRealmProxy.getFieldNames();
        } else {
            // No default field list exists. An unmatched class always throws instead of yielding
            // an empty list, so a caller never has to tell "no fields" apart from "unknown model".
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Resolves a model's simple name through its proxy rather than through clazz.getSimpleName().
     * The name Realm works with is therefore whatever the proxy declares for that model.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // As in the other class-based methods, the argument must be the model class. A proxy
        // class, or the annotation type of the same simple name, matches no branch here.
        if (clazz.equals(ColleagueInfo.class)) {
            return ColleagueInfoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Message.class)) {
            return MessageRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Department.class)) {
            return DepartmentRealmProxy.getSimpleClassName();
        } else if (clazz.equals(ServiceId.class)) {
            return ServiceIdRealmProxy.getSimpleClassName();
        } else if (clazz.equals(CoWorkerInfo.class)) {
            return CoWorkerInfoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            return NextPlannedVisitInfoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RealmRole.class)) {
            return RealmRoleRealmProxy.getSimpleClassName();
        } else if (clazz.equals(ScheduleVisit.class)) {
            return ScheduleVisitRealmProxy.getSimpleClassName();
        } else if (clazz.equals(DetachedVisit.class)) {
            return DetachedVisitRealmProxy.getSimpleClassName();
        } else if (clazz.equals(PersonnelActivity.class)) {
            return PersonnelActivityRealmProxy.getSimpleClassName();
        } else if (clazz.equals(LockHistory.class)) {
            return LockHistoryRealmProxy.getSimpleClassName();
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            // The model is the one in se.dravavia.tesapp.data.models, named with its package
            // because the simple name belongs to the imported annotation.
            return RealmModuleRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Person.class)) {
            return PersonRealmProxy.getSimpleClassName();
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            return ChatMessageUnseenRealmProxy.getSimpleClassName();
        } else if (clazz.equals(StoredMessage.class)) {
            return StoredMessageRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Attachment.class)) {
            return AttachmentRealmProxy.getSimpleClassName();
        } else if (clazz.equals(FirmwareVersion.class)) {
            return FirmwareVersionRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Visit.class)) {
            return VisitRealmProxy.getSimpleClassName();
        } else if (clazz.equals(ActionDataImpl.class)) {
            return ActionDataImplRealmProxy.getSimpleClassName();
        } else if (clazz.equals(PerformerRelay.class)) {
            return PerformerRelayRealmProxy.getSimpleClassName();
        } else if (clazz.equals(LockInfo.class)) {
            return LockInfoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(StoredFeature.class)) {
            return StoredFeatureRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Activity.class)) {
            return ActivityRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Action.class)) {
            return ActionRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Alarm.class)) {
            return AlarmRealmProxy.getSimpleClassName();
        } else if (clazz.equals(WorkShift.class)) {
            return WorkShiftRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Service.class)) {
            return ServiceRealmProxy.getSimpleClassName();
        } else if (clazz.equals(PersonnelInfo.class)) {
            return PersonnelInfoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Parameter.class)) {
            return ParameterRealmProxy.getSimpleClassName();
        } else if (clazz.equals(MmpRealmObject.class)) {
            return MmpRealmObjectRealmProxy.getSimpleClassName();
        } else if (clazz.equals(AlarmForward.class)) {
            return AlarmForwardRealmProxy.getSimpleClassName();
        } else if (clazz.equals(FirmwareSignature.class)) {
            return FirmwareSignatureRealmProxy.getSimpleClassName();
        } else if (clazz.equals(ChatMessage.class)) {
            return ChatMessageRealmProxy.getSimpleClassName();
        } else if (clazz.equals(LssPlannedShift.class)) {
            return LssPlannedShiftRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Presence.class)) {
            return PresenceRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Relative.class)) {
            return RelativeRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Note.class)) {
            return NoteRealmProxy.getSimpleClassName();
        } else if (clazz.equals(AlarmLogEntry.class)) {
            return AlarmLogEntryRealmProxy.getSimpleClassName();
        } else if (clazz.equals(LssWorkShift.class)) {
            return LssWorkShiftRealmProxy.getSimpleClassName();
        } else if (clazz.equals(SessionUser.class)) {
            return SessionUserRealmProxy.getSimpleClassName();
        } else if (clazz.equals(LssShift.class)) {
            return LssShiftRealmProxy.getSimpleClassName();
        } else if (clazz.equals(TBDN.class)) {
            return TBDNRealmProxy.getSimpleClassName();
        } else if (clazz.equals(ScheduledService.class)) {
            return ScheduledServiceRealmProxy.getSimpleClassName();
        } else if (clazz.equals(AlarmSound.class)) {
            return AlarmSoundRealmProxy.getSimpleClassName();
        } else {
            // No fallback to the Java class name is attempted. An unmatched class throws after all
            // 44 comparisons, even when a name could have been read from clazz itself.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an empty proxy bound to a database row. The proxy constructors take no arguments, so
     * the realm, row, column info, default-value flag and excluded fields reach the new object
     * through BaseRealm's object context. They are stored before construction and wiped in the
     * finally block. The caller's clazz is both the routing key and the type of the returned
     * reference.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched before the try block so that the finally clause can refer to it.
        // Had it been fetched inside try, a failure there would leave clear nothing to act on.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast here, so an argument of another type throws
            // ClassCastException inside the try and the finally block still runs. All five values
            // are stored together before checkClass and before any constructor, so they are
            // already in place when a proxy is built below.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The class check runs after the context is filled but still inside try. A rejected
            // class therefore leaves the context cleared, not holding the realm and row passed in.
            checkClass(clazz);

            if (clazz.equals(ColleagueInfo.class)) {
                // clazz is ColleagueInfo.class on this branch, so clazz.cast succeeds only because
                // ColleagueInfoRealmProxy is a ColleagueInfo. It also gives the result the
                // caller's type E without an unchecked cast.
                return clazz.cast(new ColleagueInfoRealmProxy());
            } else if (clazz.equals(Message.class)) {
                return clazz.cast(new MessageRealmProxy());
            } else if (clazz.equals(Department.class)) {
                return clazz.cast(new DepartmentRealmProxy());
            } else if (clazz.equals(ServiceId.class)) {
                return clazz.cast(new ServiceIdRealmProxy());
            } else if (clazz.equals(CoWorkerInfo.class)) {
                return clazz.cast(new CoWorkerInfoRealmProxy());
            } else if (clazz.equals(NextPlannedVisitInfo.class)) {
                return clazz.cast(new NextPlannedVisitInfoRealmProxy());
            } else if (clazz.equals(RealmRole.class)) {
                return clazz.cast(new RealmRoleRealmProxy());
            } else if (clazz.equals(ScheduleVisit.class)) {
                return clazz.cast(new ScheduleVisitRealmProxy());
            } else if (clazz.equals(DetachedVisit.class)) {
                return clazz.cast(new DetachedVisitRealmProxy());
            } else if (clazz.equals(PersonnelActivity.class)) {
                return clazz.cast(new PersonnelActivityRealmProxy());
            } else if (clazz.equals(LockHistory.class)) {
                return clazz.cast(new LockHistoryRealmProxy());
            } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                // The proxy name carries no package, while the test and the cast target use the
                // fully qualified model. RealmModuleRealmProxy is the proxy for that model, not
                // for the annotation.
                return clazz.cast(new RealmModuleRealmProxy());
            } else if (clazz.equals(Person.class)) {
                return clazz.cast(new PersonRealmProxy());
            } else if (clazz.equals(ChatMessageUnseen.class)) {
                return clazz.cast(new ChatMessageUnseenRealmProxy());
            } else if (clazz.equals(StoredMessage.class)) {
                return clazz.cast(new StoredMessageRealmProxy());
            } else if (clazz.equals(Attachment.class)) {
                return clazz.cast(new AttachmentRealmProxy());
            } else if (clazz.equals(FirmwareVersion.class)) {
                return clazz.cast(new FirmwareVersionRealmProxy());
            } else if (clazz.equals(Visit.class)) {
                return clazz.cast(new VisitRealmProxy());
            } else if (clazz.equals(ActionDataImpl.class)) {
                return clazz.cast(new ActionDataImplRealmProxy());
            } else if (clazz.equals(PerformerRelay.class)) {
                return clazz.cast(new PerformerRelayRealmProxy());
            } else if (clazz.equals(LockInfo.class)) {
                return clazz.cast(new LockInfoRealmProxy());
            } else if (clazz.equals(StoredFeature.class)) {
                return clazz.cast(new StoredFeatureRealmProxy());
            } else if (clazz.equals(Activity.class)) {
                return clazz.cast(new ActivityRealmProxy());
            } else if (clazz.equals(Action.class)) {
                return clazz.cast(new ActionRealmProxy());
            } else if (clazz.equals(Alarm.class)) {
                return clazz.cast(new AlarmRealmProxy());
            } else if (clazz.equals(WorkShift.class)) {
                return clazz.cast(new WorkShiftRealmProxy());
            } else if (clazz.equals(Service.class)) {
                return clazz.cast(new ServiceRealmProxy());
            } else if (clazz.equals(PersonnelInfo.class)) {
                return clazz.cast(new PersonnelInfoRealmProxy());
            } else if (clazz.equals(Parameter.class)) {
                return clazz.cast(new ParameterRealmProxy());
            } else if (clazz.equals(MmpRealmObject.class)) {
                return clazz.cast(new MmpRealmObjectRealmProxy());
            } else if (clazz.equals(AlarmForward.class)) {
                return clazz.cast(new AlarmForwardRealmProxy());
            } else if (clazz.equals(FirmwareSignature.class)) {
                return clazz.cast(new FirmwareSignatureRealmProxy());
            } else if (clazz.equals(ChatMessage.class)) {
                return clazz.cast(new ChatMessageRealmProxy());
            } else if (clazz.equals(LssPlannedShift.class)) {
                return clazz.cast(new LssPlannedShiftRealmProxy());
            } else if (clazz.equals(Presence.class)) {
                return clazz.cast(new PresenceRealmProxy());
            } else if (clazz.equals(Relative.class)) {
                return clazz.cast(new RelativeRealmProxy());
            } else if (clazz.equals(Note.class)) {
                return clazz.cast(new NoteRealmProxy());
            } else if (clazz.equals(AlarmLogEntry.class)) {
                return clazz.cast(new AlarmLogEntryRealmProxy());
            } else if (clazz.equals(LssWorkShift.class)) {
                return clazz.cast(new LssWorkShiftRealmProxy());
            } else if (clazz.equals(SessionUser.class)) {
                return clazz.cast(new SessionUserRealmProxy());
            } else if (clazz.equals(LssShift.class)) {
                return clazz.cast(new LssShiftRealmProxy());
            } else if (clazz.equals(TBDN.class)) {
                return clazz.cast(new TBDNRealmProxy());
            } else if (clazz.equals(ScheduledService.class)) {
                return clazz.cast(new ScheduledServiceRealmProxy());
            } else if (clazz.equals(AlarmSound.class)) {
                // AlarmSound is the forty-fourth and last test. Its proxy, like every other, is
                // constructed while the context still holds this call's values, because clearing
                // happens only in finally.
                return clazz.cast(new AlarmSoundRealmProxy());
            } else {
                // The throw happens inside try, so the finally block clears the context before the
                // exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit path, normal return or exception. Without it, this call's row,
            // column info and excluded fields would stay in the context and still be there when
            // the next object is built through it.
            objectContext.clear();
        }
    }

    /**
     * Exposes the registry assembled in the static block. No work is done per call.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // No copy is made: repeated calls return the identical set object. The view is
        // unmodifiable, so callers can share it without coordinating.
        return MODEL_CLASSES;
    }

    /**
     * Hands an object to its model's proxy copyOrUpdate and returns the proxy's result as E. The
     * model class is derived from the object, and no checkClass call is made. An object of an
     * unlisted type therefore reaches the missing-proxy exception only after all 44 comparisons.
     * The update flag and the caller's cache are passed through unchanged; this method neither
     * reads nor clears the cache.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Trace: for a Person object that is a RealmObjectProxy, getClass() returns its proxy type
        // and getSuperclass() returns Person, so this chain selects PersonRealmProxy.copyOrUpdate.
        // For a plain new Person(), the instanceof test fails, clazz is Person directly, and the
        // same branch is reached. A null obj fails with NullPointerException at getClass() before
        // any branch.
        if (clazz.equals(ColleagueInfo.class)) {
            // The cast to ColleagueInfo only fixes the static parameter type; the object is passed
            // as it is, proxy or not. clazz.cast then checks that the proxy's result is a
            // ColleagueInfo before it is returned as E.
            return clazz.cast(ColleagueInfoRealmProxy.copyOrUpdate(realm, (ColleagueInfo) obj, update, cache));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(MessageRealmProxy.copyOrUpdate(realm, (Message) obj, update, cache));
        } else if (clazz.equals(Department.class)) {
            return clazz.cast(DepartmentRealmProxy.copyOrUpdate(realm, (Department) obj, update, cache));
        } else if (clazz.equals(ServiceId.class)) {
            return clazz.cast(ServiceIdRealmProxy.copyOrUpdate(realm, (ServiceId) obj, update, cache));
        } else if (clazz.equals(CoWorkerInfo.class)) {
            return clazz.cast(CoWorkerInfoRealmProxy.copyOrUpdate(realm, (CoWorkerInfo) obj, update, cache));
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            return clazz.cast(NextPlannedVisitInfoRealmProxy.copyOrUpdate(realm, (NextPlannedVisitInfo) obj, update, cache));
        } else if (clazz.equals(RealmRole.class)) {
            return clazz.cast(RealmRoleRealmProxy.copyOrUpdate(realm, (RealmRole) obj, update, cache));
        } else if (clazz.equals(ScheduleVisit.class)) {
            return clazz.cast(ScheduleVisitRealmProxy.copyOrUpdate(realm, (ScheduleVisit) obj, update, cache));
        } else if (clazz.equals(DetachedVisit.class)) {
            return clazz.cast(DetachedVisitRealmProxy.copyOrUpdate(realm, (DetachedVisit) obj, update, cache));
        } else if (clazz.equals(PersonnelActivity.class)) {
            return clazz.cast(PersonnelActivityRealmProxy.copyOrUpdate(realm, (PersonnelActivity) obj, update, cache));
        } else if (clazz.equals(LockHistory.class)) {
            return clazz.cast(LockHistoryRealmProxy.copyOrUpdate(realm, (LockHistory) obj, update, cache));
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            // Both the branch test and the parameter cast name the model with its package. Writing
            // the simple name in either place would refer to the annotation, and the cast would
            // not compile.
            return clazz.cast(RealmModuleRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.RealmModule) obj, update, cache));
        } else if (clazz.equals(Person.class)) {
            return clazz.cast(PersonRealmProxy.copyOrUpdate(realm, (Person) obj, update, cache));
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            return clazz.cast(ChatMessageUnseenRealmProxy.copyOrUpdate(realm, (ChatMessageUnseen) obj, update, cache));
        } else if (clazz.equals(StoredMessage.class)) {
            return clazz.cast(StoredMessageRealmProxy.copyOrUpdate(realm, (StoredMessage) obj, update, cache));
        } else if (clazz.equals(Attachment.class)) {
            return clazz.cast(AttachmentRealmProxy.copyOrUpdate(realm, (Attachment) obj, update, cache));
        } else if (clazz.equals(FirmwareVersion.class)) {
            return clazz.cast(FirmwareVersionRealmProxy.copyOrUpdate(realm, (FirmwareVersion) obj, update, cache));
        } else if (clazz.equals(Visit.class)) {
            return clazz.cast(VisitRealmProxy.copyOrUpdate(realm, (Visit) obj, update, cache));
        } else if (clazz.equals(ActionDataImpl.class)) {
            return clazz.cast(ActionDataImplRealmProxy.copyOrUpdate(realm, (ActionDataImpl) obj, update, cache));
        } else if (clazz.equals(PerformerRelay.class)) {
            return clazz.cast(PerformerRelayRealmProxy.copyOrUpdate(realm, (PerformerRelay) obj, update, cache));
        } else if (clazz.equals(LockInfo.class)) {
            return clazz.cast(LockInfoRealmProxy.copyOrUpdate(realm, (LockInfo) obj, update, cache));
        } else if (clazz.equals(StoredFeature.class)) {
            return clazz.cast(StoredFeatureRealmProxy.copyOrUpdate(realm, (StoredFeature) obj, update, cache));
        } else if (clazz.equals(Activity.class)) {
            return clazz.cast(ActivityRealmProxy.copyOrUpdate(realm, (Activity) obj, update, cache));
        } else if (clazz.equals(Action.class)) {
            return clazz.cast(ActionRealmProxy.copyOrUpdate(realm, (Action) obj, update, cache));
        } else if (clazz.equals(Alarm.class)) {
            return clazz.cast(AlarmRealmProxy.copyOrUpdate(realm, (Alarm) obj, update, cache));
        } else if (clazz.equals(WorkShift.class)) {
            return clazz.cast(WorkShiftRealmProxy.copyOrUpdate(realm, (WorkShift) obj, update, cache));
        } else if (clazz.equals(Service.class)) {
            return clazz.cast(ServiceRealmProxy.copyOrUpdate(realm, (Service) obj, update, cache));
        } else if (clazz.equals(PersonnelInfo.class)) {
            return clazz.cast(PersonnelInfoRealmProxy.copyOrUpdate(realm, (PersonnelInfo) obj, update, cache));
        } else if (clazz.equals(Parameter.class)) {
            return clazz.cast(ParameterRealmProxy.copyOrUpdate(realm, (Parameter) obj, update, cache));
        } else if (clazz.equals(MmpRealmObject.class)) {
            return clazz.cast(MmpRealmObjectRealmProxy.copyOrUpdate(realm, (MmpRealmObject) obj, update, cache));
        } else if (clazz.equals(AlarmForward.class)) {
            return clazz.cast(AlarmForwardRealmProxy.copyOrUpdate(realm, (AlarmForward) obj, update, cache));
        } else if (clazz.equals(FirmwareSignature.class)) {
            return clazz.cast(FirmwareSignatureRealmProxy.copyOrUpdate(realm, (FirmwareSignature) obj, update, cache));
        } else if (clazz.equals(ChatMessage.class)) {
            return clazz.cast(ChatMessageRealmProxy.copyOrUpdate(realm, (ChatMessage) obj, update, cache));
        } else if (clazz.equals(LssPlannedShift.class)) {
            return clazz.cast(LssPlannedShiftRealmProxy.copyOrUpdate(realm, (LssPlannedShift) obj, update, cache));
        } else if (clazz.equals(Presence.class)) {
            return clazz.cast(PresenceRealmProxy.copyOrUpdate(realm, (Presence) obj, update, cache));
        } else if (clazz.equals(Relative.class)) {
            return clazz.cast(RelativeRealmProxy.copyOrUpdate(realm, (Relative) obj, update, cache));
        } else if (clazz.equals(Note.class)) {
            return clazz.cast(NoteRealmProxy.copyOrUpdate(realm, (Note) obj, update, cache));
        } else if (clazz.equals(AlarmLogEntry.class)) {
            return clazz.cast(AlarmLogEntryRealmProxy.copyOrUpdate(realm, (AlarmLogEntry) obj, update, cache));
        } else if (clazz.equals(LssWorkShift.class)) {
            return clazz.cast(LssWorkShiftRealmProxy.copyOrUpdate(realm, (LssWorkShift) obj, update, cache));
        } else if (clazz.equals(SessionUser.class)) {
            return clazz.cast(SessionUserRealmProxy.copyOrUpdate(realm, (SessionUser) obj, update, cache));
        } else if (clazz.equals(LssShift.class)) {
            return clazz.cast(LssShiftRealmProxy.copyOrUpdate(realm, (LssShift) obj, update, cache));
        } else if (clazz.equals(TBDN.class)) {
            return clazz.cast(TBDNRealmProxy.copyOrUpdate(realm, (TBDN) obj, update, cache));
        } else if (clazz.equals(ScheduledService.class)) {
            return clazz.cast(ScheduledServiceRealmProxy.copyOrUpdate(realm, (ScheduledService) obj, update, cache));
        } else if (clazz.equals(AlarmSound.class)) {
            return clazz.cast(AlarmSoundRealmProxy.copyOrUpdate(realm, (AlarmSound) obj, update, cache));
        } else {
            // The class passed to getMissingProxyClassException is the derived one. For a proxy
            // object that is its superclass, not obj.getClass().
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through its model's proxy insert, which returns nothing here. The caller
     * supplies the cache, which maps RealmModel instances to Long values, so several single
     * inserts that share one map see each other's entries. Class derivation uses the same
     * proxy-aware step as copyOrUpdate, and again there is no checkClass call.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        // The derived class is compared, not the runtime class. A ColleagueInfo proxy and a plain
        // ColleagueInfo therefore both reach ColleagueInfoRealmProxy.insert on the first
        // comparison.
        if (clazz.equals(ColleagueInfo.class)) {
            // The object itself is passed unchanged; only its static type changes through the
            // cast. The cache goes to the proxy exactly as the caller gave it.
            ColleagueInfoRealmProxy.insert(realm, (ColleagueInfo) object, cache);
        } else if (clazz.equals(Message.class)) {
            MessageRealmProxy.insert(realm, (Message) object, cache);
        } else if (clazz.equals(Department.class)) {
            DepartmentRealmProxy.insert(realm, (Department) object, cache);
        } else if (clazz.equals(ServiceId.class)) {
            ServiceIdRealmProxy.insert(realm, (ServiceId) object, cache);
        } else if (clazz.equals(CoWorkerInfo.class)) {
            CoWorkerInfoRealmProxy.insert(realm, (CoWorkerInfo) object, cache);
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            NextPlannedVisitInfoRealmProxy.insert(realm, (NextPlannedVisitInfo) object, cache);
        } else if (clazz.equals(RealmRole.class)) {
            RealmRoleRealmProxy.insert(realm, (RealmRole) object, cache);
        } else if (clazz.equals(ScheduleVisit.class)) {
            ScheduleVisitRealmProxy.insert(realm, (ScheduleVisit) object, cache);
        } else if (clazz.equals(DetachedVisit.class)) {
            DetachedVisitRealmProxy.insert(realm, (DetachedVisit) object, cache);
        } else if (clazz.equals(PersonnelActivity.class)) {
            PersonnelActivityRealmProxy.insert(realm, (PersonnelActivity) object, cache);
        } else if (clazz.equals(LockHistory.class)) {
            LockHistoryRealmProxy.insert(realm, (LockHistory) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            RealmModuleRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.RealmModule) object, cache);
        } else if (clazz.equals(Person.class)) {
            PersonRealmProxy.insert(realm, (Person) object, cache);
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            ChatMessageUnseenRealmProxy.insert(realm, (ChatMessageUnseen) object, cache);
        } else if (clazz.equals(StoredMessage.class)) {
            StoredMessageRealmProxy.insert(realm, (StoredMessage) object, cache);
        } else if (clazz.equals(Attachment.class)) {
            AttachmentRealmProxy.insert(realm, (Attachment) object, cache);
        } else if (clazz.equals(FirmwareVersion.class)) {
            FirmwareVersionRealmProxy.insert(realm, (FirmwareVersion) object, cache);
        } else if (clazz.equals(Visit.class)) {
            VisitRealmProxy.insert(realm, (Visit) object, cache);
        } else if (clazz.equals(ActionDataImpl.class)) {
            ActionDataImplRealmProxy.insert(realm, (ActionDataImpl) object, cache);
        } else if (clazz.equals(PerformerRelay.class)) {
            PerformerRelayRealmProxy.insert(realm, (PerformerRelay) object, cache);
        } else if (clazz.equals(LockInfo.class)) {
            LockInfoRealmProxy.insert(realm, (LockInfo) object, cache);
        } else if (clazz.equals(StoredFeature.class)) {
            StoredFeatureRealmProxy.insert(realm, (StoredFeature) object, cache);
        } else if (clazz.equals(Activity.class)) {
            ActivityRealmProxy.insert(realm, (Activity) object, cache);
        } else if (clazz.equals(Action.class)) {
            ActionRealmProxy.insert(realm, (Action) object, cache);
        } else if (clazz.equals(Alarm.class)) {
            AlarmRealmProxy.insert(realm, (Alarm) object, cache);
        } else if (clazz.equals(WorkShift.class)) {
            WorkShiftRealmProxy.insert(realm, (WorkShift) object, cache);
        } else if (clazz.equals(Service.class)) {
            ServiceRealmProxy.insert(realm, (Service) object, cache);
        } else if (clazz.equals(PersonnelInfo.class)) {
            PersonnelInfoRealmProxy.insert(realm, (PersonnelInfo) object, cache);
        } else if (clazz.equals(Parameter.class)) {
            ParameterRealmProxy.insert(realm, (Parameter) object, cache);
        } else if (clazz.equals(MmpRealmObject.class)) {
            MmpRealmObjectRealmProxy.insert(realm, (MmpRealmObject) object, cache);
        } else if (clazz.equals(AlarmForward.class)) {
            AlarmForwardRealmProxy.insert(realm, (AlarmForward) object, cache);
        } else if (clazz.equals(FirmwareSignature.class)) {
            FirmwareSignatureRealmProxy.insert(realm, (FirmwareSignature) object, cache);
        } else if (clazz.equals(ChatMessage.class)) {
            ChatMessageRealmProxy.insert(realm, (ChatMessage) object, cache);
        } else if (clazz.equals(LssPlannedShift.class)) {
            LssPlannedShiftRealmProxy.insert(realm, (LssPlannedShift) object, cache);
        } else if (clazz.equals(Presence.class)) {
            PresenceRealmProxy.insert(realm, (Presence) object, cache);
        } else if (clazz.equals(Relative.class)) {
            RelativeRealmProxy.insert(realm, (Relative) object, cache);
        } else if (clazz.equals(Note.class)) {
            NoteRealmProxy.insert(realm, (Note) object, cache);
        } else if (clazz.equals(AlarmLogEntry.class)) {
            AlarmLogEntryRealmProxy.insert(realm, (AlarmLogEntry) object, cache);
        } else if (clazz.equals(LssWorkShift.class)) {
            LssWorkShiftRealmProxy.insert(realm, (LssWorkShift) object, cache);
        } else if (clazz.equals(SessionUser.class)) {
            SessionUserRealmProxy.insert(realm, (SessionUser) object, cache);
        } else if (clazz.equals(LssShift.class)) {
            LssShiftRealmProxy.insert(realm, (LssShift) object, cache);
        } else if (clazz.equals(TBDN.class)) {
            TBDNRealmProxy.insert(realm, (TBDN) object, cache);
        } else if (clazz.equals(ScheduledService.class)) {
            ScheduledServiceRealmProxy.insert(realm, (ScheduledService) object, cache);
        } else if (clazz.equals(AlarmSound.class)) {
            AlarmSoundRealmProxy.insert(realm, (AlarmSound) object, cache);
        } else {
            // An object whose derived class is not one of the 44 models ends here, and nothing has
            // been written for it, since no proxy was called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection, routed by the model class of its first element. That element
     * goes through the proxy's single-object insert. The same proxy's iterator overload then
     * consumes the rest, starting from the iterator already advanced past it. One cache, created
     * here and discarded on return, is shared by both calls. Example: for [a, b, c] of Note, a is
     * inserted alone, NoteRealmProxy.insert(realm, iterator, cache) receives an iterator
     * positioned at b, and the cache starts with capacity 3.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // A null collection throws NullPointerException here, before any cache exists or any proxy
        // is called.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // The capacity is the element count. HashMap rounds it up to a power of two, so a
        // 3-element collection gets a 4-bucket table with threshold 3. The map exists only for
        // this call, so nothing recorded in one bulk insert leaks into the next.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything. The cache is created but never used, no proxy is
        // called, and the method returns without touching the realm.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            RealmModel object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // Routing matches the single-object insert. Here clazz also decides which proxy
            // consumes all remaining elements, and this method never inspects the class of a later
            // element.
            if (clazz.equals(ColleagueInfo.class)) {
                ColleagueInfoRealmProxy.insert(realm, (ColleagueInfo) object, cache);
            } else if (clazz.equals(Message.class)) {
                MessageRealmProxy.insert(realm, (Message) object, cache);
            } else if (clazz.equals(Department.class)) {
                DepartmentRealmProxy.insert(realm, (Department) object, cache);
            } else if (clazz.equals(ServiceId.class)) {
                ServiceIdRealmProxy.insert(realm, (ServiceId) object, cache);
            } else if (clazz.equals(CoWorkerInfo.class)) {
                CoWorkerInfoRealmProxy.insert(realm, (CoWorkerInfo) object, cache);
            } else if (clazz.equals(NextPlannedVisitInfo.class)) {
                NextPlannedVisitInfoRealmProxy.insert(realm, (NextPlannedVisitInfo) object, cache);
            } else if (clazz.equals(RealmRole.class)) {
                RealmRoleRealmProxy.insert(realm, (RealmRole) object, cache);
            } else if (clazz.equals(ScheduleVisit.class)) {
                ScheduleVisitRealmProxy.insert(realm, (ScheduleVisit) object, cache);
            } else if (clazz.equals(DetachedVisit.class)) {
                DetachedVisitRealmProxy.insert(realm, (DetachedVisit) object, cache);
            } else if (clazz.equals(PersonnelActivity.class)) {
                PersonnelActivityRealmProxy.insert(realm, (PersonnelActivity) object, cache);
            } else if (clazz.equals(LockHistory.class)) {
                LockHistoryRealmProxy.insert(realm, (LockHistory) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                RealmModuleRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.RealmModule) object, cache);
            } else if (clazz.equals(Person.class)) {
                PersonRealmProxy.insert(realm, (Person) object, cache);
            } else if (clazz.equals(ChatMessageUnseen.class)) {
                ChatMessageUnseenRealmProxy.insert(realm, (ChatMessageUnseen) object, cache);
            } else if (clazz.equals(StoredMessage.class)) {
                StoredMessageRealmProxy.insert(realm, (StoredMessage) object, cache);
            } else if (clazz.equals(Attachment.class)) {
                AttachmentRealmProxy.insert(realm, (Attachment) object, cache);
            } else if (clazz.equals(FirmwareVersion.class)) {
                FirmwareVersionRealmProxy.insert(realm, (FirmwareVersion) object, cache);
            } else if (clazz.equals(Visit.class)) {
                VisitRealmProxy.insert(realm, (Visit) object, cache);
            } else if (clazz.equals(ActionDataImpl.class)) {
                ActionDataImplRealmProxy.insert(realm, (ActionDataImpl) object, cache);
            } else if (clazz.equals(PerformerRelay.class)) {
                PerformerRelayRealmProxy.insert(realm, (PerformerRelay) object, cache);
            } else if (clazz.equals(LockInfo.class)) {
                LockInfoRealmProxy.insert(realm, (LockInfo) object, cache);
            } else if (clazz.equals(StoredFeature.class)) {
                StoredFeatureRealmProxy.insert(realm, (StoredFeature) object, cache);
            } else if (clazz.equals(Activity.class)) {
                ActivityRealmProxy.insert(realm, (Activity) object, cache);
            } else if (clazz.equals(Action.class)) {
                ActionRealmProxy.insert(realm, (Action) object, cache);
            } else if (clazz.equals(Alarm.class)) {
                AlarmRealmProxy.insert(realm, (Alarm) object, cache);
            } else if (clazz.equals(WorkShift.class)) {
                WorkShiftRealmProxy.insert(realm, (WorkShift) object, cache);
            } else if (clazz.equals(Service.class)) {
                ServiceRealmProxy.insert(realm, (Service) object, cache);
            } else if (clazz.equals(PersonnelInfo.class)) {
                PersonnelInfoRealmProxy.insert(realm, (PersonnelInfo) object, cache);
            } else if (clazz.equals(Parameter.class)) {
                ParameterRealmProxy.insert(realm, (Parameter) object, cache);
            } else if (clazz.equals(MmpRealmObject.class)) {
                MmpRealmObjectRealmProxy.insert(realm, (MmpRealmObject) object, cache);
            } else if (clazz.equals(AlarmForward.class)) {
                AlarmForwardRealmProxy.insert(realm, (AlarmForward) object, cache);
            } else if (clazz.equals(FirmwareSignature.class)) {
                FirmwareSignatureRealmProxy.insert(realm, (FirmwareSignature) object, cache);
            } else if (clazz.equals(ChatMessage.class)) {
                ChatMessageRealmProxy.insert(realm, (ChatMessage) object, cache);
            } else if (clazz.equals(LssPlannedShift.class)) {
                LssPlannedShiftRealmProxy.insert(realm, (LssPlannedShift) object, cache);
            } else if (clazz.equals(Presence.class)) {
                PresenceRealmProxy.insert(realm, (Presence) object, cache);
            } else if (clazz.equals(Relative.class)) {
                RelativeRealmProxy.insert(realm, (Relative) object, cache);
            } else if (clazz.equals(Note.class)) {
                NoteRealmProxy.insert(realm, (Note) object, cache);
            } else if (clazz.equals(AlarmLogEntry.class)) {
                AlarmLogEntryRealmProxy.insert(realm, (AlarmLogEntry) object, cache);
            } else if (clazz.equals(LssWorkShift.class)) {
                LssWorkShiftRealmProxy.insert(realm, (LssWorkShift) object, cache);
            } else if (clazz.equals(SessionUser.class)) {
                SessionUserRealmProxy.insert(realm, (SessionUser) object, cache);
            } else if (clazz.equals(LssShift.class)) {
                LssShiftRealmProxy.insert(realm, (LssShift) object, cache);
            } else if (clazz.equals(TBDN.class)) {
                TBDNRealmProxy.insert(realm, (TBDN) object, cache);
            } else if (clazz.equals(ScheduledService.class)) {
                ScheduledServiceRealmProxy.insert(realm, (ScheduledService) object, cache);
            } else if (clazz.equals(AlarmSound.class)) {
                // AlarmSound is the last branch of the first chain. Like every other branch, it
                // passes the shared cache so that the iterator call below starts with whatever
                // this insert recorded.
                AlarmSoundRealmProxy.insert(realm, (AlarmSound) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Entered only when more elements remain; a one-element collection ends after the
            // single insert. The iterator handed on is the same object, already past the first
            // element, so the proxy starts at the second element and the first is not inserted
            // twice.
            if (iterator.hasNext()) {
                // This second chain lists the same classes in the same order as the first, and
                // clazz has not changed. It therefore selects the proxy whose single-object insert
                // just ran.
                if (clazz.equals(ColleagueInfo.class)) {
                    ColleagueInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    MessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Department.class)) {
                    DepartmentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ServiceId.class)) {
                    ServiceIdRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CoWorkerInfo.class)) {
                    CoWorkerInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(NextPlannedVisitInfo.class)) {
                    NextPlannedVisitInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmRole.class)) {
                    RealmRoleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ScheduleVisit.class)) {
                    ScheduleVisitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DetachedVisit.class)) {
                    DetachedVisitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PersonnelActivity.class)) {
                    PersonnelActivityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LockHistory.class)) {
                    LockHistoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                    RealmModuleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Person.class)) {
                    PersonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChatMessageUnseen.class)) {
                    ChatMessageUnseenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StoredMessage.class)) {
                    StoredMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Attachment.class)) {
                    AttachmentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FirmwareVersion.class)) {
                    FirmwareVersionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Visit.class)) {
                    VisitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ActionDataImpl.class)) {
                    ActionDataImplRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PerformerRelay.class)) {
                    PerformerRelayRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LockInfo.class)) {
                    LockInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StoredFeature.class)) {
                    StoredFeatureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Activity.class)) {
                    ActivityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Action.class)) {
                    ActionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Alarm.class)) {
                    AlarmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WorkShift.class)) {
                    WorkShiftRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Service.class)) {
                    ServiceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PersonnelInfo.class)) {
                    PersonnelInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Parameter.class)) {
                    ParameterRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MmpRealmObject.class)) {
                    MmpRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AlarmForward.class)) {
                    AlarmForwardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FirmwareSignature.class)) {
                    FirmwareSignatureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChatMessage.class)) {
                    ChatMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LssPlannedShift.class)) {
                    LssPlannedShiftRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Presence.class)) {
                    PresenceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Relative.class)) {
                    RelativeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Note.class)) {
                    NoteRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AlarmLogEntry.class)) {
                    AlarmLogEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LssWorkShift.class)) {
                    LssWorkShiftRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SessionUser.class)) {
                    SessionUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LssShift.class)) {
                    LssShiftRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TBDN.class)) {
                    TBDNRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ScheduledService.class)) {
                    ScheduledServiceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AlarmSound.class)) {
                    // The iterator overload receives the realm, the partly consumed iterator and
                    // the shared cache. How many further elements it reads is up to the proxy;
                    // this method does not count them.
                    AlarmSoundRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Routes one object to its model's proxy insertOrUpdate. The model class comes from the
     * object, stepping up from a proxy to its superclass. The caller's Long-valued cache is passed
     * through without being read or cleared here.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        // No checkClass call precedes this chain. A null object therefore fails at getClass()
        // above, and an unlisted type fails only after all 44 comparisons.
        if (clazz.equals(ColleagueInfo.class)) {
            ColleagueInfoRealmProxy.insertOrUpdate(realm, (ColleagueInfo) obj, cache);
        } else if (clazz.equals(Message.class)) {
            MessageRealmProxy.insertOrUpdate(realm, (Message) obj, cache);
        } else if (clazz.equals(Department.class)) {
            DepartmentRealmProxy.insertOrUpdate(realm, (Department) obj, cache);
        } else if (clazz.equals(ServiceId.class)) {
            ServiceIdRealmProxy.insertOrUpdate(realm, (ServiceId) obj, cache);
        } else if (clazz.equals(CoWorkerInfo.class)) {
            CoWorkerInfoRealmProxy.insertOrUpdate(realm, (CoWorkerInfo) obj, cache);
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            NextPlannedVisitInfoRealmProxy.insertOrUpdate(realm, (NextPlannedVisitInfo) obj, cache);
        } else if (clazz.equals(RealmRole.class)) {
            RealmRoleRealmProxy.insertOrUpdate(realm, (RealmRole) obj, cache);
        } else if (clazz.equals(ScheduleVisit.class)) {
            ScheduleVisitRealmProxy.insertOrUpdate(realm, (ScheduleVisit) obj, cache);
        } else if (clazz.equals(DetachedVisit.class)) {
            DetachedVisitRealmProxy.insertOrUpdate(realm, (DetachedVisit) obj, cache);
        } else if (clazz.equals(PersonnelActivity.class)) {
            PersonnelActivityRealmProxy.insertOrUpdate(realm, (PersonnelActivity) obj, cache);
        } else if (clazz.equals(LockHistory.class)) {
            LockHistoryRealmProxy.insertOrUpdate(realm, (LockHistory) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            RealmModuleRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.RealmModule) obj, cache);
        } else if (clazz.equals(Person.class)) {
            PersonRealmProxy.insertOrUpdate(realm, (Person) obj, cache);
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            ChatMessageUnseenRealmProxy.insertOrUpdate(realm, (ChatMessageUnseen) obj, cache);
        } else if (clazz.equals(StoredMessage.class)) {
            StoredMessageRealmProxy.insertOrUpdate(realm, (StoredMessage) obj, cache);
        } else if (clazz.equals(Attachment.class)) {
            AttachmentRealmProxy.insertOrUpdate(realm, (Attachment) obj, cache);
        } else if (clazz.equals(FirmwareVersion.class)) {
            FirmwareVersionRealmProxy.insertOrUpdate(realm, (FirmwareVersion) obj, cache);
        } else if (clazz.equals(Visit.class)) {
            VisitRealmProxy.insertOrUpdate(realm, (Visit) obj, cache);
        } else if (clazz.equals(ActionDataImpl.class)) {
            ActionDataImplRealmProxy.insertOrUpdate(realm, (ActionDataImpl) obj, cache);
        } else if (clazz.equals(PerformerRelay.class)) {
            PerformerRelayRealmProxy.insertOrUpdate(realm, (PerformerRelay) obj, cache);
        } else if (clazz.equals(LockInfo.class)) {
            LockInfoRealmProxy.insertOrUpdate(realm, (LockInfo) obj, cache);
        } else if (clazz.equals(StoredFeature.class)) {
            StoredFeatureRealmProxy.insertOrUpdate(realm, (StoredFeature) obj, cache);
        } else if (clazz.equals(Activity.class)) {
            ActivityRealmProxy.insertOrUpdate(realm, (Activity) obj, cache);
        } else if (clazz.equals(Action.class)) {
            ActionRealmProxy.insertOrUpdate(realm, (Action) obj, cache);
        } else if (clazz.equals(Alarm.class)) {
            AlarmRealmProxy.insertOrUpdate(realm, (Alarm) obj, cache);
        } else if (clazz.equals(WorkShift.class)) {
            WorkShiftRealmProxy.insertOrUpdate(realm, (WorkShift) obj, cache);
        } else if (clazz.equals(Service.class)) {
            ServiceRealmProxy.insertOrUpdate(realm, (Service) obj, cache);
        } else if (clazz.equals(PersonnelInfo.class)) {
            PersonnelInfoRealmProxy.insertOrUpdate(realm, (PersonnelInfo) obj, cache);
        } else if (clazz.equals(Parameter.class)) {
            ParameterRealmProxy.insertOrUpdate(realm, (Parameter) obj, cache);
        } else if (clazz.equals(MmpRealmObject.class)) {
            MmpRealmObjectRealmProxy.insertOrUpdate(realm, (MmpRealmObject) obj, cache);
        } else if (clazz.equals(AlarmForward.class)) {
            AlarmForwardRealmProxy.insertOrUpdate(realm, (AlarmForward) obj, cache);
        } else if (clazz.equals(FirmwareSignature.class)) {
            FirmwareSignatureRealmProxy.insertOrUpdate(realm, (FirmwareSignature) obj, cache);
        } else if (clazz.equals(ChatMessage.class)) {
            ChatMessageRealmProxy.insertOrUpdate(realm, (ChatMessage) obj, cache);
        } else if (clazz.equals(LssPlannedShift.class)) {
            LssPlannedShiftRealmProxy.insertOrUpdate(realm, (LssPlannedShift) obj, cache);
        } else if (clazz.equals(Presence.class)) {
            PresenceRealmProxy.insertOrUpdate(realm, (Presence) obj, cache);
        } else if (clazz.equals(Relative.class)) {
            RelativeRealmProxy.insertOrUpdate(realm, (Relative) obj, cache);
        } else if (clazz.equals(Note.class)) {
            NoteRealmProxy.insertOrUpdate(realm, (Note) obj, cache);
        } else if (clazz.equals(AlarmLogEntry.class)) {
            AlarmLogEntryRealmProxy.insertOrUpdate(realm, (AlarmLogEntry) obj, cache);
        } else if (clazz.equals(LssWorkShift.class)) {
            LssWorkShiftRealmProxy.insertOrUpdate(realm, (LssWorkShift) obj, cache);
        } else if (clazz.equals(SessionUser.class)) {
            SessionUserRealmProxy.insertOrUpdate(realm, (SessionUser) obj, cache);
        } else if (clazz.equals(LssShift.class)) {
            LssShiftRealmProxy.insertOrUpdate(realm, (LssShift) obj, cache);
        } else if (clazz.equals(TBDN.class)) {
            TBDNRealmProxy.insertOrUpdate(realm, (TBDN) obj, cache);
        } else if (clazz.equals(ScheduledService.class)) {
            ScheduledServiceRealmProxy.insertOrUpdate(realm, (ScheduledService) obj, cache);
        } else if (clazz.equals(AlarmSound.class)) {
            AlarmSoundRealmProxy.insertOrUpdate(realm, (AlarmSound) obj, cache);
        } else {
            // The derived class, not the runtime class of obj, goes to
            // getMissingProxyClassException, and no proxy has been called when this throw happens.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, built like the collection insert: the first element goes
     * alone, and the remainder goes through the proxy's iterator overload, with one locally
     * created cache shared by both calls. Example: a list of two Visit objects sends the first to
     * VisitRealmProxy.insertOrUpdate(realm, object, cache) and the iterator, now at the second, to
     * VisitRealmProxy.insertOrUpdate(realm, iterator, cache).
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator instance serves the emptiness test, the fetch of the first element and the
        // hand-off below. Creating a second iterator would restart at the first element, and that
        // element would be processed twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // The cache is new for each call, so entries from an earlier bulk call never carry over.
        // Its capacity follows the collection size exactly as in the collection insert.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Empty input returns without any proxy call and without touching the realm.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            RealmModel object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The first element's model class decides the proxy for the whole collection. A later
            // element of a different model is still handed to this same proxy's iterator method.
            if (clazz.equals(ColleagueInfo.class)) {
                ColleagueInfoRealmProxy.insertOrUpdate(realm, (ColleagueInfo) object, cache);
            } else if (clazz.equals(Message.class)) {
                MessageRealmProxy.insertOrUpdate(realm, (Message) object, cache);
            } else if (clazz.equals(Department.class)) {
                DepartmentRealmProxy.insertOrUpdate(realm, (Department) object, cache);
            } else if (clazz.equals(ServiceId.class)) {
                ServiceIdRealmProxy.insertOrUpdate(realm, (ServiceId) object, cache);
            } else if (clazz.equals(CoWorkerInfo.class)) {
                CoWorkerInfoRealmProxy.insertOrUpdate(realm, (CoWorkerInfo) object, cache);
            } else if (clazz.equals(NextPlannedVisitInfo.class)) {
                NextPlannedVisitInfoRealmProxy.insertOrUpdate(realm, (NextPlannedVisitInfo) object, cache);
            } else if (clazz.equals(RealmRole.class)) {
                RealmRoleRealmProxy.insertOrUpdate(realm, (RealmRole) object, cache);
            } else if (clazz.equals(ScheduleVisit.class)) {
                ScheduleVisitRealmProxy.insertOrUpdate(realm, (ScheduleVisit) object, cache);
            } else if (clazz.equals(DetachedVisit.class)) {
                DetachedVisitRealmProxy.insertOrUpdate(realm, (DetachedVisit) object, cache);
            } else if (clazz.equals(PersonnelActivity.class)) {
                PersonnelActivityRealmProxy.insertOrUpdate(realm, (PersonnelActivity) object, cache);
            } else if (clazz.equals(LockHistory.class)) {
                LockHistoryRealmProxy.insertOrUpdate(realm, (LockHistory) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                RealmModuleRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.RealmModule) object, cache);
            } else if (clazz.equals(Person.class)) {
                PersonRealmProxy.insertOrUpdate(realm, (Person) object, cache);
            } else if (clazz.equals(ChatMessageUnseen.class)) {
                ChatMessageUnseenRealmProxy.insertOrUpdate(realm, (ChatMessageUnseen) object, cache);
            } else if (clazz.equals(StoredMessage.class)) {
                StoredMessageRealmProxy.insertOrUpdate(realm, (StoredMessage) object, cache);
            } else if (clazz.equals(Attachment.class)) {
                AttachmentRealmProxy.insertOrUpdate(realm, (Attachment) object, cache);
            } else if (clazz.equals(FirmwareVersion.class)) {
                FirmwareVersionRealmProxy.insertOrUpdate(realm, (FirmwareVersion) object, cache);
            } else if (clazz.equals(Visit.class)) {
                VisitRealmProxy.insertOrUpdate(realm, (Visit) object, cache);
            } else if (clazz.equals(ActionDataImpl.class)) {
                ActionDataImplRealmProxy.insertOrUpdate(realm, (ActionDataImpl) object, cache);
            } else if (clazz.equals(PerformerRelay.class)) {
                PerformerRelayRealmProxy.insertOrUpdate(realm, (PerformerRelay) object, cache);
            } else if (clazz.equals(LockInfo.class)) {
                LockInfoRealmProxy.insertOrUpdate(realm, (LockInfo) object, cache);
            } else if (clazz.equals(StoredFeature.class)) {
                StoredFeatureRealmProxy.insertOrUpdate(realm, (StoredFeature) object, cache);
            } else if (clazz.equals(Activity.class)) {
                ActivityRealmProxy.insertOrUpdate(realm, (Activity) object, cache);
            } else if (clazz.equals(Action.class)) {
                ActionRealmProxy.insertOrUpdate(realm, (Action) object, cache);
            } else if (clazz.equals(Alarm.class)) {
                AlarmRealmProxy.insertOrUpdate(realm, (Alarm) object, cache);
            } else if (clazz.equals(WorkShift.class)) {
                WorkShiftRealmProxy.insertOrUpdate(realm, (WorkShift) object, cache);
            } else if (clazz.equals(Service.class)) {
                ServiceRealmProxy.insertOrUpdate(realm, (Service) object, cache);
            } else if (clazz.equals(PersonnelInfo.class)) {
                PersonnelInfoRealmProxy.insertOrUpdate(realm, (PersonnelInfo) object, cache);
            } else if (clazz.equals(Parameter.class)) {
                ParameterRealmProxy.insertOrUpdate(realm, (Parameter) object, cache);
            } else if (clazz.equals(MmpRealmObject.class)) {
                MmpRealmObjectRealmProxy.insertOrUpdate(realm, (MmpRealmObject) object, cache);
            } else if (clazz.equals(AlarmForward.class)) {
                AlarmForwardRealmProxy.insertOrUpdate(realm, (AlarmForward) object, cache);
            } else if (clazz.equals(FirmwareSignature.class)) {
                FirmwareSignatureRealmProxy.insertOrUpdate(realm, (FirmwareSignature) object, cache);
            } else if (clazz.equals(ChatMessage.class)) {
                ChatMessageRealmProxy.insertOrUpdate(realm, (ChatMessage) object, cache);
            } else if (clazz.equals(LssPlannedShift.class)) {
                LssPlannedShiftRealmProxy.insertOrUpdate(realm, (LssPlannedShift) object, cache);
            } else if (clazz.equals(Presence.class)) {
                PresenceRealmProxy.insertOrUpdate(realm, (Presence) object, cache);
            } else if (clazz.equals(Relative.class)) {
                RelativeRealmProxy.insertOrUpdate(realm, (Relative) object, cache);
            } else if (clazz.equals(Note.class)) {
                NoteRealmProxy.insertOrUpdate(realm, (Note) object, cache);
            } else if (clazz.equals(AlarmLogEntry.class)) {
                AlarmLogEntryRealmProxy.insertOrUpdate(realm, (AlarmLogEntry) object, cache);
            } else if (clazz.equals(LssWorkShift.class)) {
                LssWorkShiftRealmProxy.insertOrUpdate(realm, (LssWorkShift) object, cache);
            } else if (clazz.equals(SessionUser.class)) {
                SessionUserRealmProxy.insertOrUpdate(realm, (SessionUser) object, cache);
            } else if (clazz.equals(LssShift.class)) {
                LssShiftRealmProxy.insertOrUpdate(realm, (LssShift) object, cache);
            } else if (clazz.equals(TBDN.class)) {
                TBDNRealmProxy.insertOrUpdate(realm, (TBDN) object, cache);
            } else if (clazz.equals(ScheduledService.class)) {
                ScheduledServiceRealmProxy.insertOrUpdate(realm, (ScheduledService) object, cache);
            } else if (clazz.equals(AlarmSound.class)) {
                // The shared cache goes to AlarmSound's single-object upsert, the last branch of
                // the first chain, before any remaining elements are read.
                AlarmSoundRealmProxy.insertOrUpdate(realm, (AlarmSound) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a single-element collection. Otherwise the proxy consumes the remaining
            // elements from the shared iterator.
            if (iterator.hasNext()) {
                // clazz is unchanged since the first chain, so this repeat of the same ordered
                // tests reaches the proxy that handled the first element.
                if (clazz.equals(ColleagueInfo.class)) {
                    ColleagueInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    MessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Department.class)) {
                    DepartmentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ServiceId.class)) {
                    ServiceIdRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CoWorkerInfo.class)) {
                    CoWorkerInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(NextPlannedVisitInfo.class)) {
                    NextPlannedVisitInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmRole.class)) {
                    RealmRoleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ScheduleVisit.class)) {
                    ScheduleVisitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DetachedVisit.class)) {
                    DetachedVisitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PersonnelActivity.class)) {
                    PersonnelActivityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LockHistory.class)) {
                    LockHistoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                    RealmModuleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Person.class)) {
                    PersonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ChatMessageUnseen.class)) {
                    ChatMessageUnseenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StoredMessage.class)) {
                    StoredMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Attachment.class)) {
                    AttachmentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FirmwareVersion.class)) {
                    FirmwareVersionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Visit.class)) {
                    VisitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ActionDataImpl.class)) {
                    ActionDataImplRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PerformerRelay.class)) {
                    PerformerRelayRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LockInfo.class)) {
                    LockInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StoredFeature.class)) {
                    StoredFeatureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Activity.class)) {
                    ActivityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Action.class)) {
                    ActionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Alarm.class)) {
                    AlarmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(WorkShift.class)) {
                    WorkShiftRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Service.class)) {
                    ServiceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PersonnelInfo.class)) {
                    PersonnelInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Parameter.class)) {
                    ParameterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MmpRealmObject.class)) {
                    MmpRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AlarmForward.class)) {
                    AlarmForwardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FirmwareSignature.class)) {
                    FirmwareSignatureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ChatMessage.class)) {
                    ChatMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LssPlannedShift.class)) {
                    LssPlannedShiftRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Presence.class)) {
                    PresenceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Relative.class)) {
                    RelativeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Note.class)) {
                    NoteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AlarmLogEntry.class)) {
                    AlarmLogEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LssWorkShift.class)) {
                    LssWorkShiftRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SessionUser.class)) {
                    SessionUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LssShift.class)) {
                    LssShiftRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TBDN.class)) {
                    TBDNRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ScheduledService.class)) {
                    ScheduledServiceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AlarmSound.class)) {
                    // Last branch of the iterator chain. The proxy receives the same cache map the
                    // first element's call used, so both calls see one set of entries.
                    AlarmSoundRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object of clazz from an org.json JSONObject by delegating to the
     * proxy's createOrUpdateUsingJsonObject, with the update flag passed unchanged. Like
     * createColumnInfo, it takes a class, so checkClass runs first and the argument must be the
     * model class itself. JSONException is not caught here and propagates to the caller as the
     * proxy throws it.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The class is checked before the JSON object is looked at. A rejected class therefore
        // fails without any parsing or database work.
        checkClass(clazz);

        // Example: Message.class fails the ColleagueInfo test, matches on the second comparison,
        // and MessageRealmProxy.createOrUpdateUsingJsonObject receives realm, json and update
        // exactly as given.
        if (clazz.equals(ColleagueInfo.class)) {
            // clazz.cast converts the proxy's return value to E. It throws ClassCastException if
            // the value is not a ColleagueInfo, and a null result passes through as null.
            return clazz.cast(ColleagueInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Department.class)) {
            return clazz.cast(DepartmentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ServiceId.class)) {
            return clazz.cast(ServiceIdRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CoWorkerInfo.class)) {
            return clazz.cast(CoWorkerInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            return clazz.cast(NextPlannedVisitInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmRole.class)) {
            return clazz.cast(RealmRoleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ScheduleVisit.class)) {
            return clazz.cast(ScheduleVisitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DetachedVisit.class)) {
            return clazz.cast(DetachedVisitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PersonnelActivity.class)) {
            return clazz.cast(PersonnelActivityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LockHistory.class)) {
            return clazz.cast(LockHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return clazz.cast(RealmModuleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Person.class)) {
            return clazz.cast(PersonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            return clazz.cast(ChatMessageUnseenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StoredMessage.class)) {
            return clazz.cast(StoredMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Attachment.class)) {
            return clazz.cast(AttachmentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FirmwareVersion.class)) {
            return clazz.cast(FirmwareVersionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Visit.class)) {
            return clazz.cast(VisitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ActionDataImpl.class)) {
            return clazz.cast(ActionDataImplRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PerformerRelay.class)) {
            return clazz.cast(PerformerRelayRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LockInfo.class)) {
            return clazz.cast(LockInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StoredFeature.class)) {
            return clazz.cast(StoredFeatureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Activity.class)) {
            return clazz.cast(ActivityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Action.class)) {
            return clazz.cast(ActionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Alarm.class)) {
            return clazz.cast(AlarmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WorkShift.class)) {
            return clazz.cast(WorkShiftRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Service.class)) {
            return clazz.cast(ServiceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PersonnelInfo.class)) {
            return clazz.cast(PersonnelInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Parameter.class)) {
            return clazz.cast(ParameterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MmpRealmObject.class)) {
            return clazz.cast(MmpRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AlarmForward.class)) {
            return clazz.cast(AlarmForwardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FirmwareSignature.class)) {
            return clazz.cast(FirmwareSignatureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ChatMessage.class)) {
            return clazz.cast(ChatMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LssPlannedShift.class)) {
            return clazz.cast(LssPlannedShiftRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Presence.class)) {
            return clazz.cast(PresenceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Relative.class)) {
            return clazz.cast(RelativeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Note.class)) {
            return clazz.cast(NoteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AlarmLogEntry.class)) {
            return clazz.cast(AlarmLogEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LssWorkShift.class)) {
            return clazz.cast(LssWorkShiftRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SessionUser.class)) {
            return clazz.cast(SessionUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LssShift.class)) {
            return clazz.cast(LssShiftRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TBDN.class)) {
            return clazz.cast(TBDNRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ScheduledService.class)) {
            return clazz.cast(ScheduledServiceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AlarmSound.class)) {
            return clazz.cast(AlarmSoundRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // No proxy has been called when this throw happens, so the JSONObject has not been
            // read and the realm is untouched.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object from an android.util.JsonReader through the proxy's createUsingJsonStream.
     * Unlike the JSONObject variant, the signature has no update flag. IOException from reading
     * propagates unchanged. The reader is neither opened nor closed here, so its position after
     * the call is wherever the proxy leaves it.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
            throws IOException {
        // The class is checked before the reader is touched, so a rejected class leaves the stream
        // at its original position.
        checkClass(clazz);

        // The lookup order matches every other chain. A reader meant for AlarmSound is handed over
        // only after 43 failed comparisons.
        if (clazz.equals(ColleagueInfo.class)) {
            return clazz.cast(ColleagueInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(MessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Department.class)) {
            return clazz.cast(DepartmentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ServiceId.class)) {
            return clazz.cast(ServiceIdRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CoWorkerInfo.class)) {
            return clazz.cast(CoWorkerInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            return clazz.cast(NextPlannedVisitInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmRole.class)) {
            return clazz.cast(RealmRoleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ScheduleVisit.class)) {
            return clazz.cast(ScheduleVisitRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DetachedVisit.class)) {
            return clazz.cast(DetachedVisitRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PersonnelActivity.class)) {
            return clazz.cast(PersonnelActivityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LockHistory.class)) {
            return clazz.cast(LockHistoryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return clazz.cast(RealmModuleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Person.class)) {
            return clazz.cast(PersonRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            return clazz.cast(ChatMessageUnseenRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StoredMessage.class)) {
            return clazz.cast(StoredMessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Attachment.class)) {
            return clazz.cast(AttachmentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FirmwareVersion.class)) {
            return clazz.cast(FirmwareVersionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Visit.class)) {
            return clazz.cast(VisitRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ActionDataImpl.class)) {
            return clazz.cast(ActionDataImplRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PerformerRelay.class)) {
            return clazz.cast(PerformerRelayRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LockInfo.class)) {
            return clazz.cast(LockInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StoredFeature.class)) {
            return clazz.cast(StoredFeatureRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Activity.class)) {
            return clazz.cast(ActivityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Action.class)) {
            return clazz.cast(ActionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Alarm.class)) {
            return clazz.cast(AlarmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(WorkShift.class)) {
            return clazz.cast(WorkShiftRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Service.class)) {
            return clazz.cast(ServiceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PersonnelInfo.class)) {
            return clazz.cast(PersonnelInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Parameter.class)) {
            return clazz.cast(ParameterRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MmpRealmObject.class)) {
            return clazz.cast(MmpRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AlarmForward.class)) {
            return clazz.cast(AlarmForwardRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FirmwareSignature.class)) {
            return clazz.cast(FirmwareSignatureRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ChatMessage.class)) {
            return clazz.cast(ChatMessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LssPlannedShift.class)) {
            return clazz.cast(LssPlannedShiftRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Presence.class)) {
            return clazz.cast(PresenceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Relative.class)) {
            return clazz.cast(RelativeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Note.class)) {
            return clazz.cast(NoteRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AlarmLogEntry.class)) {
            return clazz.cast(AlarmLogEntryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LssWorkShift.class)) {
            return clazz.cast(LssWorkShiftRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SessionUser.class)) {
            return clazz.cast(SessionUserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LssShift.class)) {
            return clazz.cast(LssShiftRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TBDN.class)) {
            return clazz.cast(TBDNRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ScheduledService.class)) {
            return clazz.cast(ScheduledServiceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AlarmSound.class)) {
            // The last branch reads from the same reader object the caller supplied. Any tokens
            // the proxy consumes are gone for the caller afterwards.
            return clazz.cast(AlarmSoundRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // No proxy was called before this throw, so the reader has not advanced.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Delegates to the proxy's createDetachedCopy, passing 0 as the current depth together with
     * the caller's maxDepth and cache. The argument is taken to be a proxy instance: unlike
     * copyOrUpdate, there is no instanceof test, and the superclass of its class must be the model
     * class for a branch to match.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Trace: for a proxy whose superclass is Alarm, the chain matches on the twenty-fifth
        // comparison and calls AlarmRealmProxy.createDetachedCopy. If the argument's own class
        // were a model rather than a proxy, getSuperclass() would return that model's parent,
        // which matches no branch here unless the parent is itself listed.
        if (clazz.equals(ColleagueInfo.class)) {
            // The literal 0 is the current depth and sits beside maxDepth. With a maxDepth of 2,
            // for instance, the proxy receives (object, 0, 2, cache). The cache map is passed on
            // unchanged.
            return clazz.cast(ColleagueInfoRealmProxy.createDetachedCopy((ColleagueInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(MessageRealmProxy.createDetachedCopy((Message) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Department.class)) {
            return clazz.cast(DepartmentRealmProxy.createDetachedCopy((Department) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ServiceId.class)) {
            return clazz.cast(ServiceIdRealmProxy.createDetachedCopy((ServiceId) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CoWorkerInfo.class)) {
            return clazz.cast(CoWorkerInfoRealmProxy.createDetachedCopy((CoWorkerInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NextPlannedVisitInfo.class)) {
            return clazz.cast(NextPlannedVisitInfoRealmProxy.createDetachedCopy((NextPlannedVisitInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmRole.class)) {
            return clazz.cast(RealmRoleRealmProxy.createDetachedCopy((RealmRole) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ScheduleVisit.class)) {
            return clazz.cast(ScheduleVisitRealmProxy.createDetachedCopy((ScheduleVisit) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DetachedVisit.class)) {
            return clazz.cast(DetachedVisitRealmProxy.createDetachedCopy((DetachedVisit) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PersonnelActivity.class)) {
            return clazz.cast(PersonnelActivityRealmProxy.createDetachedCopy((PersonnelActivity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LockHistory.class)) {
            return clazz.cast(LockHistoryRealmProxy.createDetachedCopy((LockHistory) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return clazz.cast(RealmModuleRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.RealmModule) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Person.class)) {
            return clazz.cast(PersonRealmProxy.createDetachedCopy((Person) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            return clazz.cast(ChatMessageUnseenRealmProxy.createDetachedCopy((ChatMessageUnseen) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StoredMessage.class)) {
            return clazz.cast(StoredMessageRealmProxy.createDetachedCopy((StoredMessage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Attachment.class)) {
            return clazz.cast(AttachmentRealmProxy.createDetachedCopy((Attachment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FirmwareVersion.class)) {
            return clazz.cast(FirmwareVersionRealmProxy.createDetachedCopy((FirmwareVersion) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Visit.class)) {
            return clazz.cast(VisitRealmProxy.createDetachedCopy((Visit) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ActionDataImpl.class)) {
            return clazz.cast(ActionDataImplRealmProxy.createDetachedCopy((ActionDataImpl) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PerformerRelay.class)) {
            return clazz.cast(PerformerRelayRealmProxy.createDetachedCopy((PerformerRelay) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LockInfo.class)) {
            return clazz.cast(LockInfoRealmProxy.createDetachedCopy((LockInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StoredFeature.class)) {
            return clazz.cast(StoredFeatureRealmProxy.createDetachedCopy((StoredFeature) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Activity.class)) {
            return clazz.cast(ActivityRealmProxy.createDetachedCopy((Activity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Action.class)) {
            return clazz.cast(ActionRealmProxy.createDetachedCopy((Action) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Alarm.class)) {
            return clazz.cast(AlarmRealmProxy.createDetachedCopy((Alarm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(WorkShift.class)) {
            return clazz.cast(WorkShiftRealmProxy.createDetachedCopy((WorkShift) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Service.class)) {
            return clazz.cast(ServiceRealmProxy.createDetachedCopy((Service) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PersonnelInfo.class)) {
            return clazz.cast(PersonnelInfoRealmProxy.createDetachedCopy((PersonnelInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Parameter.class)) {
            return clazz.cast(ParameterRealmProxy.createDetachedCopy((Parameter) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MmpRealmObject.class)) {
            return clazz.cast(MmpRealmObjectRealmProxy.createDetachedCopy((MmpRealmObject) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AlarmForward.class)) {
            return clazz.cast(AlarmForwardRealmProxy.createDetachedCopy((AlarmForward) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FirmwareSignature.class)) {
            return clazz.cast(FirmwareSignatureRealmProxy.createDetachedCopy((FirmwareSignature) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ChatMessage.class)) {
            return clazz.cast(ChatMessageRealmProxy.createDetachedCopy((ChatMessage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LssPlannedShift.class)) {
            return clazz.cast(LssPlannedShiftRealmProxy.createDetachedCopy((LssPlannedShift) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Presence.class)) {
            return clazz.cast(PresenceRealmProxy.createDetachedCopy((Presence) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Relative.class)) {
            return clazz.cast(RelativeRealmProxy.createDetachedCopy((Relative) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Note.class)) {
            return clazz.cast(NoteRealmProxy.createDetachedCopy((Note) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AlarmLogEntry.class)) {
            return clazz.cast(AlarmLogEntryRealmProxy.createDetachedCopy((AlarmLogEntry) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LssWorkShift.class)) {
            return clazz.cast(LssWorkShiftRealmProxy.createDetachedCopy((LssWorkShift) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SessionUser.class)) {
            return clazz.cast(SessionUserRealmProxy.createDetachedCopy((SessionUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LssShift.class)) {
            return clazz.cast(LssShiftRealmProxy.createDetachedCopy((LssShift) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TBDN.class)) {
            return clazz.cast(TBDNRealmProxy.createDetachedCopy((TBDN) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ScheduledService.class)) {
            return clazz.cast(ScheduledServiceRealmProxy.createDetachedCopy((ScheduledService) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AlarmSound.class)) {
            // AlarmSound is the forty-fourth and last branch. It receives the same depth 0 and the
            // caller's maxDepth as every other branch.
            return clazz.cast(AlarmSoundRealmProxy.createDetachedCopy((AlarmSound) realmObject, 0, maxDepth, cache));
        } else {
            // The class passed here is the superclass of the argument's class, so for an unmatched
            // proxy it names the parent type, not the proxy type itself.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports true unconditionally. The mediator holds no state that could change the answer, so
     * callers may read it once.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
